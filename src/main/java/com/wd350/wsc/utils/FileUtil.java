/*
 * Converts images between the forms used around picking and uploading. saveBitmap writes a Bitmap
 * as a PNG file in the app cache, and getRealPathFromURI turns a picked image's Uri into a
 * filesystem path. The path lookup takes its context from MyApplication, so callers need not pass
 * one.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.wd350.wsc.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：把裁剪好的图存成文件以便上传，把相册返回的 content:// 地址换成文件路径。
 */
public class FileUtil {

    /**
     * 把 bitmap 以 PNG 存到应用缓存目录下的 fileName，同名文件覆盖；返回该文件，写不了时返回 null
     */
    public static File saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path. A close error is
            // ignored because the result has already been decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * file:// 地址直接取路径；content:// 地址向媒体库查 DATA 列（图片的文件路径），查不到返回 null
     */
    public static String getRealPathFromURI(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = MyApplication.getInstance();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // index is -1 when the provider has no DATA column, and moveToFirst is false for an
            // empty result, so both cases return null.
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
