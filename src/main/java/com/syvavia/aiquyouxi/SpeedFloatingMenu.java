/*
 * Builds and shows, from its constructor, an AlertDialog panel sized from the screen's short side.
 * The panel holds a title image, a row with decrease button, speed label and increase button, and
 * a row with a play/pause toggle and a warning text. The speed level is kept in static
 * AiQuYouXi.mSpeed (1 to 20), and AiQuYouXi.mIsPlaying tells whether a speed is in effect. The
 * buttons change the level and, while playing, pass getRealSpeed of it to AiQuYouXi.AiQuYouXis.
 * The toggle initializes AiQuYouXi on first use, then switches between the real speed and 1.
 * show() re-displays the same dialog.
 */
package com.syvavia.aiquyouxi;

import aiqu.util.DensityUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpeedFloatingMenu {
    /**
     * Created once in the constructor; show() only displays it again.
     */
    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private DialogInterface.OnDismissListener mDismissListener;

    public SpeedFloatingMenu(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        mActivity = activity;
        mDismissListener = dismissListener;

        //主部
        CustomLinearLayout rootContainer = new CustomLinearLayout(mActivity) {
            @Override
            protected void initValue(Context context) {

            }

            @Override
            protected void initView(Context context) {

            }

            @Override
            protected void initListener(Context context) {

            }
        };
        rootContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout panelLayout = new LinearLayout(mActivity);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        //底部留白
        panelLayout.setPadding(0, 0, 0, DensityUtils.dip2px(mActivity, 12.0F));

        int round = rootContainer.getPixelWith720(7);

        // The same radius on all four corners gives a fully rounded white panel.
        panelLayout.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectDrawable(Color.parseColor("#FFFFFF"), round, round, round, round));

        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(getPanelWidth(mActivity), LinearLayout.LayoutParams.WRAP_CONTENT);

        rootContainer.addView(panelLayout, panelParams);

        //添加标题栏

        ImageView titleView = new ImageView(mActivity);
        titleView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleView.setImageDrawable(ResUtil.getImageDrawable(mActivity, "aiquyouxi_title.png"));

        // The title is 30% of the panel width wide and 0.38 of that high: a 1027 px panel gives
        // 308 by 117.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (getPanelWidth(mActivity) * 0.3f)
                , (int) (0.38f * (getPanelWidth(mActivity) * 0.3f))
        );
        layoutParams.topMargin = DensityUtils.dip2px(mActivity, 9.0F);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        panelLayout.addView(titleView, layoutParams);


        LinearLayout speedLayout;
        {
            speedLayout = new LinearLayout(mActivity);
            speedLayout.setOrientation(LinearLayout.HORIZONTAL);
            speedLayout.setGravity(Gravity.CENTER);

            //高度约为开关条高度的40%，再减4加40
            int switchHeight = (int) ((getScreenWidth(mActivity) * 0.96f * 267f / 645f
                    - DensityUtils.dip2px(mActivity, 3.0F)) * 0.40449435f - 4 + 40);
            panelLayout.addView(speedLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, switchHeight));

        }

        //中间

        TextView textViewSpeed;
        LinearLayout.LayoutParams speedParams;
        {
            // This base starts from getPanelWidth, which already subtracted 3dp, so it differs
            // from the one above: 1027*0.96*267/645 ≈ 408.12, minus 9 = 399.12, /267*53 ≈ 79 px.
            int height = (int) ((getPanelWidth(mActivity) * 0.96 * 267.0 / 645.0 - DensityUtils.dip2px(mActivity, 3.0F)) / 267.0 * 53);

            // The width is 388/267 of the same base used for switchHeight, plus 2dp. For example,
            // 420.19/267*388 + 6 ≈ 616 px.
            speedParams = new LinearLayout.LayoutParams(
                    (int) (DensityUtils.dip2px(mActivity, 2.0F)
                            + ((getScreenWidth(mActivity) * 0.96f * 267f / 645f
                            - DensityUtils.dip2px(mActivity, 3.0F))) / 267f * 388)
                    , height);
            textViewSpeed = new TextView(mActivity);
            textViewSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textViewSpeed.getPaint().setFakeBoldText(true);
            textViewSpeed.setTextColor(Color.parseColor("#333333"));
            // A level of 0 is raised to 1, the lowest level the buttons allow, so the label never
            // reads X0.
            if (AiQuYouXi.mSpeed == 0) {
                AiQuYouXi.mSpeed = 1;
            }
            textViewSpeed.setText("X" + AiQuYouXi.mSpeed);
            textViewSpeed.setGravity(Gravity.CENTER);


            textViewSpeed.setBackgroundColor(Color.parseColor("#F2F2F2"));

        }

        TextView textViewLeft;
        {
            textViewLeft = new TextView(mActivity);
            textViewLeft.setText("减速");
            textViewLeft.setLineSpacing(1, 0.8f);
            textViewLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textViewLeft.setGravity(Gravity.CENTER);
            TextPaint paint = textViewLeft.getPaint();
            paint.setFakeBoldText(true);

            textViewLeft.setTextColor(Color.parseColor("#2ACBAF"));

            // StateListDrawable uses the first matching entry and the empty normal state matches
            // every state, so the pressed entry must be added first.
            StateListDrawable stateListDrawable = new StateListDrawable();
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            int[] normalState = new int[]{};
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(Color.parseColor("#DCFEF8"));
            normalDrawable.setStroke(DensityUtils.dip2px(getContext(), 1.5f), Color.parseColor("#B2E8DE"));
            normalDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 5.0F));

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(Color.parseColor("#0FE1EC"));
            pressedDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 5.0F));

            stateListDrawable.addState(pressedState, pressedDrawable);
            stateListDrawable.addState(normalState, normalDrawable);

            textViewLeft.setBackgroundDrawable(stateListDrawable);

            // Added before the label, which is added after this block, so the row reads decrease,
            // label, increase.
            speedLayout.addView(textViewLeft, new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56.0F), DensityUtils.dip2px(getContext(), 45.0F)));
            textViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Keeps the level at 1 or above. The new rate is applied only while
                        // playing; otherwise only the label changes, and the toggle applies the
                        // level later.
                        if (AiQuYouXi.mSpeed > 1) {
                            AiQuYouXi.mSpeed--;
                        }
                        if (AiQuYouXi.mIsPlaying) {
                            AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                        }
                        textViewSpeed.setText("X" + AiQuYouXi.mSpeed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
        // The label sits between the two buttons, with the width and height worked out in the
        // block above.
        speedLayout.addView(textViewSpeed, speedParams);


        TextView textViewRight;
        {
            textViewRight = new TextView(getContext());
            textViewRight.setText("加速");
            textViewRight.setLineSpacing(1, 0.8f);
            textViewRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textViewRight.setGravity(Gravity.CENTER);
            TextPaint paint = textViewRight.getPaint();
            paint.setFakeBoldText(true);

            textViewRight.setTextColor(Color.parseColor("#2ACBAF"));

            StateListDrawable stateListDrawable = new StateListDrawable();
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            int[] normalState = new int[]{};
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(Color.parseColor("#DCFEF8"));
            normalDrawable.setStroke(DensityUtils.dip2px(getContext(), 1.5f), Color.parseColor("#B2E8DE"));
            normalDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 5.0F));

            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(Color.parseColor("#0FE1EC"));
            pressedDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 5.0F));

            stateListDrawable.addState(pressedState, pressedDrawable);
            stateListDrawable.addState(normalState, normalDrawable);
            textViewRight.setBackgroundDrawable(stateListDrawable);


            speedLayout.addView(textViewRight, new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56.0F), DensityUtils.dip2px(getContext(), 45.0F))
            );

            textViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Caps the level at 20, which getRealSpeed turns into 10.5.
                        if (AiQuYouXi.mSpeed < 20) {
                            AiQuYouXi.mSpeed++;
                        }
                        if (AiQuYouXi.mIsPlaying) {
                            AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                        }

                        textViewSpeed.setText("X" + AiQuYouXi.mSpeed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        TextView tipTextView;
        {
            LinearLayout textTipLayout = new LinearLayout(getContext());
            textTipLayout.setOrientation(LinearLayout.HORIZONTAL);
            textTipLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams tipRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipRowParams.topMargin = DensityUtils.dip2px(getContext(), 2.0F);
            ImageView imageToggle = new ImageView(getContext());


            imageToggle.setScaleType(ImageView.ScaleType.FIT_XY);

            // Integer steps in this order: base 420 gives 420*106/267 = 166, /2 = 83, plus 2dp (6
            // px at density 3) = 89 px square.
            int size = (int) (getScreenWidth((Activity) getContext()) * 0.96f * 267f / 645f
                    - DensityUtils.dip2px(getContext(), 3.0F));
            size = size * 106 / 267 / 2;
            //设置大小

            size += DensityUtils.dip2px(mActivity, 2.0F);
            // Both images are decoded once and captured by the click listener, which swaps them as
            // mIsPlaying flips; the first is shown while playing.
            final Drawable pauseDrawable = ResUtil.getImageDrawable(mActivity, "speed_pause_normal.png");
            final Drawable playDrawable = ResUtil.getImageDrawable(mActivity, "speed_pause_press.png");
            Drawable drawable = AiQuYouXi.mIsPlaying ? pauseDrawable : playDrawable;
            imageToggle.setBackgroundDrawable(drawable);
            LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(size, size);

            // Indents the toggle by about a twelfth of the panel: 1027 / 11.5 gives 89 px.
            toggleParams.leftMargin = (int) (getPanelWidth(mActivity) / 11.5f);
            textTipLayout.addView(imageToggle, toggleParams);
            tipTextView = new TextView(mActivity);
            tipTextView.setText("提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则，请玩家自行承担后果。如开启加速闪退，重启游戏，并且不要开启加速");
            tipTextView.setGravity(Gravity.START);
            tipTextView.setTextColor(Color.parseColor("#F32B0C"));
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipParams.leftMargin = DensityUtils.dip2px(mActivity, 20.0F);
            tipParams.rightMargin = DensityUtils.dip2px(mActivity, 20.0F);
            textTipLayout.addView(tipTextView, tipParams);

            panelLayout.addView(textTipLayout, tipRowParams);
            imageToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap calls AiQuYouXi.realInit and sets mIsInit, so later taps skip
                    // it.
                    if (!AiQuYouXi.mIsInit) {
                        //手点击的时候再初始化
                        AiQuYouXi.realInit();
                        AiQuYouXi.mIsInit = true;
                    }
                    try {
                        // Reads the state before flipping it: when playing it applies 1, otherwise
                        // the real speed. The flag and image change only if this call does not
                        // throw, so they follow the last successful call.
                        AiQuYouXi.AiQuYouXis(AiQuYouXi.mIsPlaying ? 1f : getRealSpeed(AiQuYouXi.mSpeed));

                        AiQuYouXi.mIsPlaying = !AiQuYouXi.mIsPlaying;
                        imageToggle.setBackgroundDrawable(
                                AiQuYouXi.mIsPlaying ? pauseDrawable : playDrawable
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        rootContainer.setGravity(Gravity.CENTER);

        mAlertDialog = new AlertDialog.Builder(mActivity).create();
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Returning false leaves every key, Back included, to the default handling, so Back
            // can close the menu and trigger mDismissListener.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //*返回true表示消耗了这个事件，返回false则系统仍按默认方式处理*
                return false;
            }
        });

        mAlertDialog.setOnDismissListener(mDismissListener);

        mAlertDialog.show();
        // Called after show() because AlertDialog installs its own layout when first shown, which
        // would replace content set earlier.
        mAlertDialog.setContentView(rootContainer,
                new WindowManager.LayoutParams(getPanelWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0)
                );
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);

    }


    /**
     * Returns the Activity, so casting it to Activity for getScreenWidth holds.
     */
    protected Context getContext() {
        return mActivity;
    }

    public void show() {
        mAlertDialog.show();
    }

    //屏幕短边的96%再减3dp
    public int getPanelWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The int cast truncates: 1080 * 0.96 = 1036.8, minus 9 px gives 1027.
        return (int) ((point.x > point.y ? point.y : point.x) * 0.96f - DensityUtils.dip2px(activity, 3.0F));
    }

    public int getScreenWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Returns the shorter display side despite the name, so portrait and landscape give the
        // same sizes.
        return point.x > point.y ? point.y : point.x;
    }

    private float getRealSpeed(int speed) {
        if (speed > 1) {
            // Level n maps to 1 + 0.5*(n - 1): 2 gives 1.5, 5 gives 3, 20 gives 10.5. Levels of 1
            // or lower give 1.
            return 1 + (0.5f) * (speed - 1);
        }

        return 1;
    }

}
