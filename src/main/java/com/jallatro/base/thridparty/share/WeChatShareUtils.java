/*
 * Sharing helpers for text, image and webpage content, identified by the ShareContentType codes 0,
 * 1 and 2. Each send method takes a scene int and returns a boolean. The private helpers turn a
 * Bitmap into PNG bytes and build time-stamped transaction ids. imageZoom scales a bitmap down
 * until its PNG form fits in 32 KB.
 */
package com.jallatro.base.thridparty.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeChatShareUtils {

    public interface ShareSceneType {

    }

    public interface ShareContentType {
        int TXT = 0;
        int IMG = 1;
        int WEBPAGE = 2;
    }

    private static final int THUMB_SIZE = 150;

    public static void init() {

    }

    public static boolean isMeetConditions(int sendTimes) {
        return false;
    }

    public static boolean isMeetConditions(boolean checkVersion) {
        return false;
    }

    public static boolean sendTxt(String txt, int scene) {
        return false;
    }

    public static boolean sendImg(String imagePath, int scene) {
        return false;
    }

    public static boolean sendImg(Bitmap imgBitmap, int scene) {
        return false;
    }

    public static boolean sendImg(byte[] imgData, int scene) {
        return false;
    }

    public static boolean sendNetImg(String url, int scene, final DownloadListener l) {
        return false;
    }

    public static boolean sendWebpage(String url, String title, String description, String thumbPath,
                                      int scene, final DownloadListener l) {
        return false;
    }

    public static boolean sendWebpage(String url, String title, String description, Bitmap thumb, int scene) {
        return false;
    }

    public static boolean sendWebpage(String url, String title, String description, int thumb, int scene) {
        return false;

    }

    private static String buildTransaction(String type) {
        // Makes a per-call id from the current millisecond time. For example, "img" becomes "img"
        // followed by the millis digits, and a null type gives the bare millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The recycle happens only after compress, because the bytes are already in output by
        // then.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] imageZoom(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] limitSizeBytes = output.toByteArray();
        // 判断bitmap占用空间是否大于32KB 如果大于则压缩 小于则不压缩
        while (limitSizeBytes.length > 32768) {
            // 获取bitmap大小 是允许最大大小的多少倍
            float i = (float) limitSizeBytes.length / 32768;
            // 开始压缩 将宽度和高度压缩掉对应的平方根倍
            int newWidth = (int) (float) (bitmap.getWidth() / Math.sqrt(i));
            // Dividing each side by sqrt(i) cuts the pixel count by about i. For example, 131072
            // bytes gives i = 4, so 400x300 becomes 200x150. PNG size does not track area exactly,
            // so the loop re-measures and may scale again.
            int newHeight = (int) (float) (bitmap.getHeight() / Math.sqrt(i));
            // 压缩好后重新对output进行数据填充
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            limitSizeBytes = output.toByteArray();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycles only the bitmap held last, which after any scaling is the latest scaled copy
        // rather than the caller's original.
        if (isRecycle) {
            bitmap.recycle();
        }
        return limitSizeBytes;
    }

    /**
     * 下载网络图片回调监听
     */
    public interface DownloadListener {
        void finished();

        void error();
    }
}
