package net.obdefen.myojiSengoku3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host's part, for the start command and the tests: it plays Android's activity manager under
 * Robolectric (starts the activities the app asks for, finishes them, hands results back), runs the
 * main looper and the background tasks, and clicks, types and reads what a user would.
 */
public class AppDriver {
    static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Activity caller;
        boolean stopped;
        boolean focused;
    }

    public final Deque<Entry> stack = new ArrayDeque<>();
    public final List<String> external = new ArrayList<>();

    public AppDriver() {
        // Android creates the manifest's content providers when the process starts; Robolectric
        // leaves that to the host.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class, "net.obdefen.myojiSengoku3.lifecycle-process");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "net.obdefen.myojiSengoku3.com.squareup.picasso");
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity start(Class<? extends Activity> cls) {
        return launch(new Intent(app(), cls), -1, null);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().activity;
    }

    Activity launch(Intent intent, int requestCode, Activity caller) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            external.add(String.valueOf(intent));
            return current();
        }
        if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            boolean found = false;
            for (Entry e : stack) {
                found |= e.activity.getClass() == cls;
            }
            while ((clearTask || found) && !stack.isEmpty()) {
                Entry e = stack.pop();
                boolean last = e.activity.getClass() == cls;
                destroy(e);
                if (last && !clearTask) {
                    break;
                }
            }
        }
        Entry prev = stack.peek();
        if (prev != null && !prev.stopped) {
            prev.controller.pause();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.requestCode = requestCode;
        entry.caller = caller;
        clockFrames(false);
        entry.controller = Robolectric.buildActivity(cls, intent).setup();
        entry.activity = entry.controller.get();
        if (prev != null && !prev.stopped) {
            prev.controller.stop();
            prev.stopped = true;
        }
        stack.push(entry);
        focus();
        return entry.activity;
    }

    /**
     * Android gives an activity's window the focus once it is laid out and no dialog of its own is
     * above it (a dialog shown at its start, such as a progress dialog, holds the focus until it closes).
     */
    void focus() {
        Entry top = stack.peek();
        if (top != null && !top.focused && !top.stopped && dialogs().isEmpty()) {
            top.focused = true;
            top.controller.windowFocusChanged(true);
        }
    }

    void destroy(Entry e) {
        try {
            if (!e.stopped) {
                e.controller.pause().stop();
            }
            e.controller.destroy();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /** Runs the main looper and handles the activities started or finished meanwhile. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            clockFrames(current() instanceof HawkActivity || current() instanceof YabusameActivity);
            shadowOf(Looper.getMainLooper()).idle();
            layOut();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
                launch(started.intent, started.requestCode, current());
                changed = true;
            }
            for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                    boolean top = e == stack.peek();
                    it.remove();
                    if (!e.activity.isDestroyed()) {
                        destroy(e);
                    }
                    if (e.requestCode >= 0 && e.caller != null) {
                        shadowOf(e.caller).receiveResult(e.intent, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
                    }
                    Entry next = stack.peek();
                    if (top && next != null && next.stopped) {
                        next.controller.restart().resume().visible().windowFocusChanged(true);
                        next.stopped = false;
                    }
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                focus();
                return;
            }
        }
    }

    /**
     * Hawk hunting and yabusame check where their flying targets are from java.util.Timer threads,
     * in real time. On their screens frames come one a frame time as the clock goes, as a screen's
     * do, so that a flight lasts its time; elsewhere a frame follows the last at once, so that an
     * animation runs to its end whenever the looper idles.
     */
    void clockFrames(boolean on) {
        if (ShadowChoreographer.isPaused() && !on) {
            ShadowChoreographer.setPaused(false);
            // the frame asked for while they came on the clock
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        ShadowChoreographer.setPaused(on);
    }

    /** Frames on the clock: runs frames until the shown windows are laid out after a change. */
    void layOut() {
        for (int frame = 0; frame < 20 && ShadowChoreographer.isPaused(); frame++) {
            boolean pending = false;
            for (View root : roots()) {
                pending |= root.isLayoutRequested() || !root.isLaidOut();
            }
            if (!pending) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Waits in real time, running the main looper as the time goes, so timers and background threads both run. */
    public void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // The clock goes on by all the time passed, the time the looper's work took included.
        long before = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - before));
            before = now;
            if (current() != null && !stack.peek().stopped) {
                playVideos(current().getWindow().getDecorView());
            }
            settle();
        }
        settle();
    }

    /** When each video started playing; Long.MAX_VALUE once it has ended. */
    final Map<VideoView, Long> videos = new HashMap<>();

    /**
     * Plays the shown videos as the device does: a video is prepared (its listener starts it), and
     * one that plays ends after its length, or 5 s where the placeholder has none.
     */
    void playVideos(View v) {
        if (v instanceof VideoView && v.isShown() && shadowOf((VideoView) v).getVideoURIString() != null) {
            VideoView view = (VideoView) v;
            ShadowVideoView video = shadowOf(view);
            long now = android.os.SystemClock.uptimeMillis();
            if (!videos.containsKey(view)) {
                videos.put(view, now);
                if (video.getOnPreparedListener() != null) {
                    video.getOnPreparedListener().onPrepared(null);
                }
            } else if (view.isPlaying() && now - videos.get(view) >= (view.getDuration() > 0 ? view.getDuration() : 5000)) {
                videos.put(view, Long.MAX_VALUE);
                if (video.getOnCompletionListener() != null) {
                    video.getOnCompletionListener().onCompletion(null);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                playVideos(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Home pressed: the shown screen is paused and stopped, and the app is in the background. */
    public void home() {
        Entry top = stack.peek();
        if (top != null && !top.stopped) {
            top.controller.pause().stop();
            top.stopped = true;
        }
        settle();
    }

    /** The app's icon tapped: the screen left in the background comes back, or with none left the app starts anew. */
    public void open() {
        Entry top = stack.peek();
        if (top == null) {
            start(SplashActivity.class);
        } else if (top.stopped) {
            top.controller.restart().resume().visible().windowFocusChanged(true);
            top.stopped = false;
        }
        settle();
    }

    // ---- windows and views

    /** The shown dialogs of the current activity (a finished screen's dialogs went with it). */
    public List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == current()) {
                list.add(d);
            }
        }
        return list;
    }

    /** The root views to search, the topmost first: the open dialogs, then the activity. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    public String idName(View v) {
        if (v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    static boolean shown(View v) {
        return v.isShown();
    }

    /** A shown view whose id name or text is the given name; dialogs are searched first. */
    public View find(String name) {
        for (View root : roots()) {
            View v = find(root, name);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    View find(View v, String name) {
        if (!shown(v)) {
            return null;
        }
        if (name.equals(idName(v)) || (v instanceof TextView && name.equals(((TextView) v).getText().toString())) || name.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public View require(String name) {
        View v = find(name);
        if (v == null) {
            throw new AssertionError("no shown view '" + name + "' on " + describe());
        }
        return v;
    }

    /** Clicks a view, or the row of a list whose text matches, or an alert dialog's button. */
    public void click(String name) {
        if (clickAlertButton(name)) {
            settle();
            return;
        }
        View v = find(name);
        if (v != null) {
            View item = v;
            while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
                item = (View) item.getParent();
            }
            if (item.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int pos = list.getPositionForView(item);
                list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
            } else if (!v.isClickable() && v.getParent() instanceof android.widget.FrameLayout && ((ViewGroup) v.getParent()).getChildAt(0).isClickable()) {
                // A word laid over a button: the tap goes through it to the button underneath.
                ((ViewGroup) v.getParent()).getChildAt(0).performClick();
            } else {
                v.performClick();
            }
        } else {
            throw new AssertionError("nothing to click named '" + name + "' on " + describe());
        }
        settle();
    }

    boolean clickAlertButton(String text) {
        for (Dialog d : dialogs()) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button b = null;
                if (d instanceof AlertDialog) {
                    b = ((AlertDialog) d).getButton(which);
                } else if (d instanceof android.app.AlertDialog) {
                    b = ((android.app.AlertDialog) d).getButton(which);
                }
                if (b != null && b.isShown() && text.equals(b.getText().toString())) {
                    b.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** A long click on the shown view named name (a finger held on it). */
    public void hold(String name) {
        require(name).performLongClick();
        settle();
    }

    /**
     * Answers the current screen's last permission request as a user tapping Allow: the screen
     * pauses under the request, gets what it asked for granted and the result, and resumes.
     */
    public void allow() {
        Entry e = stack.peek();
        ShadowActivity.PermissionsRequest request = shadowOf(e.activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        e.controller.pause();
        e.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        e.controller.resume();
        settle();
    }

    /** Hands a push message to the app's messaging service as Firebase delivers it. */
    public void push(String message) {
        Bundle data = new Bundle();
        data.putString("from", "myojiSengoku3");
        data.putString("message", message);
        ServiceController<MyFcmListenerService> service = Robolectric.buildService(MyFcmListenerService.class).create();
        service.get().onMessageReceived(new RemoteMessage(data));
        service.destroy();
        settle();
    }

    /** Clicks the index-th shown child (0 first) of the view named parent, for views with no id or text. */
    public void tap(String parent, int index) {
        ViewGroup group = (ViewGroup) require(parent);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (shown(group.getChildAt(i))) {
                shown.add(group.getChildAt(i));
            }
        }
        shown.get(index).performClick();
        settle();
    }

    /** A finger drawn over the view named name through the given points (in its pixels): down, moves, up. */
    public void touch(String name, float... xy) {
        View v = require(name);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + xy.length, android.view.MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        settle();
    }

    public void type(String name, String text) {
        View v = require(name);
        ((EditText) v).setText(text);
        settle();
    }

    /** Hands a URL to the first shown WebView's client, as a tap on a link in it would. */
    public void link(String url) {
        WebView web = null;
        for (View root : roots()) {
            web = findWebView(root);
            if (web != null) {
                break;
            }
        }
        if (web == null) {
            throw new AssertionError("no WebView on " + describe());
        }
        if (shadowOf(web).getWebViewClient() == null || !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        settle();
    }

    WebView findWebView(View v) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    public void back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    // ---- what is shown

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append('\n');
        if (current() != null) {
            dump(current().getWindow().getDecorView(), sb, 1);
        }
        for (Dialog d : dialogs()) {
            sb.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), sb, 1);
        }
        for (String e : external) {
            sb.append("-- outside the app: ").append(e).append('\n');
        }
        external.clear();
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            sb.append("-- notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    void dump(View v, StringBuilder sb, int depth) {
        if (!shown(v)) {
            return;
        }
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
        } else if (v instanceof WebView) {
            text = shadowOf((WebView) v).getLastLoadedUrl();
        }
        boolean plainGroup = v instanceof ViewGroup && id == null && !(v instanceof AdapterView);
        if (!plainGroup && (id != null || (text != null && !text.isEmpty()) || v instanceof AdapterView)) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** Draws the activity and its open dialogs into a PNG (Robolectric's NATIVE graphics mode). */
    public File snapshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
