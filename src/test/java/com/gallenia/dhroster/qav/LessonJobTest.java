package com.gallenia.dhroster.qav;

import static com.gallenia.dhroster.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.ChatJobTest;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.activity.AvActivity;
import com.gallenia.dhroster.qav.activity.CreateLiveRoomActiviy;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.GroupDetailActivity3_4;
import com.gallenia.dhroster.qav.activity.GroupMemListActivity3_4;
import com.gallenia.dhroster.qav.activity.LaunchLiveActiviy;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.qav.activity.LessionJoinChatGroupActivity;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.qav.activity.RePlayActivity3_3;
import com.gallenia.dhroster.qav.activity.StudyStarActivity3_4;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.DisposePhotoActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.TIMConversationType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lesson workspace, class chat group, study groups, study stars, starting and entering a live. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: the workspace's tabs sit below a 200dp banner
public class LessonJobTest {

    // ---- lesson workspace ----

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
        return openClassroom(run, "13800000001");
    }

    static Activity openClassroom(AppRun run, String mobile) {
        run.signIn(mobile, "abc123");
        Activity home = run.start("MainActivity", 20000);
        tapText(run, home.getString(R.string.class_name, "投资课堂"));
        assertTrue(run.follow(() -> run.top() instanceof LessionDetailActivity1 && AppRun.visibleTexts(run.top()).contains("价值投资小组"), 10000));
        return run.top();
    }

    // ---- joining the classroom's chat group ----

    @Test
    public void joiningTheClassChatGroupOpensItsChat() throws Exception {
        AppRun run = new AppRun();
        openClassroom(run);
        tapText(run, "共2人在热聊");
        assertTrue(run.follow(() -> run.top() instanceof LessionJoinChatGroupActivity && texts(run.top()).contains("本课堂学员均可加入"), 10000));
        assertTrue(texts(run.top()).containsAll(List.of("投资课堂", "陈老师", "周同学")));
        run.tap(R.id.join_group);
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity, 10000));
        assertTrue(run.backend.find("groups", "group_id", "class2501").getAsJsonArray("members").contains(new JsonPrimitive("1")));
        // the chat runs on the IM replacement: a member's message reaches it
        ChatJobTest.receive(TIMConversationType.Group, "class2501", "2502", "欢迎新同学");
        assertTrue(run.waitText("欢迎新同学"));
    }

    // ---- study group: detail with its ranking, members ----

    @Test
    public void studyGroupShowsItsRankingAndMembersOpenACard() throws Exception {
        AppRun run = new AppRun();
        Activity group = openStudyGroup(run);
        List<String> texts = texts(group);
        // this week's energy, each as its share of the classroom's groups, and the members by score
        assertTrue(texts.toString(), texts.containsAll(List.of("价值投资小组", "40", "40%", "25", "71%", "6", "75%")));
        assertTrue(texts.indexOf("周同学") < texts.indexOf("张三") && texts.indexOf("张三") < texts.indexOf("陈老师"));
        run.tap(R.id.member_tv);
        assertTrue(run.follow(() -> run.top() instanceof GroupMemListActivity3_4 && texts(run.top()).contains("陈老师"), 10000));
        tapText(run, "周同学");
        assertTrue(run.follow(() -> run.top() instanceof NoFriendDetailActivity, 10000));
        assertEquals("2502", run.top().getIntent().getExtras().getString("friendId"));
    }

    static Activity openStudyGroup(AppRun run) {
        openClassroom(run);
        tapText(run, "价值投资小组");
        assertTrue(run.follow(() -> run.top() instanceof GroupDetailActivity3_4 && texts(run.top()).contains("周同学"), 10000));
        return run.top();
    }

    // ---- study stars ----

    @Test
    public void studyStarsRankTheWeekAndMakeMyPoster() throws Exception {
        AppRun run = new AppRun();
        openStudyGroup(run);
        run.tap(R.id.see_more_tv);
        assertTrue(run.follow(() -> run.top() instanceof StudyStarActivity3_4 && texts(run.top()).contains("周同学"), 10000));
        Activity stars = run.top();
        // my place: second (the backend counts places from 0), 120 this week, the same as last week
        assertEquals("120", ((TextView) stars.findViewById(R.id.flower_num)).getText().toString());
        assertEquals(View.VISIBLE, stars.findViewById(R.id.crown_icon).getVisibility());
        run.tap(R.id.share_rank);
        assertTrue(run.follow(() -> AppRun.dialogTexts().contains("第2名"), 10000));
        assertTrue(AppRun.dialogTexts().containsAll(List.of("价值投资小组本周学习之星", "张三", "和我一起在价值投资小组学习")));
        AppRun.dialog().findViewById(R.id.wechat).performClick();
    }

    // ---- starting a live as the classroom's anchor ----

    @Test
    public void anchorStartsALiveWithATitleAndCover() throws Exception {
        AppRun run = new AppRun();
        Activity create = openCreateLive(run);
        assertEquals("#投资课堂#", ((TextView) create.findViewById(R.id.from_tv)).getText().toString());
        run.type(R.id.edit_title_et, "周五加场：读财报");
        // the cover: a picture from the gallery, cropped and put to object storage
        run.tap(R.id.edit_img_tv);
        find(MySelfUtil.popupWindows.getContentView(), "从相册选择").performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(run.follow(() -> run.top() instanceof DisposePhotoActivity, 10000));
        run.tap(R.id.ll_choose);
        assertTrue(run.follow(() -> run.top() == create, 20000));
        run.tap(R.id.video_live_tv);
        assertTrue(run.follow(() -> run.top() instanceof AvActivity, 20000));
        assertTrue(AppRun.visibleTexts(run.top()).contains("周五加场：读财报"));
        JsonObject live = run.backend.find("studios", "studio_title", "周五加场：读财报");
        assertEquals("1 2501 1 0", live.get("speaker_id").getAsString() + " " + live.get("classroom_id").getAsString() + " "
                + live.get("studio_type").getAsString() + " " + live.get("studio_status").getAsString());
        assertTrue(run.backend.objects.containsKey(live.get("studio_cover").getAsString().replace("http://127.0.0.1", "")));
        // leaving the room, the anchor's list holds the live to go on with
        run.tap(R.id.close);
        assertTrue(run.top() instanceof LaunchLiveActiviy);
        assertTrue(run.follow(() -> texts(run.top()).contains("周五加场：读财报"), 10000));
        assertTrue(texts(run.top()).contains("+ 继续直播"));
    }

    @Test
    public void aFailedCreateStopsWithTheServersMessage() throws Exception {
        AppRun run = new AppRun();
        openCreateLive(run);
        // the anchor's right is withdrawn meanwhile
        run.backend.find("classrooms", "classroom_id", "2501").getAsJsonArray("anchors").remove(new JsonPrimitive("1"));
        run.tap(R.id.audio_live_tv);
        assertTrue(run.waitToast("您没有在该课堂发起直播的权限"));
        run.follow(() -> false, 1000);
        assertTrue(run.top() instanceof CreateLiveRoomActiviy);
        assertTrue(run.screens.stream().noneMatch(screen -> screen instanceof AvActivity));
    }

    @Test
    public void aLearnerWhoIsNoAnchorIsTold() throws Exception {
        AppRun run = new AppRun();
        openClassroom(run, "13825000002");
        openToolPanel(run);
        run.tap(R.id.live_tv);
        assertEquals("您还没有权限发起直播呦~~", AppRun.toast());
        assertTrue(run.top() instanceof LessionDetailActivity1);
    }

    /** The content tab's tool panel, as the anchor opens it to start a live. */
    static void openToolPanel(AppRun run) {
        run.tap(R.id.rb_content);
        run.tap(R.id.bottom_show_btn);
    }

    /** The anchor's way from the classroom's content tab to creating a live: none of theirs yet, so the list offers one. */
    static Activity openCreateLive(AppRun run) {
        openClassroom(run);
        openToolPanel(run);
        run.tap(R.id.live_tv);
        assertTrue(run.follow(() -> run.top() instanceof LaunchLiveActiviy
                && run.top().findViewById(R.id.empty_launch_lay).getVisibility() == View.VISIBLE, 10000));
        run.tap(R.id.empty_launch_tv);
        assertTrue(run.follow(() -> run.top() instanceof CreateLiveRoomActiviy, 10000));
        return run.top();
    }

    // ---- entering a live room from the home feed ----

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
        assertTrue(AppRun.visibleTexts(room).containsAll(List.of("创业者的晨间电台", "陈老师")));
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
        // shown on screen, or else (costlier to look for) in a row further down a list
        assertTrue(text, run.follow(() -> find(run.top().getWindow().getDecorView(), text) != null, 10000)
                || run.follow(() -> texts(run.top()).contains(text), 20000));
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

}
