/*
 * Renders a view into a bitmap and writes a bitmap as a PNG into the shared Pictures collection.
 * The two calls chain: capture what is drawn now, then save it. Saving logs a failure and gives up
 * rather than throwing.
 */
package aiqu.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotHelper {
    private static final String TAG = "ScreenshotHelper";

    /** The view as it is drawn now. */
    public static Bitmap capture(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap as a PNG in the shared Pictures collection (Android 10 and up). */
    public static void saveScreenshot(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond time keeps each name distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider refuses the row, and nothing is written then.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.e(TAG, "saveScreenshot: no picture could be created");
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveScreenshot", e);
        }
    }
}
