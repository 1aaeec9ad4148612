// Stand-in for the VIN recognition SDK's file helper: copies a named asset (the engine's licence
// and data files) into the app's files folder when the app ships it (none is shipped or made),
// and saves pictures as JPEG files.
package com.minovel.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    public static void initLicenseFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // no such asset: nothing to copy
        }
    }

    /** Saves the picture as name.jpg in the folder and returns the file's path. */
    public String saveBitmapFile(Bitmap bitmap, String folder, String name) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
