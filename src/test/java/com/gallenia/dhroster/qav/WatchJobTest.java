/*
 * Robolectric tests that drive the app the way a user would and then check both the screens and
 * the state the in-test backend stored: lives, replays, questions and answers, group settings and
 * tools, video playback and the older replay screen. Each test builds a fresh AppRun. It reaches
 * its screen through helpers such as enter, openQuestion and openOlderReplay, acts with taps and
 * clicks on views, and checks results through texts, rowOf and run.backend lookups. Player sources
 * and the media controller are read by reflection from IjkVideoView's private fields. Where a test
 * records created MediaPlayers, it registers the create listener before the action that creates
 * them.
 */
package com.gallenia.dhroster.qav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.im.ChatJobTest;
import com.gallenia.dhroster.qav.activity.AskListFragment;
import com.gallenia.dhroster.ui.activity.group.GroupLearnToolsForActivity;
import com.gallenia.dhroster.ui.activity.group.GroupNoticeForActivity;
import com.gallenia.dhroster.ui.activity.group.GroupQueAnswerFragment;
import com.gallenia.dhroster.ui.activity.group.GroupSettingActivity;
import com.gallenia.dhroster.ui.activity.group.GroupVoteFragment;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.qav.activity.LocalVideoPlayerActivity;
import com.gallenia.dhroster.qav.activity.PlayerActiviy;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.qav.activity.QueAnsReplyActivity;
import com.gallenia.dhroster.qav.activity.QueAnsSendActivity;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity3_3;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Watching a live, replays, questions and answers, group settings and tools, video, the older replay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the lists show their rows below a long header without scrolling
public class WatchJobTest {

    // ---- watching a live ----

    @Test
    public void liveShowsItsIntroAndChatsThroughTheGroup() throws Exception {
        AppRun run = new AppRun();
        // The search for this title leads to the newer live screen, which is checked by its exact
        // class.
        Activity live = enter(run, "估值的三种方法");
        assertEquals(LiveActivity3_3.class, live.getClass());
        assertTrue(AppRun.visibleTexts(live).containsAll(java.util.List.of("从一家公司的三张表说起", "陈老师")));

        // The question tab has to be selected before the message box and send button are tapped.
        run.tap(R.id.rb_question);
        ((EditText) live.findViewById(R.id.qav_bottombar_msg_input)).setText("老师好");
        run.tap(R.id.qav_bottombar_send_msg);
        ListView chat = live.findViewById(R.id.lv_msg_items);
        // The sent text counts once any view inside the chat list shows it, so a row anywhere in
        // the list passes.
        assertTrue(run.follow(() -> texts(chat).contains("老师好"), 5000));

        // An incoming group message is built by hand and handed to the IM manager as if member
        // 2502 had sent it in group live2501; the same chat list must then show it.
        TIMMessage heard = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("大家好，我是周同学");
        heard.addElement(text);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "live2501", "2502", heard);
        assertTrue(run.follow(() -> texts(chat).contains("大家好，我是周同学"), 5000));
    }

    @Test
    public void liveListsQuestionsVotesAndRewardsAndCountsALike() throws Exception {
        AppRun run = new AppRun();
        run.backend.state.getAsJsonObject("configure").addProperty("is_support_bean", 0); // a server that shows coins
        Activity live = enter(run, "估值的三种方法");
        run.tap(R.id.rb_catalog);
        // The question list sits inside the pull-to-refresh container as its android.R.id.list
        // child, so it is looked up through that container.
        ListView asks = live.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        assertTrue(run.follow(() -> texts(asks).contains("现金流折现的折现率怎么定？"), 5000));
        rowOf(asks, "早期项目用哪种估值方法？").findViewById(R.id.zan_layout).performClick();
        // The result of this wait is not checked; it lets the stored like list reach 2 entries,
        // and the next assertion then requires the signed-in user "1" to be among them.
        run.follow(() -> run.backend.find("asks", "sid", "2601").getAsJsonArray("zans").size() == 2, 5000);
        assertTrue(run.backend.find("asks", "sid", "2601").getAsJsonArray("zans").contains(new com.google.gson.JsonPrimitive("1")));

        // The vote entry is found anywhere inside the question list rather than inside a
        // particular row.
        asks.findViewById(R.id.vote_tv).performClick();
        assertTrue(run.follow(() -> texts(asks).contains("下节课想听什么"), 5000));

        run.tap(R.id.rb_note);
        // With is_support_bean set to 0 the reward tab is expected to show its amount as "30黑豆".
        assertTrue(run.waitText("30黑豆"));
        assertTrue(AppRun.visibleTexts(live).contains("孙同学"));
    }

    @Test
    public void bookingAComingLiveIsStoredAndShowsBooked() throws Exception {
        AppRun run = new AppRun();
        enter(run, "路演前的最后一课");
        run.tap(R.id.replay_live_tv);
        // Confirming the dialog books the coming live.
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        // The booked label is one view whose text holds a newline, so both parts must appear in a
        // single string; the count reads 2 once this user is added.
        assertTrue(run.waitText("已预约\n2人已预约"));
        assertTrue(run.backend.find("studios", "studio_id", "2601").getAsJsonArray("appointments").contains(new com.google.gson.JsonPrimitive("1")));
        // After booking, the button is disabled so the live cannot be booked twice.
        assertTrue(!run.top().findViewById(R.id.replay_live_tv).isEnabled());
    }

    @Test
    public void paidLiveGoesToAPaymentThatAnswersUnpaid() throws Exception {
        AppRun run = new AppRun();
        Activity live = enter(run, "财务模型实操");
        assertTrue(AppRun.visibleTexts(live).contains("付费观看"));
        run.tap(R.id.replay_live_tv);
        // The subscription dialog must show the price before the user confirms it.
        assertTrue(AppRun.dialogTexts().contains("订阅价格19.90"));
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000);
        run.tap(R.id.active_pay);
        // The condition is never true and the result is ignored; the order is read only after this
        // call returns.
        run.follow(() -> false, 1000);
        com.google.gson.JsonObject order = run.backend.find("orders", "item_id", "2602");
        // The order for item 2602 exists but stays unpaid, and the payment screen remains on top.
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(DHRosterEntryActivity.class, run.top().getClass());
    }

    // ---- watching a replay ----

    @Test
    public void replayPlaysItsEpisodesAndDownloadsOne() throws Exception {
        AppRun run = new AppRun();
        Activity replay = enter(run, "尽调清单怎么列");
        // A finished live opens on the newer replay screen, checked by its exact class.
        assertEquals(RePlayActivity3_3.class, replay.getClass());
        ListView catalog = replay.findViewById(R.id.catalog_list);
        assertTrue(run.follow(() -> texts(catalog).contains("尽调清单（下）"), 5000));

        // The big play button starts the first episode, whose file name carries 2641.
        run.tap(R.id.img_paly_big);
        IjkVideoView player = replay.findViewById(R.id.ijk_video_view);
        assertEquals("http://127.0.0.1/files/replay-2641.mp4", source(player));
        assertTrue(run.follow(player::isPlaying, 5000));
        // Tapping the second episode's row switches the same player to the 2642 file instead of
        // opening a new screen.
        rowOf(catalog, "尽调清单（下）").findViewById(R.id.content_layout).performClick();
        assertEquals("http://127.0.0.1/files/replay-2642.mp4", source(player));

        download(run, catalog, "尽调清单（下）", "2642");
        // the stored record reads back as a map, as the downloads list reads it
        File file = new File((String) ((java.util.Map<?, ?>) PreferenceUtil.loadLocalVideoMap().get("2642").getFile_bean()).get("video_loacl_path"));
        // The bytes written to the local path must match exactly what the backend serves for that
        // file.
        assertArrayEquals(run.backend.objects.get("/files/replay-2642.mp4"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void replayRatingIsStoredAndItsNotesLoad() throws Exception {
        AppRun run = new AppRun();
        Activity replay = enter(run, "尽调清单怎么列");
        // The abstract tab lists the evaluation already stored, so it must show before a new one
        // is added.
        run.tap(R.id.rb_abstract);
        assertTrue(run.waitText("清单很实用"));
        run.tap(R.id.comment_tv);
        Dialog rate = AppRun.dialog();
        // Tapping the fourth star sets the rating that is stored as star_num "4".
        rate.findViewById(R.id.img_star_4).performClick();
        ((EditText) rate.findViewById(R.id.input_et)).setText("案例很具体");
        rate.findViewById(R.id.submit_tv).performClick();
        assertTrue(run.waitText("案例很具体"));
        // The new evaluation is read at index 1, so one stored evaluation is expected ahead of it.
        com.google.gson.JsonObject stored = run.backend.list("evaluations").get(1).getAsJsonObject();
        assertEquals("4", stored.get("star_num").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());

        run.tap(R.id.rb_note);
        // The notes tab loads its own content, separate from the evaluations.
        assertTrue(run.waitText("先看对赌和回购"));
    }

    @Test
    public void paidReplayStaysLockedBeyondItsTrialEpisode() throws Exception {
        AppRun run = new AppRun();
        Activity replay = enter(run, "投资条款精讲");
        assertTrue(AppRun.visibleTexts(replay).contains("付费观看"));
        ListView catalog = replay.findViewById(R.id.catalog_list);
        assertTrue(run.follow(() -> texts(catalog).contains("投资条款精讲（正课）"), 5000));
        // A paid episode refuses playback with a toast and no source change.
        rowOf(catalog, "投资条款精讲（正课）").findViewById(R.id.content_layout).performClick();
        assertEquals("付费后才能观看", AppRun.toast());
        rowOf(catalog, "投资条款精讲（正课）").findViewById(R.id.download_img).performClick();
        assertEquals("付费后才能下载", AppRun.toast());
        // The trial episode of the same paid replay still plays, with its 2631 file.
        rowOf(catalog, "投资条款精讲（试听）").findViewById(R.id.content_layout).performClick();
        assertEquals("http://127.0.0.1/files/replay-2631.mp4", source(replay.findViewById(R.id.ijk_video_view)));
    }

    // ---- questions and answers ----

    @Test
    public void questionShowsRepliesCountsLikesPlaysItsAnswerAndShares() throws Exception {
        AppRun run = new AppRun();
        Activity detail = openQuestion(run, "早期项目用哪种估值方法？");
        assertTrue(run.waitText("可比公司不好找怎么办？"));
        // The reply count in the header must agree with the two replies stored for this question.
        assertTrue(AppRun.visibleTexts(detail).contains("全部回答(2)"));

        // Searching from the root view finds the first zan_layout in the tree, which is the
        // question's own like control in the header rather than a reply row's.
        View header = detail.findViewById(R.id.voiceView).getRootView().findViewById(R.id.zan_layout);
        header.performClick();
        // One tap takes the question's like count to "2", so one like is expected to be stored
        // already.
        assertTrue(run.follow(() -> "2".equals(((android.widget.TextView) header.findViewById(R.id.zan_tv)).getText().toString()), 5000));
        // The voice view is two levels below the reply list, so the list is reached as its
        // grandparent.
        ListView replies = (ListView) detail.findViewById(R.id.voiceView).getParent().getParent();
        rowOf(replies, "谢谢老师").findViewById(R.id.zan_layout).performClick();
        // The row showing this text is the reply stored at index 1, which has no likes until this
        // tap.
        assertTrue(run.follow(() -> replyLikes(run, "2601", 1) == 1, 5000));

        run.tap(R.id.right_iv);
        // The share button's result is checked only as the latest popup window being shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        String url = "http://127.0.0.1/files/ask-2601.mp3";
        java.util.List<MediaPlayer> players = new java.util.ArrayList<>();
        // The listener records every MediaPlayer created after this point; it is set before the
        // tap so the audio screen's player is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        detail.findViewById(R.id.voiceView).performClick();
        // The voice view opens the audio screen, and its first created player must be playing.
        assertTrue(run.follow(() -> run.top() instanceof AudioPlayActivity && !players.isEmpty() && players.get(0).isPlaying(), 5000));
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void anAnswerAndAQuestionArePostedAndAnEmptyOneIsRefused() throws Exception {
        AppRun run = new AppRun();
        Activity detail = openQuestion(run, "现金流折现的折现率怎么定？");
        run.tap(R.id.bottom_replay_layout);
        assertEquals(QueAnsReplyActivity.class, run.top().getClass());
        // An empty answer is refused with a toast and the reply screen stays open.
        run.tap(R.id.tv_send);
        assertEquals("请填写内容", AppRun.toast());
        ((EditText) run.top().findViewById(R.id.et_suggest)).setText("看资本成本");
        run.tap(R.id.tv_send);
        // After a successful post the reply screen closes and the question detail is back on top.
        assertTrue(run.follow(() -> run.top() == detail, 5000));
        assertEquals("发布成功", AppRun.toast());
        // The answer is stored as the first reply of question 2602.
        assertEquals("看资本成本", run.backend.find("asks", "sid", "2602").getAsJsonArray("replies").get(0).getAsJsonObject().get("message").getAsString());

        run.tap(R.id.left_iv);
        Activity live = run.top();
        // The tool bar is found from the question list fragment's root view, since the ask button
        // lives outside the list.
        View tools = listIn(live, AskListFragment.class).getRootView().findViewById(R.id.tool_layout);
        run.tap(R.id.bottom_show_btn);
        tools.findViewById(R.id.ask_tv).performClick();
        run.follow(() -> run.top() instanceof QueAnsSendActivity, 5000);
        run.tap(R.id.tv_send);
        assertEquals("请填写内容", AppRun.toast());
        ((EditText) run.top().findViewById(R.id.et_suggest)).setText("估值要不要看团队？");
        run.tap(R.id.tv_send);
        // Posting a question returns to the live, and the stored question carries the live's group
        // id and the signed-in user.
        assertTrue(run.follow(() -> run.top() == live, 5000));
        com.google.gson.JsonObject asked = run.backend.find("asks", "title", "估值要不要看团队？");
        assertEquals("live2501", asked.get("group_id").getAsString());
        assertEquals("1", asked.get("user_id").getAsString());
    }

    /** How many have liked the reply at this index of the stored question. */
    static int replyLikes(AppRun run, String sid, int index) {
        // The question is found by its sid, then the reply at the given index, and the size of its
        // zans array is the count; an index past the replies throws.
        return run.backend.find("asks", "sid", sid).getAsJsonArray("replies").get(index).getAsJsonObject().getAsJsonArray("zans").size();
    }

    /** Opens a question of the live's Q&A tab, as a user taps its row. */
    static Activity openQuestion(AppRun run, String title) {
        Activity live = enter(run, "估值的三种方法");
        run.tap(R.id.rb_catalog);
        // The question list is taken from the AskListFragment instance rather than by id alone.
        ListView asks = listIn(live, AskListFragment.class);
        assertTrue(run.follow(() -> texts(asks).contains(title), 5000));
        View row = rowOf(asks, title);
        // The click is given the row's real position and adapter id so the list's item listener
        // sees the same values as a user's tap.
        int position = asks.getPositionForView(row);
        asks.performItemClick(row, position, asks.getItemIdAtPosition(position));
        run.follow(() -> run.top() instanceof QueAnsDetailActivity, 5000);
        // The detail screen must show the title before it is returned, so callers start with its
        // data loaded.
        assertTrue(run.waitText(title));
        return run.top();
    }

    // ---- group settings and tools ----

    @Test
    public void groupSettingsShowTheGroupSaveTheRemindMarkAndClearTheHistory() throws Exception {
        AppRun run = new AppRun();
        Activity chat = ChatJobTest.enterGroupChat(run);
        Activity settings = openGroupSettings(run);
        // The member total comes from the group's stored members, 3 in this state.
        assertTrue(run.waitText("全部群成员(3)"));
        assertTrue(AppRun.visibleTexts(settings).containsAll(java.util.List.of("产品学习群", "产品学习营", "周婷", "李明")));

        android.widget.CompoundButton remind = settings.findViewById(R.id.remind_switch);
        // Messages are reminded at the start, so one click turns reminding off.
        assertTrue(remind.isChecked());
        remind.performClick();
        // saved on the backend, and where the code keeps it once the backend took it
        assertTrue(run.follow(() -> RosterData.getInstance().getGroupMap("2300").getMsgFlag() == 0, 5000));
        // The backend keys the mark by user and group as "1/2300", and turning reminding off
        // stores 0.
        assertEquals(0, run.backend.find("receive_marks", "key", "1/2300").get("mark").getAsInt());

        run.tap(R.id.group_message_clear_lay);
        // Confirming clears the history, which closes both the chat and its settings screen.
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        assertTrue(run.follow(() -> chat.isFinishing() && settings.isFinishing(), 5000));
        // After clearing, no stored messages remain for group 2300.
        assertTrue(ChatJobTest.stored(run, TIMConversationType.Group, "2300").isEmpty());
    }

    @Test
    public void groupNoticesAndLearningToolsListTheGroupsItems() throws Exception {
        AppRun run = new AppRun();
        ChatJobTest.enterGroupChat(run);
        openGroupSettings(run);
        run.tap(R.id.group_notice_lay);
        assertTrue(run.follow(() -> run.top() instanceof GroupNoticeForActivity, 5000));
        assertTrue(run.waitText("第二周作业"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("开营须知"));
        // Finishing the notice screen returns to the settings screen so the learning tools can be
        // opened from there.
        run.top().finish();

        run.follow(() -> run.top() instanceof GroupSettingActivity, 5000);
        run.tap(R.id.group_learn_lay);
        assertTrue(run.follow(() -> run.top() instanceof GroupLearnToolsForActivity, 5000));
        Activity tools = run.top();
        // each tab shows the page its button names
        assertTrue(run.waitText("竞品分析模板"));
        run.tap(R.id.rb_group_vote);
        assertTrue(run.follow(() -> currentPage(tools) instanceof GroupVoteFragment, 5000));
        assertTrue(texts(currentPage(tools).getView()).contains("下次线下活动选哪天"));
        run.tap(R.id.rb_group_answer);
        assertTrue(run.follow(() -> currentPage(tools) instanceof GroupQueAnswerFragment, 5000));
        View answers = currentPage(tools).getView().findViewById(R.id.pull_refresh_list);
        ListView questions = ((PullToRefreshListView) answers).getRefreshableView();
        // The adapter counts two rows beyond the questions, so 12 rows means 10 questions on the
        // first page.
        assertTrue(run.follow(() -> questions.getAdapter().getCount() - 2 == 10, 5000));
        // The pull loads more, and 14 rows means 12 questions, that is a further 2.
        run.pull(answers, false);
        assertTrue(run.follow(() -> questions.getAdapter().getCount() - 2 == 12, 5000));
    }

    static Activity openGroupSettings(AppRun run) {
        // The same button opens group settings when the group chat is on top.
        run.tap(R.id.right_iv);
        assertTrue(run.follow(() -> run.top() instanceof GroupSettingActivity, 5000));
        return run.top();
    }

    /** The fragment of the page the pager shows. */
    static android.support.v4.app.Fragment currentPage(Activity screen) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vp_home);
        // Among the fragments the manager holds, the one shown is the one whose view sits directly
        // in the pager and whose user-visible hint is set.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) {
                return f;
            }
        }
        // Null means no page of the pager has been shown yet.
        return null;
    }

    // ---- video ----

    @Test
    public void aLessonVideoPlaysAndPausesFromItsControls() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("估值三步.mp4"));
        // The text view is found, then its parents are climbed up to the rl_data_file row, which
        // holds the click listener.
        View file = AppRun.find(run.top().getWindow().getDecorView(), "估值三步.mp4");
        while (file.getId() != R.id.rl_data_file) {
            file = (View) file.getParent();
        }
        file.performClick();
        assertTrue(run.follow(() -> run.top() instanceof PlayerActiviy, 5000));
        IjkVideoView player = run.top().findViewById(R.id.video_view);
        // The lesson file's source is checked before playback is awaited.
        assertEquals("http://127.0.0.1/files/lesson-2601.mp4", source(player));
        assertTrue(run.follow(player::isPlaying, 5000));

        // a touch on the video shows the media controls: its length, pause, and the seek bar
        player.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The controller is a private field of the video view, so it is read by reflection.
        java.lang.reflect.Field f = IjkVideoView.class.getDeclaredField("mMediaController");
        f.setAccessible(true);
        android.widget.MediaController controls = (android.widget.MediaController) f.get(player);
        assertTrue(controls.isShowing());
        // "01:00" is the duration the controller shows, which makes the video 60000 ms long.
        assertTrue(texts(controls).contains("01:00"));
        // The controller's inner views have no public ids, so they are looked up by name in the
        // system package.
        SeekBar bar = controls.findViewById(systemId("mediacontroller_progress"));
        seek(bar, 500);
        // The controller's bar runs from 0 to 1000, so a progress of 500 on a 60000 ms video seeks
        // to 500 × 60000 / 1000 = 30000 ms.
        assertTrue(player.getCurrentPosition() >= 30000);
        controls.findViewById(systemId("pause")).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aDownloadedReplayPlaysFromItsFileWithPauseSeekAndSpeed() throws Exception {
        AppRun run = new AppRun();
        Activity replay = enter(run, "尽调清单怎么列");
        ListView catalog = replay.findViewById(R.id.catalog_list);
        assertTrue(run.follow(() -> texts(catalog).contains("尽调清单（上）"), 5000));
        // The first episode is downloaded from the replay before the download list is opened.
        download(run, catalog, "尽调清单（上）", "2641");
        // Two backs and the fourth tab, index 3, lead to the page with the download entry.
        run.tap(R.id.img_back);
        run.tap(R.id.title_back);
        run.tab(3);
        run.tap(R.id.tv_download);
        // The download list screen is matched by its simple class name.
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("MyDownloadActivity"), 5000));
        ListView downloads = run.top().findViewById(R.id.listview);
        assertTrue(run.follow(() -> texts(downloads).contains("尽调清单（上）"), 5000));
        View row = rowOf(downloads, "尽调清单（上）");
        // The click passes id 0, so the row's position is the only value used to open it.
        downloads.performItemClick(row, downloads.getPositionForView(row), 0);
        assertTrue(run.follow(() -> run.top() instanceof LocalVideoPlayerActivity, 5000));

        IjkVideoView player = run.top().findViewById(R.id.ijk_video_view);
        String played = source(player);
        // The player is given the local file path, which must end in .mp4 and exist on disk.
        assertTrue(played, played.endsWith(".mp4") && new File(played).exists());
        SeekBar bar = run.top().findViewById(R.id.audio_bar);
        // This bar's maximum equals the duration, so its progress is in milliseconds.
        assertTrue(run.follow(() -> player.isPlaying() && bar.getMax() == player.getDuration(), 5000));
        // The play button pauses playback, so the seek below happens while paused.
        run.tap(R.id.play_btn);
        assertFalse(player.isPlaying());
        seek(bar, 45000);
        // Since the bar counts milliseconds, a progress of 45000 must land at exactly 45000 ms.
        assertEquals(45000, player.getCurrentPosition());
        run.tap(R.id.play_speed);
        // the label names the speed the next tap gives, as the code writes it
        assertEquals("1.5X", ((android.widget.TextView) run.top().findViewById(R.id.play_speed)).getText().toString());
    }

    /** Downloads an episode from the replay's catalogue and waits until it is among the local videos and the queue is done. */
    static void download(AppRun run, ListView catalog, String episode, String liveId) {
        // The catalogue row's own download icon starts the download, and it must answer with the
        // start toast.
        rowOf(catalog, episode).findViewById(R.id.download_img).performClick();
        assertEquals("开始下载", AppRun.toast());
        // The wait ends only when the episode's id is stored among local videos and the service's
        // waiting list is empty, within a limit of 10000.
        assertTrue(run.follow(() -> PreferenceUtil.loadLocalVideoMap().containsKey(liveId) && DownloadFileService.prepareDownList.isEmpty(), 10000));
    }

    // ---- the older replay screen ----

    @Test
    public void anActivitysReplayPlaysItsEpisodePagesItsChatAndShowsQuestionsRewardsAndAGift() throws Exception {
        AppRun run = new AppRun();
        String url = "http://127.0.0.1/replay/2101.m3u8";
        java.util.List<MediaPlayer> players = new java.util.ArrayList<>();
        // The listener is set before start-up so the replay's player is among those recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        run.startSignedIn();
        Activity replay = openOlderReplay(run);

        // the episode the starter listed plays (the starters name no video room, so it plays as audio)
        assertTrue(run.follow(() -> players.stream().anyMatch(p -> p.isPlaying()
                && DataSource.toDataSource(url).equals(shadowOf(p).getDataSource())), 5000));

        // the chat history, a page of 20, then the rest
        PullToRefreshListView chat = replay.findViewById(R.id.pull_refresh_list);
        // The adapter counts two rows beyond the messages, so 22 means the first page holds 20
        // messages.
        assertTrue(run.follow(() -> chat.getRefreshableView().getAdapter().getCount() - 2 == 20, 5000));
        assertTrue(texts(chat).contains("大家好"));
        // A pull loads the rest, 2 more messages, so the count reaches 24 rows.
        run.pull(chat, false);
        assertTrue(run.follow(() -> chat.getRefreshableView().getAdapter().getCount() - 2 == 22, 5000));

        run.tap(R.id.ques_ans_btn);
        // The question button opens a popup, and its content is read as the latest popup.
        assertTrue(run.follow(() -> texts(popup()).contains("冷启动要花多少预算？"), 5000));
        run.tap(R.id.mind_layout);
        // The reward entry opens another popup, which the latest popup lookup then returns.
        assertTrue(run.follow(() -> texts(popup()).contains("10黑豆"), 5000));

        run.tap(R.id.gift_btn);
        View gifts = popup();
        buyFlower(gifts);
        ViewGroup shown = replay.findViewById(R.id.gift_con);
        assertTrue(run.follow(() -> texts(shown).contains("送了一个鲜花"), 5000));
        // Buying the flower charges the user's coins, leaving 90 on the backend.
        assertEquals(90, run.backend.user(1).get("coin").getAsInt());
    }

    @Test
    public void aGiftPaidForJustBeforeTheGiftPopupIsClosedIsStillShownOnTheReplay() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        Activity replay = openOlderReplay(run);
        // The gift menu must be loaded before the popup opens, or the flower would not be there to
        // buy.
        assertTrue(run.follow(() -> RosterData.getInstance().getGiftMenuEntity() != null, 5000));

        // the popup is closed before the order is answered: the gift paid for is sent all the same
        run.tap(R.id.gift_btn);
        View gifts = popup();
        buyFlower(gifts);
        // The popup closes right after the purchase, before the order answers, yet the gift must
        // still show and be charged.
        gifts.findViewById(R.id.close_ib).performClick();
        ViewGroup shown = replay.findViewById(R.id.gift_con);
        assertTrue(run.follow(() -> texts(shown).contains("送了一个鲜花"), 5000));
        assertEquals(90, run.backend.user(1).get("coin").getAsInt());
    }

    /** From the home feed's activity 创业者的时间管理, its first replay on the older replay screen. */
    static Activity openOlderReplay(AppRun run) {
        ListView feed = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than three feed entries are awaited because the search below starts at position 2.
        assertTrue(run.follow(() -> feed.getAdapter().getCount() > 3, 10000));
        int digg = 2;
        // Starting at position 2, entries are checked one by one until the activity's title
        // matches, and that position is clicked.
        while (!"创业者的时间管理".equals(((ModelMainDiggInfo) feed.getAdapter().getItem(digg)).getTitle())) {
            digg++;
        }
        // The click passes a null view, so only the position is used to open the activity.
        feed.performItemClick(null, digg, 0);
        assertTrue(run.waitText("线上运营分享会"));
        ListView replays = run.top().findViewById(R.id.replay_list);
        // Position 0 of the replay list is the first replay.
        replays.performItemClick(null, 0, 0);
        assertTrue(run.follow(() -> run.top() instanceof RePlayActivity, 5000));
        return run.top();
    }

    /** In the gift popup: picks the flower and buys it. */
    static void buyFlower(View gifts) {
        // The flower is found by its text, then its parents are climbed up to the gift_ll cell
        // that takes the click.
        View flower = AppRun.find(gifts, "鲜花");
        while (flower.getId() != R.id.gift_ll) {
            flower = (View) flower.getParent();
        }
        flower.performClick();
        // Selecting the cell comes first, so the buy button acts on the flower.
        gifts.findViewById(R.id.bug_tv).performClick();
    }

    /** The content of the popup the app showed last. */
    static View popup() {
        // The popup returned is only the one created most recently, so callers read it right after
        // opening it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static int systemId(String name) {
        // getIdentifier returns 0 when no system id has this name.
        return android.content.res.Resources.getSystem().getIdentifier(name, "id", "android");
    }

    /** A user drags the seek bar to this progress and lets go. */
    static void seek(SeekBar bar, int progress) {
        // The bar's own listener is read so that a drag can be replayed in the order a user
        // produces it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // setProgress on its own would report the change as not from the user, so
        // onProgressChanged is called again with fromUser true.
        bar.setProgress(progress);
        drag.onProgressChanged(bar, progress, true);
        // Listeners that seek only when tracking stops act here.
        drag.onStopTrackingTouch(bar);
    }

    /** The source the player stand-in was given. */
    static String source(IjkVideoView player) throws Exception {
        // The player is a private field of the video view, so its data source is read by
        // reflection.
        java.lang.reflect.Field f = IjkVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return ((tv.danmaku.ijk.media.player.IMediaPlayer) f.get(player)).getDataSource();
    }

    /** Enters the live (or replay) of this title as a user finds it: the home tab's search, lives, its row. */
    static Activity enter(AppRun run, String title) {
        run.startSignedIn();
        // Search is reached from the home screen's left button, and the lives tab is chosen there.
        run.tap(R.id.left_iv);
        run.follow(() -> run.top().getClass().getSimpleName().equals("SearchActivity"), 10000);
        run.tap(R.id.search_live_btn);
        EditText box = run.top().findViewById(R.id.search_edittext);
        box.setText(title);
        // The search is sent as the keyboard's search action, the same way the box submits it.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(run.follow(() -> texts(found).contains(title), 5000));
        View row = rowOf(found, title);
        int position = found.getPositionForView(row);
        found.performItemClick(row, position, found.getItemIdAtPosition(position));
        Activity search = run.top();
        // The screen that opens may first show EnterLiveRoomActivity, so the wait goes on until a
        // screen other than that one and the search is on top.
        run.follow(() -> run.top() != search && !(run.top() instanceof EnterLiveRoomActivity), 10000);
        return run.top();
    }

    /** The row of a list that shows this text. */
    static View rowOf(ListView list, String text) {
        // Only rows laid out now are children, which is why the tall screen matters, and the first
        // row that matches wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // On a miss, the message lists every text in the list to show what was there.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The pull-to-refresh list of the fragment of this class on the screen. */
    static ListView listIn(Activity screen, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // The first fragment of the class is taken, and its view must exist for its list
                // to be read.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** The texts a list shows in its rows. */
    static java.util.List<String> texts(View list) {
        // Any view works here, not only lists, and texts are collected depth first in child order.
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        // Buttons and edit boxes are TextViews too, so their text is included.
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
