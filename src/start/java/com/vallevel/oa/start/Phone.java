package com.vallevel.oa.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * The phone's own apps the app hands work to: its camera, gallery and crop screen answer their intents with a small
 * picture, and the camera of an open scanner screen reads a code.
 */
final class Phone {

    private static int shots;
    private static Intent last;

    /**
     * Answers an intent for the camera (ACTION_IMAGE_CAPTURE), the gallery (ACTION_PICK / ACTION_GET_CONTENT of
     * images) or the crop screen as those apps do: a picture is written (to EXTRA_OUTPUT where given) and
     * RESULT_OK goes to the activity's onActivityResult with the request code. False for any other intent.
     * Started without a request code, the picture is taken but nothing is handed back, as on a phone.
     */
    static boolean answer(Activity activity, Intent intent, int requestCode) throws Exception {
        String action = intent.getAction();
        String type = intent.getType() != null ? intent.getType() : "";
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data;
        if (intent.getComponent() != null || action == null) {
            return false;
        } else if (requestCode < 0 && last != null && intent.filterEquals(last)) {
            return true; // the same start, seen again in the application's list
        } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            if (output != null) {
                write(activity, output, picture(640, 480), "camera");
                data = null; // the picture is at EXTRA_OUTPUT
            } else {
                data = new Intent().putExtra("data", picture(160, 120));
                System.out.println("(camera: a 160x120 picture in the result's \"data\")");
            }
        } else if ((action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT))
                && (type.startsWith("image/") || type.equals("*/*")
                || MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()))) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            Uri picked = Uri.fromFile(new File(dir, "IMG_" + (++shots) + ".jpg"));
            write(activity, picked, picture(640, 480), "gallery");
            data = new Intent().setData(picked);
        } else if (action.equals("com.android.camera.action.CROP")) {
            int width = intent.getIntExtra("outputX", 300), height = intent.getIntExtra("outputY", 300);
            if (output != null) {
                write(activity, output, picture(width, height), "crop");
                data = new Intent().setData(output);
            } else {
                data = new Intent().putExtra("data", picture(width, height));
                System.out.println("(crop: a " + width + "x" + height + " picture in the result's \"data\")");
            }
        } else {
            return false;
        }
        last = intent;
        if (requestCode >= 0) {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        }
        return true;
    }

    /** The open scanner screen gets the code as its decoder hands one over: handleDecode(Result, Bitmap[, scale]). */
    static void scan(Activity screen, String text) throws Exception {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals("handleDecode") || types.length < 2 || types[0] != com.google.zxing.Result.class) continue;
                com.google.zxing.Result result = new com.google.zxing.Result(text, text.getBytes("UTF-8"), null,
                        com.google.zxing.BarcodeFormat.QR_CODE);
                m.setAccessible(true);
                m.invoke(screen, types.length == 3 ? new Object[]{result, null, 1f} : new Object[]{result, null});
                return;
            }
        }
        throw new IllegalArgumentException(screen.getClass().getSimpleName() + " is no scanner screen");
    }

    /** A small picture as a camera takes one: sky over a field, with a sun. */
    private static Bitmap picture(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(120, 180, 240));
        Paint p = new Paint();
        p.setColor(Color.rgb(70, 150, 60));
        c.drawRect(0, height * 2 / 3f, width, height, p);
        p.setColor(Color.rgb(250, 220, 60));
        c.drawCircle(width * 3 / 4f, height / 4f, Math.min(width, height) / 8f, p);
        return b;
    }

    private static void write(Activity activity, Uri uri, Bitmap picture, String app) throws Exception {
        boolean png = uri.getLastPathSegment() != null && uri.getLastPathSegment().toLowerCase().endsWith(".png");
        try (OutputStream out = "file".equals(uri.getScheme())
                ? new FileOutputStream(mkParent(new File(uri.getPath())))
                : activity.getContentResolver().openOutputStream(uri)) {
            picture.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.out.println("(" + app + ": a " + picture.getWidth() + "x" + picture.getHeight() + " picture to " + uri + ")");
    }

    private static File mkParent(File f) {
        f.getParentFile().mkdirs();
        return f;
    }
}
