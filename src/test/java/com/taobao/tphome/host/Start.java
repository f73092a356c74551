package com.taobao.tphome.host;

import android.animation.AnimationHandler;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.taopai.camera.v1.DeviceCamera;
import com.taobao.taopai.stage.EncoderSurfaces;
import com.taobao.taopai.stage.RaceNatives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (see README): runs the app in Robolectric as a device would. Robolectric creates the
 * Application that the manifest names; this host starts the launcher activity, opens the given URL as a tap on a link
 * (an ACTION_VIEW intent resolved through the manifest), carries out each step as a user, and after each prints the
 * top activity, its fragments and the visible views and writes a PNG of the window under target/screens/.
 * Arguments come from target/start/args, one a line, written by ./start.
 * The media engine's native libraries don't ship: their packages are instrumented and RaceNatives stands in for the
 * engine's natives, as the tests do; EncoderSurfaces gives the video encoder its input surface; DeviceCamera gives the
 * device's cameras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = {RaceNatives.class, EncoderSurfaces.class, DeviceCamera.class})
public class Start {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app started and no activity takes (a permission request, a picker), with the activity that started it. */
    private final List<Intent> pending = new ArrayList<>();
    private final List<Activity> pendingFrom = new ArrayList<>();
    /** Each activity's intent as the app started it, and the activity it was started from. */
    private final List<Intent> stackIntents = new ArrayList<>();
    private final List<Activity> stackCallers = new ArrayList<>();
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    private Application app;
    private int shots;
    private int toasts;
    private long lastTap;

    @Test
    public void run() throws Exception {
        File argsFile = new File("target/start/args");
        List<String> args = new ArrayList<>();
        if (argsFile.exists()) {
            for (String line : Files.readAllLines(argsFile.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    args.add(line.trim());
                }
            }
        }
        // frames run as the clock moves (a frame each settle round), so an endless animation doesn't keep the looper busy
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // the device: its cameras and 32 GB of free storage
        DeviceCamera.addCameras(app);
        ShadowStatFs.registerStats("/", 16_000_000, 8_000_000, 8_000_000);
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        app.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        report("start");
        if (!args.isEmpty() && args.get(0).contains("://")) {
            String url = args.remove(0);
            open(url);
            settle();
            report("open " + url);
        }
        for (String step : args) {
            act(step);
            settle();
            report(step);
        }
    }

    /** Opens a link as a tap on it from outside the app would. */
    private void open(String url) {
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * One user step: click:NAME, type:NAME=TEXT, back, wait[:MS], open:URL, allow, deny, pick:PATH. NAME is a view's
     * id name or its shown text.
     */
    private void act(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String rest = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": {
                View view = find(rest);
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    System.out.println("no view " + rest);
                } else if (!view.isEnabled()) {
                    // a tap on a disabled control does nothing
                    System.out.println("disabled " + rest);
                } else {
                    // a user's taps are some time apart (the app drops a tap within 0.5 s of the last)
                    sleep(lastTap + 600 - System.currentTimeMillis());
                    lastTap = System.currentTimeMillis();
                    view.performClick();
                }
                break;
            }
            case "type": {
                int eq = rest.indexOf('=');
                View view = eq < 0 ? null : find(rest.substring(0, eq));
                if (view instanceof TextView) {
                    view.requestFocus();
                    ((TextView) view).setText(rest.substring(eq + 1));
                } else {
                    System.out.println("no text view " + rest);
                }
                break;
            }
            case "back": {
                List<View> roots = roots();
                if (!roots.isEmpty()) {
                    View top = roots.get(roots.size() - 1);
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "wait": {
                long ms = rest.isEmpty() ? 1000 : Long.parseLong(rest);
                // the clock moves a frame at a time, so the app's animations (a frame each move) keep a device's pace
                long frame = ShadowChoreographer.getFrameDelay().toMillis();
                for (long done = 0; done < ms; done += 100) {
                    sleep(10);
                    for (long moved = 0; moved < 100; moved += frame) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, 100 - moved)));
                    }
                }
                break;
            }
            case "open":
                open(rest);
                break;
            case "allow":
            case "deny": {
                // the system's permission dialog: the permissions are granted or not, and the app gets its answer
                int i = lastPending(true);
                if (i < 0) {
                    System.out.println("no permission request");
                    break;
                }
                Intent request = pending.remove(i);
                Activity from = pendingFrom.remove(i);
                String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                if (verb.equals("allow")) {
                    shadowOf(app).grantPermissions(names);
                } else {
                    shadowOf(app).denyPermissions(names);
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                answer(from, false, request, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "pick": {
                // the system's picker: the user chooses the file
                int i = lastPending(false);
                if (i < 0) {
                    System.out.println("no picker");
                    break;
                }
                Intent request = pending.remove(i);
                Activity from = pendingFrom.remove(i);
                answer(from, true, request, new Intent().setData(Uri.fromFile(new File(rest).getAbsoluteFile())));
                break;
            }
            default:
                System.out.println("unknown step " + step);
        }
    }

    /** Lets the main looper and the app's threads run, and starts, resumes and ends activities as the system would. */
    private void settle() {
        for (int quiet = 0, i = 0; quiet < 5 && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (step() | animating()) {
                quiet = 0;
            } else {
                quiet++;
                sleep(20);
            }
        }
    }

    /** Whether a transition runs (an animation of a second at most: a page's exit, a fade): a user sees it end before the next step. */
    private static boolean animating() {
        List<?> callbacks = ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks");
        for (Object callback : callbacks) {
            long total = callback instanceof ValueAnimator ? ((ValueAnimator) callback).getTotalDuration() : -1;
            if (total >= 0 && total <= 1000) {
                return true;
            }
        }
        return false;
    }

    private boolean step() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                Intent started = stackIntents.remove(i);
                Activity caller = stackCallers.remove(i);
                if (top) {
                    controller.pause().stop();
                }
                if (!controller.get().isDestroyed()) {
                    controller.destroy();
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart();
                }
                // the result goes back to the activity that started this one for a result, before it resumes
                int resultCode = shadowOf(controller.get()).getResultCode();
                Intent result = shadowOf(controller.get()).getResultIntent();
                if (resultCode != Activity.RESULT_CANCELED || result != null) {
                    System.out.println("result: " + resultCode + (result == null ? "" : " " + extras(result)));
                }
                Integer requestCode = requestCodes.remove(started);
                if (caller != null && !caller.isDestroyed() && requestCode != null && requestCode >= 0) {
                    shadowOf(caller).receiveResult(started, resultCode, result);
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                return true;
            }
        }
        if (!stack.isEmpty()) {
            ShadowActivity top = shadowOf(stack.get(stack.size() - 1).get());
            for (IntentForResult started; (started = top.getNextStartedActivityForResult()) != null; ) {
                requestCodes.put(started.intent, started.requestCode);
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity for " + intent);
                if (!stack.isEmpty()) {
                    pending.add(intent);
                    pendingFrom.add(stack.get(stack.size() - 1).get());
                }
                return true;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("no class " + component.getClassName());
            return true;
        }
        Activity caller = null;
        if (!stack.isEmpty()) {
            caller = stack.get(stack.size() - 1).get();
            stack.get(stack.size() - 1).pause().stop();
        }
        // the page gets a copy with its component: the intent as started stays the key of its request code
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent).setComponent(component));
        stack.add(controller);
        stackIntents.add(intent);
        stackCallers.add(caller);
        controller.setup();
        return true;
    }

    private static String extras(Intent intent) {
        StringBuilder out = new StringBuilder(intent.getDataString() == null ? "" : intent.getDataString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            out.append(out.length() == 0 ? "" : " ").append(key).append('=').append(extras.get(key));
        }
        return out.toString();
    }

    /**
     * Gives the activity the answer of the system page it started (the permission dialog over it, or a full-screen
     * picker): covered by that page, it pauses (and stops, under a picker), then gets the result and resumes.
     */
    private void answer(Activity from, boolean fullScreen, Intent request, Intent result) {
        ActivityController<? extends Activity> covered = null;
        if (!stack.isEmpty() && stack.get(stack.size() - 1).get() == from) {
            covered = stack.get(stack.size() - 1);
            covered.pause();
            if (fullScreen) {
                covered.stop().restart();
            }
        }
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, result);
        if (covered != null) {
            covered.resume();
        }
    }

    /** The newest pending permission request (or picker: pick, get-content, document, or a chooser of one), or -1. */
    private int lastPending(boolean permissions) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            Intent intent = pending.get(i);
            if (pendingFrom.get(i).isDestroyed()) {
                continue;
            }
            if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            String action = String.valueOf(intent.getAction());
            boolean picker = action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)
                    || action.equals(Intent.ACTION_OPEN_DOCUMENT);
            if (permissions ? action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS) : picker) {
                return i;
            }
        }
        return -1;
    }

    private View find(String name) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // a list's items in order, as a user scrolling down meets them; other children topmost first
            boolean list = view instanceof AdapterView || view instanceof RecyclerView;
            for (int k = 0, n = group.getChildCount(); k < n; k++) {
                View found = find(group.getChildAt(list ? k : n - 1 - k), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        // the activities' windows under the dialogs and popups shown over them
        roots.sort(Comparator.comparing(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return roots;
    }

    private void report(String title) throws Exception {
        System.out.println();
        System.out.println("== " + title);
        if (stack.isEmpty()) {
            System.out.println("activity: none");
        } else {
            Activity top = stack.get(stack.size() - 1).get();
            System.out.println("activity: " + top.getClass().getName());
            if (top instanceof FragmentActivity) {
                printFragments(((FragmentActivity) top).getSupportFragmentManager().getFragments(), "  ");
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<View> roots = roots();
        for (View root : roots) {
            System.out.println("window: " + root.getClass().getSimpleName());
            printViews(root, "  ");
        }
        writePng(roots, title);
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                System.out.println(indent + "fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
                printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    private void printViews(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean named = id != null || text != null && text.length() > 0;
        if (named) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.length() == 0 ? "" : " \"" + text.toString().replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), named ? indent + "  " : indent);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void writePng(List<View> roots, String title) throws Exception {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) params).dimAmount), 0, 0, 0));
            }
            int gravity = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).gravity : 0;
            int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (width - root.getWidth()) / 2 : 0;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (height - root.getHeight()) / 2
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - root.getHeight() : 0;
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shots++, title.replaceAll("[^A-Za-z0-9._-]+", "_")));
        if (file.getName().length() > 80) {
            file = new File(dir, file.getName().substring(0, 76) + ".png");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    private static void sleep(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
