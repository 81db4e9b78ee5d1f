package com.gallenia.dhroster.qav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.qav.activity.AvActivity;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.qav.activity.RePlayActivity3_3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Q1-Q6: lesson workspace, class chat group, study groups, study stars, starting and entering a live. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobTest {

    // ---- Q6 entering a live room from the home feed ----

    @Test
    public void liveInProgressOpensTheLivePage() throws Exception {
        assertEquals(LiveActivity3_3.class, enterFromHome("估值的三种方法").getClass());
    }

    @Test
    public void endedLiveOpensTheReplay() throws Exception {
        assertEquals(RePlayActivity3_3.class, enterFromHome("融资协议逐条读").getClass());
    }

    @Test
    public void audioRoomOpensTheLiveRoomWithItsMembers() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        tapText(run, "创业者的晨间电台");
        run.follow(() -> run.top() instanceof AvActivity, 10000);
        Activity room = run.top();
        assertEquals(AvActivity.class, room.getClass());
        // title, the speaker the app asked for by id, and the members with the signed-in user joined
        assertTrue(AppRun.visibleTexts(room).containsAll(java.util.List.of("创业者的晨间电台", "陈老师")));
        assertEquals(2 + 1, ((AdapterView<?>) room.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void unknownLiveFailsToEnter() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        run.waitText("估值的三种方法");
        run.backend.list("studios").remove(run.backend.find("studios", "studio_id", "2501"));
        tapText(run, "估值的三种方法");
        run.follow(() -> !AppRun.toast().isEmpty(), 5000);
        assertEquals("进入直播失败!", AppRun.toast());
        assertEquals("MainActivity", run.top().getClass().getSimpleName());
    }

    private static Activity enterFromHome(String title) throws Exception {
        AppRun run = new AppRun();
        Activity home = run.startSignedIn();
        tapText(run, title);
        run.follow(() -> run.top() != home && !(run.top() instanceof EnterLiveRoomActivity), 10000);
        return run.top();
    }

    /** Taps the row (or button) that shows the text, as a user does. */
    static void tapText(AppRun run, String text) {
        assertTrue(run.waitText(text));
        View v = find(run.top().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
