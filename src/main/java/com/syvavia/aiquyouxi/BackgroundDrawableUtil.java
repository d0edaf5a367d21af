/*
 * Builds Android Drawables for view backgrounds in three ways: rings and solid rounded shapes with
 * ShapeDrawable and RoundRectShape, filled or outlined rounded rects with GradientDrawable, and
 * anonymous Drawable subclasses that paint straight onto the canvas. The custom Drawables paint a
 * border-colored shape first and then a fill shape over it, shrunk by the border width, so the
 * border is whatever the fill leaves uncovered. Several public overloads only choose arguments and
 * hand off to getBorderDrawable or getBorderCircleEdgeDrawable. The custom Drawables have empty
 * setAlpha and setColorFilter bodies, return PixelFormat.UNKNOWN, and size themselves from the
 * Canvas or from fixed w/h, never from getBounds.
 */
package com.syvavia.aiquyouxi;

import aiqu.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.ViewGroup;

/**
 * 动态调整背景工具类
 *
 */

public class BackgroundDrawableUtil {

    /**
     * 四周1dp的空隙
     * @param context
     * @param radius
     * @param colorFill 未使用
     * @return 外面带边框的背景
     */
    public static Drawable getRoundRectBorderDrawable(Context context,
                                                         int radius,
                                                         int colorFill) {
        // RoundRectShape reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so every corner here gets the same radius.
        float[] outerRadii = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        // The 1dp inset is the ring's thickness on every side. The area inside the inner rect
        // stays unpainted, so the result is an outline rather than a filled shape.
        float inset = DensityUtils.dip2px(context, 1);//dp;
        RectF insets = new RectF(inset, inset, inset, inset);
        float[] innerRadii = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        RoundRectShape shape = new RoundRectShape(outerRadii, insets,
                innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // The paint color is a fixed constant; colorFill is never read.
        drawable.getPaint().setColor(0xeeAAAAAA);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * @param context
     * @param inset 指定间隙
     * @param radius
     * @param colorFill 未使用
     * @return 外面带边框的背景
     */
    public static Drawable getRoundRectBorderDrawable(Context context,
                                                      int inset, int radius,
                                                      int colorFill) {
        // This is the same ring as the three-argument overload, but inset is taken as raw pixels
        // with no dp conversion, and context is not used.
        float[] outerRadii = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        RectF insets = new RectF(inset, inset, inset, inset);
        float[] innerRadii = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        RoundRectShape shape = new RoundRectShape(outerRadii, insets,
                innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(0xeeAAAAAA);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * The parameters come in the order leftTop, leftBottom, rightTop, rightBottom, but the arrays
     * below run clockwise from top-left. Each value therefore lands in a different slot than its
     * parameter position suggests.
     */
    public static Drawable getRoundRectDrawable(Context context, int colorBG,
                                                float leftTopRadius, float leftBottomRadius,
                                                float rightTopRadius, float rightBottomRadius) {
        float[] outerRadii = new float[] { leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius };
        // With a 1dp inset and matching inner radii, this draws a 1dp rounded ring in colorBG and
        // leaves the interior transparent.
        float inset = DensityUtils.dip2px(context, 1);//dp;
        RectF insets = new RectF(inset, inset, inset, inset);
        float[] innerRadii = new float[] { leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius };
        RoundRectShape shape = new RoundRectShape(outerRadii, insets,
                innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(colorBG);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * Passing null for the inset and inner radii makes RoundRectShape a solid rounded rectangle,
     * so colorBG fills the whole shape.
     */
    public static Drawable getRoundRectDrawable(int colorBG,
                                                float leftTopRadius, float leftBottomRadius,
                                                float rightTopRadius, float rightBottomRadius) {
        float[] outerRadii = new float[] { leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius };
        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(colorBG);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * 分割线
     *
     * @param context
     * @return
     */
    public static Drawable getDividerDrawable(final Context context) {
        // Paints one horizontal strip across the top of the canvas and leaves everything below it
        // untouched. A new Paint is made on every draw.
        return new Drawable() {

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }

            @Override
            public void draw(Canvas canvas) {
                Paint p = new Paint();
                p.setColor(0xffB5B5B5);// 分隔线颜色
                RectF r = new RectF();
                r.top = 0;
                r.left = 0;
                r.right = canvas.getWidth();
                // The strip height comes from ScreenUtil.getPixelWith720, so it follows the
                // screen-scaling helper rather than a fixed pixel count.
                r.bottom = ScreenUtil.getPixelWith720(context,1);// 分隔线宽度
                canvas.drawRect(r, p);
            }
        };
    }

    /**
     * A border width of 0 makes the fill rect identical to the border rect, so only colorFill
     * shows.
     */
    public static Drawable getRoundRectDrawable(int radius, int colorFill, int w, int h) {
        return getBorderDrawable(0, 0, colorFill, radius, w, h);
    }

    /**
     * 矩形
     *
     * @param height
     * @param color
     * @return
     */
    public static Drawable getRectDrawable(final int height, final int color) {
        // Works like the divider, but the caller supplies the pixel height and color, and the
        // height is not scaled.
        return new Drawable() {

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }

            @Override
            public void draw(Canvas canvas) {
                Paint p = new Paint();
                p.setColor(color);// 颜色
                RectF r = new RectF();
                r.top = 0;
                r.left = 0;
                r.right = canvas.getWidth();
                r.bottom = height;// 高度
                canvas.drawRect(r, p);
            }
        };
    }

    /**
     * 带颜色的矩形
     */

    public static Drawable getRectDrawable(int colorFill) {
        // RectShape fills the whole shape area with colorFill and square corners.
        RectShape rectShape = new RectShape();
        ShapeDrawable drawable = new ShapeDrawable(rectShape);
        drawable.getPaint().setColor(colorFill);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }


    /**
     *

     * @param w
     * @param h
     * @return
     * 圆角带边框填充颜色
     *
     */
    public static Drawable getRoundRectBorderDrawable(int borderWidth, int radius,
                                                      int colorBorder, int colorFill, int w, int h) {
        // The argument order differs from getBorderDrawable: radius comes before the colors here,
        // but after colorFill there.
        return getBorderDrawable(borderWidth, colorBorder, colorFill, radius, w, h);
    }

    /**
     * 图片设置时用到
     * @param colorFill
     * @param radius
     * @param
     * @return
     */
    public static Drawable getRoundRectBorderDrawable(int colorFill, float radius, int strokeWidth, int colorBorder) {
        // GradientDrawable paints colorFill inside a rounded rect and a strokeWidth outline in
        // colorBorder, and both share one corner radius.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorFill);
        gd.setCornerRadius(radius);
        gd.setStroke(strokeWidth, colorBorder);
        return gd;

    }

    /**
     * 图片设置时用到
     * @param colorFill
     * @param radius
     * @return
     */
    public static Drawable getRoundRectBorderDrawable(int colorFill, float radius) {
        // Same as the stroked overload, but with no outline.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorFill);
        gd.setCornerRadius(radius);
        return gd;
    }


    /**
     * 矩形边带框
     */
    public static Drawable getRectBorderDrawable(int borderWidth, int colorBorder,
                                                 int colorFill,  int w, int h) {
        // A radius of 0f gives square corners, so this draws a plain bordered rectangle.
        return getBorderDrawable(borderWidth, colorBorder, colorFill,0f, w, h);
    }

    /**
     * Draws two rounded rects with the same radius: first the outer one in colorBorder over 0..w
     * and 0..h, then the inner one in colorFill, pulled in by borderWidth on each side. For
     * example, w=100, h=40 and borderWidth=2 give an outer rect of (0,0,100,40) and an inner rect
     * of (2,2,98,38), leaving a 2px ring.
     */
    public static Drawable getBorderDrawable(final int borderWidth, final int colorBorder, final int colorFill,
                                             final float radius,final int w, final int h) {

        return new Drawable() {
            // MATCH_PARENT and WRAP_CONTENT are negative sentinel values, so either one means "use
            // the canvas width"; any other w is taken as an absolute pixel size.
            private int getWidth(Canvas canvas, int w) {
                if (w == ViewGroup.LayoutParams.MATCH_PARENT
                        || w == ViewGroup.LayoutParams.WRAP_CONTENT)
                    w = canvas.getWidth();
                return w;
            }

            private int getHeight(Canvas canvas, int h) {
                if (h == ViewGroup.LayoutParams.MATCH_PARENT
                        || h == ViewGroup.LayoutParams.WRAP_CONTENT)
                    h = canvas.getHeight();
                return h;
            }

            @Override
            public void draw(Canvas canvas) {
                // A new anti-aliased Paint is made on every draw, so the curved corners are
                // smoothed.
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(colorBorder);
                RectF r = new RectF();
                r.left = 0;
                r.right = getWidth(canvas, w);
                r.top = 0;
                r.bottom = getHeight(canvas, h);
                // The fill drawn next covers this rect except for a borderWidth margin, and that
                // margin is what shows as the border.
                canvas.drawRoundRect(r, radius, radius, p);
                p.setColor(colorFill);
                RectF ir = new RectF();
                ir.left = borderWidth;
                // The inner radius equals the outer one, so along the diagonal the ring is
                // borderWidth times about 1.41 thick, wider than on the straight edges.
                ir.right = getWidth(canvas, w) - borderWidth;
                ir.top = borderWidth;
                ir.bottom = getHeight(canvas, h) - borderWidth;
                canvas.drawRoundRect(ir, radius, radius, p);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * Fills the whole canvas with colorFill as a rounded rect. It then paints a colorLine strip,
     * radius pixels high, across the top, also rounded, so the top edge carries a colored band.
     */
    public static Drawable getTopLineDrawable(final Context context, final int colorLine, final int colorFill) {

        return new Drawable() {
            // Computed once when the Drawable is created and reused both as the corner radius and
            // as the strip height.
            private int radius = ScreenUtil.getPixelWith720(context, 3);

            @Override
            public void draw(Canvas canvas) {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(colorFill);
                RectF r = new RectF();
                r.left = 0;
                r.right = canvas.getWidth();
                r.top = 0;
                r.bottom = canvas.getHeight();
                canvas.drawRoundRect(r, radius, radius, p);
                p.setColor(colorLine);
                RectF ir = new RectF();
                ir.left = 0;
                ir.right = canvas.getWidth();
                ir.top = 0;
                ir.bottom = radius;
                canvas.drawRoundRect(ir, radius, radius, p);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * 半圆
     *
     * @param colorFill
     * @return
     */
    public static Drawable getCircleEdgeDrawable(int colorFill) {
        // A border width and border color of 0 leave only the fill visible.
        return getBorderCircleEdgeDrawable(0, 0, colorFill);
    }

    /**
     * Pill shape: an outer rounded rect in colorBorder, then an inner one shrunk by borderWidth in
     * colorFill, both with a corner radius taken from the canvas height.
     */
    public static Drawable getBorderCircleEdgeDrawable(final int borderWidth, final int colorBorder, final int colorFill) {

        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {

                int h = canvas.getHeight();
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(colorBorder);
                RectF r = new RectF();
                r.left = 0;
                r.right = canvas.getWidth();
                r.top = 0;
                r.bottom = h;
                // h / 1.8 is more than half the height. For example, h = 90 gives rx = 50 against
                // a half-height of 45, so the short ends come out as full half-circles.
                float rx = (float) (h / 1.8);
                canvas.drawRoundRect(r, rx, rx, p);
                p.setColor(colorFill);
                RectF ir = new RectF();
                ir.left = borderWidth;
                ir.right = canvas.getWidth() - borderWidth;
                ir.top = borderWidth;
                ir.bottom = h - borderWidth;
                canvas.drawRoundRect(ir, rx, rx, p);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * @param borderWidth
     * @param colorBorder
     * @param colorFill
     * @param leftTopRadius
     * @param rightTopRadius
     * @param leftBottomRadius
     * @param rightBottomRadius
     * @param w
     * @param h
     * @return
     */
    public static Drawable getRoundRectBorderDrawable(final int borderWidth, final int colorBorder,
                                                      final int colorFill, final float leftTopRadius,
                                                      final float rightTopRadius, final float leftBottomRadius, final float rightBottomRadius, final int w, final int h) {
        // Gives each corner its own radius by drawing four overlapping rounded rects. Each is two
        // thirds of w by h and anchored to one corner; where they overlap, the other rects cover
        // each other's curves, so only each rect's own corner stays curved. Sizes come only from w
        // and h, never from the canvas.
        return new Drawable() {
            // Paint and RectF are fields reused on every draw; r is rewritten before each
            // drawRoundRect.
            Paint p = new Paint();
            RectF r = new RectF();

            @Override
            public void draw(Canvas canvas) {

                p.setAntiAlias(true);
                p.setColor(colorBorder);
                r.left = 0;
                // For example, with w = 90 and h = 60 the top-left rect is (0,0)-(60,40) and the
                // top-right is (30,0)-(90,40), so the middle third is covered twice.
                r.right = w / 1.5f;
                r.top = 0;
                r.bottom = h / 1.5f;
                canvas.drawRoundRect(r, leftTopRadius, leftTopRadius, p);

                // w / 3 is integer division here, unlike w / 1.5f, so w = 100 gives 33 rather than
                // 33.33.
                r.left = w / 3;
                r.right = w;
                r.top = 0;
                r.bottom = h / 1.5f;
                canvas.drawRoundRect(r, rightTopRadius, rightTopRadius, p);

                r.left = 0;
                r.right = w / 1.5f;
                r.top = h / 3f;
                r.bottom = h;
                canvas.drawRoundRect(r, leftBottomRadius, leftBottomRadius, p);

                r.left = w / 3;
                r.right = w;
                r.top = h / 3;
                r.bottom = h;
                canvas.drawRoundRect(r, rightBottomRadius, rightBottomRadius, p);

                // The fill pass repeats the four corner rects, pulled in by borderWidth only on
                // their outer edges, so the border color shows only around the outside.
                p.setColor(colorFill);
                r.left = borderWidth;
                r.right = w / 1.5f;
                r.top = borderWidth;
                r.bottom = h / 1.5f;
                canvas.drawRoundRect(r, leftTopRadius, leftTopRadius, p);

                r.left = w / 3;
                r.right = w - borderWidth;
                r.top = borderWidth;
                r.bottom = h / 1.5f;
                canvas.drawRoundRect(r, rightTopRadius, rightTopRadius, p);
                //左下
                r.left = borderWidth;
                r.right = w / 1.5f;
                r.top = h / 3f;
                r.bottom = h - borderWidth;
                canvas.drawRoundRect(r, leftBottomRadius, leftBottomRadius, p);
                //右下
                r.left = w / 3f;
                r.right = w - borderWidth;
                r.top = h / 3f;
                r.bottom = h - borderWidth;
                canvas.drawRoundRect(r, rightBottomRadius, rightBottomRadius, p);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }
}
