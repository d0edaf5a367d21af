/*
 * Container that takes every touch event for itself and turns each gesture into either a click or
 * a drag for a listener. A DOWN records the start point. MOVE events beyond the system touch slop
 * switch to drag mode and report raw screen coordinates through onMove. An UP with no drag reports
 * onClick. mIsMove is the state shared across one gesture and is reset on each DOWN.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class IconLayout extends LinearLayout {

    /**
     * Holds raw screen coordinates rather than view-relative ones, so the start point stays valid
     * while the view itself is being moved.
     */
    private PointF       mPointDown = new PointF();
    private PointF       mPointMove = new PointF();
    private OnIconMoveListener mOnIconMoveListener;
    private boolean      mIsMove;

    public IconLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                mPointDown.x = e.getRawX();
                mPointDown.y = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mPointMove.x = e.getRawX();
                mPointMove.y = e.getRawY();
                // Once a drag has started, every later MOVE is reported, even if the finger
                // returns within the slop.
                if (mIsMove) {
                    onFloatingIconMove(e);
                } else if (distance(mPointDown, mPointMove) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mIsMove = true;
                    onFloatingIconMove(e);
                }
                break;
            // ACTION_CANCEL falls through to default, so a cancelled gesture reports neither a
            // click nor any further move.
            case MotionEvent.ACTION_UP:
                if (!mIsMove) {
                    if (mOnIconMoveListener != null) {
                        mOnIconMoveListener.onClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;//返回true，子节点的dispatchTouchEvent得不到调用，子节点也就不能处理事件
    }

    public static int distance(PointF pointA, PointF pointB) {
        // Each delta is cut to an int before the hypotenuse is taken: dx = 3.7 and dy = 4.9 become
        // 3 and 4, giving 5.
        int   a = (int) Math.abs(pointA.x - pointB.x);
        int   b = (int) Math.abs(pointA.y - pointB.y);
        double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
        return (int) c;
    }

    private void onFloatingIconMove(MotionEvent e) {
        if (mOnIconMoveListener != null) {
            mOnIconMoveListener.onMove(e.getRawX(), e.getRawY());
        }
    }

    public void setOnIconMoveListener(OnIconMoveListener listener) {
        // null is accepted; touches are then still consumed, but nothing is reported.
        this.mOnIconMoveListener = listener;
    }

    public interface OnIconMoveListener {
        void onMove(float x, float y);

        void onClick();
    }
}
