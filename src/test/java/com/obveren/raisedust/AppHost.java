/*
 * Runs the app under Robolectric with its own list of ActivityControllers as the back stack.
 * Everything goes through step(), which runs due main-looper tasks, sleeps in real time so that
 * network threads can answer, then opens every activity the app started, tears down finishing ones
 * and restarts the one below. Last, step() turns the device when the top activity asks for an
 * orientation. settle() and waitFor() are loops of step(). The user actions find views by id name
 * in the top window and settle afterwards, except type(), which does not.
 */
package com.obveren.raisedust;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: starts activities as the system would (following every activity the app starts,
 * finishing and resuming as a task's back stack does), lets background work come back through the main looper,
 * and acts as a user: typing, tapping by id name, reading what the window shows.
 */
public class AppHost {
    /**
     * The last element is the top. Each one below it has been paused and stopped.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for components outside the app (pickers, dialer, settings), as the device got them. */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Names LoadingActivity by class name, as a home screen would start it.
     */
    public static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.obveren.raisedust.activity.LoadingActivity");
        return intent;
    }

    /**
     * The 300 ms settle gives the new screen's first asynchronous work time to run.
     */
    public AppHost start(Intent intent) {
        open(intent);
        settle(300);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            // Implicit intents (no component) and intents for other packages are recorded in
            // outside and not started.
            if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(intent);
                return;
            }
            // Loads the activity class by name. An unknown class becomes an IllegalStateException.
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // CLEAR_TASK destroys the whole stack from the top down before the new activity is
        // created.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).pause().stop().destroy();
            }
            stack.clear();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        // setup() creates, starts, resumes and shows the new activity. The old top is stopped only
        // afterwards, the order in which the system does it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).stop();
        }
        stack.add(controller);
    }

    public Activity top() {
        // Null while nothing is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about ms of real and looper time, following started and finished activities. */
    public void settle(long ms) {
        // The do-while runs at least one step even for 0 ms. Each step idles the looper 25 ms and
        // sleeps 25 ms, so settle(100) gives about four steps.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds, failing after timeoutMs. */
    public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) {
        // The condition is checked before every step. On timeout, the failure message lists the
        // window's texts.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + "; window shows: " + texts());
                }
                step();
            }
        } catch (AssertionError e) {
            // AssertionErrors, including the timeout's, pass through unwrapped. Other exceptions
            // from the condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void step() {
        // Runs main-looper tasks due within the next 25 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        try {
            // Real time passes too, so background threads (for example, HTTP calls) can finish and
            // post back. The interrupt flag is restored when interrupted.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // Drains, in order, every activity start the app made since the last step.
        while ((next = app.getNextStartedActivity()) != null) {
            open(next);
        }
        // Loops because several activities can finish at once. Each one uncovered is restarted and
        // resumed as the new top.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        rotateAsRequested();
    }

    /** Turns the device when the top activity asks for portrait or landscape (setRequestedOrientation). */
    private void rotateAsRequested() {
        if (stack.isEmpty()) {
            return;
        }
        int requested = top().getRequestedOrientation();
        // Only the exact portrait and landscape requests count. Any other value gives 0, and
        // nothing turns.
        int want = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE
                : requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : 0;
        if (want != 0 && top().getResources().getConfiguration().orientation != want) {
            // "+" adds the orientation to the current qualifiers.
            RuntimeEnvironment.setQualifiers(want == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
            controller.configurationChange();
            // An activity that is recreated by the change has a fresh decor view that is not
            // attached yet.
            if (!top().getWindow().getDecorView().isAttachedToWindow()) {
                controller.visible(); // recreated (no configChanges in the manifest): shown again
            }
        }
    }

    public <T extends View> T view(String idName) {
        Activity activity = top();
        // Resolves the id name in the app's package. The match is the first shown view in a
        // depth-first walk.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = find(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no shown view " + idName + " in " + activity.getClass().getSimpleName());
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // isShown needs every ancestor visible, so matches under hidden parents are skipped.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(String idName) {
        view(idName).performClick();
        settle(100);
    }

    public void type(String idName, String text) {
        EditText edit = view(idName);
        // Sets the text directly, without key events or a settle.
        edit.setText(text);
    }

    public void back() {
        // The settle lets step() handle the screen if it finishes.
        top().onBackPressed();
        settle(100);
    }

    /** The texts of the shown TextViews (buttons and fields included) of the top window, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The texts of the shown TextViews under one view (for example one pager page), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view ends the walk for its whole subtree, and empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // As drawn: a password shows as dots.
            out.add(text.getTransformationMethod() == null ? text.getText().toString()
                    : text.getTransformationMethod().getTransformation(text.getText(), text).toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                // Tears down from the top. Failures are swallowed so the rest still get torn down.
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity already destroyed by the app
            }
        }
        stack.clear();
    }
}
