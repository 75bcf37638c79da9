/* Host for the app under Robolectric: follows the screens the app opens as the system does (the screen below is paused and
   stopped, and comes back when the one on top finishes; a started screen's intent and a finished screen's result are handed on
   as parcelled copies), and shows what a person would see (texts, PNG). */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Host {

    /** The screens opened and not yet destroyed, oldest first: the last is on top. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    /** The screens another screen covers: paused and stopped, as the system leaves them. */
    private static final Set<Activity> covered = new HashSet<>();

    /** A screen started for a result -> the screen that started it. */
    private static final Map<Activity, Activity> callers = new HashMap<>();

    /** Waits are given this many times their time, so that a slower machine (2 cores, Arm) answers within them. */
    public static final int SLOW = 2;

    private Host() {
    }

    /**
     * Runs the main looper for a while, as the host's time passes (server answers arrive on other threads); the looper's clock
     * passes with it, so that work posted for a moment later (a list row's click after a tap, a long press) runs.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis, passed = 0;
        do {
            runDue();
            destroyFinished();
            pass(20, System.currentTimeMillis() < end);   // a slow run's wait still lets the clock pass by the whole time waited
            passed += 20;
            drawTop();
        } while (System.currentTimeMillis() < end || passed < millis);
    }

    /**
     * As the system does, destroys the screens that finished. A finished screen hands its result to the screen that started it;
     * when it was on top, the screen below comes back (restart, start, the result, resume), unless the finished screen opens
     * another of the app's screens over it.
     */
    private static void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(shown)) {
            Activity a = c.get();
            if (!a.isFinishing()) continue;
            shown.remove(c);
            if (covered.remove(a)) {
                handBack(a);
                c.destroy();
                continue;
            }
            c.pause();
            ActivityController<? extends Activity> below = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            Intent opening = Shadows.shadowOf(a).peekNextStartedActivity();
            boolean back = below != null && covered.contains(below.get()) && (opening == null || opening.getComponent() == null);
            if (back) below.restart();
            handBack(a);
            if (back) {
                covered.remove(below.get());
                below.resume();
            }
            c.stop().destroy();
        }
    }

    /** The result of a screen started for one goes to the screen that started it, as a copy, as the system hands it. */
    private static void handBack(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller == null || caller.isDestroyed()) return;
        ShadowActivity result = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), parcelled(result.getResultIntent()));
    }

    /** The intent as another process gets it: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Ends the program: destroys every screen still open (a test's end). */
    public static void closeAll() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            try {
                if (!covered.contains(shown.get(i).get())) shown.get(i).pause().stop();
                shown.get(i).destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        shown.clear();
        covered.clear();
        callers.clear();
    }

    /** Another app's screen (a payment app) covers this screen, then the person comes back to it. */
    public static void visitAnotherApp(Activity a) {
        for (ActivityController<? extends Activity> c : shown) {
            if (c.get() == a) {
                c.pause().stop();
                runDue();
                c.restart().resume();
                runDue();
                return;
            }
        }
        throw new IllegalStateException(a + " is not open");
    }

    /** Starts an activity the way the launcher would; the screen on top is paused, and stopped once the new one shows. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        boolean cover = below != null && !covered.contains(below.get());
        if (cover) below.pause();
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, parcelled(intent));
        T a = c.setup().get();
        if (cover) {
            below.stop();
            covered.add(below.get());
        }
        shown.add(c);
        runDue();
        return a;
    }

    /** Waits until the activity starts another screen, then opens that screen; null when none is started in time. */
    public static Activity next(Activity from, long timeoutMillis) {
        long end = System.currentTimeMillis() + SLOW * timeoutMillis;
        while (System.currentTimeMillis() < end) {
            runDue();
            destroyFinished();
            Intent i = Shadows.shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                System.out.println("intent for another app: " + i);
            } else if (i != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
                    ShadowActivity.IntentForResult asked = Shadows.shadowOf(from).peekNextStartedActivityForResult();
                    Activity opened = launch(cls, i);
                    if (asked != null && asked.intent == i && asked.requestCode >= 0) callers.put(opened, from);
                    return opened;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            pass(20);
        }
        return null;
    }

    /** The texts of the visible TextViews (buttons and edit boxes included), in layout order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of the visible TextViews under a view (e.g. a dialog's decor view), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the screen to a PNG (needs Robolectric's native graphics mode). */
    public static File png(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /** The toast shown last, or null. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Touches, where it is drawn, the row of a list or grid that shows this text; false when no row shows it or can be touched. */
    public static boolean tapItem(android.widget.AdapterView<?> list, String text) {
        runDue();
        for (int first = 0; first < list.getCount(); first = Math.max(first + 1, list.getLastVisiblePosition() + 1)) {
            if (first > 0) {
                list.setSelection(first);   // scrolls the rows below into view
                runDue();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (find(row, text) != null) return touch(row);
            }
            if (list.getChildCount() == 0) break;
        }
        return false;
    }

    /** The dialog shown last, or null. */
    public static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps the visible view showing this text (or its nearest clickable parent) under root; false when none shows it. */
    public static boolean tap(View root, String text) {
        runDue();
        View v = showing(root, text);
        if (v == null) return false;
        v.performClick();
        runDue();
        return true;
    }

    /**
     * Touches the view where the screen draws it, as a person would: scrolled into sight, pressed and let go at its centre.
     * False (and no touch) when it isn't shown with a size on the screen.
     */
    public static boolean touch(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();   // the screen's, a dialog's or a popup's window
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x < 0 || y < 0 || x >= window.getWidth()
                || y >= window.getHeight()) return false;
        touchAt(v, x, y);
        return true;
    }

    /** Presses and, 50 ms later, lets go at this point of the view's window (the screen's, a dialog's or a popup's). */
    public static void touchAt(View v, float x, float y) {
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(50);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    /** Pulls the view by dy pixels (down, or up when negative) from near its top, as a finger does: pressed, moved a step each frame, let go. */
    public static void pull(View v, float dy) {
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pass(16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(200);
    }

    /** The visible view under root that shows this text, or its nearest clickable parent or list row; null when none shows it. */
    public static View showing(View root, String text) {
        View v = find(root, text);
        return v == null ? null : touchable(v);
    }

    /** The view a finger on this view reaches: the view itself if clickable, else its nearest clickable parent or list row. */
    public static View touchable(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first visible view under v showing this text, a pager's pages out of sight passed over; null when none. */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof android.support.v4.view.ViewPager && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth())) {
                    continue;   // a pager's page scrolled out of sight
                }
                View found = find(c, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void grantAll() {
        ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Waits until the app starts a screen of another app (e.g. the package installer) and returns its intent; null when none in time. */
    public static Intent nextIntentForAnotherApp(long timeoutMillis) {
        timeoutMillis *= SLOW;
        ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            runDue();
            Intent i = app.getNextStartedActivity();
            if (i != null && i.getComponent() == null) return i;
            pass(20);
        }
        return null;
    }

    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> running = new java.util.HashMap<>();
    private static android.app.Application runningFor;

    /** Runs the services the app started and ends those it stopped, as the host would; ActivityManager lists the running ones. */
    public static void runServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (app != runningFor) {   // a new run of the app: nothing of the last one runs
            running.clear();
            runningFor = app;
        }
        ShadowApplication shadow = Shadows.shadowOf(app);
        for (Intent i; (i = shadow.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            try {
                if (!running.containsKey(name)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                    running.put(name, Robolectric.buildService(cls, i).create());
                }
                running.get(name).withIntent(i).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent i; (i = shadow.getNextStoppedService()) != null; ) {
            org.robolectric.android.controller.ServiceController<?> c = running.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        List<android.app.ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : running.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, name);
            list.add(info);
        }
        Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** Whether the host runs the app's service of this class. */
    public static boolean isRunning(Class<? extends android.app.Service> cls) {
        return runningFor == org.robolectric.RuntimeEnvironment.getApplication() && running.containsKey(cls.getName());
    }

    private static Bitmap frame;

    /**
     * Draws the screen on top and each window shown above it (a dialog, a popup) at its size, as the display does each frame: a
     * scroll in progress (a pager settling, a wheel flung) moves on as it draws.
     */
    private static void drawTop() {
        if (shown.isEmpty()) return;
        View top = shown.get(shown.size() - 1).get().getWindow().getDecorView();
        if (top.getWidth() == 0 || top.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != top.getWidth() || frame.getHeight() != top.getHeight()) {
            frame = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);   // the display
        }
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        Canvas display = new Canvas(frame);
        boolean above = false;
        for (String name : windows.getViewRootNames()) {   // in the order the windows were added
            View window = windows.getRootView(name);
            above |= window == top;
            if (above && window.getVisibility() == View.VISIBLE) window.draw(display);
        }
    }

    /** The host's time passes: the looper's clock moves on by as much, running what falls due. */
    private static void pass(long ms) {
        pass(ms, true);
    }

    private static void pass(long ms, boolean sleeping) {
        if (sleeping) sleep(ms);
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms, next;
        while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            runDue();
        }
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /**
     * Runs what is due on the main looper one task at a time, a millisecond passing after each as on a device, so that a task
     * posting itself again until a scroll ends (a pull-to-refresh's scroll checker) sees the scroll end.
     */
    private static void runDue() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
