/*
 * Draws a watermark image, saves bitmaps as PNG files in the app's files folder, and reads them
 * back. addMarkers fills a light background with the mark text tiled in diagonal rows and can add
 * a centred signing prompt. saveFile writes such a bitmap and returns its path, which
 * getImageBitmap can later decode.
 */
package com.vallevel.oa.module.repair;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.utils.DesityUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WaterMarkUtil {
    private static final String FLAG_SIGN = "请在此处签字";

    /**
     * 生成带水印的图片
     *
     * @param markStr 水印文字
     */
    public static Bitmap addMarkers(int width, int height, String markStr, boolean isOrderReceive) {
        Bitmap bitma = null;
        Canvas canvas = null;
        TextPaint paint = null;
        bitma = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Log.e("----", (width + "   " + height));
        canvas = new Canvas(bitma);
        canvas.drawColor(Color.parseColor("#f9f9f9"));
        paint = new TextPaint();
        paint.setColor(Color.parseColor("#EDEDED"));
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        // The save, rotate and restore steps turn only the tiled text by 45 degrees around the
        // centre, so the prompt drawn after restore stays horizontal.
        canvas.save();
        int x = width / 2;
        int y = height / 2;
        canvas.rotate(45, x, y);
        float startX = paint.measureText(markStr);
        // Rows start at y minus x and step by a tenth of the height up to x plus y, which spreads
        // them far enough to cover the corners after rotation. For example, 600×800 gives x 300
        // and y 400, so there are eight rows at 100, 180 and so on up to 660.
        int i = -width / 2 + y;
        //Y，即高度，每次加高

        for (int n = 0; i <= x + y; i += height / 10) {
            // 奇数行错开一个文字宽度
            for (float j = n++ % 2 * startX; j < width; j += (2 * startX)) {
                // Columns are two text widths apart, which leaves a gap of one text width between
                // marks.
                canvas.drawText(markStr, j, i, paint);
            }
        }
        canvas.restore();

        if (isOrderReceive) {
            // The same paint is resized, so the prompt is drawn in the same light colour as the
            // marks.
            paint.setTextSize(DesityUtils.sp2px(26));
            Rect rect = new Rect();
            paint.getTextBounds(FLAG_SIGN, 0, FLAG_SIGN.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            // Centres the prompt horizontally. The y value is a text baseline, so the text sits
            // just above the exact vertical centre.
            canvas.drawText(FLAG_SIGN, (width - textWidth) / 2, (height - textHeight) / 2, paint);
        }
        return bitma;
    }

    public static String saveFile(Bitmap bm) throws IOException {
        String path = "/data/data/" + AppContext.getAppContext().getPackageName() + "/files/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name is the current time in milliseconds.
        String pathString = path + System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(pathString);
        boolean saved;
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            saved = bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        }
        // compress reports failure by returning false rather than throwing, so that case becomes
        // an IOException after the stream has been closed.
        if (!saved) {
            throw new IOException("compress failed");
        }
        return pathString;
    }

    public static Bitmap getImageBitmap(String path) {
        // 读取图片的bitmap
        File f = new File(path);
        Bitmap bitmap = null;
        try {
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(path)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Returns null when the file is missing, when reading fails, or when the data is not a
        // decodable image.
        return bitmap;
    }
}
