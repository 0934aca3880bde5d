/*
 * Loads images from URLs and saves bitmaps as PNG files, swallowing failures instead of throwing.
 */
package com.android.app.manager.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载与保存
 */
public class AsyncImageLoaderUpload {

    /**
     * Reads on the calling thread. Any failure, bad URL or network error gives null, and the
     * stream is closed either way.
     */
    public static Drawable GetDrawableByUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, "src");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSdPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void saveBitmap(Drawable drawable, String dir, String name) {
        // Only bitmap-backed drawables can be written; anything else, null included, is skipped
        // quietly.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        // PNG is lossless, so the quality value 100 has no effect; an existing file with this name
        // is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
