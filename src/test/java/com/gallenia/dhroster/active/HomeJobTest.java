/*
 * Exercises the signed-in home feed and the class tab. It covers the feed's sections and refresh,
 * each feed item's target screen and id, likes on asks, answer audio, the paged more lists, the
 * classroom catalogue with free, coin-paid and Ping++-paid classrooms, and activities that are
 * enrolled, commented on, liked, shared or paid. Tests drive views directly through a fresh AppRun
 * and wait with run.follow; many also check the backend's stored records, or call it directly
 * through call() as a second member would. Static helpers find feed rows, list positions,
 * fragments and the intents a tap produces.
 */
package com.gallenia.dhroster.active;

import static com.gallenia.dhroster.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.note.NoteCommentActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailForActivity;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailMemberActivity;
import com.gallenia.dhroster.ui.activity.active.MainAskListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainDiggListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainLiveListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainNewsListForActivity;
import com.gallenia.dhroster.ui.activity.active.NewClassRoomListForActivity;
import com.gallenia.dhroster.ui.activity.active.RosterClassFragment;
import com.gallenia.dhroster.ui.activity.active.RosterLiveForActivity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.RosterBackend;

/** The home feed, its items, ask audio and likes, and the "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Test
    public void homeFeedShowsEverySectionAndPullDownShowsWhatChanged() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        for (String text : new String[]{"增长实战第一讲", "新产品如何找到第一批用户？", "本周分享投票", "增长课堂"}) {
            // The text doubles as the failure message, naming the section that did not appear.
            assertTrue(text, run.waitText(text));
        }
        ListView list = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the digg rows, between the list's two headers and its footer
        JsonObject feed = call(run, "/homepage/index_v24", "page", "1");
        assertEquals(feed.getAsJsonObject("digg").getAsJsonArray("list").size(), list.getAdapter().getCount() - 3);
        assertEquals(View.VISIBLE, run.top().findViewById(R.id.ll_ads).getVisibility());

        // another member likes an ask; pulling down shows the new count
        String token = call(run, "/v1/user/login", "mobile", "13800000002", "password", "abc123").get("access_token").getAsString();
        // The second seeded member signs in straight at the backend and likes ask 2101, so the
        // change comes from outside the app; the pull-down must then show 2 on that ask's row.
        call(run, "/interlocution/makeasksupport", "access_token", token, "sid", "2101");
        // true asks for a pull-down refresh; the more lists below pass false to pull up the next
        // page.
        run.pull(run.top().findViewById(R.id.pull_refresh_list), true);
        assertTrue(run.follow(() -> "2".equals(text(row(run.top(), "新产品如何找到第一批用户？"), R.id.zan_tv)), 10000));
    }

    @Test
    public void eachFeedItemOpensItsScreenWithItsId() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("增长实战第一讲"));
        Activity home = run.top();
        ListView digg = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // each item's screen, its id, and what the screen shows of the item (a note its attachment)
        Object[][] table = {
                {row(home, "用户研究方法"), EnterLiveRoomActivity.class, "studio_id", "2102", "用户研究方法"},
                {row(home, "新产品如何找到第一批用户？"), QueAnsDetailActivity.class, "sid", "2101", "新产品如何找到第一批用户？"},
                {row(home, "本周分享投票"), VoteDetailsActivity.class, "sid", "2101", "本周分享投票"},
                {row(home, "增长笔记：拉新三步"), ChatReceiveNoteActivity.class, "note_id", "2102", "拉新清单"},
                {row(home, "增长笔记：拉新三步").findViewById(R.id.classroom_tv), VisitorsLessonDetailActivity.class, "room_id", "2101", "从拉新到留存的运营方法"},
                {row(home, "本周学习笔记"), ChatReceiveNoteActivity.class, "note_id", "1", "本周学习笔记"},
                {row(home, "讲义视频：估值三步"), ChatReceiveNoteActivity.class, "note_id", "2601", "讲义视频：估值三步"},
                {row(home, "融资实务").findViewById(R.id.classroom_tv), VisitorsLessonDetailActivity.class, "room_id", "2601", "创投实务课"},
        };
        for (Object[] item : table) {
            // The size before the tap marks where the tap's screen lands in run.screens, so it is
            // checked even if that screen has opened another on top.
            int before = run.screens.size();
            ((View) item[0]).performClick();
            assertTrue((String) item[4], run.follow(() -> run.top() != home && AppRun.visibleTexts(run.top()).contains(item[4]), 20000));
            Activity screen = run.screens.get(before);
            // item[2] names the extra that must hold the item's id, item[3].
            assertEquals(((Class<?>) item[1]).getName(), screen.getClass().getName());
            assertEquals(item[3], screen.getIntent().getStringExtra((String) item[2]));
            // Back to the feed before the next row, so row() and the next click act on the home
            // screen.
            run.backTo(home);
        }
        // opened() returns the intent the note row's tap asks for, which must also carry group id
        // 2101.
        assertEquals("2101", opened(row(home, "增长笔记：拉新三步")).getStringExtra("group_id"));
        // the digg row "一文读懂期权" (below the list's two headers) links to a web page
        int position = 2;
        while (!"一文读懂期权".equals(((ModelMainDiggInfo) digg.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        digg.performItemClick(null, position, 0);
        // getNextStartedActivity takes the intent the item click asked for from the application's
        // shadow, so its target and URL extra can be checked.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article/2102", web.getStringExtra(GeneralWebViewActivity.STR_URL));
    }

    /** A tap on a live among a classroom's resources enters that live's room. */
    @Test
    public void aLiveAmongAClassroomsResourcesEntersItsRoom() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("增长笔记：拉新三步"));
        row(run.top(), "增长笔记：拉新三步").findViewById(R.id.classroom_tv).performClick();
        assertTrue(run.follow(() -> run.top() instanceof VisitorsLessonDetailActivity && AppRun.visibleTexts(run.top()).contains("增长实战第一讲"), 20000));
        // The text view itself may not take taps; tappable climbs to the parent with a click
        // listener, as a finger's tap would reach it.
        tappable(find(run.top().getWindow().getDecorView(), "增长实战第一讲")).performClick();
        // Any screen opened counts, not only the one in front, since the live room entry may move
        // on to another screen within the wait.
        assertTrue(run.follow(() -> run.screens.stream().anyMatch(s -> s instanceof EnterLiveRoomActivity
                && "2101".equals(s.getIntent().getStringExtra("studio_id"))), 5000));
    }

    /** A vote that could not load shows 重新加载; reloaded, it shows the vote and closes the wait dialog. */
    @Test
    public void aVoteReloadedAfterAFailedLoadClosesItsWaitDialog() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("本周分享投票"));
        // Removing vote 2101 from the backend's list makes the vote page's load fail; putting the
        // same object back lets the reload succeed.
        JsonObject vote = run.backend.find("votes", "sid", "2101");
        run.backend.list("votes").remove(vote);
        row(run.top(), "本周分享投票").performClick();
        assertTrue(run.follow(() -> run.top() instanceof VoteDetailsActivity && AppRun.visibleTexts(run.top()).contains("点击重新加载"), 10000));
        run.backend.list("votes").add(vote);
        // Only the text_reload view that is shown on screen is clicked.
        find(run.top().getWindow().getDecorView(), v -> v.getId() == R.id.text_reload && v.isShown()).performClick();
        assertTrue(run.follow(() -> AppRun.visibleTexts(run.top()).contains("本周分享投票"), 10000));
        // The wait dialog opened for the reload must no longer be showing once the vote appears.
        assertFalse(AppRun.dialog().isShowing());
    }

    @Test
    public void askAnswerPlaysItsUrlAndEachRowLikesOnItsOwn() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        String first = "如何做用户访谈？";
        String second = "新产品如何找到第一批用户？";
        assertTrue(run.waitText(first));
        // The first ask's count goes from 5 to 6 on a like and back to 5 on the second tap below,
        // while the second ask's goes to 2 on its own, so each row updates only itself.
        row(run.top(), first).findViewById(R.id.zan_layout).performClick();
        assertTrue(run.follow(() -> "6".equals(text(row(run.top(), first), R.id.zan_tv)), 5000));
        row(run.top(), second).findViewById(R.id.zan_layout).performClick();
        assertTrue(run.follow(() -> "2".equals(text(row(run.top(), second), R.id.zan_tv)), 5000));
        // The like icon's resource is v2_i_dz1 on a liked row and v2_i_dz once the like is taken
        // back.
        assertEquals(R.drawable.v2_i_dz1, shadowOf(((ImageView) row(run.top(), second).findViewById(R.id.zan_iv)).getDrawable()).getCreatedFromResId());
        // The backend agrees: ask 2101 in its own ask list now has zan 2.
        for (JsonElement ask : call(run, "/homepage/ask", "page", "1").getAsJsonArray("ask")) {
            if ("2101".equals(ask.getAsJsonObject().get("sid").getAsString())) {
                assertEquals("2", ask.getAsJsonObject().get("zan").getAsString());
            }
        }
        row(run.top(), first).findViewById(R.id.zan_layout).performClick();
        assertTrue(run.follow(() -> "5".equals(text(row(run.top(), first), R.id.zan_tv)), 5000));
        assertEquals(R.drawable.v2_i_dz, shadowOf(((ImageView) row(run.top(), first).findViewById(R.id.zan_iv)).getDrawable()).getCreatedFromResId());

        // the answer's audio: the player screen starts the play service, which plays the answer's URL
        String url = "http://127.0.0.1/audio/answer1.mp3";
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so players.get(0) is the player that
        // must hold the answer's URL and be playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        row(run.top(), first).findViewById(R.id.voiceView).performClick();
        assertTrue(run.follow(() -> run.top() instanceof AudioPlayActivity, 5000));
        // run.services is keyed by service class name; the player screen must have started
        // MediaPlayService.
        assertTrue(run.services.containsKey(MediaPlayService.class.getName()));
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void moreListsPageThroughTheBackendsItems() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("增长实战第一讲"));
        // each list, and what the screen of its first page's last row (an older item) shows
        Object[][] lists = {
                {R.id.ll_lives_title, MainLiveListForActivity.class, "lives", "增长模型拆解"},
                {R.id.ll_ask_title, MainAskListForActivity.class, "ask", "怎么判断市场规模？"},
                {R.id.ll_news_title, MainNewsListForActivity.class, "news", "下次线下活动选哪天"},
                {R.id.ll_digg_title, MainDiggListForActivity.class, "digg", "运营沙龙·北京"},
        };
        for (Object[] more : lists) {
            String path = "/homepage/" + more[2];
            // The first page holds 10 rows, so after the pull-up the list must hold 10 plus the
            // size of the backend's page 2, for example 10 + 4 = 14.
            int twoPages = 10 + call(run, path, "page", "2").getAsJsonArray((String) more[2]).size();
            run.tap((Integer) more[0]);
            // Class equality rather than instanceof, so the exact list screen for this section
            // must be in front.
            assertTrue(run.follow(() -> run.top().getClass() == more[1] && rows(run) == 10, 5000));
            run.pull(run.top().findViewById(R.id.pull_refresh_list), false);
            assertTrue(path, run.follow(() -> rows(run) == twoPages, 5000));
            if (run.top() instanceof MainAskListForActivity) {
                // coming back to the asks list after leaving it shows each ask once
                Activity asks = run.top();
                // Pausing and resuming the asks screen, as leaving and coming back would, must not
                // load its rows twice: each sid can enter the set only once, since add returns
                // false on a duplicate.
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(asks);
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(asks);
                run.follow(() -> false, 1000);
                Set<String> sids = new HashSet<>();
                ListAdapter adapter = ((PullToRefreshListView) asks.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
                // Index 0 is the header, so the data rows run from 1 to rows(run).
                for (int i = 1; i <= rows(run); i++) {
                    assertTrue(sids.add(((ModelMainAskInfo) adapter.getItem(i)).getSid()));
                }
            }
            // Position 10, after the header, is the tenth data row, the last of the first page;
            // the screen it opens must show more[3].
            Activity list = run.top();
            ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 10, 0);
            assertTrue((String) more[3], run.follow(() -> run.top() != list && AppRun.visibleTexts(run.top()).contains(more[3]), 20000));
            run.backTo(list);
            // Back to the home feed, where the next section's title is tapped.
            run.tap(R.id.img_back);
        }
    }

    /** Rows of the list on the screen in front, less the list's own header and footer. */
    static int rows(AppRun run) {
        // For example, 12 adapter entries give 10 rows.
        return ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter().getCount() - 2;
    }

    // ---- class tab ----

    @Test
    public void classTabShowsTheLiveGridTwoAtATimeAndTheCatalogueOpensAType() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // Tab index 1 is the class tab, which holds the live grid and the classroom catalogue.
        run.tab(1);
        ListView grid = ((PullToRefreshListView) fragment(run, RosterLiveForActivity.class).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int lives = call(run, "/classroom/live-list", "page", "1").getAsJsonArray("lives").size();
        // two lives a row, between the list's header, its banner and its footer
        assertTrue(run.follow(() -> grid.getAdapter().getCount() == 3 + (lives + 1) / 2, 10000));
        // scrollTo finds the live's text, tappable climbs to its clickable cell, and opened
        // returns the intent that tap asks for.
        Intent live = opened(tappable(scrollTo(run, grid, "增长实战第一讲")));
        assertEquals(EnterLiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2101", live.getStringExtra("studio_id"));

        tappable(scrollTo(run, catalogue(run), "增长与运营")).performClick();
        assertTrue(run.follow(() -> run.top() instanceof NewClassRoomListForActivity, 5000));
        // crt_id carries the chosen type's id, 2101, and the list must then show both classrooms
        // of that type.
        assertEquals("2101", run.top().getIntent().getStringExtra("crt_id"));
        assertTrue(run.waitText("运营公开课"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("用户运营实战营"));
    }

    // ---- classroom ----

    @Test
    public void aFreeClassroomOpensItsLessonsAndAPaidOneIsBoughtWithCoins() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        run.tab(1);
        // 运营公开课 opens LessionDetailActivity1 for room 2102 with no order step, unlike 用户运营实战营
        // below.
        tappable(scrollTo(run, catalogue(run), "运营公开课")).performClick();
        assertTrue(run.follow(() -> run.top() instanceof LessionDetailActivity1, 10000));
        assertEquals("2102", run.top().getIntent().getStringExtra("room_id"));
        groupTabListsTheClassGroup(run, "共1人在热聊");
        run.top().finish();

        // the paid classroom: its page, then the order paid with coins
        tappable(scrollTo(run, catalogue(run), "用户运营实战营")).performClick();
        assertTrue(run.waitText("从拉新到留存的运营方法"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("¥99 订阅"));
        // order_class opens a dialog whose choose_tv leads to the pay screen; rl_heidou, then
        // active_pay, pays with coins.
        run.tap(R.id.order_class);
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        assertTrue(run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000));
        run.tap(R.id.rl_heidou);
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> run.top() instanceof LessionDetailActivity1, 10000));
        assertEquals("2101", run.top().getIntent().getStringExtra("room_id"));
        // User 1's coins fall to 70; the test below, where the order is refused, finds the balance
        // at 100, so this classroom took 30.
        assertEquals(70, run.backend.user(1).get("coin").getAsInt());
        groupTabListsTheClassGroup(run, "共2人在热聊");
    }

    /** The workspace's 小组 tab lists the classroom's chat group (with its members counted), and nothing failed on the way. */
    static void groupTabListsTheClassGroup(AppRun run, String members) {
        // The members text is also the failure message, and AppRun.toast() must not read 操作失败.
        assertTrue(members, run.follow(() -> AppRun.visibleTexts(run.top()).contains(members), 10000));
        assertFalse(AppRun.toast().equals("操作失败"));
    }

    @Test
    public void tooFewCoinsAreRefusedAndAnUnpaidChargeLeavesTheClassroomClosed() throws Exception {
        AppRun run = new AppRun();
        // orderClassroom2103 ends on DHRosterEntryActivity for classroom 2103; pay is kept to
        // check that it stays in front.
        orderClassroom2103(run);
        Activity pay = run.top();
        run.tap(R.id.rl_heidou);
        run.tap(R.id.active_pay);
        // A balance of 100 is too low for this classroom, so the dialog refuses and no coins are
        // taken.
        assertTrue(run.follow(() -> AppRun.dialogTexts().contains("余额不足!\n去充值后再买吧"), 5000));
        assertEquals(100, run.backend.user(1).get("coin").getAsInt());
        AppRun.dialog().dismiss();

        // Ping++ answers unpaid: the payment screen stays and the classroom stays closed
        run.tap(R.id.rl_wx);
        // rl_wx, then active_pay, hands a charge to the Ping++ screen, which answers unpaid here.
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> run.screens.stream().anyMatch(a -> a instanceof PaymentActivity), 5000));
        run.follow(() -> false, 500);
        assertEquals(pay, run.top());
        // Asked with the stored token, the backend still reports ispay 0 for classroom 2103.
        assertEquals(0, call(run, "/classinfo/detailes_v26", "access_token", PreferenceUtil.getToken(), "classroom_id", "2103").getAsJsonObject("classroom").get("ispay").getAsInt());
    }

    @Test
    public void aClassroomPaidThroughPingppOpensItsPage() throws Exception {
        AppRun run = new AppRun();
        orderClassroom2103(run);
        // answerNext makes the Ping++ screen answer success for the next payment, so the classroom
        // opens instead of staying closed.
        PaymentActivity.answerNext("success");
        run.tap(R.id.rl_wx);
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> run.top() instanceof LessionDetailActivity1, 10000));
        assertEquals("2103", run.top().getIntent().getStringExtra("room_id"));
        assertTrue(run.waitText("一年十二次闭门研讨"));
    }

    /** Signed in, from the class tab's 创业与融资 list: orders classroom 2103 and ends on the payment choice. */
    static void orderClassroom2103(AppRun run) {
        run.startSignedIn();
        run.tab(1);
        tappable(scrollTo(run, catalogue(run), "创业与融资")).performClick();
        assertTrue(run.waitText("私董会年度课"));
        ListView rooms = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The item at position 1 is clicked, and the page it opens must show 一年十二次闭门研讨, the text
        // of classroom 2103.
        rooms.performItemClick(null, 1, 0);
        assertTrue(run.follow(() -> run.top() instanceof VisitorsLessonDetailActivity, 5000));
        assertTrue(run.waitText("一年十二次闭门研讨"));
        run.tap(R.id.order_class);
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        assertTrue(run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000));
    }

    /** The class tab's classroom catalogue, once it has loaded its types. */
    static ListView catalogue(AppRun run) {
        ListView list = ((PullToRefreshListView) fragment(run, RosterClassFragment.class).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than 3 entries is taken as the sign that the types have loaded.
        assertTrue(run.follow(() -> list.getCount() > 3, 10000));
        return list;
    }

    /** Scrolls the list, as a finger would, until a row shows the text; hands back the view with the text. */
    static View scrollTo(AppRun run, ListView list, String text) {
        // The loop takes at most one step per row: it looks for the text among the views laid out
        // now, then moves the selection one row on and gives the app 200 ms to lay out the new
        // rows.
        for (int position = 0; position < list.getCount(); position++) {
            View v = find(list, text);
            if (v != null) {
                return v;
            }
            list.setSelection(position);
            run.follow(() -> false, 200);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view a finger on this one taps: it, or the nearest parent that takes taps. */
    static View tappable(View v) {
        // Climbs parent by parent to the first view with a click listener; the view itself is
        // returned when it has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Fragment fragment(AppRun run, Class<? extends Fragment> cls) {
        // Looks among the front screen's support fragments, and the first of the class wins.
        for (Fragment f : ((FragmentActivity) run.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // ---- activity ----

    @Test
    public void aFreeActivityIsEnrolledCommentedLikedSharedAndListsWhoEnrolled() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        openFromFeed(run, "如何开好一场会");
        assertTrue(run.waitText("运营沙龙·北京"));
        assertEquals("2101", run.top().getIntent().getStringExtra("activity_id"));
        // The unenrolled free activity shows 报名; after the tap it must show 在线互动, and the
        // backend's group 2101 must list member 1.
        assertEquals("报名", text(run.top().getWindow().getDecorView(), R.id.group_pay));
        run.tap(R.id.group_pay);
        assertTrue(run.follow(() -> "在线互动".equals(text(run.top().getWindow().getDecorView(), R.id.group_pay)), 5000));
        assertTrue(run.backend.find("groups", "group_id", "2101").getAsJsonArray("members").contains(new JsonPrimitive("1")));

        // the comment screen covers the activity's page, which comes back to the front when it closes
        Activity detail = run.top();
        run.tap(R.id.tv_comment);
        assertTrue(run.follow(() -> run.top() instanceof NoteCommentActivity, 5000));
        run.type(R.id.et_suggest, "我也报名了");
        run.tap(R.id.tv_send);
        assertTrue(run.follow(() -> run.top() == detail, 5000));
        ListView comments = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // three comments, between the list's two headers and its footer
        assertTrue(run.follow(() -> comments.getAdapter().getCount() == 3 + 3, 5000));
        // scrollTo also proves the new comment reached the list.
        assertNotNull(scrollTo(run, comments, "我也报名了"));

        // liking a comment reaches that comment at the backend
        View liked = scrollTo(run, comments, "期待这次沙龙");
        // Climbs to the comment's own row, the list's direct child, so the lookups below stay
        // within that comment.
        while (liked.getParent() != comments) {
            liked = (View) liked.getParent();
        }
        View row = liked;
        row.findViewById(R.id.iv_support).performClick();
        assertTrue(run.follow(() -> "(1)".equals(text(row, R.id.tv_support_count)), 5000));
        // The backend's comment 2101 must list supporter 1 first.
        assertEquals(new JsonPrimitive("1"), run.backend.find("activity_comments", "comment_id", "2101").getAsJsonArray("supports").get(0));

        run.tap(R.id.share_title);
        // The share popup is the latest PopupWindow the application's shadow saw, and
        // weixin_friend_ll is tapped inside its content.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.weixin_friend_ll).performClick();
        // The backend's reports must include a shareFriend report, its type trimmed, with
        // sharetype 3 for activity 2101.
        assertTrue(run.follow(() -> run.backend.reports().stream().anyMatch(r -> r.has("type") && "shareFriend".equals(r.get("type").getAsString().trim())
                && "3".equals(r.get("sharetype").getAsString()) && "2101".equals(r.get("sid").getAsString())), 5000));

        run.tap(R.id.member_rl);
        assertTrue(run.follow(() -> run.top() instanceof ActivityDetailMemberActivity, 5000));
        assertTrue(run.waitText("张三"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("吴同学"));
    }

    @Test
    public void aPaidActivityGoesToPaymentAndAnEnrolledOneOpensItsChatLiveAndReplay() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        openFromFeed(run, "从零搭建数据看板");
        assertTrue(run.waitText("年度增长峰会"));
        run.tap(R.id.group_pay);
        assertTrue(run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000));
        // The pay screen's pay_from extra must be activity_pay for this flow.
        assertEquals("activity_pay", run.top().getIntent().getStringExtra("pay_from"));
        run.tap(R.id.active_pay);
        // Tapping pay here leaves the same screen in front and keeps the user out of group 2102's
        // members.
        assertTrue(run.top() instanceof DHRosterEntryActivity);
        assertFalse(run.backend.find("groups", "group_id", "2102").getAsJsonArray("members").contains(new JsonPrimitive("1")));
        // The two finishes close the pay screen and the activity's page, and the wait lets the
        // home screen come back before the next item is opened.
        run.top().finish();
        run.top().finish();
        run.follow(() -> run.top() instanceof MainActivity, 5000);

        openFromFeed(run, "创业者的时间管理");
        assertTrue(run.waitText("线上运营分享会"));
        Activity detail = run.top();
        // For an enrolled activity the button reads 直播中; chat and replay are then checked through
        // their intents only.
        assertTrue(run.follow(() -> "直播中".equals(text(detail.getWindow().getDecorView(), R.id.group_pay)), 5000));
        Intent chat = opened(detail.findViewById(R.id.group_chat));
        assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent's extras, read as a string, must mention group 2103.
        assertTrue(chat.getExtras().toString().contains("2103"));
        ListView replays = detail.findViewById(R.id.replay_list);
        replays.performItemClick(null, 0, 0);
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RePlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("2103", replay.getStringExtra("groupid"));
        // 直播中 enters the activity's live: its room shows the studio's title
        run.tap(R.id.group_pay);
        // Waits past both the page and EnterLiveRoomActivity for the screen that follows the
        // entry, which must show the studio's title.
        assertTrue(run.follow(() -> run.top() != detail && !(run.top() instanceof EnterLiveRoomActivity), 10000));
        assertTrue(AppRun.visibleTexts(run.top()).contains("增长实战第一讲"));
    }

    /** Taps the home feed's digg row with this title; the app opens what its link names. */
    static void openFromFeed(AppRun run, String title) {
        ListView digg = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than 3 entries means digg rows have loaded beyond the two headers and the footer.
        assertTrue(run.follow(() -> digg.getAdapter().getCount() > 3, 10000));
        // The search starts after the two headers and stops only at the first row with this title.
        int position = 2;
        while (!title.equals(((ModelMainDiggInfo) digg.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        digg.performItemClick(null, position, 0);
        // Waits up to 5 s for the tap to put another screen in front; the result is not checked
        // here.
        run.follow(() -> !(run.top() instanceof MainActivity), 5000);
    }

    /** Asks the backend directly, as another member's app would. */
    static JsonObject call(AppRun run, String path, String... keyValues) {
        HashMap<String, String> p = new HashMap<>();
        // The arguments are key, value pairs: a later duplicate key replaces the earlier one, and
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        // Goes straight to the backend's answer method with no app screen involved, and the answer
        // is cast to JsonObject.
        return (JsonObject) run.backend.answer(new RosterBackend.Req(path, p));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The feed row (a child of the lives, asks or news section) that shows the text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs until the parent is the lives, asks or news section, so the view returned is one
        // whole row of that section.
        while (!java.util.Arrays.asList(R.id.ll_lives, R.id.ll_ask, R.id.ll_news).contains(((View) v.getParent()).getId())) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view and hands back the screen the app asked for, without starting it. */
    static Intent opened(View v) {
        v.performClick();
        // Takes the intent off the application shadow's queue of started activities, so each call
        // sees the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
