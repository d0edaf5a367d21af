/*
 * Builds the quick-registration screen from a layout resolved by name through MResource. It wires
 * a password-visibility toggle, an agreement checkbox, two links that open agreement pages in
 * FloatWebActivity, an account-generation button and a submit button. Generation asks AccountApi
 * for a username on a background task and pairs it with a six-digit password made on the device.
 * Submission checks the agreement and both fields, then RegisterTask sends the typed credentials
 * with the device id. On success it stores the returned login and shows a SuccessDialog, and on
 * confirm hands the returned username and password to the OnRegisterListener; callers embed the
 * view returned by getRootView.
 */
package aiqu.view;

import aiqu.util.AccountApi;
import aiqu.util.DeviceHelper;
import aiqu.util.ScreenshotHelper;
import aiqu.config.GlobalConfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.game.GameReportHelper;
import com.wancms.sdk.db.UserLoginInfoDao;
import com.wancms.sdk.domain.ResultCode;
import com.wancms.sdk.floatwindow.FloatWebActivity;
import com.wancms.sdk.ui.LoginActivity;
import com.wancms.sdk.util.MResource;

import java.security.SecureRandom;

public class QuickRegisterView {
    private View rootView;
    private Activity activity;
    private ImageView passwordToggle;
    private EditText passwordInput;
    private EditText usernameInput;
    private TextView submitButton;
    private ImageView agreeCheck;
    private TextView userAgreementLink;
    private TextView privacyLink;
    private TextView generateButton;

    private LinearLayout registerLayout;


    /**
     * Receives the server-returned username and password only after the success dialog is
     * confirmed, never on a failed registration.
     */
    private LoginActivity.OnRegisterListener listener;

    /**
     * Tracks the toggle's own state, not the field's initial input type, so the first tap always
     * switches to hidden text and the closed-eye icon.
     */
    private boolean passwordVisible = true;
    /**
     * Gates submit; it starts false, so registration is refused until the checkbox has been tapped
     * an odd number of times.
     */
    private boolean agreed = false;

    public QuickRegisterView(Activity activity,LoginActivity.OnRegisterListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Inflated without a parent, so the root element's layout params are ignored here and only
        // the container the caller attaches getRootView to decides its sizing.
        rootView = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "login_quick_register"), null);
        passwordToggle = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordToggle.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back after the last character, so toggling visibility mid-entry
                // leaves further typing appended at the end.
                Editable text = passwordInput.getText();
                Selection.setSelection(text, text.length());
            }
        });
        passwordInput = rootView.findViewById(MResource.getIdByName(activity, "id", "et_password"));
        usernameInput = rootView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        submitButton = rootView.findViewById(MResource.getIdByName(activity, "id", "sumbit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure with a toast, in this order: agreement, then
                // password, then username, so an empty form with the box unticked reports only the
                // agreement.
                if (!agreed) {
                    Toast.makeText(activity, "请先同意用户隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an exactly empty string is rejected; a field holding spaces passes and is
                // sent as typed.
                if(passwordInput.getText().toString().equals("")){
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(usernameInput.getText().toString().equals("")){
                    Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh RegisterTask is created on every tap because an AsyncTask instance can
                // be executed only once.
                new RegisterTask().execute();
            }
        });
        agreeCheck = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_agree"));
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement flag and swaps the icon to match: the crossout drawable
                // marks agreed, the corner square marks not agreed.
                if (agreed) {
                    agreed = false;
                    agreeCheck.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_corner_square"));
                } else {
                    agreed = true;
                    agreeCheck.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_crossout"));
                }
            }
        });
        userAgreementLink = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement"));
        userAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open FloatWebActivity and differ only in the title and url extras
                // they pass.
                Intent intent = new Intent(activity, FloatWebActivity.class);
                intent.putExtra("title", "用户隐私协议");
                intent.putExtra("url", "https://docs.gamesdk.example/xieyi/yhxy.html");
                activity.startActivity(intent);
            }
        });
        privacyLink = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_privacy"));
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FloatWebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://docs.gamesdk.example/xieyi/ysxy.html");
                activity.startActivity(intent);
            }
        });
        generateButton = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_generate"));
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateAccount();
            }
        });
        registerLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "ll_register"));

    }

    /**
     * Runs AccountApi.generateAccount off the main thread, then writes the result into the inputs
     * back on the main thread in onPostExecute; a null result or any code other than 1 leaves the
     * fields unchanged and shows no message.
     */
    public void generateAccount() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                return AccountApi.getInstance(activity).generateAccount();
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999: a
                // draw of 0 becomes "100000" and 899999 becomes "999999", always six digits.
                if (resultCode != null && resultCode.code == 1) {
                    // six-digit random password for the generated account
                    fillAccount(resultCode.username, (new SecureRandom().nextInt(900000) + 100000) + "");
                }
            }
        }.execute();
    }

    /**
     * Overwrites both inputs but leaves the agreement flag alone, so a generated account still
     * needs the checkbox ticked before submit.
     */
    public void fillAccount(String username, String password) {
        usernameInput.setText(username);
        passwordInput.setText(password);
    }

    /**
     * Registers the current input contents and reports the outcome on the main thread; code 1
     * counts as success, while any other code or a null result counts as failure.
     */
    private class RegisterTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            // Reads both fields when the task runs and adds DeviceHelper's device id to the
            // request.
            return AccountApi.getInstance(activity).register(usernameInput.getText().toString(), passwordInput.getText().toString(), DeviceHelper.getDeviceId(activity));
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.code == 1) {
                    // Reports the registration event under the quick_register label before any
                    // local storage is touched.
                    GameReportHelper.onEventRegister("quick_register",true);
                    //1.查询这个名字是否存在，存在就先删除
                    if (UserLoginInfoDao.getInstance(activity).findUserLoginInfoByName(result.username)) {
                        // Removing the older entry first means the save below does not sit beside
                        // a previous record for the same name.
                        UserLoginInfoDao.getInstance(activity).deleteUserLoginByName(result.username);
                    }
                    //2.存入数据，非省略步骤的情况下
                    if (!GlobalConfig.skipSaveLogin) {
                        // Stores result.username and result.password as returned by the server,
                        // not the typed field values.
                        UserLoginInfoDao.getInstance(activity).saveUserLoginInfo(result.username, result.password);
                    }
                    // The dialog shows the returned credentials; the listener set below runs only
                    // when the dialog is confirmed.
                    SuccessDialog dialog = new SuccessDialog(activity, "注册账号成功", result.username, result.password);
                    dialog.setOnConfirmListener(new SuccessDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            // on Android 10+ keep a screenshot of the account details
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Captures the view handed to onConfirm and saves that bitmap
                                // through ScreenshotHelper.
                                Bitmap screenshot = ScreenshotHelper.capture(view);
                                ScreenshotHelper.saveScreenshot(activity, screenshot);
                            }
                            // Runs on every confirm after the screenshot step, whatever the SDK
                            // level.
                            listener.onRegister(result.username, result.password);
                        }
                    });
                    dialog.show();
                    return;
                } else {
                    // Falls back to a fixed parameter-error message when the server supplies no
                    // msg.
                    Toast.makeText(activity, (result.msg == null ? "参数错误" : result.msg), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result means no usable reply came back, and it is reported as an internal
                // server error.
                Toast.makeText(activity, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the single view inflated in the constructor, the same instance on every call.
     */
    public View getRootView() {
        return rootView;
    }
}
