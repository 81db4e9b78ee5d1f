/*
 * Exercises signed-in flows beyond the home feed: a subject opened from a banner and paid through
 * the Ping++ screen, a studio's lesson list, the purchases tab, search by kind, and a web page
 * that calls the app through its JavaScript bridge. Each test starts from a fresh AppRun, drives
 * views directly (clicks, item clicks, editor actions, reflective bridge calls) and waits with
 * run.follow for the screen or text it expects. Results are checked both on screen and in the
 * backend's own lists, such as orders and activities. The static helpers at the end find banners,
 * rows, fragments and started screens for these steps.
 */
package com.gallenia.dhroster.active;

import static com.gallenia.dhroster.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelLiveBanner;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.ui.activity.active.PurClassFragment;
import com.gallenia.dhroster.ui.activity.active.PurLiveFragment;
import com.gallenia.dhroster.ui.activity.active.SubjectDetailActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subject, studio lessons, purchases, search and the web page, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class Home2JobTest {

    // ---- subject ----

    @Test
    public void subjectFromABannerListsItsActivitiesAndPaysUnpaidThroughPingpp() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        tapBanner(run, "roster://activity?type=2&id=2201");
        assertTrue(run.waitText("创业沙龙·北京"));
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(java.util.Arrays.asList("创业专题", "支付29.90元", "报名抢座")));
        PullToRefreshListView list = run.top().findViewById(R.id.pull_refresh_list);
        // The list starts with two data rows; rows() leaves out the list's loading header and
        // footer.
        assertEquals(2, rows(list));
        // an activity of the subject opens its page: its owner, and who enrolled (its group's members)
        Activity subject = run.top();
        tapRow(run, list, 0);
        assertTrue(run.follow(() -> run.top() != subject && AppRun.visibleTexts(run.top()).containsAll(java.util.List.of("陈老师", "1人已报名")), 20000));
        run.top().finish();

        // pull-up asks again for the one list the backend keeps: a new activity joins it, nothing doubles
        JsonObject added = run.backend.find("activities", "activity_id", "2202").deepCopy();
        added.addProperty("activity_id", "2203");
        run.backend.list("activities").add(added);
        ((SubjectDetailActivity) run.top()).onPullUpToRefresh(null);
        assertTrue(run.follow(() -> rows(list) == 3, 20000));

        run.tap(R.id.group_pay);
        // group_pay on the subject leads to DHRosterEntryActivity, which must show the 29.90 price
        // before active_pay hands a charge to the Ping++ screen.
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("DHRosterEntryActivity"), 20000));
        assertTrue(run.waitText("29.90"));
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> started(run, PaymentActivity.class) != null, 20000));
        // The order the payment created is found by its type; its order_no must appear inside the
        // charge passed to PaymentActivity, and it stays unpaid because the Ping++ screen answers
        // unpaid here.
        JsonObject order = run.backend.find("orders", "type", "subject");
        assertTrue(started(run, PaymentActivity.class).getIntent()
                .getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"order_no\":\"" + order.get("order_no").getAsString()));
        assertEquals("unpaid", order.get("status").getAsString());
        // With an unpaid answer the pay screen stays in front.
        assertEquals("DHRosterEntryActivity", run.top().getClass().getSimpleName());
    }

    // ---- studio lessons ----

    @Test
    public void studioLinkListsItsRelatedLessonsAndOpensOne() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // The link names studio 2201, and the list shows only lessons related to it, so 原型设计直播
        // appears and 需求分析直播 does not.
        tapBanner(run, "roster://class_list?studioid=2201");
        assertTrue(run.waitText("产品经理进阶课"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("原型设计直播"));
        assertFalse(AppRun.visibleTexts(run.top()).contains("需求分析直播"));

        tapRow(run, run.top().findViewById(R.id.pull_refresh_list), 0);
        // a bought classroom goes on to its lesson workspace
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("LessionDetailActivity1"), 10000));
        // room_id carries the classroom's id 2201 on to the workspace.
        assertEquals("2201", run.top().getIntent().getStringExtra("room_id"));
    }

    // ---- purchases ----

    @Test
    public void purchasedTabListsBoughtClassesAndLivesAndOpensThem() throws Exception {
        AppRun run = new AppRun();
        MainActivity main = (MainActivity) run.startSignedIn();
        // Tab index 2 is the purchases tab; its classes list must show 产品经理进阶课 and 需求分析直播 but not
        // 增长黑客实战.
        run.tab(2);
        assertTrue(run.waitText("产品经理进阶课"));
        assertTrue(AppRun.visibleTexts(main).contains("需求分析直播"));
        assertFalse(AppRun.visibleTexts(main).contains("增长黑客实战"));
        tapRow(run, pullList(main, PurClassFragment.class), 0);
        // a bought classroom goes on to its lesson workspace
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("LessionDetailActivity1"), 10000));
        assertEquals("2201", run.top().getIntent().getStringExtra("room_id"));

        // rb_active_sqxx switches to the lives list, which is found through its PurLiveFragment
        // rather than by id alone.
        main.findViewById(R.id.rb_active_sqxx).performClick();
        PullToRefreshListView lives = pullList(main, PurLiveFragment.class);
        assertTrue(run.follow(() -> rows(lives) == 1, 20000));
        tapRow(run, lives, 0);
        // started() finds the live room screen among all screens opened, whatever is in front now.
        assertEquals("2202", started(run, EnterLiveRoomActivity.class).getIntent().getStringExtra("studio_id"));
    }

    // ---- search ----

    @Test
    public void searchFindsClassroomsLivesAndPeopleByKeyword() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        run.tap(R.id.left_iv);
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("SearchActivity"), 20000));

        // The keyword 产品 must match 产品经理进阶课 but not 增长黑客实战.
        search(run, "产品");
        assertTrue(run.waitText("产品经理进阶课"));
        assertFalse(AppRun.visibleTexts(run.top()).contains("增长黑客实战"));

        // Tapping R.id.search and then a kind button changes what the next keyword searches: lives
        // here, people and classrooms further on.
        run.tap(R.id.search);
        run.tap(R.id.search_live_btn);
        search(run, "增长");
        assertTrue(run.waitText("增长模型拆解"));

        run.tap(R.id.search);
        run.tap(R.id.search_person_btn);
        // For this keyword the person search must list 周敏 and 张三 but not 陈老师, and a keyword no one
        // matches must show 暂无数据.
        search(run, "星河");
        assertTrue(run.waitText("周敏"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("张三"));
        assertFalse(AppRun.visibleTexts(run.top()).contains("陈老师"));

        search(run, "没有这个人");
        assertTrue(run.waitText("暂无数据"));

        run.tap(R.id.search);
        run.tap(R.id.search_class_btn);
        search(run, "增长");
        assertTrue(run.waitText("增长黑客实战"));
        tapRow(run, run.top().findViewById(R.id.pull_refresh_list), 0);
        // A classroom found by search opens VisitorsLessonDetailActivity, unlike the bought
        // classroom above, which reached LessionDetailActivity1.
        assertEquals("VisitorsLessonDetailActivity", run.top().getClass().getSimpleName());
        assertEquals("2202", run.top().getIntent().getStringExtra("room_id"));
    }

    // ---- web page and its JS bridge ----

    @Test
    public void webPageFromTheBackendTalksToTheAppThroughTheBridge() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // A plain http banner link opens GeneralWebViewActivity, which must load it unchanged; the
        // page is also read straight from this address and must contain 年度会员.
        String link = "http://127.0.0.1/h5/order?order_no=2203";
        tapBanner(run, link);
        assertEquals("GeneralWebViewActivity", run.top().getClass().getSimpleName());
        WebView web = run.top().findViewById(R.id.webView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("年度会员"));
        }

        // the page's own messages: the share view toggle is answered with the data it sent
        String share = "{\"name\":\"action.showOrHideShareView\",\"show\":1}";
        // callNative with a share toggle is answered by loading javascript that calls
        // window.onRosterBridgeResponse with the callback id and the same data, quoted as a JSON
        // string.
        pageSends(run, web, "callNative", share, "share");
        assertEquals("javascript:window.onRosterBridgeResponse(\"share\"," + org.json.JSONObject.quote(share) + ")",
                shadowOf(web).getLastLoadedUrl());

        // the page pays its order: the app's pay screen, Ping++ answers unpaid, the page is told
        pageSends(run, web, "h5Pay", "{\"orderId\":\"2203\",\"price\":\"99.00\"}", "pay");
        // h5Pay opens the app's pay screen with the page's price; after the unpaid answer the
        // WebView's last URL carries the response, with its quotes escaped inside the javascript
        // string, hence the backslashes in the match.
        assertEquals("DHRosterEntryActivity", run.top().getClass().getSimpleName());
        assertTrue(run.waitText("99.00"));
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> shadowOf(web).getLastLoadedUrl().contains("\\\"code\\\":1"), 20000));
        // The price 99.00 reaches the charge as amount 9900, a hundred times the price.
        assertTrue(started(run, PaymentActivity.class).getIntent()
                .getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":9900"));
        assertEquals("unpaid", run.backend.find("orders", "order_no", "2203").get("status").getAsString());
    }

    // ---- helpers ----

    /** Turns the home banner strip to the banner with this link and taps it. */
    static void tapBanner(AppRun run, String link) {
        // Waits until the banner strip exists and has an adapter, so its banners can be read.
        assertTrue(run.follow(() -> find(run.top().getWindow().getDecorView(), Gallery.class::isInstance) != null
                && ((Gallery) find(run.top().getWindow().getDecorView(), Gallery.class::isInstance)).getAdapter() != null, 20000));
        Gallery gallery = (Gallery) find(run.top().getWindow().getDecorView(), Gallery.class::isInstance);
        // Item k is counted from the adapter's start, and the strip is turned k steps on from its
        // current selection to reach it; the loop stops only at a banner whose scheme equals the
        // link, so the link must be among the banners.
        int first = gallery.getSelectedItemPosition();
        for (int k = 0; ; k++) {
            ModelLiveBanner banner = (ModelLiveBanner) gallery.getAdapter().getItem(k);
            if (link.equals(banner.getScheme())) {
                gallery.setSelection(first + k);
                // The position is passed both as the click position and as the item id.
                gallery.performItemClick(gallery.getSelectedView(), first + k, first + k);
                // The condition never holds, so this follow only lets the app run for 500 ms,
                // giving the tap's screen time to open.
                run.follow(() -> false, 500);
                return;
            }
        }
    }

    /** Taps the data row (from 0) of a pull-to-refresh list through the list's click listener. */
    static void tapRow(AppRun run, View pullList, int row) {
        ListView list = ((PullToRefreshListView) pullList).getRefreshableView();
        // Header rows come before the data, so with one header row, data row 0 is list position 1.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        run.follow(() -> false, 500);
    }

    /** The data rows of a pull-to-refresh list (its loading header and footer left out). */
    static int rows(PullToRefreshListView pullList) {
        ListView list = pullList.getRefreshableView();
        // For example, 4 entries with one header and one footer give 2 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Fires the editor's search action after setting the text, as the keyboard's search key would.
     */
    static void search(AppRun run, String keyword) {
        EditText box = run.top().findViewById(R.id.search_edittext);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** What a page does when its script calls window.RosterBridge.send(handler, data, callbackId). */
    static void pageSends(AppRun run, WebView web, String handler, String data, String callbackId) throws Exception {
        // The WebView's shadow holds the object the app registered as RosterBridge; send is found
        // and called by reflection, and setAccessible lets the call through even if the bridge's
        // class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("RosterBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, callbackId);
        run.follow(() -> false, 500);
    }

    /** The last screen started of this type. */
    static <T extends Activity> T started(AppRun run, Class<T> type) {
        // The search runs from the newest end, so a type opened twice yields its latest screen,
        // and null comes back when none was opened.
        for (int i = run.screens.size() - 1; i >= 0; i--) {
            if (type.isInstance(run.screens.get(i))) {
                return type.cast(run.screens.get(i));
            }
        }
        return null;
    }

    /** The list of the fragment of this type that the screen shows. */
    static PullToRefreshListView pullList(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The list is looked up inside the fragment's own view, since each purchases
                // fragment has its own pull_refresh_list.
                return f.getView().findViewById(R.id.pull_refresh_list);
            }
        }
        // Fails the test when the screen holds no fragment of that type.
        throw new AssertionError("no " + type.getSimpleName());
    }

}
