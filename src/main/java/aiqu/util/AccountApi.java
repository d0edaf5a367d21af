/*
 * Sends form posts to the account server at GlobalConfig.accountServerUrl and turns each JSON
 * answer into a ResultCode. Both public calls go through post, which blocks until the answer is
 * read or a 10 second timeout hits, so callers must stay off the main thread. Any network or parse
 * failure is logged and becomes null rather than an exception.
 */
package aiqu.util;

import aiqu.config.GlobalConfig;

import android.content.Context;
import android.util.Log;

import com.wancms.sdk.domain.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The account server's calls. Each returns the server's answer, or null when it can't be reached.
 */
public class AccountApi {
    private static final String TAG = "AccountApi";
    private static AccountApi sInstance;

    private AccountApi() {
    }

    /**
     * The context is not kept; one shared instance serves every caller.
     */
    public static synchronized AccountApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountApi();
        }
        return sInstance;
    }

    /** Asks the server for a user name that is free. */
    public ResultCode generateAccount() {
        return post("/generate", "");
    }

    /**
     * The password is copied onto the answer because post reads only code, msg and username from
     * the server.
     */
    public ResultCode register(String username, String password, String deviceId) {
        ResultCode result = post("/register", "username=" + encode(username)
                + "&password=" + encode(password) + "&device=" + encode(deviceId));
        if (result != null) {
            result.password = password;
        }
        return result;
    }

    /**
     * null is sent as an empty value; "a b&c" becomes "a+b%26c".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private ResultCode post(String path, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(GlobalConfig.accountServerUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A status of 400 or more makes getInputStream throw IOException, so an error answer
            // also ends in null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            ResultCode result = new ResultCode();
            // Missing keys fall back: code goes to 0, which is not success, and msg and username
            // go to null.
            result.code = json.optInt("code");
            result.msg = json.optString("msg", null);
            result.username = json.optString("username", null);
            return result;
        } catch (IOException | JSONException e) {
            Log.e(TAG, path + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
