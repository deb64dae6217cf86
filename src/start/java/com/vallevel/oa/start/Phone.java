package com.vallevel.oa.start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's own apps the app hands work to: its camera, gallery and crop screen answer their intents with a small
 * picture (kept in its media store, as the gallery keeps pictures), the camera of an open scanner screen reads a
 * code, the soft keyboard presses its action key, and the push service reports the opens of its notifications.
 */
final class Phone {

    private static int shots;
    private static boolean ready;

    /** The phone's media store (authority "media"): files scanned or added to the gallery, by content URI. */
    public static class Media extends ContentProvider {
        private static final List<File> files = new ArrayList<>();

        static Uri add(File file) {
            files.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        private static File file(Uri uri) {
            try {
                long id = ContentUris.parseId(uri);
                return id >= 1 && id <= files.size() ? files.get((int) id - 1) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) return null;
            Bundle out = new Bundle();
            String path = arg != null ? arg : ((Uri) extras.getParcelable(Intent.EXTRA_STREAM)).getPath();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = file(uri);
            if (f == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File f = file(uri);
            if (f == null && args != null && args.length == 1 && args[0].matches("[0-9]+")) f = file(ContentUris.withAppendedId(uri, Long.parseLong(args[0])));
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            MatrixCursor c = new MatrixCursor(columns);
            boolean all = f == null && args == null && !uri.getLastPathSegment().matches("[0-9]+"); // the whole collection, newest first
            List<File> rows = new ArrayList<>(f != null ? Collections.singletonList(f) : all ? files : Collections.emptyList());
            if (all) Collections.reverse(rows);
            for (File each : rows) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i].equals(MediaStore.MediaColumns.DATA)) row[i] = each.getPath();
                    else if (columns[i].equals(MediaStore.MediaColumns._ID)) row[i] = files.indexOf(each) + 1;
                    else if (columns[i].equals(MediaStore.MediaColumns.DISPLAY_NAME)) row[i] = each.getName();
                    else if (columns[i].equals(MediaStore.MediaColumns.SIZE)) row[i] = each.length();
                    else if (columns[i].equals(MediaStore.MediaColumns.MIME_TYPE)) row[i] = "image/jpeg";
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return file(uri) != null ? "image/jpeg" : null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Sets up what the phone has before the app asks for it: its media store, with two pictures in its gallery. */
    static void ready() throws Exception {
        if (ready) return;
        ready = true;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 2; i++) Media.add(galleryPicture());
    }

    private static File galleryPicture() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + (++shots) + ".jpg");
        write(null, Uri.fromFile(file), picture(640, 480), null);
        return file;
    }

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
            File file = galleryPicture();
            Uri picked = Media.add(file);
            System.out.println("(gallery: picked a 640x480 picture, " + picked + " at " + file + ")");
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
        if (requestCode >= 0) StartApp.deliverResult(activity, requestCode, Activity.RESULT_OK, data);
        return true;
    }

    private static android.net.NetworkInfo online; // the network that flight mode took away
    private static final String[] PROXY_PORTS = {"http.proxyPort", "https.proxyPort"};
    private static final String[] proxyPorts = new String[2];

    /**
     * The phone's network, on or off (flight mode): off, the app sees no active network and its calls find no way out
     * (the proxy that leads to the stand-in server is set aside); either way the system tells of the change.
     */
    static void network(boolean on) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager net = app.getSystemService(android.net.ConnectivityManager.class);
        if (on == (online == null)) {
            System.out.println("(network already " + (on ? "on" : "off") + ")");
            return;
        }
        for (int i = 0; i < PROXY_PORTS.length; i++) {
            if (!on) proxyPorts[i] = System.getProperty(PROXY_PORTS[i]);
            System.setProperty(PROXY_PORTS[i], on ? proxyPorts[i] : "9"); // nothing listens on 9
        }
        if (!on) online = net.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(on ? online : null);
        if (on) online = null;
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("(network " + (on ? "on" : "off") + ")");
    }

    /**
     * The soft keyboard's action key in the field: the keyboard takes the field's connection as it does when the field
     * gets focus and presses the action that connection names (search, done, go...), which the field hands to its
     * OnEditorActionListener and, where that leaves it, sends on as an enter key; where it names none (a field of
     * several lines) the key is the enter key.
     */
    static void enter(TextView field) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        if (connection == null) throw new IllegalArgumentException("no text field");
        int action = info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action != EditorInfo.IME_ACTION_NONE
                && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            connection.performEditorAction(action);
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (int key : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            connection.sendKeyEvent(new KeyEvent(now, now, key, KeyEvent.KEYCODE_ENTER, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        }
    }

    /** The push service: the app's report that the user opened a push (JPushInterface's stand-in sends nothing) is told. */
    @Implements(className = "cn.jpush.android.api.JPushInterface")
    public static class PushService {
        @Implementation
        protected static void reportNotificationOpened(android.content.Context context, String msgId, byte whichPushSdk) {
            System.out.println("(push service: the open of message \"" + msgId + "\" reported, channel " + whichPushSdk + ")");
        }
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
        if (app != null) System.out.println("(" + app + ": a " + picture.getWidth() + "x" + picture.getHeight() + " picture to " + uri + ")");
    }

    private static File mkParent(File f) {
        f.getParentFile().mkdirs();
        return f;
    }
}
