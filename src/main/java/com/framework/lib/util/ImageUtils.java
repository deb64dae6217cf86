/*
 * Saves a bitmap as a JPEG, shrinks an image file to a bounded size in the compress cache
 * directory, and stamps a time watermark onto an image in place. compressImage decodes in two
 * passes: first it reads only the bounds to pick a power-of-two sample size, then it scales
 * exactly. addWaterRemark draws onto a mutable copy and writes it back through createFileByBitmap.
 */
package com.framework.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片保存, 压缩和加水印.
 */
public class ImageUtils {
    /**
     * Longest side, in pixels, allowed in compressed output.
     */
    private static final int MAX_SIDE = 1280;

    public static boolean createFileByBitmap(String filePath, Bitmap bitmap) {
        // The target file is deleted and recreated before writing, so any old content is gone even
        // if compression later fails.
        if (bitmap == null || !FileUtils.createFileByDeleteOldFile(new File(filePath))) return false;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Output is always JPEG at quality 90, whatever the path's extension says.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 长边缩到1280以内, 以 JPEG 存入压缩目录, 返回新路径; 失败时返回原路径.
     */
    public static String compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(filePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Sampling halves the image until it is at most twice MAX_SIDE: a 5000 px side tries
        // 5000/1 > 2560, then 5000/2 = 2500 and stops at 2, giving a 2500 px decode.
        while (side / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // An unreadable file leaves the original path as the result, so callers always get a
        // usable path.
        if (bitmap == null) return filePath;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > MAX_SIDE) {
            float scale = MAX_SIDE / (float) max;
            // Both sides share one factor, so the aspect ratio is kept: 2500×1875 uses scale 0.512
            // and becomes 1280×960.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        FileUtils.createOrExistsDir(FilePathConst.getCompressImageCachePath());
        // The file name is the current millisecond time, so two compressions in the same
        // millisecond write to the same path.
        String newPath = FilePathConst.getCompressImageCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(newPath)) {
            // JPEG quality 80; if compression reports failure, the original path is returned.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ? newPath : filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
    }

    /**
     * 在图片左下角加水印: assets 中的图标(有则画)和当前时间, 文字色 textColor, 底色 bgColor, 写回原文件.
     */
    public static boolean addWaterRemark(String filePath, String iconAssetName, int textSize, int textColor, int bgColor) {
        Bitmap src = BitmapFactory.decodeFile(filePath);
        if (src == null) return false;
        // decodeFile can return an immutable bitmap, so a mutable ARGB_8888 copy is made for the
        // Canvas to draw on.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        Bitmap icon = null;
        // A missing or unreadable asset leaves icon null; the banner is then laid out for text
        // only.
        try (InputStream in = FrameworkInitializer.getContext().getAssets().open(iconAssetName)) {
            icon = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        int padding = textSize / 2;
        // The icon is drawn as a square twice the text size, or takes no room when absent.
        int iconSize = icon == null ? 0 : textSize * 2;
        float textWidth = textPaint.measureText(text);
        // The banner height is the taller of icon and text plus padding above and below, e.g.
        // textSize 20 with an icon gives 40+10×2 = 60.
        int height = Math.max(iconSize, textSize) + padding * 2;
        int top = result.getHeight() - height;
        Paint bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        // The background runs from the left edge to three paddings plus the icon and text widths,
        // so its width follows the measured text.
        canvas.drawRect(0, top, padding * 3 + iconSize + textWidth, result.getHeight(), bgPaint);
        if (icon != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(icon, iconSize, iconSize, true), padding, top + padding, null);
        }
        // The text baseline is placed so the text sits roughly centered in the space between the
        // paddings, nudged up by a tenth of the text size.
        canvas.drawText(text, padding * 2 + iconSize, top + padding + (height - padding * 2 + textSize) / 2f - textSize * 0.1f, textPaint);
        // The stamped bitmap replaces the original file, written as JPEG at quality 90.
        return createFileByBitmap(filePath, result);
    }
}
