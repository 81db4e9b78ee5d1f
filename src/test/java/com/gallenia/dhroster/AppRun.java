package com.gallenia.dhroster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.app.RosterStartActivity;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.TIMManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.RosterBackend;

/**
 * Runs the app as Android would under Robolectric: the launcher activity from the manifest, then every
 * activity the app starts by itself, each created with the intent the app built. The replacement backend
 * is started first.
 */
public class AppRun {

    public final RosterBackend backend;
    public final List<Activity> screens = new ArrayList<>();

    /** Starts (or reuses) the backend and puts it and the IM store back to their seeded state. */
    public AppRun() throws Exception {
        backend = RosterBackend.start();
        backend.reset();
        TIMManager.getInstance().reset();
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
        return tokens;
    }

    /** Starts the launcher activity and follows the app until the screen named settles, or time runs out. */
    public Activity start(String untilActivity, long timeoutMillis) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), RosterStartActivity.class.getName());
        screens.add(Robolectric.buildActivity(RosterStartActivity.class, launch).setup().get());
        follow(() -> top().getClass().getSimpleName().equals(untilActivity), timeoutMillis);
        return top();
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

    /** Runs the main looper and the app's own activity starts until the condition holds. */
    public boolean follow(BooleanSupplier until, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(cls, next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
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

    /** The texts a person sees on the activity, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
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
