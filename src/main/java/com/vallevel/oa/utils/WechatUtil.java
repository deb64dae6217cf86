/*
 * Shares text or an image through an ACTION_SEND intent aimed at the package in WECHAT_PACKAGE,
 * falling back to the system chooser when that package has no matching activity. Both public
 * methods build the intent and hand it to share(), which starts it from the application context.
 */
package com.vallevel.oa.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.vallevel.oa.AppContext;

/**
 * 分享到微信朋友圈。微信 SDK 不在本工程内：经系统分享交给微信（包名 com.tencent.mm），
 * 未安装微信时交给系统的分享选择。
 */
public class WechatUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 分享网页：标题、描述与链接作为文字分享
     */
    public static void shareWebPageToMoments(String url, String title, String description, String thumbUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title, description and url are joined with line breaks; a null part appears as the text
        // "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        share(intent);
    }

    /**
     * 分享图片
     */
    public static void shareBitmapToMoments(Bitmap bitmap) {
        // insertImage stores the bitmap in the shared image collection and returns its content Uri
        // as a string, or null on failure, in which case nothing is shared.
        String uri = MediaStore.Images.Media.insertImage(AppContext.getAppContext().getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        share(intent);
    }

    private static void share(Intent intent) {
        intent.setPackage(WECHAT_PACKAGE);
        // A null result means no activity in that package handles the intent; clearing the package
        // and wrapping in a chooser lets the user pick any app that can.
        if (intent.resolveActivity(AppContext.getAppContext().getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, "分享");
        }
        // Starting an activity from the application context, not an Activity, requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getAppContext().startActivity(intent);
    }
}
