package com.gallenia.dhroster.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.active.MainAskListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainDiggListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainLiveListForActivity;
import com.gallenia.dhroster.ui.activity.active.MainNewsListForActivity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

/** H1-H4: the home feed, its items, ask audio and likes, and the "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Test
    public void homeFeedShowsEverySectionAndPullDownShowsWhatChanged() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        for (String text : new String[]{"增长实战第一讲", "新产品如何找到第一批用户？", "本周分享投票", "增长课堂"}) {
            assertTrue(text, run.waitText(text));
        }
        ListView list = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the digg rows, between the list's two headers and its footer
        JsonObject feed = call(run, "/homepage/index_v24", "page", "1");
        assertEquals(feed.getAsJsonObject("digg").getAsJsonArray("list").size(), list.getAdapter().getCount() - 3);
        assertEquals(View.VISIBLE, run.top().findViewById(R.id.ll_ads).getVisibility());

        // another member likes an ask; pulling down shows the new count
        String token = call(run, "/v1/user/login", "mobile", "13800000002", "password", "abc123").get("access_token").getAsString();
        call(run, "/interlocution/makeasksupport", "access_token", token, "sid", "2101");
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
        Object[][] table = {
                {row(home, "增长实战第一讲"), EnterLiveRoomActivity.class, "studio_id", "2101"},
                {row(home, "新产品如何找到第一批用户？"), QueAnsDetailActivity.class, "sid", "2101"},
                {row(home, "本周分享投票"), VoteDetailsActivity.class, "sid", "2101"},
                {row(home, "增长笔记：拉新三步"), ChatReceiveNoteActivity.class, "note_id", "2102"},
                {row(home, "增长笔记：拉新三步").findViewById(R.id.classroom_tv), VisitorsLessonDetailActivity.class, "room_id", "2101"},
        };
        for (Object[] item : table) {
            Intent intent = opened((View) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[3], intent.getStringExtra((String) item[2]));
        }
        assertEquals("2101", opened(row(home, "增长笔记：拉新三步")).getStringExtra("group_id"));
        // the digg row "一文读懂期权" (below the list's two headers) links to a web page
        int position = 2;
        while (!"一文读懂期权".equals(((ModelMainDiggInfo) digg.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        digg.performItemClick(null, position, 0);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article/2102", web.getStringExtra(GeneralWebViewActivity.STR_URL));
    }

    @Test
    public void askAnswerPlaysItsUrlAndEachRowLikesOnItsOwn() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        String first = "如何做用户访谈？";
        String second = "新产品如何找到第一批用户？";
        assertTrue(run.waitText(first));
        row(run.top(), first).findViewById(R.id.zan_layout).performClick();
        assertTrue(run.follow(() -> "6".equals(text(row(run.top(), first), R.id.zan_tv)), 5000));
        row(run.top(), second).findViewById(R.id.zan_layout).performClick();
        assertTrue(run.follow(() -> "2".equals(text(row(run.top(), second), R.id.zan_tv)), 5000));
        assertEquals(R.drawable.v2_i_dz1, shadowOf(((ImageView) row(run.top(), second).findViewById(R.id.zan_iv)).getDrawable()).getCreatedFromResId());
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        row(run.top(), first).findViewById(R.id.voiceView).performClick();
        assertTrue(run.follow(() -> run.top() instanceof AudioPlayActivity, 5000));
        assertTrue(run.services.containsKey(MediaPlayService.class.getName()));
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void moreListsPageThroughTheBackendsItems() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        assertTrue(run.waitText("增长实战第一讲"));
        Object[][] lists = {
                {R.id.ll_lives_title, MainLiveListForActivity.class, "lives"},
                {R.id.ll_ask_title, MainAskListForActivity.class, "ask"},
                {R.id.ll_news_title, MainNewsListForActivity.class, "news"},
                {R.id.ll_digg_title, MainDiggListForActivity.class, "digg"},
        };
        for (Object[] more : lists) {
            String path = "/homepage/" + more[2];
            int twoPages = 10 + call(run, path, "page", "2").getAsJsonArray((String) more[2]).size();
            run.tap((Integer) more[0]);
            assertTrue(run.follow(() -> run.top().getClass() == more[1] && rows(run) == 10, 5000));
            run.pull(run.top().findViewById(R.id.pull_refresh_list), false);
            assertTrue(path, run.follow(() -> rows(run) == twoPages, 5000));
            if (run.top() instanceof MainAskListForActivity) {
                // coming back to the asks list after leaving it shows each ask once
                Activity asks = run.top();
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(asks);
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(asks);
                run.follow(() -> false, 1000);
                Set<String> sids = new HashSet<>();
                ListAdapter adapter = ((PullToRefreshListView) asks.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
                for (int i = 1; i <= rows(run); i++) {
                    assertTrue(sids.add(((ModelMainAskInfo) adapter.getItem(i)).getSid()));
                }
            }
            run.tap(R.id.img_back);
        }
    }

    /** Rows of the list on the screen in front, less the list's own header and footer. */
    static int rows(AppRun run) {
        return ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter().getCount() - 2;
    }

    /** Asks the backend directly, as another member's app would. */
    static JsonObject call(AppRun run, String path, String... keyValues) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return (JsonObject) run.backend.answer(new RosterBackend.Req(path, p));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The feed row (a child of the lives, asks or news section) that shows the text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!java.util.Arrays.asList(R.id.ll_lives, R.id.ll_ask, R.id.ll_news).contains(((View) v.getParent()).getId())) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the view and hands back the screen the app asked for, without starting it. */
    static Intent opened(View v) {
        v.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
