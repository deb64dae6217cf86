/*
 * Wraps Glide to load images into ImageViews, into targets, or synchronously as bitmaps, with
 * centerCrop or fitCenter scaling, placeholders, and optional circle or rounded-corner shaping.
 * The session variants wrap the URL in a GlideUrl whose Cookie header holds every cookie from
 * PersistentCookieStore, read when the request is built. Most entry points first call
 * isActivityDestroyed and return without loading when the context is null or a destroyed activity;
 * getBitmapInMain and getBitmapInBackground skip this check. Circle crops are made inside the
 * target callbacks, while rounded corners are painted by getRoundedCornerBitmap through a
 * Porter-Duff mask.
 */
package com.framework.lib.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.framework.lib.net.cookie.PersistentCookieStore;

import java.util.concurrent.ExecutionException;

/**
 * 封装的Glide
 *
 */
public class ImageLoaderUtil {

    // 请求头固定带上全部 Cookie，key 与 value 参数不参与
    private static GlideUrl getGlideUrl(String url, String key, String value) {
        // The cookie string is read on every call, so cookies stored later are sent with the next
        // load.
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", PersistentCookieStore.getInstance().getAllCookiesStr()).build());
    }

    /**
     * 图片资源，填充至imageview，占位图placeholderResId 设置请求头， with session
     *
     */
    public static void loadWithSession(Context context, ImageView imageView, String url, int placeholderResId, String key, String value) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // centerCrop fills the view and trims whatever overflows, and crossFade fades from the
        // placeholder to the loaded image.
        Glide.with(context).load(getGlideUrl(url, key, value)).
                centerCrop().crossFade().placeholder(placeholderResId).into(imageView);
    }

    /**
     * 图片资源，填充至imageview，占位图placeholderResId 设置请求头，fitCenter with session
     */
    public static void loadWithSessionAndFitCenter(Context context, ImageView imageView, String url, int placeholderResId, String key, String value) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).load(getGlideUrl(url, key, value)).
                fitCenter().placeholder(placeholderResId).crossFade().into(imageView);
    }

    /**
     * 图片资源，填充至imageview，占位图placeholderResId 设置请求头，fitCenter with session
     */
    public static void loadWithSessionAndFitCenter(Context context, ImageView imageView, String url, int placeholderResId) {
        loadWithSessionAndFitCenter(context, imageView, url, placeholderResId, "Cookie", PersistentCookieStore.getInstance().getAllCookiesStr());
    }

    /**
     * 加载 圆形小头像 session
     */
    public static void loadCircleImgWithSession(final Context context, final ImageView imageView, String url, int placeholderResId, String key, String value) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(getGlideUrl(url, key, value)).
                asBitmap().placeholder(placeholderResId).
                into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        Bitmap circlePortrait;
                        // Crops the centred square whose side is min(width, height). For example,
                        // 200x100 gives an x offset of 100-50=50 and a 100x100 square, and 100x300
                        // gives a y offset of 150-50=100.
                        if (resource.getWidth() >= resource.getHeight())
                            circlePortrait = Bitmap.createBitmap(resource,
                                    resource.getWidth() / 2 - resource.getHeight() / 2,
                                    0, resource.getHeight(),
                                    resource.getHeight());
                        else
                            circlePortrait = Bitmap.createBitmap(resource,
                                    0, resource.getHeight() / 2 - resource.getWidth() / 2,
                                    resource.getWidth(), resource.getWidth());

                        RoundedBitmapDrawable circlePortraitDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), circlePortrait);
                        // A corner radius of half the side turns the square into a circle; for
                        // example, a side of 100 gives a radius of 50.
                        circlePortraitDrawable.setCornerRadius(circlePortrait.getWidth() / 2f);
                        circlePortraitDrawable.setAntiAlias(true);

                        imageView.setImageDrawable(circlePortraitDrawable);
                    }
                });
    }


    /**
     * 加载 圆角小头像 session
     */
    public static void loadRoundImgWithSession(final Context context, final ImageView imageView, String url, int placeholderResId, int corner, String key, String value) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(getGlideUrl(url, key, value)).
                asBitmap().centerCrop().placeholder(placeholderResId).
                into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // corner is measured in bitmap pixels, not dp, and is applied to the
                        // bitmap after centerCrop; for example, 4 gives a 4-pixel radius on the
                        // decoded bitmap.
                        imageView.setImageBitmap(getRoundedCornerBitmap(resource, corner));
                    }
                });
    }

    /**
     * 加载 圆角小头像 session
     */
    public static void loadRoundImgWithSession(final Context context, final ImageView imageView, String url, int placeholderResId, String key, String value) {
        // Uses a default corner of 4 bitmap pixels.
        loadRoundImgWithSession(context, imageView, url, placeholderResId, 4, key, value);
    }

    /**
     * 加载 圆角小头像 session
     */
    public static void loadRoundImgWithSession(final Context context, final ImageView imageView, String url, int placeholderResId) {
        loadRoundImgWithSession(context, imageView, url, placeholderResId, 4, "Cookie", PersistentCookieStore.getInstance().getAllCookiesStr());
    }

    /**
     * 普通小图,普通图片 没有Session
     */

    public static void load(Context context, ImageView imageView, Object data, int placeholderResId, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // data can be any model Glide accepts, such as a URL string, File, Uri or resource id.
        // errorResId is shown when the load fails.
        Glide.with(context).load(data).centerCrop().placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
    }

    /**
     * 普通小图,普通图片 没有Session
     */

    public static void load(Context context, ImageView imageView, Object data, int resId) {
        // The same drawable serves as both the placeholder and the error image.
        load(context, imageView, data, resId, resId);
    }

    /**
     * 普通图片 fitCenter 没有Session
     */
    public static void loadWithFitCenter(Context context, ImageView imageView, Object data, int placeholderResId, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).load(data).fitCenter().placeholder(placeholderResId).error(errorResId).crossFade().into(imageView);
    }

    /**
     * 普通图片 fitCenter 没有Session
     */
    public static void loadWithFitCenter(Context context, ImageView imageView, Object data, int resId) {

        loadWithFitCenter(context, imageView, data, resId, resId);
    }


    /**
     * 加载图片至BitmapImageViewTarget
     */
    public static void load(Context context,
                            final BitmapImageViewTarget imageView, String url, int placeholderResId, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(url).
                asBitmap().centerCrop().placeholder(placeholderResId).error(errorResId).
                into(imageView);
    }

    /**
     * 加载图片至BitmapImageViewTarget
     */
    public static void load(Context context,
                            final BitmapImageViewTarget imageView, String url, int placeholderResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // Unlike the five-argument overload, no error drawable is set here.
        Glide.with(context).
                load(url).
                asBitmap().centerCrop().placeholder(placeholderResId).
                into(imageView);
    }

    /**
     * 加载 网络圆形小头像  没有Session
     */
    public static void loadCircle(final Context context, final ImageView imageView, String url, int placeholderResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(url).
                asBitmap().placeholder(placeholderResId).
                into(new ImageViewTarget<Bitmap>(imageView) {


                    @Override
                    protected void setResource(Bitmap resource) {
                        Bitmap circlePortrait;
                        // Makes the same centred square crop and circle drawable as
                        // loadCircleImgWithSession, but without the cookie header.
                        if (resource.getWidth() >= resource.getHeight())
                            circlePortrait = Bitmap.createBitmap(resource,
                                    resource.getWidth() / 2 - resource.getHeight() / 2,
                                    0, resource.getHeight(),
                                    resource.getHeight());
                        else
                            circlePortrait = Bitmap.createBitmap(resource,
                                    0, resource.getHeight() / 2 - resource.getWidth() / 2,
                                    resource.getWidth(), resource.getWidth());

                        RoundedBitmapDrawable circlePortraitDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), circlePortrait);
                        circlePortraitDrawable.setCornerRadius(circlePortrait.getWidth() / 2f);
                        circlePortraitDrawable.setAntiAlias(true);

                        imageView.setImageDrawable(circlePortraitDrawable);
                    }
                });
    }


    /**
     * 加载 网络圆角图片 没有Session
     */
    public static void loadRound(final Context context, final ImageView imageView, String url, int placeholderResId, int corner) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(url).
                asBitmap().centerCrop().placeholder(placeholderResId).
                into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(getRoundedCornerBitmap(resource, corner));
                    }
                });
    }

    /**
     * 加载 网络圆角图片 没有Session
     */
    public static void loadRound(final Context context, final ImageView imageView, String url, int placeholderResId) {
        // Uses a default corner of 4 bitmap pixels.
        loadRound(context, imageView, url, placeholderResId, 4);
    }

    /**
     * 同步获取相应大小的图片，失败时返回null
     */
    public static Bitmap getBitmap(Context context, String url, int width, int height) {
        Bitmap bitmap = null;
        if (isActivityDestroyed(context)) {
            return bitmap;
        }
        // Blocks the calling thread until decoding finishes. Interrupt and load failures are
        // printed and give null, while any other exception propagates.
        try {
            bitmap = Glide.with(context).
                    load(url).
                    asBitmap().into(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取原图
     */
    public static Bitmap getOriginalBitmap(Context context, String url) {
        // SIZE_ORIGINAL makes Glide decode at the source's own dimensions, without downscaling.
        return getBitmap(
                context,
                url,
                SimpleTarget.SIZE_ORIGINAL,
                SimpleTarget.SIZE_ORIGINAL);
    }

    /**
     * 同步获取300x300的bitmap，会阻塞当前线程，失败时返回null
     *
     * @param context context
     * @param url     图片地址
     * @return 图片
     */
    public static Bitmap getBitmapInMain(Context context, String url) {
        // The target size is fixed at 300x300. Unlike getBitmap, this catches every Exception and
        // returns null.
        FutureTarget<Bitmap> futureTarget =
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .into(300, 300);
        try {
            return futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 异步获取bitmap,
     *
     * @param context
     * @param url
     * @param target  回调中填写的大小
     */
    public static void getBitmapInBackground(Context context, String
            url, SimpleTarget target) {
        // Returns immediately, and the bitmap arrives in the target's callback. No
        // destroyed-context check is made before Glide.with.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(target);
    }

    /**
     * 图片加载完成后能够回调
     */
    public static void loadFinishImgCallBack(final Context context, final
    ImageView imageView, String url, int placeholderResId, final
                                             ImageLoaderFinishListener mListener) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).
                load(url).
                asBitmap().centerCrop().placeholder(placeholderResId)
                .into(new SimpleTarget<Bitmap>() {
                    // A SimpleTarget is not bound to imageView, so the placeholder is never shown
                    // on it, and a later load into the same view does not cancel this one.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        // The listener runs only on success, because no failure callback is
                        // overridden.
                        imageView.setImageBitmap(resource);
                        if (mListener != null)
                            mListener.onFinish();
                    }
                });
    }

    /**
     * 停止所有glide下载请求
     */
    public static void stopLoadByContext(Context context) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // Pausing and resuming act on the request manager for this context, so both calls must use
        // the same context.
        Glide.with(context).pauseRequests();
    }

    /**
     * 继续所有glide下载请求
     */
    public static void resumeLoadByContext(Context context) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * 清理缓存
     */
    public static void clearMemoryByContext(Context context) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // Clears only Glide's in-memory caches and leaves the disk cache untouched. Glide expects
        // this call on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 判断activity状态
     */
    public static boolean isActivityDestroyed(Context context) {
        // A null context counts as destroyed, so callers return before reaching Glide.with.
        if (null == context)
            return true;

        // Activity.isDestroyed exists only from API 17, hence the version guard. On older devices,
        // and for non-activity contexts such as the application context, the result is false.
        if (Build.VERSION.SDK_INT >= 17 && context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed())
                return true;
        }

        if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity) {
            if (((Activity) context).isDestroyed())
                return true;
        }

        return false;
    }

    /**
     * 加载圆角Bitmap
     */
    static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // The default radius here is 8 pixels, whereas the loaders default to 4.
        return getRoundedCornerBitmap(bitmap, 8);
    }

    private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output;
        if (bitmap != null) {
            // ARGB_8888 keeps an alpha channel, so the cut-away corners can stay transparent. A
            // null input returns null before anything is allocated.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle acts only as a mask; in the next step its colour is replaced by
        // the bitmap's pixels. For example, roundPx 4 on a 100x100 bitmap gives quarter-circle
        // corners of radius 4.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask already has coverage, so the corners
        // outside the rounded rectangle stay transparent. The mask has to be drawn before the
        // bitmap for this to clip.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
