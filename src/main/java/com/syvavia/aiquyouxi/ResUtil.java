/*
 * Loads images either from the app's assets through the Context's AssetManager or from the class
 * path beside ResUtil. It returns them as a Bitmap or a Drawable. Each method catches IOException,
 * prints the stack trace and then returns null, so callers must expect null results.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * @des 用来读取assets目录或类路径下的图片文件
 */
public class ResUtil {

    public static Bitmap getBitmap(Context context, String filename) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream filestream = null;
        Bitmap bitmap = null;
        try {
            filestream = assetManager.open(filename);
            // BitmapFactory.decodeStream returns null for data it cannot decode, so a null result
            // can mean a missing asset or an unreadable image.
            bitmap = BitmapFactory.decodeStream(filestream);
            filestream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Drawable getImageDrawable(Context context, String filename) {

        AssetManager assetManager = context.getResources().getAssets();
        InputStream filestream = null;
        Drawable drawable = null;
        try {
            filestream = assetManager.open(filename);
            // The null second argument is the source name, which createFromStream uses only as a
            // label.
            drawable = Drawable.createFromStream(filestream, null);
            filestream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Bitmap getBitmap(String filename) {

        Bitmap bitmap = null;
        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's package. try-with-resources closes the stream on both paths.
        try (InputStream imageStream = ResUtil.class.getResourceAsStream(filename)) {
            bitmap = BitmapFactory.decodeStream(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static Drawable getImageDrawable(String filename) {

        Drawable drawable = null;
        try (InputStream imageStream = ResUtil.class.getResourceAsStream(filename)) {
            // This constructor takes no Resources, so no display metrics from a Resources object
            // are passed for scaling.
            drawable = new BitmapDrawable(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

}
