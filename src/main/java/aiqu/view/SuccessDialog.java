/*
 * Builds a plain dialog in code: a title, the user name line, the password line and a confirm
 * button, stacked in that order on a white padded column. The dialog cannot be cancelled by back
 * or by outside taps, so the button is the only way out. The button dismisses the dialog first and
 * then hands the content view to the listener, if one is set.
 */
package aiqu.view;

import aiqu.util.DensityUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a new account's user name and password until the player confirms.
 */
public class SuccessDialog {
    private final Dialog dialog;
    private final LinearLayout contentView;
    /**
     * Read at click time, so a listener set after show still gets the call.
     */
    private OnConfirmListener listener;

    public SuccessDialog(Activity activity, String title, String username, String password) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // 16 dp of padding on every side, converted to pixels for this display.
        int padding = DensityUtils.dip2px(activity, 16);
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setBackgroundColor(Color.WHITE);
        addText(activity, title, 18).setGravity(Gravity.CENTER);
        addText(activity, "账号：" + username, 15);
        addText(activity, "密码：" + password, 15);
        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(contentView);
                }
            }
        });
        contentView.addView(confirmButton);
        dialog.setContentView(contentView);
    }

    /**
     * Appends in call order, so the constructor's order fixes the layout; setTextSize takes sp.
     */
    private TextView addText(Activity activity, String text, int sizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.BLACK);
        contentView.addView(textView);
        return textView;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnConfirmListener {
        /** view is the dialog's content, with the account on it. */
        void onConfirm(View view);
    }
}
