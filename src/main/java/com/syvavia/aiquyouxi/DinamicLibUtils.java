/*
 * Copies a named asset into a custom/ folder under the app's internal files directory when the
 * file is not already there. checkEnvironment is the entry point: it resolves the target path
 * through getFileDirectory and, only when the file is absent, calls copyFromAssetsToPackage, which
 * streams the asset bytes into place. The asset is opened from the path AssetsUtils.getAssetsPath
 * gives for the name, while the target file keeps the bare name.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DinamicLibUtils {

    /**
     * 得到文件所在目录,返回地址以“／”结尾
     * @param context
     * @return
     */
    public static String getFileDirectory(Context context) {
        // The returned path always ends with "/", so callers can append a file name directly; the
        // custom/ folder is created when missing.
        String libDir = context.getFilesDir().getAbsolutePath();
        if (!libDir.endsWith("/")) {
            libDir += "/";
        }
        File f = new File(libDir + "custom/");
        if (!f.exists()) {
            f.mkdirs();
        }
        String cacheDir = f.getAbsolutePath();
        if (!cacheDir.endsWith("/")) {
            cacheDir += "/";
        }
        return cacheDir;
    }

    /**
     * Any existing target is overwritten, since the stream does not append. Errors are only
     * printed, so the caller gets no signal; a failed copy deletes its partial file, so the next
     * check copies again.
     */
    public static void copyFromAssetsToPackage(Context context, String name) {
        String fileDirectory = getFileDirectory(context);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(AssetsUtils.getAssetsPath(context, name));
            File file = new File(fileDirectory + name);
            if (!file.getParentFile().exists()) {
                // A name containing slashes creates matching subfolders under custom/.
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(fileDirectory + name, false);
            // Uses a 100 KB buffer; each pass writes only len bytes, so the last short read is not
            // padded.
            byte[] buffer = new byte[102400];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            new File(fileDirectory + name).delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void checkEnvironment(Context context, String name) {
        try {
            String fileDirectory = getFileDirectory(context);
            File file = new File(fileDirectory + name);
            // Logs at error level under the tag "TAG" on every call, whether or not a copy
            // follows.
            Log.e("TAG","arm path = " + AssetsUtils.getAssetsPath(context, name));
            if(!file.exists()){
                InputStream inputStream = context.getAssets().open(AssetsUtils.getAssetsPath(context, name));
                // A missing file has length 0, so this compares 0 with the asset stream's
                // available() count, and a nonzero count triggers the copy. An existing file is
                // never compared or refreshed, even if its size differs from the asset.
                if( file.length() != inputStream.available()){
                    copyFromAssetsToPackage(context,name);
                }
                inputStream.close();
            }
        } catch (Exception e) {
            // Failures such as a missing asset are printed and swallowed, so the caller cannot
            // tell whether the file is now in place.
            e.printStackTrace();
        }
    }
}
