package com.gallenia.dhroster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.dhroster.app.RosterStartActivity;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.TIMManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import backend.RosterBackend;

/**
 * Runs the app as Android would under Robolectric: the launcher activity from the manifest, then every
 * activity the app starts by itself, each created with the intent the app built. The replacement backend
 * is started first.
 */
public class AppRun {

    public final RosterBackend backend;
    public final List<Activity> screens = new ArrayList<>();
    /** Intents the app handed to other apps (installer, share, dialer ...), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The app's services the run has started, by class name, while they run. */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Screens started for a result: the screen that waits for it and the intent that started it. */
    private final Map<Activity, Object[]> awaitingResult = new HashMap<>();
    private final List<ActivityController<? extends Activity>> inFront = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The screen that is resumed: the one in front while the app is, null while it is in the background. */
    private Activity resumed;
    private int startId;
    private final Map<String, Integer> lastStartIds = new HashMap<>();
    private int connected;

    /** Starts (or reuses) the backend and puts it and the IM store back to their seeded state. */
    public AppRun() throws Exception {
        backend = RosterBackend.start();
        backend.reset();
        TIMManager.getInstance().reset();
        // A new process remembers no earlier tap; the static outlives a Robolectric test.
        java.lang.reflect.Field lastClick = com.gallenia.dhroster.util.Util.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // nor a token refresh under way (one left running by the previous test never answers here)
        com.gallenia.dhroster.api.TokenApi.isRefreshingToken.set(false);
        // a phone's card is mounted, and its player plays any source it is given
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The seeded user 13800000001 signed in, the app started until MainActivity shows. */
    public Activity startSignedIn() {
        signIn("13800000001", "abc123");
        return start("MainActivity", 20000);
    }

    /** Signs in as the login screen leaves things: tokens and user id stored, logged in. */
    public JsonObject signIn(String mobile, String password) {
        RosterBackend.Req req = new RosterBackend.Req("/v1/user/login", new java.util.HashMap<>());
        req.params.put("mobile", mobile);
        req.params.put("password", password);
        JsonObject tokens = (JsonObject) backend.answer(req);
        PreferenceUtil.setUid(tokens.get("user_id").getAsInt());
        PreferenceUtil.setToken(tokens.get("access_token").getAsString());
        PreferenceUtil.setRefreshToken(tokens.get("refresh_token").getAsString());
        PreferenceUtil.setSig(tokens.get("sig").getAsString());
        PreferenceUtil.setIsLogin(true);
        PreferenceUtil.setFphone(mobile);
        return tokens;
    }

    /** Starts the launcher activity and follows the app until the screen named settles, or time runs out. */
    public Activity start(String untilActivity, long timeoutMillis) {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), RosterStartActivity.class.getName()), untilActivity, timeoutMillis);
    }

    /** Starts the screen this intent names, as Android hands it over, and follows the app as start does. */
    public Activity start(Intent intent, String untilActivity, long timeoutMillis) {
        open(load(intent.getComponent(), Activity.class), intent);
        follow(() -> top().getClass().getSimpleName().equals(untilActivity), timeoutMillis);
        return top();
    }

    /** Opens a screen over the one in front, which is paused first, as Android does. */
    private Activity open(Class<? extends Activity> cls, Intent intent) {
        pauseFront();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        inFront.add(screen);
        screens.add(screen.get());
        controllers.put(screen.get(), screen);
        resumed = screen.get();
        return screen.get();
    }

    /** The open screen of this class when the manifest makes it singleTask, else null. */
    private Activity openTask(ComponentName component) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode
                    != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (Activity screen : screens) {
            if (!screen.isFinishing() && screen.getComponentName().equals(component)) {
                return screen;
            }
        }
        return null;
    }

    /** Brings an open singleTask screen to the front: the screens over it finish and it gets the intent. */
    private void toFront(Activity task, Intent intent) {
        pauseFront();
        backTo(task);
        controllers.get(task).newIntent(intent).resume();
        resumed = task;
    }

    /** Finishes every screen over this one that has not finished yet. */
    public void backTo(Activity screen) {
        for (Activity over : screens.subList(screens.indexOf(screen) + 1, screens.size())) {
            if (!over.isFinishing()) {
                over.finish();
            }
        }
    }

    /** Pauses the screen that is resumed, if any, as Android does before another comes to the front. */
    private void pauseFront() {
        if (resumed != null) {
            controllers.get(resumed).pause();
        }
    }

    /** When the screens over it have finished, the one in front again is resumed. */
    private void resumeFront() {
        if (resumed != null && resumed.isFinishing() && !top().isFinishing()) {
            pauseFront();
            resumed = top();
            controllers.get(resumed).resume();
        }
    }

    /** The user leaves the app for the home screen: every screen it started is paused and stopped. */
    public void pressHome() {
        pauseFront();
        for (ActivityController<? extends Activity> screen : inFront) {
            screen.stop();
        }
        inFront.clear();
        resumed = null;
        follow(() -> false, 300);
    }

    /** The screen in front: the last one started that has not finished. */
    public Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    /** Taps the bottom tab at this index (BottomTab order) on the main screen, as a user does. */
    public void tab(int index) {
        ((MainActivity) top()).mTabHost.getTabWidget().getChildAt(index).performClick();
        follow(() -> false, 300);
    }

    /** The text of the last toast the app showed, "" when none; the app's own toasts are custom views. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        List<String> out = new ArrayList<>();
        collect(t.getView(), out);
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", out).replace("\n", "");
    }

    /** The dialog the app showed last, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts on the dialog the app showed last, empty when none shows. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        if (dialog() != null && dialog().isShowing()) {
            collect(dialog().getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Follows the app until a visible text of the screen in front contains the given text. */
    public boolean waitText(String text) {
        return follow(() -> visibleTexts(top()).stream().anyMatch(t -> t.contains(text)), 20000);
    }

    /** Taps the view with this id on the screen in front, as a user does, and lets the app run on. */
    public void tap(int viewId) {
        View v = top().findViewById(viewId);
        if (v == null) {
            throw new IllegalStateException("no view " + viewId + " on " + top().getClass().getSimpleName());
        }
        v.performClick();
        follow(() -> false, 300);
    }

    /** Pulls a pull-to-refresh list down from its top, or up from its end, as a finger does. */
    public void pull(View pullToRefreshList, boolean down) {
        ListView list = ((PullToRefreshListView) pullToRefreshList).getRefreshableView();
        if (!down) {
            // the last row before the list's own footer, which cannot be selected
            list.setSelection(list.getCount() - 2);
            follow(() -> false, 300);
        }
        // from inside the list, in small steps: it first shows "pull to refresh", then "release to refresh"
        float from = down ? 10 : pullToRefreshList.getHeight() - 10;
        float sign = down ? 1 : -1;
        long t = SystemClock.uptimeMillis();
        pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int step = 1; step <= 20; step++) {
            pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 10, from + sign * step * 20, 0));
        }
        pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 10, from + sign * 400, 0));
        follow(() -> false, 300);
    }

    /** Types into the field with this id on the screen in front, as a user does (the field's watchers run). */
    public void type(int viewId, String text) {
        ((TextView) top().findViewById(viewId)).setText(text);
    }

    /** Follows the app until its last toast says this text (see toast()). */
    public boolean waitToast(String text) {
        return follow(() -> text.equals(toast()), 20000);
    }

    /** Runs the main looper and the app's own activity starts until the condition holds. */
    public boolean follow(BooleanSupplier until, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            frontTask();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followServices();
            deliverResults();
            resumeFront();
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            Intent next = app.getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = next == null ? null : shadowOf(top()).peekNextStartedActivityForResult();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(top()).getNextStartedActivityForResult();
                }
            } else if (next != null) {
                Activity caller = top();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(caller).getNextStartedActivityForResult();
                }
                Activity task = openTask(next.getComponent());
                if (task != null) {
                    toFront(task, next);
                    continue;
                }
                Activity screen = open(load(next.getComponent(), Activity.class), next);
                // a plain startActivity is listed with request code -1: no result comes back for it
                if (forResult != null && forResult.intent.filterEquals(next) && forResult.requestCode >= 0) {
                    awaitingResult.put(screen, new Object[]{caller, next});
                }
                continue;
            }
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return until.getAsBoolean();
    }

    private static <T> Class<? extends T> load(ComponentName component, Class<T> type) {
        try {
            return Class.forName(component.getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app started, as Android would: one instance a service, created on its first
     * start and given each start command; a screen that binds to a service it started (as the audio
     * player does) is connected to that same instance. A service that stopped itself is destroyed.
     */
    private void followServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent lastStart = null;
        ServiceController<? extends Service> boundTo = null;
        Intent bindIntent = null;
        for (Intent s; (s = app.getNextStartedService()) != null; ) {
            String name = s.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(load(s.getComponent(), Service.class), s).create();
                services.put(name, service);
            }
            if (lastStart != null && lastStart.filterEquals(s)) {
                boundTo = service; // Robolectric lists a bind as a start too: this one binds to the start before it
                bindIntent = s;
                lastStart = null;
                continue;
            }
            service.withIntent(s).startCommand(0, ++startId);
            lastStartIds.put(name, startId);
            lastStart = s;
        }
        List<ServiceConnection> bound = app.getBoundServiceConnections();
        for (; boundTo != null && connected < bound.size(); connected++) {
            bound.get(connected).onServiceConnected(bindIntent.getComponent(), boundTo.get().onBind(bindIntent));
        }
        for (String name : new ArrayList<>(services.keySet())) {
            ShadowService shadow = shadowOf(services.get(name).get());
            // stopSelf(id) stops only when id is the latest start, as on a device
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == lastStartIds.get(name))) {
                services.remove(name).destroy();
            }
        }
    }

    /** Robolectric lists no running task: the screen in front is the top activity of the one the app asks for. */
    private void frontTask() {
        if (screens.isEmpty()) {
            return;
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top().getComponentName();
        shadowOf(top().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** Hands the result of a finished screen that was started for one back to the screen that waits. */
    private void deliverResults() {
        for (Activity screen : new ArrayList<>(awaitingResult.keySet())) {
            if (screen.isFinishing()) {
                Object[] waiting = awaitingResult.remove(screen);
                shadowOf((Activity) waiting[0]).receiveResult((Intent) waiting[1],
                        shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        }
    }

    /** The first view under root, depth first, that the test accepts; null if none. */
    public static View find(View root, Predicate<View> accept) {
        if (accept.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), accept);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under root that shows exactly this text; null if none. */
    public static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The texts a person sees on the activity, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, File dir, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
