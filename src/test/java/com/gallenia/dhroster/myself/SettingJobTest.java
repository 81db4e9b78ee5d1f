/*
 * Robolectric tests that drive the app's settings screens from the me tab through AppRun, then
 * check both what the screens show and what the in-process RosterBackend has stored. settings()
 * builds on WalletJobTest.meTab and confirms that the settings hub is on top. open() taps one hub
 * entry, records which screen came up and returns to the hub, so one test can check several
 * entries in a row. type() fills a field on whatever screen is on top. Each test starts from its
 * own AppRun.
 */
package com.gallenia.dhroster.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.wxapi.WXEntryActivity;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.google.gson.JsonObject;
import com.tencent.TIMManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.RosterBackend;

/** Settings, log out, password, account, toggles, feedback and updates, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /** Signs in as a seeded user, opens the me tab and its settings. */
    static AppRun settings(String mobile) throws Exception {
        // meTab signs in with the password abc123, starts MainActivity and switches to tab 3,
        // where the settings icon sits.
        AppRun run = WalletJobTest.meTab(mobile);
        run.tap(R.id.seting_icon);
        // on() polls for up to 10 s for a top screen with this simple class name, so the assert
        // fails if the hub never appears.
        assertTrue(WalletJobTest.on(run, "SettingActivity"));
        return run;
    }

    /** Opens a settings entry and tells which screen came up, then goes back. */
    static String open(AppRun run, int entry) {
        // Entries that only raise a dialog or do nothing leave SettingActivity on top; then no
        // back press is needed.
        run.tap(entry);
        String screen = run.top().getClass().getSimpleName();
        if (!screen.equals("SettingActivity")) {
            run.top().onBackPressed();
            // Waits up to 5 s for the hub to be on top again, so the next open() taps a hub entry
            // and not one on the screen that was just left.
            run.follow(() -> run.top().getClass().getSimpleName().equals("SettingActivity"), 5000);
        }
        return screen;
    }

    /**
     * The id must belong to an EditText on the current top screen, or the cast fails.
     */
    static void type(AppRun run, int field, String text) {
        ((EditText) run.top().findViewById(field)).setText(text);
    }

    // ---- settings hub ----

    @Test
    public void settingsOpenEachEntry() throws Exception {
        // Log out comes last because it only raises a confirm dialog and leaves the hub in place;
        // its text is read through AppRun.dialogTexts.
        AppRun run = settings("13819000001");
        assertEquals("ModifyPassWordActivity", open(run, R.id.my_modify_password_layout));
        assertEquals("AccountManageActivity", open(run, R.id.my_account_number_layout));
        assertEquals("PrivacySettingActivity", open(run, R.id.my_secret_set_layout));
        assertEquals("SuggestionBackActivity", open(run, R.id.my_msg_layout));
        assertEquals("VersionUpdateActivity", open(run, R.id.my_version_layout));
        assertEquals("GeneralWebViewActivity", open(run, R.id.my_aboutus_layout));
        assertEquals("NotifySettingActivity", open(run, R.id.my_notify_layout));
        run.tap(R.id.my_login_out);
        assertTrue(AppRun.dialogTexts().contains("确定退出应用吗？"));
    }

    // ---- log out ----

    @Test
    public void logOutDropsTheTokensAtTheBackendAndEndsOnTheGuide() throws Exception {
        AppRun run = settings("13819000001");
        // The token is read before logging out so the backend can be asked about it afterwards.
        String token = PreferenceUtil.getToken();
        assertTrue(TIMManager.getInstance().getLoginUser() != null);
        run.tap(R.id.my_login_out);
        // choose_tv_layout is the dialog's confirming control.
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        assertTrue(WalletJobTest.on(run, "FirstGuideActivity"));
        assertEquals(null, TIMManager.getInstance().getLoginUser());
        // Logging out leaves an empty string in preferences, not null.
        assertEquals("", PreferenceUtil.getToken());
        // Replays a user-detail request with the old token.
        RosterBackend.Req req = new RosterBackend.Req("/v1/user/detail", new HashMap<>());
        req.params.put("access_token", token);
        // Polls for up to 5 s because the backend may drop the token after the screen changes. A
        // normal answer means the token is still accepted, so polling continues; only a refusal
        // with code 2000 ends it with true.
        assertTrue(run.follow(() -> {
            try {
                run.backend.answer(req);
                return false;
            } catch (RosterBackend.Refusal r) {
                return r.code == 2000;
            }
        }, 5000));
    }

    // ---- password ----

    @Test
    public void passwordChangeIsCheckedThenSignsOut() throws Exception {
        AppRun run = settings("13819000001");
        run.tap(R.id.my_modify_password_layout);
        assertTrue(WalletJobTest.on(run, "ModifyPassWordActivity"));
        // The new password and its confirmation differ, so the screen rejects the change at once;
        // the toast is compared with no wait.
        type(run, R.id.old_psd_edit, "abc123");
        type(run, R.id.new_psd_edit, "newpass1");
        type(run, R.id.new_confpsd_edit, "newpass2");
        run.tap(R.id.next_button);
        assertEquals("两次输入的密码不一致", AppRun.toast());
        // A wrong old password has to be checked by the backend, so the toast is awaited and the
        // stored password must still be abc123.
        type(run, R.id.old_psd_edit, "wrong12");
        type(run, R.id.new_confpsd_edit, "newpass1");
        run.tap(R.id.next_button);
        assertTrue(run.follow(() -> AppRun.toast().equals("原密码错误"), 5000));
        // User 1901 is the seeded account behind 13819000001; its stored password is the one
        // signIn uses.
        assertEquals("abc123", run.backend.user(1901).get("password").getAsString());
        type(run, R.id.old_psd_edit, "abc123");
        run.tap(R.id.next_button);
        // A successful change signs the user out to the guide screen and stores newpass1.
        assertTrue(WalletJobTest.on(run, "FirstGuideActivity"));
        assertEquals("newpass1", run.backend.user(1901).get("password").getAsString());
    }

    @Test
    public void weChatOnlyUserSetsAPassword() throws Exception {
        // User 1902 is signed in by writing freshly issued tokens, the uid and the login flag into
        // preferences, because signIn needs a mobile and a password.
        AppRun run = new AppRun();
        JsonObject tokens = run.backend.issueTokens(1902);
        PreferenceUtil.setUid(1902);
        PreferenceUtil.setToken(tokens.get("access_token").getAsString());
        PreferenceUtil.setRefreshToken(tokens.get("refresh_token").getAsString());
        PreferenceUtil.setIsLogin(true);
        run.start("MainActivity", 20000);
        run.tab(3);
        run.tap(R.id.seting_icon);
        // msg_setting_pwd becomes visible only after the hub has loaded the user, hence the 10 s
        // wait. Its presence sends the password entry to SetPassWordActivity and not to
        // ModifyPassWordActivity.
        assertTrue(run.follow(() -> run.top().findViewById(R.id.msg_setting_pwd).getVisibility() == View.VISIBLE, 10000));
        run.tap(R.id.my_modify_password_layout);
        assertTrue(WalletJobTest.on(run, "SetPassWordActivity"));
        ((android.widget.TextView) run.top().findViewById(R.id.et_set_psd)).setText("mypass66");
        run.tap(R.id.next_tv);
        // Setting a first password returns to the hub; changing an existing one signs the user
        // out.
        assertTrue(WalletJobTest.on(run, "SettingActivity"));
        assertEquals("mypass66", run.backend.user(1902).get("password").getAsString());
    }

    // ---- account ----

    @Test
    public void accountShowsThePhoneAndUnbindsWeChat() throws Exception {
        AppRun run = settings("13819000001");
        run.tap(R.id.my_account_number_layout);
        assertTrue(WalletJobTest.on(run, "AccountManageActivity"));
        // Waits for the bound WeChat name, which arrives from the backend.
        assertTrue(run.waitText("五哥"));
        // The phone is masked in its middle four digits: 13819000001 shows as 138****0001.
        assertTrue(AppRun.visibleTexts(run.top()).containsAll(java.util.Arrays.asList("138****0001", "解绑")));
        // The first tap unbinds: the label changes, the name disappears and the backend removes
        // unionid.
        run.tap(R.id.tv_bind_weixin);
        assertTrue(run.waitText("绑定"));
        assertFalse(run.backend.user(1901).has("unionid"));
        assertFalse(AppRun.visibleTexts(run.top()).contains("五哥"));
        // Once unbound, the same control tries to bind, which needs WeChat; in this environment
        // that ends in a toast.
        run.tap(R.id.tv_bind_weixin);
        assertEquals("未安装微信", AppRun.toast());
        // WeChat answers a bind by starting the app's callback screen with its extras
        RuntimeEnvironment.getApplication().startActivity(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_baseresp_transaction", WeiXinHelper.WX_TRANCATION_BIND)
                .putExtra("_wxapi_sendauth_resp_token", run.backend.wechatAuth("wxu1901")));
        // The callback carries an auth token that the backend issued for wxu1901, so binding
        // brings back the account screen and stores that unionid.
        assertTrue(WalletJobTest.on(run, "AccountManageActivity"));
        assertTrue(run.waitText("五哥"));
        assertEquals("wxu1901", run.backend.user(1901).get("unionid").getAsString());
    }

    // ---- toggles ----

    @Test
    public void notifyTogglesAreSavedAndReadBackAndPrivacyOnlyMarksTheChoice() throws Exception {
        // Voice starts off. Tapping voice turns it on and tapping speaker turns it off, and both
        // are written straight to PreferenceUtil.
        AppRun run = settings("13819000001");
        run.tap(R.id.my_notify_layout);
        assertTrue(WalletJobTest.on(run, "NotifySettingActivity"));
        assertFalse(((ToggleButton) run.top().findViewById(R.id.voice_switch)).isChecked());
        run.tap(R.id.voice_switch);
        run.tap(R.id.speaker_switch);
        assertTrue(PreferenceUtil.getVoice());
        assertFalse(PreferenceUtil.getIsSpeaker());
        // Reopening the screen reads the toggles back from preferences; vibrate was never tapped
        // and stays off.
        run.top().onBackPressed();
        run.tap(R.id.my_notify_layout);
        assertTrue(WalletJobTest.on(run, "NotifySettingActivity"));
        assertTrue(((ToggleButton) run.top().findViewById(R.id.voice_switch)).isChecked());
        assertFalse(((ToggleButton) run.top().findViewById(R.id.vibrate_switch)).isChecked());
        assertFalse(((ToggleButton) run.top().findViewById(R.id.speaker_switch)).isChecked());
        run.top().onBackPressed();
        run.tap(R.id.my_secret_set_layout);
        assertTrue(WalletJobTest.on(run, "PrivacySettingActivity"));
        // Privacy is checked only through the drawables: the tapped option gets radio_select and
        // the other gets radio_default.
        run.tap(R.id.rl_private);
        assertEquals(R.drawable.radio_select, shadowOf(run.top().findViewById(R.id.iv_private).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.radio_default, shadowOf(run.top().findViewById(R.id.iv_public).getBackground()).getCreatedFromResId());
    }

    // ---- feedback ----

    @Test
    public void feedbackIsSentWithItsTypeAndAnEmptyTextIsStopped() throws Exception {
        // Feedback is reached from the me tab itself, without passing through settings.
        AppRun run = WalletJobTest.meTab("13819000001");
        run.tap(R.id.my_feedback_layout);
        assertTrue(WalletJobTest.on(run, "SuggestionBackActivity"));
        // Waits for the type list to load before choosing tv2.
        assertTrue(run.waitText("支付问题"));
        run.tap(R.id.tv2);
        // With no text, submitting stops with a toast and nothing is sent.
        run.tap(R.id.right_tv);
        assertEquals("请填写反馈内容", AppRun.toast());
        type(run, R.id.et_suggest, "充值后黑豆没有到账");
        type(run, R.id.tell_weixin_qq_et, "wx12345");
        run.tap(R.id.right_tv);
        // A successful submit returns to MainActivity.
        assertTrue(WalletJobTest.on(run, "MainActivity"));
        assertEquals("提交成功", AppRun.toast());
        // The first stored feedback shows that choosing tv2 sends feedback_type "3", together with
        // the message and contact as typed.
        JsonObject stored = run.backend.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("3", stored.get("feedback_type").getAsString());
        assertEquals("充值后黑豆没有到账", stored.get("message").getAsString());
        assertEquals("wx12345", stored.get("contact_way").getAsString());
    }

    // ---- updates ----

    @Test
    public void versionCheckShowsTheNotesAndThatThisIsTheLatest() throws Exception {
        AppRun run = settings("13819000001");
        run.tap(R.id.my_version_layout);
        assertTrue(WalletJobTest.on(run, "VersionUpdateActivity"));
        // The release notes come from the backend, so they are awaited before the update check is
        // tapped.
        assertTrue(run.waitText("首个版本：课堂、直播与学习小组"));
        run.tap(R.id.tv_update);
        assertTrue(AppRun.dialogTexts().contains("当前版本:v1.0,已是最新版本,无需更新!"));
    }

    @Test
    public void aNewerPublishedVersionGetsTheUpdateDialog() throws Exception {
        AppRun run = new AppRun();
        // The published version is raised to code 2 / 1.1 before sign-in and start, so the check
        // sees it as newer than the running v1.0 and the dialog offers the update.
        run.backend.state.getAsJsonObject("configure").addProperty("versioncode", "2");
        run.backend.state.getAsJsonObject("configure").addProperty("version", "1.1");
        run.signIn("13819000001", "abc123");
        run.start("MainActivity", 20000);
        run.tab(3);
        run.tap(R.id.seting_icon);
        run.tap(R.id.my_version_layout);
        assertTrue(run.waitText("新增学习轨迹，优化直播体验"));
        run.tap(R.id.tv_update);
        assertTrue(AppRun.dialogTexts().contains("当前版本v1.0,发现新版本:v1.1,是否立刻更新?"));
    }
}
