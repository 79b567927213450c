package com.telrazo.agent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Re-encodes the image as a JPEG of the given quality under the same name in the cache
     * directory and returns that path; an image that can't be read or written keeps its own path.
     */
    public static String getFileByName(Context context, String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        File out = new File(context.getCacheDir(), new File(path).getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }
}
