/*
 * Robolectric tests that follow the me tab's membership application and payment, the wallet
 * recharge, the recharge history and the earnings screens, checking what is shown and what
 * RosterBackend holds. meTab() and on() are shared with SettingJobTest: meTab gives a signed-in
 * app on the me tab, and on() waits for a named screen. Payments stop at PaymentActivity, so
 * orders stay unpaid and balances do not change.
 */
package com.gallenia.dhroster.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Membership, wallet, recharge history and earnings, from the me tab against the backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /** Signs in as a seeded user, starts the app and opens the me tab. */
    static AppRun meTab(String mobile) throws Exception {
        // Every account used here is signed in with abc123; start waits up to 20 s for
        // MainActivity and tab 3 is the me tab.
        AppRun run = new AppRun();
        run.signIn(mobile, "abc123");
        run.start("MainActivity", 20000);
        run.tab(3);
        return run;
    }

    static boolean on(AppRun run, String screen) {
        // Matches on the simple class name, so screens need not be imported; follow returns false
        // if 10 s pass without a match.
        return run.follow(() -> run.top().getClass().getSimpleName().equals(screen), 10000);
    }

    // ---- membership ----

    @Test
    public void membershipApplicationIsSent() throws Exception {
        AppRun run = meTab("13819000001");
        run.tap(R.id.tv_xueba_vip);
        assertTrue(on(run, "JoinDhActivity"));
        run.tap(R.id.jion_dh_tv);
        assertTrue(on(run, "DhProtocolActivity"));
        assertTrue(run.waitText("信息已完善，提交申请"));
        run.tap(R.id.pay_tv);
        assertTrue(run.waitText("信息已提交，等待审核"));
        // Submitting the application marks the user's club field as "applied" in the backend.
        assertEquals("applied", run.backend.user(1901).get("club").getAsString());
        run.top().onBackPressed();
        assertTrue(on(run, "JoinDhActivity"));
        run.tap(R.id.jion_dh_tv);
        assertTrue(on(run, "DhProtocolActivity"));
        assertTrue(run.waitText("信息已提交，等待审核"));
        // Coming back after applying shows the waiting state with the pay button disabled, so the
        // same application cannot be sent twice.
        assertFalse(run.top().findViewById(R.id.pay_tv).isEnabled());
    }

    @Test
    public void approvedMemberPaysAndThePaymentAnswersUnpaid() throws Exception {
        // The account behind 13819000003 is an approved applicant (user 1903, as the order lookup
        // shows), so the protocol screen offers payment.
        AppRun run = meTab("13819000003");
        run.tap(R.id.tv_xueba_vip);
        run.tap(R.id.jion_dh_tv);
        assertTrue(run.waitText("审核已通过，我要付款"));
        assertTrue(run.waitText("我已阅读并同意会员协议"));
        // Unticking the agreement disables pay; the second tap ticks it again.
        run.tap(R.id.comfirm_box);
        assertFalse(run.top().findViewById(R.id.pay_tv).isEnabled());
        run.tap(R.id.comfirm_box);
        run.tap(R.id.pay_tv);
        assertTrue(on(run, "DHRosterEntryActivity"));
        assertTrue(run.waitText("3000"));
        run.tap(R.id.active_pay);
        // PaymentActivity only has to appear somewhere in the screen stack.
        assertTrue(run.follow(() -> run.screens.stream().anyMatch(a -> a.getClass().getSimpleName().equals("PaymentActivity")), 10000));
        // Waits 500 ms, after which the entry screen is back on top with the order still unpaid
        // and no success toast.
        run.follow(() -> false, 500);
        assertEquals("DHRosterEntryActivity", run.top().getClass().getSimpleName());
        assertEquals("unpaid", run.backend.find("orders", "user_id", "1903").get("status").getAsString());
        assertFalse(AppRun.toast().contains("成功加入"));
    }

    // ---- wallet ----

    @Test
    public void walletShowsBalanceAndARechargeGoesToUnpaidPayment() throws Exception {
        AppRun run = meTab("13819000001");
        run.tap(R.id.my_account_layout);
        assertTrue(on(run, "MyAccountTotal"));
        assertTrue(run.waitText("售价:30.0元"));
        // 120 is the user's coin balance.
        assertTrue(AppRun.visibleTexts(run.top()).contains("120"));
        GridView grid = run.top().findViewById(R.id.gridview_money);
        // Clicks grid item 1 the way a user would; with the seeded prices this is the 30-yuan
        // offer for 300 coins.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(on(run, "DHRosterEntryActivity"));
        assertTrue(run.waitText("30"));
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> run.screens.stream().anyMatch(a -> a.getClass().getSimpleName().equals("PaymentActivity")), 10000));
        // The recharge stops at payment, so the balance stays 120.
        assertEquals(120, run.backend.user(1901).get("coin").getAsInt());
        // Matched as text, so it depends on the backend's field order and JSON formatting.
        assertTrue(run.backend.list("orders").toString().contains("\"user_id\":\"1901\",\"type\":\"recharge\",\"price\":\"30\",\"coin\":300,\"status\":\"unpaid\""));
    }

    // ---- recharge history ----

    @Test
    public void rechargeHistoryListsTheUsersRecharges() throws Exception {
        AppRun run = meTab("13819000001");
        run.tap(R.id.my_account_layout);
        assertTrue(on(run, "MyAccountTotal"));
        run.tap(R.id.right_tv);
        assertTrue(on(run, "MyAccountPayRecord"));
        // Waiting for one record's time shows that the list has loaded before the other rows are
        // checked.
        assertTrue(run.waitText("2024-04-12 21:30"));
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(java.util.Arrays.asList("30", "6", "充值成功", "2024-03-01 10:00")));
    }

    // ---- earnings ----

    @Test
    public void earningsShowProfitRewardsAndUnbindWeChat() throws Exception {
        AppRun run = meTab("13819000001");
        run.tap(R.id.my_get_money_layout);
        assertTrue(on(run, "MyAccountGetMoney"));
        // Waits for the loaded earnings before checking the binding, the name and the second
        // amount.
        assertTrue(run.waitText("88.50"));
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(java.util.Arrays.asList("已绑定", "李四", "80.50")));
        run.tap(R.id.tv_bind_weixin);
        assertTrue(AppRun.dialogTexts().contains("确定解除绑定吗?"));
        // Confirming the dialog unbinds, which also removes unionid from the backend.
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        assertTrue(run.waitText("未绑定"));
        assertFalse(run.backend.user(1901).has("unionid"));
        run.tap(R.id.tv_get_money);
        assertTrue(on(run, "GeneralWebViewActivity"));
        // Withdrawing opens a web view whose m_strUrl extra points at the local backend's withdraw
        // page.
        assertEquals("http://127.0.0.1/withdraw", run.top().getIntent().getExtras().getString("m_strUrl"));
    }

    @Test
    public void withdrawalsListTheUsersWithdrawals() throws Exception {
        AppRun run = meTab("13819000001");
        run.tap(R.id.my_get_money_layout);
        assertTrue(on(run, "MyAccountGetMoney"));
        // the only entry, right_tv, is left hidden by the code; a tap on it is what reaches the list
        run.tap(R.id.right_tv);
        assertTrue(on(run, "MyAccountGetRecord"));
        // Waits for one record's status before checking the rest of the list.
        assertTrue(run.waitText("审核中"));
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(java.util.Arrays.asList("50.00", "已到账", "2024-06-01 08:30")));
    }
}
