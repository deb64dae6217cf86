package com.vallevel.oa.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric from the manifest's Application and launcher activity,
 * prints each screen as text and takes typed commands (tap, swipe, type, enter, scroll, js, link, file, scan, network,
 * notification, push, wait, back, quit: README).
 * It does the host's part only: starting the activities the app asks for (by their launch mode) and handing back
 * their results, running the services it starts, firing its alarms as time passes, showing its toasts and
 * notifications and opening them.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {WebEngine.Page.class, Phone.PushService.class})
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Integer> startIds = new HashMap<>();
    private int startId;
    private int toastsSeen;
    private final Map<String, String> notifications = new LinkedHashMap<>(); // the text shown of each, in the order posted
    private Bitmap screen; // what frame() draws into, one for all frames
    private Object server; // the stand-in server, where it is in the build

    @Test
    public void run() throws Exception {
        server = StandIn.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
                // installing from the app (an update it downloads) is allowed too, as the user would in the settings
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(java.util.Arrays.asList(permissions)
                        .contains(android.Manifest.permission.REQUEST_INSTALL_PACKAGES));
            }
            // the app's data folder, as the installer makes it (the code writes there by its path)
            new java.io.File("/data/data/" + app.getPackageName() + "/files").mkdirs();
            // as on a device, any sound plays (the scanners' beep)
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
            // frames come as the display's: a view that asks for another frame (a layout requested during layout)
            // gets it on the next vsync as time passes, one traversal a frame, not all at once inside one idle
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            // a finger works the phone (it touched the launcher's icon): windows show in touch mode, where a list holds no selected row
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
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

    /**
     * Starts an activity as the system does: by its launchMode and the intent's flags an existing instance gets the
     * intent (onNewIntent) and what is above it is cleared, else a new one is created; the screen it covers is paused
     * first and stopped after the new one shows.
     */
    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // an activity the manifest lacks is built as a standard one
        }
        int flags = intent.getFlags();
        boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int found = -1;
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) found = i;
        }
        int keep = stack.size(); // the screens below this index stay
        if ((flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            keep = 0;
            found = -1;
        } else if (found >= 0 && (clearTop || found == stack.size() - 1 && singleTop)) {
            keep = singleTop ? found + 1 : found;
            if (!singleTop) found = -1;
        } else {
            found = -1;
        }
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (found >= 0 && found == stack.size() - 1) { // the top itself gets the intent
            covered.pause().newIntent(intent).resume();
            return;
        }
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>(stack.subList(keep, stack.size()));
        stack.subList(keep, stack.size()).clear();
        requestCodes.subList(keep, requestCodes.size()).clear();
        if (covered != null) covered.pause();
        if (found >= 0) {
            stack.get(found).restart().newIntent(intent).resume();
        } else {
            stack.add(Robolectric.buildActivity(cls, intent));
            requestCodes.add(requestCode);
            stack.get(stack.size() - 1).setup().visible();
        }
        if (covered != null && !cleared.contains(covered)) covered.stop();
        for (ActivityController<? extends Activity> c : cleared) {
            if (c.get().isDestroyed()) continue;
            if (c == covered) c.stop();
            c.destroy();
        }
    }

    /** Runs the main looper until the app is quiet, starting what it asked for and closing what it finished. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 40 && !stack.isEmpty(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame();
            Phone.ready();
            WebEngine.serve();
            boolean changed = services();
            // one start is recorded in both the application's and the activities' started list: each is taken once
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                Intent started = next.intent;
                if (Phone.answer(top(), started, next.requestCode)) continue;
                if (started.getComponent() == null) {
                    started.setComponent(started.resolveActivity(app.getPackageManager()));
                }
                if (started.getComponent() != null) {
                    push(started, next.requestCode);
                    changed = true;
                } else {
                    System.out.println("(no activity for " + started + ")");
                }
            }
            changed |= finished();
            if (!changed) Thread.sleep(round < 5 ? 20 : 50);
        }
    }

    /**
     * Closes the finished screens as the system does: the top one is paused, the one now shown is restarted, gets
     * the result and is resumed, then the finished ones are stopped and destroyed.
     */
    private boolean finished() throws Exception {
        ActivityController<? extends Activity> oldTop = stack.get(stack.size() - 1);
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        List<Runnable> results = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            gone.add(stack.remove(i));
            int code = requestCodes.remove(i);
            if (i > 0 && code >= 0) {
                Activity parent = stack.get(i - 1).get();
                int resultCode = shadowOf(a).getResultCode();
                Intent data = shadowOf(a).getResultIntent();
                results.add(() -> deliverResult(parent, code, resultCode, data));
            }
        }
        if (gone.isEmpty()) return false;
        boolean uncovered = gone.contains(oldTop) && !stack.isEmpty();
        if (gone.contains(oldTop) && !oldTop.get().isDestroyed()) oldTop.pause();
        if (uncovered) stack.get(stack.size() - 1).restart();
        for (int i = results.size() - 1; i >= 0; i--) results.get(i).run();
        if (uncovered) stack.get(stack.size() - 1).resume();
        for (ActivityController<? extends Activity> c : gone) {
            if (c.get().isDestroyed()) continue;
            if (c == oldTop) c.stop();
            c.destroy();
        }
        return true;
    }

    /** Runs the services the app started (created once, a start command each start) and ends those stopped. */
    @SuppressWarnings("unchecked")
    private boolean services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        Intent intent;
        // the stops first: the two are kept apart, and the app stops a service before it starts it again
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = intent.getComponent() == null ? null
                    : services.remove(intent.getComponent().getClassName());
            if (c != null) c.destroy();
            changed |= c != null;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("(no service for " + intent + ")");
                    continue;
                }
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
            }
            startIds.put(name, ++startId);
            c.withIntent(intent).startCommand(0, startId);
            changed = true;
        }
        for (String name : new ArrayList<>(services.keySet())) {
            org.robolectric.shadows.ShadowService s = shadowOf(services.get(name).get());
            // stopSelf(id) ends the service only when id is its latest start
            if (s.isStoppedBySelf() && (s.getStopSelfId() <= 0 || s.getStopSelfId() == startIds.get(name))) {
                services.remove(name).destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** Lets time pass as on the phone, firing the AlarmManager alarms that fall due on the way (and those they arm). */
    private void pass(long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long end = SystemClock.elapsedRealtime() + ms;
        while (!stack.isEmpty()) {
            ShadowAlarmManager.ScheduledAlarm next = null;
            long due = end;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
                long at = rtc ? a.triggerAtTime - System.currentTimeMillis() + SystemClock.elapsedRealtime() : a.triggerAtTime;
                if (at <= due) {
                    due = at;
                    next = a;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, due - SystemClock.elapsedRealtime())));
            if (next == null) return;
            alarms.fireAlarm(next);
            settle();
        }
    }

    /**
     * Draws the top screen once, as a display frame does, so that what animates by scrolling (a drawer) moves on;
     * a screen with a layout pending is drawn after it, as a frame lays out before it draws (a list whose data changed).
     */
    private void frame() {
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0 || decor.isLayoutRequested()) return;
        if (screen == null || screen.getWidth() != decor.getWidth() || screen.getHeight() != decor.getHeight()) {
            screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(screen));
    }

    static void deliverResult(Activity parent, int requestCode, int resultCode, Intent data) {
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(parent, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The dialog shown: the newest one still showing, of the top screen or of no screen. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && (!(owner instanceof Activity) || owner == top())) return d;
        }
        return null;
    }

    private View window() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        return top().getWindow().getDecorView();
    }

    private void print() {
        // the toasts shown since the last command
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            System.out.println("(toast) " + (text != null ? text : texts(t.getView())));
        }
        // and the notifications posted or changed since then, as the status bar shows them
        // (numbered as the status bar holds them, in the order posted: `notification N` opens one)
        List<StatusBarNotification> active = notifications();
        if (notifications.keySet().removeIf(key -> active.stream().noneMatch(n -> n.getKey().equals(key)))) {
            notifications.replaceAll((key, text) -> ""); // one went: the others, renumbered, show again
        }
        for (StatusBarNotification n : active) {
            Bundle extras = n.getNotification().extras;
            String text = extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT);
            if (!text.equals(notifications.put(n.getKey(), text))) {
                System.out.println("(notification " + (new ArrayList<>(notifications.keySet()).indexOf(n.getKey()) + 1) + ") " + text);
            }
        }
        View root = window();
        System.out.println("== " + top().getClass().getName()
                + (root.getRootView() != top().getWindow().getDecorView() ? " (dialog)" : ""));
        print(root, 0);
    }

    /** The notifications the status bar holds: those seen before in their order, then the new ones by their post time. */
    private List<StatusBarNotification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> active = new ArrayList<>(java.util.Arrays.asList(nm.getActiveNotifications()));
        List<String> seen = new ArrayList<>(notifications.keySet());
        active.sort(java.util.Comparator.comparingInt((StatusBarNotification n) -> seen.contains(n.getKey()) ? seen.indexOf(n.getKey()) : seen.size())
                .thenComparingLong(StatusBarNotification::getPostTime));
        return active;
    }

    /** The user opens the N-th notification as the notification shade does: its content intent is sent, and one that cancels itself goes. */
    private void openNotification(int n) throws Exception {
        List<StatusBarNotification> active = notifications();
        if (n < 1 || n > active.size()) throw new IllegalArgumentException(active.size() + " notifications");
        StatusBarNotification shown = active.get(n - 1);
        PendingIntent content = shown.getNotification().contentIntent;
        if (content == null) System.out.println("(notification " + n + " opens nothing)");
        else content.send();
        if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shown.getTag(), shown.getId());
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(sb.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString().trim();
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            text = "hint: " + ((EditText) v).getHint();
        }
        boolean shown = id != null || !text.isEmpty() || v instanceof EditText; // a text field shows, named or not
        if (shown) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (!text.isEmpty()) sb.append("  \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) sb.append("  [checked]");
            System.out.println(sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? depth + 1 : depth);
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void command(String line) throws Exception {
        if (line.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) dialog.onBackPressed();
            else top().onBackPressed();
            return;
        }
        String[] words = line.split(" ", 3);
        if (words[0].equals("tap") && words.length >= 2) {
            tap(shown(line.substring(4).trim()));
        } else if (words[0].equals("swipe") && words.length == 3) {
            String key = line.substring(6, line.lastIndexOf(' ')).trim();
            if (!Touch.swipe(shown(key), line.substring(line.lastIndexOf(' ') + 1))) System.out.println("(" + key + " shows on no screen)");
        } else if (words[0].equals("scroll") && words.length >= 2) {
            boolean toEnd = words.length == 3 && line.endsWith(" end");
            String key = line.substring(6, line.length() - (toEnd ? 4 : 0)).trim();
            if (!Touch.scroll(shown(key), toEnd)) System.out.println("(" + key + ": at its end)");
        } else if (words[0].equals("js") && words.length >= 2) {
            WebEngine.js(line.substring(3).trim());
        } else if (words[0].equals("link") && words.length >= 2) {
            WebEngine.link(line.substring(5).trim());
        } else if (words[0].equals("file")) {
            WebEngine.file(line.substring(4).trim());
        } else if (words[0].equals("scan") && words.length >= 2) {
            Phone.scan(top(), line.substring(5).trim());
        } else if (words[0].equals("type") && words.length == 3) {
            String key = words[1], text = words[2];
            String[] nth = text.split(" ", 2); // "type ID N TEXT": the N-th of the fields sharing that id
            if (nth.length == 2 && nth[0].matches("[0-9]+") && Touch.all(window(), key, new java.util.ArrayList<>()).size() > 1) {
                key = key + " " + nth[0];
                text = nth[1];
            }
            field(key).setText(text);
        } else if (words[0].equals("enter") && words.length >= 2) {
            Phone.enter(field(line.substring(6).trim()));
        } else if (words[0].equals("notification") && words.length == 2) {
            openNotification(Integer.parseInt(words[1]));
        } else if (words[0].equals("push") && words.length == 3) {
            // as the push service opens a tapped push: the activity it names, the push's payload as JMessageExtra
            push(new Intent().setClassName(RuntimeEnvironment.getApplication(), words[1])
                    .putExtra("JMessageExtra", words[2]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        } else if (words[0].equals("network") && words.length == 2) {
            Phone.network(words[1].equals("on"));
            StandIn.network(server, words[1].equals("on"));
        } else if (words[0].equals("wait") && words.length == 2) {
            pass(Long.parseLong(words[1]) * 60000);
        } else {
            System.out.println("commands: tap ID|TEXT [N], swipe ID up|down|left|right, type ID|HINT|N [N] TEXT, enter ID|HINT|N, scroll ID [end], js NAME.METHOD [ARG...], link URL, file [ACCEPT], scan TEXT, network on|off, notification N, push ACTIVITY JSON, wait MINUTES, back, quit");
        }
    }

    /** The visible view with that id name or text (and number), as tap, swipe and scroll pick it. */
    private View shown(String key) {
        View v = Touch.pick(window(), key);
        if (v == null) throw new IllegalArgumentException("no visible view " + key);
        return v;
    }

    /** The text view with that id name or hint (as tap picks it), or, for a number N, the N-th text field of the screen. */
    private TextView field(String key) {
        View v;
        if (key.matches("[0-9]+")) {
            List<View> fields = Touch.all(window(), each -> each instanceof EditText, new ArrayList<>());
            int n = Integer.parseInt(key);
            if (n < 1 || n > fields.size()) throw new IllegalArgumentException(fields.size() + " visible text fields");
            v = fields.get(n - 1);
        } else {
            v = Touch.pick(window(), key);
        }
        if (!(v instanceof TextView)) throw new IllegalArgumentException("no text view " + key);
        return (TextView) v;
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
