/*
 * Simulates a phone under Robolectric for the app's tests. launch() first resets static state left
 * by an earlier test, then sets up storage, memory, network and photo apps, and opens the launcher
 * activity. The activity stack is kept here by hand as a list of ActivityControllers. follow()
 * runs after every idle() step: it drains the activities and services started through the shadow
 * application, opens or runs them, and pops finishing activities while resuming the one below.
 * Player actions locate views through windows() and the recursive finders, then call idle() so the
 * app reacts before the next step. Game messages, toasts and intents leaving the app are collected
 * in public lists for assertions.
 */
package com.jalsania.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.ui.UbUiManager;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.unity3d.player.UnityPlayer;

import org.standin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone the app runs on under Robolectric: starts the app from its launcher icon, opens the
 * activities it starts, lets time pass, finds views by their text, and takes screenshots. Every
 * message the game receives is kept (and printed when verbose).
 */
public class Phone {
    /**
     * Synchronized, so the game-side callback can add a message from any thread while the test
     * reads the list.
     */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Activity and service intents that name another package or resolve to nothing in this app;
     * choose() searches this list for the last chooser.
     */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /**
     * One entry per toast counted by ShadowToast, in the order follow() saw them.
     */
    public final List<String> toasts = new ArrayList<>();
    /**
     * Bottom first; the last controller is the top activity. open() pushes and follow() removes
     * finished entries.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keys of tag, id, title and text, and post time; a notification posted again with a new time
     * gets a new key and is printed again.
     */
    private final Set<String> shownNotifications = new HashSet<>();
    private final boolean verbose;
    /**
     * Set by home() and cleared when a launcher intent brings the task back; open() restarts the
     * top activity only while this is true.
     */
    private boolean inBackground;
    /**
     * The last joined launch-screen texts printed, so the same tips are not printed twice in a
     * row.
     */
    private String launchTips;
    /**
     * Keeps the "app closed" line to at most one per Phone.
     */
    private boolean closedReported;
    /**
     * One controller per service class, so a second start reaches the same service instance
     * instead of a new one.
     */
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /**
     * Start ids handed to startCommand: 1 for the first start of any service, 2 for the next, and
     * so on.
     */
    private int serviceStarts;
    /**
     * Numbers the launch screenshots: launch-01.png, launch-02.png, and so on.
     */
    private int launchShots;

    public Phone(boolean verbose) {
        this.verbose = verbose;
        // gameSide is a static field of UnityPlayer, so the Phone built last replaces the callback
        // and is the only one that records messages.
        UnityPlayer.gameSide = (gameObject, method, message) -> {
            messages.add(message);
            if (verbose) {
                System.out.println("game <- " + message);
            }
        };
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the launcher icon and follows the activities the app opens. */
    public Phone launch() {
        StandInServer.start();
        forgetEarlierApp();
        // The phone's storage: 64 GB inside (20 GB free) and a mounted 32 GB card (10 GB free),
        // in 4 KB blocks.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The arguments are the total, free and available block counts. Free and available are
        // equal here, so 5,242,880 × 4,096 bytes = 20 GB shows however the app asks.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 16_777_216, 5_242_880, 5_242_880);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 8_388_608, 2_621_440, 2_621_440);
        // 4 GB of memory, 1.5 GB of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        // 256L << 20 = 268,435,456 bytes. The 1.5 GB available is far above this threshold, and
        // lowMemory is left at its default of false.
        memory.threshold = 256L << 20;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Registers PhoneMediaStore as the provider for the MediaStore authority, so the inserts
        // and queries in answerOutside and takeScreenshot reach it.
        Robolectric.setupContentProvider(PhoneMediaStore.class, android.provider.MediaStore.AUTHORITY);
        ((android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 7, 0);
        // Also calls onAvailable on any network callback already registered, then idles 100 ms.
        network("wifi");
        installPhotoApps();
        // A player still logged in from an earlier test is logged out, as a new process starts without one.
        UbUiManager.getInstance().doLogout(false);
        // Cleared after the logout, so any message the logout sent to the game is not counted as
        // part of the launch.
        messages.clear();
        // On the first launch the stack is empty, so open() starts the launcher activity. A later
        // launch intent only brings the existing task to the front.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launch);
        // Gives the first activity 500 ms of app time; follow() opens whatever it starts in that
        // time.
        idle(500);
        return this;
    }

    /**
     * Each test gets a new application in the same process; the SDK keeps its application context
     * in a static that a real process sets once, so the one of an earlier test is dropped here.
     */
    private void forgetEarlierApp() {
        try {
            // The static is cleared before init, so init runs against this test's application
            // rather than the one an earlier test left.
            Field instance = ContextUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            ContextUtil.init(app());
            // Watchers a process registers once are dropped with the earlier application.
            com.jalsania.wrap.VolumeUtilWrap.unregisterVolumeChangeReceiver(app());
            com.jalsania.unity.util.NetworkUtil.unregisterNetworkCallback(app());
            // The network monitor's singletons hold the earlier application's context.
            com.jalsania.yunwei.netkite.core.QiniuHttpmonitors.instance = null;
            for (Class<?> type : new Class<?>[]{com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao.class,
                    com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite.class}) {
                Field single = type.getDeclaredField("instance");
                single.setAccessible(true);
                single.set(null, null);
            }
            // Resets the flag monitorDown on the object that start() returns, so a value set by an
            // earlier test does not carry over.
            StandInServer.start().monitorDown = false;
            // The OBB module's singletons start as in a new process: no download connection.
            java.lang.reflect.Constructor<com.belravel.sdk.obblib.ObbHandler> fresh =
                    com.belravel.sdk.obblib.ObbHandler.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            // A new ObbHandler is built with its declared constructor, and its field values are
            // copied onto the existing singleton. The singleton object is not replaced, so code
            // already holding getInstance() sees the fresh state.
            com.belravel.sdk.obblib.ObbHandler handler = fresh.newInstance();
            for (Field field : com.belravel.sdk.obblib.ObbHandler.class.getDeclaredFields()) {
                // Static fields are skipped; copying them would change class-wide state, such as a
                // singleton reference, rather than the instance.
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(com.belravel.sdk.obblib.ObbHandler.getInstance(), field.get(handler));
                }
            }
            Field dialog = com.belravel.sdk.obblib.ObbManager.class.getDeclaredField("networkAlertDialog");
            dialog.setAccessible(true);
            // Drops a network alert dialog left from an earlier test's ObbManager.
            dialog.set(com.belravel.sdk.obblib.ObbManager.getInstance(), null);
            for (String name : new String[]{"running", "waiting"}) {
                // running and waiting are static maps of DownloaderService, hence get(null); both
                // are emptied.
                Field services = com.google.android.vending.expansion.downloader.impl.DownloaderService.class.getDeclaredField(name);
                services.setAccessible(true);
                ((java.util.Map<?, ?>) services.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // Any missing field or failed reflective call fails the launch at once instead of
            // leaving half-reset state.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast shown. */
    public String lastToast() {
        // Null when no toast has been seen by follow() yet.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** Launches the game and hides its transition layer, as the game does once it has loaded. */
    public Phone launchGame() {
        launch();
        // Called after launch() has idled, so the transition layer is hidden once the first
        // screens are up.
        com.jalsania.wrap.OneSDKWrap.hideTransition("");
        idle(100);
        return this;
    }

    /** The last message the game received. */
    public String lastMessage() {
        // Null when the game has received nothing since launch() cleared the list.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Whether a shown window has a view with this text. */
    public boolean shows(String text) {
        // Checks every shown window, not only the top one. findText skips EditText, so text typed
        // into a field never counts.
        for (View window : windows()) {
            if (findText(window, text) != null) {
                return true;
            }
        }
        return false;
    }

    public Activity top() {
        // Null before launch() has opened anything.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Returns the lowest activity on the stack that is an instance of type (subclasses count), or
     * null; with two of the same class, the older one is found.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        for (ActivityController<? extends Activity> c : stack) {
            if (type.isInstance(c.get())) {
                return (T) c.get();
            }
        }
        return null;
    }

    /** Lets the main thread run for ms of app time, giving background threads real time too. */
    public void idle(long ms) {
        // Time passes in steps of at most 50 ms. For example, idle(120) runs steps of 50, 50 and
        // 20 ms, each followed by 20 ms of real sleep and a follow(). idle(0) runs once with a 0
        // ms step and a 5 ms sleep.
        long left = ms;
        do {
            long step = Math.min(50, left);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // The real sleep lets background threads make progress while the main looper is
            // paused.
            sleep(step > 0 ? 20 : 5);
            follow();
            left -= step;
        } while (left > 0);
    }

    private static void sleep(long ms) {
        try {
            // An interrupt ends only this sleep. The flag is set again, and idle() carries on with
            // its remaining steps.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the activities started so far, runs the services started and closes the activities that finished. */
    public void follow() {
        // Notifications and launch tips are checked before the looper runs, so they reflect the
        // state the previous step left.
        printNewNotifications();
        followLaunchTips();
        // ShadowToast gives only the latest text, so when several toasts appear between two calls,
        // each new entry gets that latest text.
        while (ShadowToast.shownToastCount() > toasts.size()) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            if (verbose) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // Each round runs the main looper, opens started activities, runs started services and
        // removes finished activities. It returns at the first round with no change. A chain
        // longer than 20 rounds is left for the next follow().
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            while ((next = shadowOf(app()).getNextStartedService()) != null) {
                runService(next);
                changed = true;
            }
            // Walks from the top down, so removing an entry does not shift the indexes still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                // The bottom activity is never removed, even when finishing; that case is only
                // reported below.
                if (c.get().isFinishing() && stack.size() > 1) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    changed = true;
                    // below is the new top. It is resumed only when the removed activity was the
                    // top and below is not finishing too. For example, with stack A,B,C and C
                    // finishing (i=2), the size becomes 2, so i equals it and B resumes. If B
                    // finishes while C stays (i=1), nothing resumes.
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    if (i == stack.size() && !below.get().isFinishing()) {
                        below.resume();
                        below.get().onWindowFocusChanged(true);
                    }
                }
            }
            if (!changed) {
                // Reached only when nothing changed, the stack holds one activity, and that
                // activity is finishing.
                if (verbose && !closedReported && stack.size() == 1 && top().isFinishing()) {
                    closedReported = true;
                    System.out.println("the app closed: " + top().getClass().getSimpleName() + " finished");
                }
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        // A launcher intent for this app, with an activity already on the stack, starts nothing
        // new. The top is restarted and resumed only when home() sent the app to the background;
        // otherwise the intent is dropped.
        if (!stack.isEmpty() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && (intent.getComponent() == null || intent.getComponent().getPackageName().equals(app().getPackageName()))) {
            // The app's task exists: the launcher intent brings it to the front as it was.
            if (inBackground) {
                stack.get(stack.size() - 1).restart().resume();
                setInBackground(false);
                if (verbose) {
                    System.out.println("back in front: " + top().getClass().getSimpleName());
                }
            }
            return;
        }
        // An explicit component in this package gives the class name directly. An implicit intent
        // counts only when it resolves to an activity of this package. An explicit component of
        // another package stays unnamed and goes outside.
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null && component.getPackageName().equals(app().getPackageName())) {
            name = component.getClassName();
        } else if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && info.activityInfo.packageName.equals(app().getPackageName())) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            outsideIntents.add(intent);
            if (verbose) {
                System.out.println("outside app <- " + intent);
            }
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // When an activity of the same class exists and isSingle holds, that activity gets
            // onNewIntent. It is not moved, and the activities above it stay.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type && isSingle(type, intent)) {
                    c.newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty()) {
                // The previous top is only paused, not stopped, before the new activity is built.
                stack.get(stack.size() - 1).pause();
            }
            // setup() takes the activity through create, start, resume and visible. Focus is then
            // given by hand, since code that waits for window focus would otherwise never run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controller.get().onWindowFocusChanged(true);
            stack.add(controller);
            if (verbose) {
                System.out.println("opened " + type.getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for any launch mode other than standard, or when the intent carries
     * FLAG_ACTIVITY_CLEAR_TOP. Any failure in looking up the activity answers false, so a new
     * instance is opened.
     */
    private boolean isSingle(Class<?> type, Intent intent) {
        try {
            ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), type), 0);
            return info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Every window on the screen, bottom first, with its layout parameters. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            // Reads the hidden mViews list of WindowManagerGlobal by reflection. Windows are in
            // the order they were added, so the top window is last.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                // Skips hidden windows and those not laid out yet (zero width or height), such as
                // a dialog added during the current frame.
                if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                    list.add(v);
                }
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top window's picture, as the player sees the screen. */
    public File screenshot(File file) throws IOException {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        // The bitmap is display-sized; windows() order draws the bottom window first, so later
        // windows paint over it.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        for (View v : windows()) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            Rect out = new Rect();
            // Without window layout parameters a view sits at the top-left. For example, a 600 px
            // wide window with gravity CENTER on a 1080 px screen gets left = (1080 − 600) / 2 =
            // 240, plus its x offset.
            int gravity = Gravity.TOP | Gravity.START;
            int x = 0, y = 0;
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                if (wlp.gravity != 0) {
                    gravity = wlp.gravity;
                }
                x = wlp.x;
                y = wlp.y;
            }
            Gravity.apply(gravity, v.getWidth(), v.getHeight(), screen, x, y, out);
            canvas.save();
            canvas.translate(out.left, out.top);
            v.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- player actions ----

    /** Taps the shown view whose text is text (a link inside a text counts too); false when none. */
    public boolean tap(String text) {
        List<View> windows = windows();
        // Searches from the top window down; the first window with a match wins. A miss returns
        // false without idling.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View hit = findText(windows.get(i), text);
            if (hit != null) {
                click(hit, text);
                idle(300);
                return true;
            }
        }
        return false;
    }

    private static void click(View view, String text) {
        // If the text is a clickable span inside a longer text, that span's onClick runs instead
        // of a click on the whole view.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                String linkText = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
                if (linkText.trim().equals(text)) {
                    span.onClick(view);
                    return;
                }
            }
        }
        View target = view;
        // Otherwise it climbs to the nearest clickable ancestor, such as a clickable row holding
        // the label. If none is clickable, the label itself gets performClick.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : view).performClick();
    }

    /**
     * Children are tried before the view itself and from last to first, so within a group the
     * child drawn on top wins. Text matches after trimming, either the whole text or the text of
     * one clickable span.
     */
    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // EditText is excluded, so a field's typed contents are never taken for a label.
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.toString().trim().equals(text)) {
                return view;
            }
            if (shown instanceof Spanned) {
                Spanned spanned = (Spanned) shown;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().trim().equals(text)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /** Taps the icon at the end of the field whose hint is hint; false when none. */
    public boolean tapIcon(String hint) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            EditText field = findHint(windows.get(i), hint);
            if (field != null) {
                // x is the last pixel left of the right padding, where an end drawable sits. For
                // example, width 600 and paddingRight 24 give x = 575, at half the height.
                float x = field.getWidth() - field.getPaddingRight() - 1;
                long now = android.os.SystemClock.uptimeMillis();
                // Down and up with the same time and place make a tap without movement.
                field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
                field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
                idle(500);
                return true;
            }
        }
        return false;
    }

    /** Ticks (or unticks) the check box on the same line as the text; false when none. */
    public boolean tick(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View label = findText(windows.get(i), text);
            // The check box must be a sibling of the label in the label's direct parent. The first
            // CompoundButton in that row is clicked, which toggles it.
            if (label != null && label.getParent() instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) label.getParent();
                for (int c = 0; c < row.getChildCount(); c++) {
                    if (row.getChildAt(c) instanceof CompoundButton) {
                        row.getChildAt(c).performClick();
                        idle(50);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Types text into the shown field whose hint is hint; false when none. */
    public boolean type(String hint, String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            EditText field = findHint(windows.get(i), hint);
            if (field != null) {
                // Focus comes first so that focus listeners run. setText replaces any existing
                // text and sends no key events.
                field.requestFocus();
                field.setText(text);
                idle(50);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike findText, children are searched first to last, and the group is tested before its
     * children. The hint is compared after trimming.
     */
    private static EditText findHint(View view, String hint) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && ((EditText) view).getHint().toString().trim().equals(hint)) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The object a web view of the top activity offers its page under name. */
    public Object bridge(String name) {
        // Looks only in the top activity's own window, not in dialogs. It returns the first web
        // view found depth-first, or null when there is none or no interface is registered under
        // name.
        WebView web = findWebView(top().getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getJavascriptInterface(name);
    }

    /** The web views on the screen, top window first. */
    public List<WebView> webViews() {
        // Windows are searched top first; within one window, web views come in depth-first order.
        List<WebView> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collectWebViews(windows.get(i), found);
        }
        return found;
    }

    /**
     * A web view's own children are not searched.
     */
    private static void collectWebViews(View view, List<WebView> found) {
        if (view instanceof WebView && view.isShown()) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Every shown web page that has a WebViewClient finishes loading (Robolectric loads none by
     * itself). Answers the addresses of the shown pages that have none.
     */
    public List<String> pagesLoaded() {
        List<String> withoutClient = new ArrayList<>();
        for (WebView web : webViews()) {
            // Addresses come from getUrl(), so a page never loaded is listed as null.
            if (shadowOf(web).getWebViewClient() == null) {
                withoutClient.add(web.getUrl());
            } else {
                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
            }
        }
        idle(100);
        return withoutClient;
    }

    /** The player follows a link in the top web page (one without a WebViewClient opens outside the app). */
    public void followLink(String url) {
        // The first web view of webViews(), that is, one in the top window.
        WebView web = webViews().get(0);
        if (shadowOf(web).getWebViewClient() == null) {
            // Without a WebViewClient, Android hands the link to the app that views it.
            top().startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        } else if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        })) {
            web.loadUrl(url);
        }
        idle(100);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks an app in the system's share sheet (the last chooser the app opened), as the player
     * does; the app of that package is installed first when the phone has none.
     */
    public boolean choose(String packageName) throws Exception {
        // The loop keeps overwriting chooser, so the last chooser intent recorded wins. False when
        // the app never opened one.
        Intent chooser = null;
        for (Intent intent : outsideIntents) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                chooser = intent;
            }
        }
        if (chooser == null) {
            return false;
        }
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        // A minimal package of that name is installed so that code looking up the chosen app finds
        // it.
        shadowOf(app().getPackageManager()).installPackage(info);
        android.content.IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER);
        if (sender == null) {
            // Falls back to a second extra name when the chooser carries no
            // EXTRA_CHOSEN_COMPONENT_INTENT_SENDER.
            sender = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        }
        // The fill-in intent tells the app's receiver which component was picked. For example,
        // com.x gives com.x/com.x.ShareActivity.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(packageName, packageName + ".ShareActivity"));
        sender.sendIntent(app(), 0, chosen, null, null);
        idle(300);
        return true;
    }

    /** Presses and releases the back key on the top window. */
    public void back() {
        List<View> windows = windows();
        // The last window in windows() order is the top one.
        View top = windows.get(windows.size() - 1);
        Activity activity = top();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // When that window is the top activity's own, the keys go through the activity so its back
        // handling runs; otherwise they go to that window's view, such as a dialog.
        if (activity != null && top == activity.getWindow().getDecorView()) {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        } else {
            top.dispatchKeyEvent(down);
            top.dispatchKeyEvent(up);
        }
        idle(300);
    }

    /** Presses the home key: the app goes to the background, its top activity stops. */
    public void home() {
        // Only the top activity is paused and stopped; the ones below were already paused when it
        // opened.
        stack.get(stack.size() - 1).pause().stop();
        setInBackground(true);
        idle(100);
    }

    private void setInBackground(boolean background) {
        inBackground = background;
        // The process list is replaced with one entry for this app, with importance cached in the
        // background and foreground otherwise, so code reading the running processes sees the
        // change.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), Process.myPid(), null);
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        // An implicit intent is resolved to a service. Anything not in this package, or not
        // resolved, is recorded as outside.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            outsideIntents.add(intent);
            return;
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            // A running service gets the new start, as on Android. None is destroyed here:
            // Robolectric's service would then cancel notification 0, which a service that called
            // startForeground(0, ...) posted and Android keeps.
            org.robolectric.android.controller.ServiceController<? extends Service> running = services.get(type);
            // A service class is created once, then reused for every later start.
            if (running == null) {
                running = Robolectric.buildService(type, intent).create();
                services.put(type, running);
            }
            // The start id grows across all services. For example, the first start gets 1 and a
            // second start of any service gets 2.
            running.withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets minutes pass for the alarms: each alarm due by then fires once. The app's own clock
     * stays the machine's, so only the alarms see the time move.
     */
    public void later(long minutes) {
        // For example, later(30) fires alarms due up to now + 1,800,000 ms. Each alarm due fires
        // once even if it repeats. Alarms scheduled while firing are left for the next call,
        // because the loop walks a copy of the list.
        long until = System.currentTimeMillis() + minutes * 60_000L;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= until) {
                alarms.fireAlarm(alarm);
                idle(100);
            }
        }
        idle(100);
    }

    /** The notifications in the status bar. */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> shown = new ArrayList<>();
        // Only the notifications NotificationManager reports as active.
        Collections.addAll(shown, ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications());
        return shown;
    }

    private void printNewNotifications() {
        for (StatusBarNotification shown : notifications()) {
            Notification notification = shown.getNotification();
            String line = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            // add returns false for a key already seen, so only new postings print. The key is
            // recorded whether or not the phone is verbose.
            if (shownNotifications.add(shown.getTag() + "/" + shown.getId() + "/" + line + "/" + notification.when) && verbose) {
                // A notification with no channel id prints no sound part.
                System.out.println("notification bar <- " + line + (notification.getChannelId() == null ? "" : " (sound " + soundOf(notification) + ")"));
            }
        }
    }

    private String soundOf(Notification notification) {
        android.app.NotificationChannel channel = ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId());
        // The channel's sound when the channel exists, else the notification's own sound;
        // String.valueOf prints "null" when neither has one.
        return String.valueOf(channel == null ? notification.sound : channel.getSound());
    }

    /** The player taps the notification with this title; false when there is none. */
    public boolean tapNotification(String title) throws Exception {
        for (StatusBarNotification shown : notifications()) {
            Notification notification = shown.getNotification();
            // String.valueOf turns a missing title into "null". The first notification with a
            // matching title is used.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                // An auto-cancel notification is removed before its intent is sent, as the status
                // bar does.
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shown.getTag(), shown.getId());
                }
                notification.contentIntent.send();
                idle(300);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the OBB settings on for the next launch with a small zip made for the run (three
     * stored entries). present: the zip is in the phone's OBB folder; missing: only the store has
     * it; corrupt: the phone's copy has one wrong byte; escaping: its last entry points outside the
     * unzip folder. Returns the zip's bytes.
     */
    public byte[] prepareObb(String mode) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // STORED entries need their size and CRC set before putNextEntry, or ZipOutputStream
        // rejects them; both are computed from the content first.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            String[] names = {"data/level1.txt", "data/level2.txt", mode.equals("escaping") ? "../outside.txt" : "sounds/theme.txt"};
            for (String name : names) {
                // Each entry holds its own name, for example "contents of data/level1.txt" and a
                // newline, 28 bytes.
                byte[] content = ("contents of " + name + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(content);
                entry.setMethod(java.util.zip.ZipEntry.STORED);
                entry.setSize(content.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(content);
                zip.closeEntry();
            }
        }
        byte[] obb = bytes.toByteArray();
        android.os.Bundle meta = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        // btObbSize is the full zip length in every mode. The corrupt copy keeps that length, so
        // only a check of its content tells it apart.
        meta.putLong("btObbSize", obb.length);
        // In missing mode only the metadata changes; no file is written.
        if (!mode.equals("missing")) {
            byte[] copy = obb.clone();
            if (mode.equals("corrupt")) {
                // Flips the lowest bit of byte 50; every other byte stays the same.
                copy[50] ^= 1;
            }
            // The path of the main expansion file, for the version in btObbVersion, as the
            // downloader library names and places it.
            File file = new File(com.google.android.vending.expansion.downloader.Helpers.generateSaveFileName(app(),
                    com.google.android.vending.expansion.downloader.Helpers.getExpansionAPKFileName(app(), true, meta.getInt("btObbVersion"))));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(copy);
            }
        }
        return obb;
    }

    /** When verbose, prints each new tip of the launch screen and saves a screenshot of it. */
    private void followLaunchTips() {
        Activity top = top();
        // Runs only while verbose and while the launch activity is on top.
        if (!verbose || !(top instanceof com.garvobex.seasdk.btcore.app.SdkLaunchActivity)) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        // All texts of the launch window are joined with " | ". An empty screen or unchanged tips
        // print nothing and take no screenshot.
        String tips = String.join(" | ", texts);
        if (!texts.isEmpty() && !tips.equals(launchTips)) {
            launchTips = tips;
            try {
                System.out.println("launch screen: " + tips.replace("\n", " ") + " ("
                        + screenshot(new File("target/shots", String.format("launch-%02d.png", ++launchShots))).getPath() + ")");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A TextView contributes only its own non-empty shown text; groups are searched in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The player sets the media volume with the volume keys; the system settings tell their observers. */
    public void volume(int level) {
        ((android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(android.media.AudioManager.STREAM_MUSIC, level, 0);
        // Settings observers listen on this address, so after the volume changes the change is
        // announced here and those observers run.
        app().getContentResolver().notifyChange(android.provider.Settings.System.getUriFor("volume_music_speaker"), null);
        idle(100);
    }

    /** The phone connects to wifi or 4g, or loses its network (none); the network callbacks hear of it. */
    public void network(String type) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // "none" clears the active network. "wifi" gives a Wi-Fi network with subtype 0. Any other
        // string, such as "4g", gives a mobile network of subtype LTE.
        android.net.NetworkInfo info = type.equals("none") ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                type.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE,
                type.equals("wifi") ? 0 : android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        // The network id is type.hashCode(), so the same string gives the same id each call.
        // onLost for "none" therefore passes a network whose id differs from the one announced as
        // available.
        android.net.Network network = org.robolectric.shadows.ShadowNetwork.newInstance(type.hashCode());
        // Walks a copy, so a callback may unregister itself during the loop.
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            if (info == null) {
                callback.onLost(network);
            } else {
                callback.onAvailable(network);
            }
        }
        idle(100);
    }

    /**
     * The soft keyboard opens (covering 40% of the screen) or closes over the top activity: the
     * window's visible frame, which Robolectric takes from the display, shrinks by its height.
     */
    public void keyboard(boolean open) {
        View decor = top().getWindow().getDecorView();
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        // For example, a 2000 px decor view sets the display to 1200 px, leaving 800 px, 40%,
        // covered; closing restores the full 2000 px. The global layout dispatch runs listeners
        // that measure the visible frame.
        shadowOf(display).setHeight(open ? decor.getHeight() * 3 / 5 : decor.getHeight());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle(300);
    }

    /** The player answers the system's permission dialog of the top activity. */
    public boolean answerPermissions(boolean grant) {
        Activity activity = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // False when the top activity has made no permission request.
        if (request == null) {
            return false;
        }
        // The array starts at 0, which is PERMISSION_GRANTED. Denying fills it with
        // PERMISSION_DENIED, -1, for every permission asked.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granting also records the permissions, so later permission checks by the app report
            // them granted.
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        try {
            // The system's dialog is done: the activity may ask again.
            Field current = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            current.setAccessible(true);
            current.set(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The result goes straight to the activity with its original request code and permission
        // list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(300);
        return true;
    }

    /**
     * The outside app the top activity opened last for a result answers: with ok, the gallery
     * gives a photo (or video) it has (a new 640x480 one), the camera writes a photo to the place asked for,
     * the cropper writes the picture cut to the size asked for; otherwise the player cancels.
     */
    public boolean answerOutside(boolean ok) throws IOException {
        Activity activity = top();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        // Each call takes the next started-for-result intent off the queue. It skips those to this
        // app's own activities and the permission dialog, and stops with false when none is left.
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
            if (asked == null) {
                return false;
            }
        } while (asked.intent.getComponent() != null && asked.intent.getComponent().getPackageName().equals(app().getPackageName())
                || android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction()));
        Intent data = new Intent();
        if (ok) {
            // String.valueOf makes a missing action "null", which matches neither case below.
            String action = String.valueOf(asked.intent.getAction());
            android.net.Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            Bitmap photo = photo(640, 480);
            // The gallery's answer is a new media-store row, named with an IMG_ or VID_ prefix;
            // its address becomes both the result data and the place the photo is written. A video
            // request still goes to the Images table, named .mp4.
            if (action.equals(Intent.ACTION_PICK)) {
                android.content.ContentValues values = new android.content.ContentValues();
                boolean video = String.valueOf(asked.intent.getType()).startsWith("video/");
                values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.nanoTime() + (video ? ".mp4" : ".jpg"));
                values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
                data.setData(app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                output = data.getData();
            } else if (action.equals("com.android.camera.action.CROP")) {
                // The cropper writes a picture of outputX by outputY, 100 by 100 when either extra
                // is absent, to the EXTRA_OUTPUT address.
                photo = photo(asked.intent.getIntExtra("outputX", 100), asked.intent.getIntExtra("outputY", 100));
            }
            try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // A cancelled answer carries no data intent.
        shadowOf(activity).receiveResult(asked.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? data : null);
        idle(500);
        return true;
    }

    private static Bitmap photo(int width, int height) {
        // A solid single-colour bitmap of the size asked for.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3A7BD5);
        return photo;
    }

    /** The player takes a screenshot: the system saves it to Pictures/Screenshots in the media store. */
    public String takeScreenshot() throws IOException {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_" + System.nanoTime() + ".png");
        values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots");
        // PhoneMediaStore answers the insert. The DATA column of the new row gives the file path,
        // where the screen is then drawn.
        android.net.Uri item = app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (android.database.Cursor cursor = app().getContentResolver().query(item, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        screenshot(new File(path));
        idle(300);
        return path;
    }

    /** A gallery, a camera and a cropper are installed, as on most phones. */
    private void installPhotoApps() {
        try {
            // Each row lists package, action, and MIME type or null. The gallery appears in three
            // rows, so one activity gets several filters.
            String[][] apps = {{"com.example.gallery", Intent.ACTION_PICK, "vnd.android.cursor.dir/image"},
                    {"com.example.gallery", Intent.ACTION_PICK, "image/*"}, {"com.example.gallery", Intent.ACTION_PICK, "video/*"},
                    {"com.example.camera", android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null},
                    {"com.example.cropper", "com.android.camera.action.CROP", "image/*"}};
            for (String[] app : apps) {
                ComponentName component = new ComponentName(app[0], app[0] + ".Main");
                android.content.IntentFilter filter = new android.content.IntentFilter(app[1]);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                if (app[2] != null) {
                    filter.addDataType(app[2]);
                    // A PICK filter also gets a twin with the content scheme and no type, so an
                    // intent carrying only a media-store address resolves to the gallery.
                    if (app[1].equals(Intent.ACTION_PICK)) {
                        // Also for the media store's address given without its type.
                        android.content.IntentFilter content = new android.content.IntentFilter(app[1]);
                        content.addCategory(Intent.CATEGORY_DEFAULT);
                        content.addDataScheme("content");
                        // Adding the activity again for the same component changes nothing; its
                        // filters accumulate.
                        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
                        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, content);
                    }
                }
                shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
                shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
            }
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }
}
