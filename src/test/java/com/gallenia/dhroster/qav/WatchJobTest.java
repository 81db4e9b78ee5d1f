package com.gallenia.dhroster.qav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Q7-Q12: watching a live, replays, questions and answers, group settings and tools, video, the older replay screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {

    // ---- Q7 watching a live ----

    @Test
    public void liveShowsItsIntroAndChatsThroughTheGroup() throws Exception {
        AppRun run = new AppRun();
        Activity live = enter(run, "估值的三种方法");
        assertEquals(LiveActivity3_3.class, live.getClass());
        assertTrue(AppRun.visibleTexts(live).containsAll(java.util.List.of("从一家公司的三张表说起", "陈老师")));

        run.tap(R.id.rb_question);
        ((EditText) live.findViewById(R.id.qav_bottombar_msg_input)).setText("老师好");
        run.tap(R.id.qav_bottombar_send_msg);
        ListView chat = live.findViewById(R.id.lv_msg_items);
        assertTrue(run.follow(() -> texts(chat).contains("老师好"), 5000));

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
        ListView asks = live.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        assertTrue(run.follow(() -> texts(asks).contains("现金流折现的折现率怎么定？"), 5000));
        rowOf(asks, "早期项目用哪种估值方法？").findViewById(R.id.zan_layout).performClick();
        run.follow(() -> run.backend.find("asks", "sid", "2601").getAsJsonArray("zans").size() == 2, 5000);
        assertTrue(run.backend.find("asks", "sid", "2601").getAsJsonArray("zans").contains(new com.google.gson.JsonPrimitive("1")));

        asks.findViewById(R.id.vote_tv).performClick();
        assertTrue(run.follow(() -> texts(asks).contains("下节课想听什么"), 5000));

        run.tap(R.id.rb_note);
        assertTrue(run.waitText("30黑豆"));
        assertTrue(AppRun.visibleTexts(live).contains("孙同学"));
    }

    @Test
    public void bookingAComingLiveIsStoredAndShowsBooked() throws Exception {
        AppRun run = new AppRun();
        enter(run, "路演前的最后一课");
        run.tap(R.id.replay_live_tv);
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        assertTrue(run.waitText("已预约\n2人已预约"));
        assertTrue(run.backend.find("studios", "studio_id", "2601").getAsJsonArray("appointments").contains(new com.google.gson.JsonPrimitive("1")));
        assertTrue(!run.top().findViewById(R.id.replay_live_tv).isEnabled());
    }

    @Test
    public void paidLiveGoesToAPaymentThatAnswersUnpaid() throws Exception {
        AppRun run = new AppRun();
        Activity live = enter(run, "财务模型实操");
        assertTrue(AppRun.visibleTexts(live).contains("付费观看"));
        run.tap(R.id.replay_live_tv);
        assertTrue(AppRun.dialogTexts().contains("订阅价格19.90"));
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000);
        run.tap(R.id.active_pay);
        run.follow(() -> false, 1000);
        com.google.gson.JsonObject order = run.backend.find("orders", "item_id", "2602");
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(DHRosterEntryActivity.class, run.top().getClass());
    }

    /** Enters the live (or replay) of this title as a user finds it: the home tab's search, lives, its row. */
    static Activity enter(AppRun run, String title) {
        run.startSignedIn();
        run.tap(R.id.left_iv);
        run.follow(() -> run.top().getClass().getSimpleName().equals("SearchActivity"), 10000);
        run.tap(R.id.search_live_btn);
        EditText box = run.top().findViewById(R.id.search_edittext);
        box.setText(title);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(run.follow(() -> texts(found).contains(title), 5000));
        View row = rowOf(found, title);
        int position = found.getPositionForView(row);
        found.performItemClick(row, position, found.getItemIdAtPosition(position));
        Activity search = run.top();
        run.follow(() -> run.top() != search && !(run.top() instanceof EnterLiveRoomActivity), 10000);
        return run.top();
    }

    /** The row of a list that shows this text. */
    static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts a list shows in its rows. */
    static java.util.List<String> texts(View list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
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
