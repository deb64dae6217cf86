package com.vallevel.oa.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric from the manifest's Application and launcher activity,
 * prints each screen as text and takes typed commands (tap ID|TEXT, type ID TEXT, back, quit).
 * It does the host's part only: starting the activities the app asks for and handing back their results.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = WebEngine.Page.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Bitmap screen; // what frame() draws into, one for all frames

    @Test
    public void run() throws Exception {
        Object server = StandIn.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) shadowOf(app).grantPermissions(permissions);
            // as on a device, any sound plays (the scanners' beep)
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("The manifest names no launcher activity.");
                return;
            }
            push(launch, -1);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            while (true) {
                settle();
                if (stack.isEmpty()) {
                    System.out.println("(the app has closed)");
                    return;
                }
                print();
                System.out.print("> ");
                System.out.flush();
                String line = in.readLine();
                if (line == null || line.trim().equals("quit")) return;
                try {
                    command(line.trim());
                } catch (Throwable t) {
                    System.out.println("! " + t);
                }
            }
        } finally {
            StandIn.stopServer(server);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent));
        requestCodes.add(requestCode);
        stack.get(stack.size() - 1).setup().visible();
    }

    /** Runs the main looper until the app is quiet, starting what it asked for and closing what it finished. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 40 && !stack.isEmpty(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame();
            Phone.ready();
            WebEngine.serve();
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int code = requestCodes.remove(i);
                    if (i > 0 && code >= 0) {
                        deliverResult(stack.get(i - 1).get(), code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (!a.isDestroyed()) c.pause().stop().destroy();
                    if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
                    changed = true;
                }
            }
            if (stack.isEmpty()) {
                // the last screen finished after starting the next one (the launcher's hand-over)
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started == null) return;
                push(started, -1);
                continue;
            }
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1);
            org.robolectric.shadows.ShadowActivity.IntentForResult next =
                    shadowOf(current.get()).getNextStartedActivityForResult();
            Intent started = next != null ? next.intent : shadowOf(app).getNextStartedActivity();
            if (started != null && Phone.answer(current.get(), started, next != null ? next.requestCode : -1)) started = null;
            if (started != null && started.getComponent() == null) {
                started.setComponent(started.resolveActivity(app.getPackageManager()));
            }
            if (started != null && started.getComponent() != null) {
                current.pause().stop();
                push(started, next != null ? next.requestCode : -1);
                changed = true;
            } else if (started != null) {
                System.out.println("(no activity for " + started + ")");
            }
            if (!changed) Thread.sleep(round < 5 ? 20 : 50);
        }
    }

    /** Draws the top screen once, as a display frame does, so that what animates by scrolling (a drawer) moves on. */
    private void frame() {
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        if (screen == null || screen.getWidth() != decor.getWidth() || screen.getHeight() != decor.getHeight()) {
            screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(screen));
    }

    private static void deliverResult(Activity parent, int requestCode, int resultCode, Intent data) throws Exception {
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(parent, requestCode, resultCode, data);
    }

    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        return top().getWindow().getDecorView();
    }

    private void print() {
        View root = window();
        System.out.println("== " + top().getClass().getName()
                + (root.getRootView() != top().getWindow().getDecorView() ? " (dialog)" : ""));
        print(root, 0);
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            text = "hint: " + ((EditText) v).getHint();
        }
        boolean shown = id != null || !text.isEmpty();
        if (shown) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (!text.isEmpty()) sb.append("  \"").append(text.replace('\n', ' ')).append('"');
            System.out.println(sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? depth + 1 : depth);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void command(String line) throws Exception {
        if (line.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else top().onBackPressed();
            return;
        }
        String[] words = line.split(" ", 3);
        if (words[0].equals("tap") && words.length >= 2) {
            String key = line.substring(4).trim();
            View v = Touch.pick(window(), key);
            if (v == null) throw new IllegalArgumentException("no visible view " + key);
            tap(v);
        } else if (words[0].equals("scroll") && words.length >= 2) {
            boolean toEnd = words.length == 3 && line.endsWith(" end");
            String key = line.substring(6, line.length() - (toEnd ? 4 : 0)).trim();
            View v = Touch.pick(window(), key);
            if (v == null) throw new IllegalArgumentException("no visible view " + key);
            if (!Touch.scroll(v, toEnd)) System.out.println("(" + key + ": at its end)");
        } else if (words[0].equals("js") && words.length >= 2) {
            WebEngine.js(line.substring(3).trim());
        } else if (words[0].equals("link") && words.length >= 2) {
            WebEngine.link(line.substring(5).trim());
        } else if (words[0].equals("file")) {
            WebEngine.file(line.substring(4).trim());
        } else if (words[0].equals("scan") && words.length >= 2) {
            Phone.scan(top(), line.substring(5).trim());
        } else if (words[0].equals("type") && words.length == 3) {
            View v = find(window(), words[1]);
            if (!(v instanceof TextView)) throw new IllegalArgumentException("no text view " + words[1]);
            ((TextView) v).setText(words[2]);
        } else {
            System.out.println("commands: tap ID|TEXT [N], type ID TEXT, scroll ID [end], js NAME.METHOD [ARG...], link URL, file [ACCEPT], scan TEXT, back, quit");
        }
    }

    /**
     * Touches the view as a finger does; where it shows on no screen, clicks it or its nearest ancestor that listens
     * for clicks, else its nearest clickable one; a row of a list is clicked as a list item.
     */
    private static void tap(View v) {
        if (Touch.tap(v)) return;
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.isClickable() && c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        // else the nearest clickable one, which may click itself (a tab)
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        (c.isClickable() ? c : v).performClick();
    }
}
