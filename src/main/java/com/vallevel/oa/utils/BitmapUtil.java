/*
 * Writes bitmaps to disk as JPEG at quality 80 through one private writer. The bitmap either
 * already exists and goes into a folder, or comes from a downscaled decode of an image file. The
 * class can also draw a laid-out view into a new bitmap, or ask the media scanner to index a saved
 * file.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、压缩与截图工具
 */
public class BitmapUtil {

    /**
     * 以 JPEG 保存到目录 dir 下（文件名为时间戳），失败返回 null
     */
    public static File saveBitmap(Bitmap bitmap, File dir) {
        // A missing directory is created first; a failed mkdirs ends in null, just as a null
        // bitmap or folder does.
        if (bitmap == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File dest = new File(dir, System.currentTimeMillis() + ".jpg");
        return write(bitmap, dest) ? dest : null;
    }

    /**
     * 通知媒体库扫描新文件，使其出现在相册中
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * 按最长边不超过 maxSize 像素缩小后以 JPEG 存到 destPath，失败返回 null
     */
    public static File compressImageAndSave(String path, int maxSize, String destPath) {
        Bitmap bitmap = SysPhotoUtils.getBitmapFromFilePath(path, maxSize);
        if (bitmap == null) {
            return null;
        }
        File dest = new File(destPath);
        boolean ok = write(bitmap, dest);
        // The decoded bitmap is used only here, so it is recycled whether or not the write
        // succeeded.
        bitmap.recycle();
        return ok ? dest : null;
    }

    /**
     * 把已布局的 View 画成位图
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Each side is clamped to at least 1 pixel because createBitmap rejects zero, for example
        // for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File dest) {
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
