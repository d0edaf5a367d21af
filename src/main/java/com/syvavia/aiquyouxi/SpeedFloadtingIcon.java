/*
 * Shows a small, untitled, non-cancelable and transparent Dialog that holds an icon, and moves it
 * with the finger through IconLayout callbacks. A tap hides it and shows a SpeedFloatingMenu, and
 * that menu's dismissal shows the icon again. The static AiQuYouXi.mCacheDialog keeps one icon
 * dialog: a new instance dismisses any showing one and stores its own. The window's side length
 * comes from the screen diagonal.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/*
 * 可拖动的悬浮加速图标，点击后打开加速菜单。
 */
public class SpeedFloadtingIcon {

    /**
     * Side in pixels of the square icon window, set once in the constructor.
     */
    private int mDialogSize;

    private Activity mActivity;
    private Dialog mDialog;
    private SpeedFloatingMenu mFloatingMenu;

    public SpeedFloadtingIcon(Activity activity) {
        // Dismissing the cached dialog first keeps two floating icons from stacking when another
        // instance is built, for example for a new Activity.
        if (AiQuYouXi.mCacheDialog != null && AiQuYouXi.mCacheDialog.isShowing()) {
            AiQuYouXi.mCacheDialog.dismiss();
            AiQuYouXi.mCacheDialog = null;
        }

        mActivity = activity;
        mDialog = new Dialog(mActivity);
        // Must come before setContentView, which uses the size for the icon's layout params.
        mDialogSize = getFloatingDialogSize();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        setContentView();
        mDialog.show();
        AiQuYouXi.mCacheDialog = mDialog;

        //*创建一个ColorDrawable，将颜色设置为纯透明色*
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
        //*这里将新建的Drawable对象设置为背景*
        mDialog.getWindow().setBackgroundDrawable(cd);

        //设置宽度高度
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数
        p.width = mDialogSize;
        p.height = mDialogSize;
        // setContentView set gravity to TOP|LEFT, so x and y are offsets from the top-left corner:
        // the icon starts at the left edge, 350 px down.
        p.x = 0;
        p.y = 350;
        mDialog.getWindow().setAttributes(p);
    }

    public Dialog getDialog() {
        return mDialog;
    }


    private void change2Menu() {
        // The menu is built lazily on the first tap and reused afterwards. Its listener shows this
        // icon again when the menu closes.
        if (mFloatingMenu == null) {
            mFloatingMenu = new SpeedFloatingMenu(mActivity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //必须要再重新显示
                    if (mDialog != null) {
                        mDialog.show();
                    }
                }
            });
        }
        mFloatingMenu.show();
        // Only hidden, not released; the menu's dismiss listener calls show() on it again.
        mDialog.dismiss();

    }


    public void setContentView() {
        IconLayout rootContainer = new IconLayout(mActivity);
        rootContainer.setOnIconMoveListener(new IconLayout.OnIconMoveListener() {
            WindowManager.LayoutParams p;

            @Override
            public void onMove(float x, float y) {

                p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数

                // Subtracting half the size centres the window on the given point: size 115 and
                // point (300, 500) give p.x 242 and p.y 442.
                p.x = (int) (x - mDialogSize / 2f);
                p.y = (int) (y - mDialogSize / 2f);
                mDialog.getWindow().setAttributes(p);
            }

            @Override
            public void onClick() {
                change2Menu();
            }
        });
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        rootContainer.setBackgroundColor(Color.parseColor("#00000000"));

        ImageView iconView = new ImageView(mActivity);

        //不用它来进行点击，去外层LL处理
        iconView.setClickable(false);

        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootContainer.addView(iconView, new LinearLayout.LayoutParams(mDialogSize, mDialogSize));

        iconView.setImageBitmap(ResUtil.getBitmap(mActivity, "speed_up_icon.png"));

        mDialog.setContentView(rootContainer);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        // FLAG_NOT_FOCUSABLE leaves key input with the Activity behind the floating window.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setDimAmount(0.0f); //去除dialog的半透明灰色背景

    }

    public int getFloatingDialogSize() {
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);

        // Diagonal / 19: a 1080x1920 screen gives sqrt(1166400 + 3686400) ≈ 2202.9, / 19 ≈ 115.9,
        // cast to 115.
        return (int) (Math.sqrt(point.x * point.x + point.y * point.y) / 19.0);
    }


}
