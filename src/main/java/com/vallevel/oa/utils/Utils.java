/*
 * Starts camera and gallery activities for a result, shows a dropdown popup, and stamps a photo
 * with project, user and time text. Each camera intent first replaces the static tempFile, so the
 * caller reads tempFile when the result arrives and only the most recent shot is tracked.
 * makePhoto then decodes that kind of file, draws the text on a mutable copy and writes JPEG back
 * over the same path.
 */
package com.vallevel.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.framework.lib.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、选图、弹出菜单、照片水印
 */
public class Utils {

    /** 最近一次拍照的输出文件 */
    public static File tempFile;

    public static int dip2px(Context context, float dpValue) {
        return AppUtils.dip2px(context, dpValue);
    }

    /**
     * 调相机拍照，照片写到 tempFile
     */
    public static void takePhoto(Activity activity, int requestCode) {
        // cameraIntent runs before the activity starts, so tempFile already points at the new
        // target file when this returns.
        activity.startActivityForResult(cameraIntent(activity), requestCode);
    }

    public static void takePhoto(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(cameraIntent(fragment.getContext()), requestCode);
    }

    /**
     * 从相册选一张图片
     */
    public static void pickPhoto(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    public static void pickPhoto(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    private static Intent cameraIntent(Context context) {
        // The external cache directory is used when present, otherwise the internal cache; the
        // millisecond timestamp keeps names from successive calls apart.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        tempFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this Uri instead of returning it, and the
        // write grant lets it write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(tempFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK over the external images collection, limited to image types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 在 anchor 处弹出 contentView，返回弹窗以便关闭
     */
    public static PopupWindow showPopup(View contentView, PopupWindow.OnDismissListener listener, View anchor, int gravity) {
        // Focusable plus outside-touchable means a touch outside dismisses the popup, which then
        // calls the listener; the returned window lets the caller dismiss it early.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(listener);
        popupWindow.showAsDropDown(anchor, 0, 0, gravity);
        return popupWindow;
    }

    /**
     * 给照片加水印（项目、人员、时间），写回原文件
     */
    public static void makePhoto(Context context, String path, String projectName, String userName) {
        Bitmap src = BitmapFactory.decodeFile(path);
        // An unreadable or non-image file decodes to null and the file is left untouched.
        if (src == null) return;
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, hence the ARGB_8888
        // copy.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text is one thirtieth of the width with a floor of 24px: width 3000 gives 100, width 600
        // gives 20 which is raised to 24.
        paint.setTextSize(Math.max(24, bitmap.getWidth() / 30f));
        float line = paint.getTextSize() * 1.4f;
        float y = bitmap.getHeight() - line * 2.5f;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        canvas.drawText(projectName == null ? "" : projectName, line, y, paint);
        canvas.drawText((userName == null ? "" : userName) + "  " + time, line, y + line, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Overwrites the source file at quality 90; write failures are only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
