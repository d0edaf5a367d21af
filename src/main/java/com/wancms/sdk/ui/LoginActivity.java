/*
 * Shows the quick-register view as the whole screen. When a registration finishes, it returns the
 * new name and password as RESULT_OK extras and closes.
 */
package com.wancms.sdk.ui;

import aiqu.view.QuickRegisterView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's login screen. A new account goes back to the game as the result: extras "username"
 * and "password".
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickRegisterView registerView = new QuickRegisterView(this, new OnRegisterListener() {
            @Override
            public void onRegister(String username, String password) {
                Intent data = new Intent();
                data.putExtra("username", username);
                data.putExtra("password", password);
                // Set before finish so that the result reaches the caller; the caller sees it only
                // if it started this activity for a result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(registerView.getRootView());
    }

    public interface OnRegisterListener {
        void onRegister(String username, String password);
    }
}
