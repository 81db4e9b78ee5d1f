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
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.qav.activity.RePlayActivity3_3;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Q1-Q6: lesson workspace, class chat group, study groups, study stars, starting and entering a live. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: the workspace's tabs sit below a 200dp banner
public class LessonJobTest {

    // ---- Q1 lesson workspace ----

    @Test
    public void classroomFromTheHomeFeedOpensItsWorkspace() throws Exception {
        AppRun run = new AppRun();
        Activity room = openClassroom(run);
        List<String> texts = texts(room);
        // banner, notices, statistics and the tabs the backend's column list names
        assertTrue(texts.containsAll(List.of("投资课堂", "跟着一线投资人读懂公司", "周四晚八点直播：估值的三种方法",
                "直播 3    问答 1    学员 2    ", "课程", "精品", "小组")));
        // each tab loaded the classroom the user opened: lives and answers, the content feed, the study groups
        assertTrue(texts.toString(), texts.containsAll(List.of("估值的三种方法", "早期项目怎么估值？", "市盈率什么时候会失效？", "估值模型表格",
                "价值投资小组", "早起读报小组")));
        tapText(run, "估值的三种方法");
        assertTrue(run.follow(() -> run.top() instanceof LiveActivity3_3, 10000));
    }

    /** Signs in and opens the seeded free classroom from its tag on a home-feed live, as a user does. */
    static Activity openClassroom(AppRun run) {
        Activity home = run.startSignedIn();
        tapText(run, home.getString(R.string.class_name, "投资课堂"));
        assertTrue(run.follow(() -> run.top() instanceof LessionDetailActivity1 && AppRun.visibleTexts(run.top()).contains("价值投资小组"), 10000));
        return run.top();
    }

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

    /** What the screen shows, every row of its lists included as a user scrolling them sees it. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>(AppRun.visibleTexts(activity));
        for (AdapterView<?> list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; i < list.getCount() && list.getCount() < 1000; i++) { // a banner gallery counts without end
                View row = list.getAdapter().getView(i, null, list);
                if (row != null) {
                    collect(row, out);
                }
            }
        }
        return out;
    }

    static List<AdapterView<?>> lists(View v, List<AdapterView<?>> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof AdapterView) {
            out.add((AdapterView<?>) v);
        }
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view, list row or button that shows the text, as a user does, scrolling a list to the row first. */
    static void tapText(AppRun run, String text) {
        assertTrue(text, run.follow(() -> find(run.top().getWindow().getDecorView(), text) != null
                || texts(run.top()).contains(text), 20000));
        View v = find(run.top().getWindow().getDecorView(), text);
        for (AdapterView<?> list : lists(run.top().getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; v == null && i < list.getCount() && list.getCount() < 1000; i++) {
                List<String> row = new ArrayList<>();
                collect(list.getAdapter().getView(i, null, list), row);
                if (row.contains(text)) {
                    list.setSelection(i);
                    run.follow(() -> find(run.top().getWindow().getDecorView(), text) != null, 2000);
                    v = find(run.top().getWindow().getDecorView(), text);
                }
            }
        }
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        run.follow(() -> false, 300);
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
