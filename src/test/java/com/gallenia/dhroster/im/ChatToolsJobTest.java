/*
 * Robolectric tests for the tools in the chat of seeded group 2400: votes, the question page,
 * gifts and their ranking, file notes, the feed's picture pager, group members and one-to-one chat
 * settings. enterGroupChat here delivers nothing and only waits for ChatNewActivity. The different
 * mobiles sign in as different members. Toasts are read with toasts, which walks each toast's
 * views, because tapping the vote button twice shows two toasts and the test needs both. The
 * static tapping helpers climb from a text view to a known parent id and click it, and the member
 * test reads the IM store through ChatJobTest.stored.
 */
package com.gallenia.dhroster.im;

import static com.gallenia.dhroster.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNoteFileActivity;
import com.gallenia.dhroster.im.activtiy.MindListActiviy;
import com.gallenia.dhroster.im.activtiy.note.PreviewActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.bean.LiveMindListEntity;
import com.gallenia.dhroster.ui.activity.chat.ChatSettingActivity;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ShowGroupMemActiviy;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMFileElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A group's tools in chat (votes, questions, gifts, file notes, pictures, chat settings). */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsJobTest {

    /** Signed in with the mobile, the chat of the seeded group 2400 entered from its activity's page. */
    static Activity enterGroupChat(AppRun run, String mobile) {
        // The same password is used for every mobile. Nothing is delivered, so the chat may show
        // no messages, which is why the wait below is on the activity rather than on a text.
        run.signIn(mobile, "abc123");
        Activity main = run.start("MainActivity", 20000);
        CommonUtils.handleScheme(main, "roster://activity?type=1&id=2400");
        assertTrue(run.waitText("在线互动"));
        run.tap(R.id.group_pay);
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity, 10000));
        return run.top();
    }

    /** The texts of every toast shown so far. */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        // This covers every toast shown in the app so far, not just the latest, so tests can check
        // for both the success toast and the refusal toast.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts(t.getView(), out);
        }
        return out;
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // The loop condition also checks that v is a ViewGroup, so a leaf view only adds its own
        // text. The collected texts come out in depth-first order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    // ---- votes ----

    @Test
    public void aVotePublishedInTheChatIsShownAndCastOnce() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run, "13800000001");
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_vote);
        assertTrue(run.follow(() -> run.top() instanceof PublishVoteActivity, 5000));
        run.type(R.id.et_title, "下次读哪本书");
        // Each option is a child row of lay_option with its own et_input, and only the first two
        // are filled.
        LinearLayout options = run.top().findViewById(R.id.lay_option);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_input)).setText("三体");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_input)).setText("活着");
        run.tap(R.id.tv_commit);
        assertTrue(run.follow(() -> run.top() instanceof VoteDetailsActivity, 10000));
        assertTrue(run.waitText("1.三体"));
        // the end date sent is the one the screen showed: today
        JsonObject vote = run.backend.find("votes", "title", "下次读哪本书");
        // The vote's end date is today's date as yyyy-MM-dd, and the details page shows the same
        // date after "截止时间: ".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), vote.get("end_at").getAsString());
        assertTrue(AppRun.visibleTexts(run.top()).contains("截止时间: " + vote.get("end_at").getAsString()));

        // a choice, then "投票" tapped twice: the backend counts one and refuses the other
        Activity details = run.top();
        LinearLayout rows = details.findViewById(R.id.option_lay);
        // Child 1 is the second option, 活着, so after voting it must show 1 vote and 三体 must show
        // 0.
        rows.getChildAt(1).performClick();
        details.findViewById(R.id.tv_commit).performClick();
        details.findViewById(R.id.tv_commit).performClick();
        assertTrue(run.waitText("1 票"));
        assertTrue(run.follow(() -> toasts().contains("您已经投过票了"), 5000));
        assertTrue(toasts().contains("投票成功"));
        List<String> shown = AppRun.visibleTexts(details);
        // In the list of shown texts, each option's count comes right after its numbered label.
        assertEquals("0 票", shown.get(shown.indexOf("1.三体") + 1));
        assertEquals("1 票", shown.get(shown.indexOf("2.活着") + 1));
        assertTrue(shown.contains("1人参与"));

        // the vote reached the group as the server posts it: back in the chat its row opens the same vote
        details.finish();
        run.tap(R.id.left_iv);
        run.tap(R.id.group_pay);
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity && run.top() != chat
                && AppRun.visibleTexts(run.top()).contains("下次读哪本书"), 10000));
        tapRowOf(find(run.top().getWindow().getDecorView(), "下次读哪本书"));
        assertTrue(run.follow(() -> run.top() instanceof VoteDetailsActivity && run.top() != details, 5000));
        // The row opens VoteDetailsActivity with the same sid the backend stored for the vote.
        assertEquals(vote.get("sid").getAsString(), run.top().getIntent().getStringExtra("sid"));
        assertTrue(run.waitText("1人参与"));
    }

    // ---- a question to the group ----

    @Test
    public void theQuestionButtonOpensTheGroupsQuestionPage() throws Exception {
        AppRun run = new AppRun();
        enterGroupChat(run, "13800000001");
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_question);
        assertTrue(run.follow(() -> run.top() instanceof GeneralWebViewActivity, 5000));
        String url = shadowOf((WebView) run.top().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/") && url.endsWith("/ask?groupid=2400"));
        // a web server takes the "//" after the host as "/"; the JDK's server under the backend would read a host
        try (InputStream page = new URL(url.replace("127.0.0.1//", "127.0.0.1/")).openStream()) {
            // The fetched page must contain the text asking a question of the group, 向读书会交流群提问.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("向读书会交流群提问"));
        }
    }

    // ---- gifts and the gift ranking ----

    @Test
    public void aGiftTakesItsCoinsShowsInTheChatAndRanksItsGiver() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run, "13800000001");
        // The gift menu is loaded into RosterData in the background, so the test waits for it
        // before opening the gift window.
        run.follow(() -> RosterData.getInstance().getGiftMenuEntity() != null, 5000);
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_gift);
        View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(run.follow(() -> find(gifts, "精装书") != null, 5000));
        // The signed-in member starts with 100 coins.
        assertEquals("我的黑豆:100", ((TextView) gifts.findViewById(R.id.my_heidou_tv)).getText().toString());

        // more coins than I have: the code's own check
        pick(find(gifts, "精装书"));
        gifts.findViewById(R.id.bug_tv).performClick();
        assertTrue(AppRun.dialogTexts().contains("黑豆不足"));
        AppRun.dialog().findViewById(R.id.cancel_tv_layout).performClick();

        pick(find(gifts, "鲜花"));
        gifts.findViewById(R.id.bug_tv).performClick();
        // 鲜花 costs 10, so the balance goes from 100 to 90, both in the window and on the backend.
        assertTrue(run.follow(() -> "我的黑豆:90".equals(((TextView) gifts.findViewById(R.id.my_heidou_tv)).getText().toString()), 5000));
        assertEquals(90, run.backend.user(1).get("coin").getAsInt());
        assertTrue(run.follow(() -> AppRun.visibleTexts(chat).contains("张三送了一个鲜花"), 5000));

        // the ranking, opened as the code opens it: an avatar of a CustomHorizontalScrollView strip
        CustomHorizontalScrollView strip = new CustomHorizontalScrollView(chat, null);
        // One empty entity and the group id are enough for the strip to draw a child that opens
        // the ranking for group 2400.
        strip.setData(List.of(new LiveMindListEntity()), "2400");
        strip.getChildView(0).performClick();
        assertTrue(run.follow(() -> run.top() instanceof MindListActiviy, 5000));
        assertTrue(run.waitText("10黑豆"));
        List<String> texts = AppRun.visibleTexts(run.top());
        // The ranking is sorted by amount: 陈静 with 30 comes before 张三 with the new 10.
        assertTrue(texts.indexOf("陈静") < texts.indexOf("30黑豆") && texts.indexOf("30黑豆") < texts.indexOf("张三")
                && texts.indexOf("张三") < texts.indexOf("10黑豆"));
    }

    /** Taps a gift in the gift window, as a user does. */
    static void pick(View name) {
        // This climbs from the gift's name to its gift_ll container, which holds the click
        // listener.
        while (name.getId() != R.id.gift_ll) {
            name = (View) name.getParent();
        }
        name.performClick();
    }

    // ---- a file note and its author ----

    @Test
    public void aFileNoteShowsItsAuthorAndTimeAndTheAuthorCanBeMessaged() throws Exception {
        AppRun run = new AppRun();
        // This mobile signs in as a different member from the one who delivers the note (2400), so
        // the note shows an author other than the reader.
        Activity chat = enterGroupChat(run, "13820000001");
        TIMFileElem file = new TIMFileElem();
        file.setFileName("第一章笔记.txt");
        file.setData("人物关系图和三个问题".getBytes(StandardCharsets.UTF_8));
        TIMMessage note = new TIMMessage();
        note.addElement(file);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "2400", "2400", note);
        assertTrue(run.follow(() -> find(chat.getWindow().getDecorView(), "第一章笔记.txt") != null, 10000));
        tapRowOf(find(chat.getWindow().getDecorView(), "第一章笔记.txt"));
        assertTrue(run.follow(() -> run.top() instanceof ChatNoteFileActivity, 5000));
        assertTrue(run.waitText("陈静"));
        List<String> texts = AppRun.visibleTexts(run.top());
        assertTrue(texts.containsAll(List.of("第一章笔记.txt", "人物关系图和三个问题", "青松书院  |  编辑",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(note.timestamp() * 1000L)))));

        // the author's card, and from it a one-to-one chat the backend allows
        run.tap(R.id.my_layout);
        assertTrue(run.follow(() -> run.top() instanceof NoFriendDetailActivity, 5000));
        assertTrue(run.waitText("青松书院"));
        run.tap(R.id.tv_send);
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity && run.top() != chat, 10000));
        // The one-to-one chat is opened with the author's id, 2400, as userId.
        assertEquals("2400", run.top().getIntent().getStringExtra("userId"));
    }

    // ---- picture pager ----

    @Test
    public void picturesOfAFeedItemArePagedThroughAndAnEmptyListSaysSo() throws Exception {
        AppRun run = new AppRun();
        Activity home = run.startSignedIn();
        assertTrue(run.waitText("读书会现场照片"));
        View row = find(home.getWindow().getDecorView(), "读书会现场照片");
        // This climbs until the parent is ll_news, so row is a whole feed item and its picture
        // grid can be found inside it.
        while (((View) row.getParent()).getId() != R.id.ll_news) {
            row = (View) row.getParent();
        }
        GridView pictures = row.findViewById(R.id.gridview_img);
        assertTrue(run.follow(() -> pictures.getChildCount() == 3, 5000));
        // Tapping the second of three pictures must open the pager at index 1 with all three
        // pages.
        pictures.getChildAt(1).findViewById(R.id.item_img).performClick();
        assertTrue(run.follow(() -> run.top() instanceof PreviewActivity, 5000));
        ViewPager pager = run.top().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // The pager's image views are read from the activity's private mImageViews array, and the
        // third one is the page just selected.
        ImageView third = ((ImageView[]) ReflectionHelpers.getField(run.top(), "mImageViews"))[2];
        // Glide fades the loaded picture in over the placeholder
        assertTrue(run.follow(() -> third.getDrawable() instanceof TransitionDrawable, 5000));
        Drawable shown = ((TransitionDrawable) third.getDrawable()).getDrawable(1);
        assertTrue(shown instanceof GlideBitmapDrawable);

        // opened as the code opens it, with no pictures
        Bundle none = new Bundle();
        // An empty list of picture paths must give the failure toast rather than an empty pager.
        none.putStringArrayList(PreviewActivity.PIC_PATH_LIST, new ArrayList<>());
        DHRosterUIUtils.startActivity(run.top(), PreviewActivity.class, none);
        assertTrue(run.waitToast("读取图片失败"));
    }

    // ---- group members and chat settings ----

    @Test
    public void groupMembersOpenCardsAndAOneToOneChatsSettingsShowThePeerAndClearHistory() throws Exception {
        AppRun run = new AppRun();
        Activity group = enterGroupChat(run, "13820000001");
        run.tap(R.id.right_iv);
        // The settings page counts four members, matching the four rows awaited below.
        assertTrue(run.waitText("全部群成员(4)"));
        run.tap(R.id.all_group_members_lay);
        assertTrue(run.follow(() -> run.top() instanceof ShowGroupMemActiviy, 5000));
        ListView members = run.top().findViewById(R.id.listview);
        run.follow(() -> members.getChildCount() == 4, 5000);
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(List.of("张三", "李明", "陈静", "刘洋", "喜欢历史书")));
        // Position 3 is the fourth member, whose card shows 远帆物流 and whose id is 2401, as the
        // later checks on friendId show.
        members.performItemClick(members.getChildAt(3), 3, 3);
        assertTrue(run.follow(() -> run.top() instanceof NoFriendDetailActivity, 5000));
        assertTrue(run.waitText("远帆物流"));

        // a one-to-one chat with that member, a message sent, then its settings
        run.tap(R.id.tv_send);
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity && run.top() != group, 10000));
        Activity chat = run.top();
        run.type(R.id.et_msg_input, "周日见");
        run.tap(R.id.btn_send_msg);
        assertTrue(run.follow(() -> AppRun.visibleTexts(chat).contains("周日见"), 5000));
        // The member picked from the group list is not in RosterData's cache of chat users, but
        // the settings page must still show the peer's name.
        assertNull(RosterData.getInstance().getChatUserMap("2401"));
        run.tap(R.id.right_iv);
        assertTrue(run.follow(() -> run.top() instanceof ChatSettingActivity, 5000));
        assertTrue(run.waitText("刘洋"));
        run.tap(R.id.user_lay);
        assertTrue(run.follow(() -> run.top() instanceof NoFriendDetailActivity
                && "2401".equals(run.top().getIntent().getStringExtra("friendId")), 5000));
        run.top().finish();
        // The one-to-one conversation holds just the one message sent, and it must be empty once
        // the history is cleared.
        assertEquals(1, ChatJobTest.stored(run, TIMConversationType.C2C, "2401").size());
        run.tap(R.id.chat_message_clear_lay);
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        // Confirming the clear finishes the chat, and the assert after the wait fails if it does
        // not.
        run.follow(() -> chat.isFinishing(), 5000);
        assertTrue(chat.isFinishing());
        assertTrue(ChatJobTest.stored(run, TIMConversationType.C2C, "2401").isEmpty());
    }

    /** Taps the chat row holding the view, as a user does. */
    static void tapRowOf(View v) {
        // This climbs to the row's rl_chat_item_content, which holds the click listener. It fails
        // if the view is not inside a chat row.
        while (v.getId() != R.id.rl_chat_item_content) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

}
