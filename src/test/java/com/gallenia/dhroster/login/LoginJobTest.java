/*
 * Drives the app's onboarding screens end to end under Robolectric through AppRun, tapping and
 * typing by view id and waiting on screen changes, toasts and backend state. Every test builds a
 * fresh AppRun and starts either at the guide or, after signing in, at the profile fill-in screen.
 * The test backend on run.backend hands out the SMS codes it sent, WeChat auth tokens and live
 * user records, so no test hardcodes a code. After each flow the tests check the login state the
 * app stores through PreferenceUtil.
 */
package com.gallenia.dhroster.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.guide.FourthCustomPageFragment;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.wxapi.WXEntryActivity;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide, signing in and up, and the profile a new user fills in, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private static String screen(AppRun run) {
        // Returns the bare class name of the activity in front. Every screen check compares
        // against these names, so renaming an activity class breaks the tests.
        return run.top().getClass().getSimpleName();
    }

    /** Follows the app until the named screen is in front. */
    private static void reach(AppRun run, String screen) {
        // Runs the app until the named screen is in front or 20 s pass. On failure the message
        // names the screen actually in front, which shows where a flow stopped.
        assertTrue("expected " + screen + ", on " + screen(run), run.follow(() -> screen(run).equals(screen), 20000));
    }

    /** Asks for an SMS code on the screen in front and types the code the backend sent. */
    private static void typeSmsCode(AppRun run, String mobile, String type) {
        run.type(R.id.phone_edit, mobile);
        // Waiting for the sent toast before reading the code makes sure the request reached the
        // backend. The type argument ("login", "reg", "findpwd", "thirdpartybind") picks which
        // sent code is returned.
        run.tap(R.id.send_authcode);
        assertTrue(run.waitToast("验证码已发送"));
        run.type(R.id.code_edit, run.backend.sentSms(mobile, type));
    }

    /** The app ignores a second tap within CLICK_INTERVAL_IN_MS (Util.isFastClick). */
    private static void pauseBetweenTaps(AppRun run) {
        // With a condition that is never true, follow becomes a plain wait of that many
        // milliseconds while the app keeps running.
        run.follow(() -> false, AppConstant.CLICK_INTERVAL_IN_MS);
    }

    // ---- guide ----

    @Test
    public void guidePagesThroughAndItsButtonsOpenSignUpGuestAndLogIn() throws Exception {
        AppRun run = new AppRun();
        Activity guide = run.start("FirstGuideActivity", 20000);
        ViewPager pager = guide.findViewById(R.id.viewPagerCustom);
        // The guide pager holds four pages. After jumping to the last one, the 200 ms wait lets
        // its fragment attach before the visibility check.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        run.follow(() -> false, 200);
        // The pages live in the child fragment manager of the fragment in R.id.container, not in
        // the activity's own manager.
        assertTrue(guide.getFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof FourthCustomPageFragment && f.isVisible()));
        // Skip opens sign-up and the log-in link opens log-in. Each is closed with back so the
        // next tap lands on the guide again.
        run.tap(R.id.tvSkipCustom);
        assertEquals("RegisterActivity", screen(run));
        run.top().onBackPressed();
        run.tap(R.id.tv_login);
        assertEquals("LoginActivity", screen(run));
        run.top().onBackPressed();
        run.tap(R.id.tv_travel);
        reach(run, "MainActivity");
        // A course title from the backend's data shows that the home feed loaded for a guest.
        assertTrue(run.waitText("产品思维第一课"));
        assertEquals("MainActivity", screen(run));
        assertTrue(guide.isFinishing());
        // Browsing as a guest closes the guide but does not mark the user as logged in.
        assertFalse(PreferenceUtil.getIsLogin());
    }

    // ---- log in ----

    @Test
    public void logInWithMobileAndPassword() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tv_login);
        // The log-in button stays disabled until both fields hold text.
        assertFalse(run.top().findViewById(R.id.login).isEnabled());
        run.type(R.id.tel, "1380000000");
        run.type(R.id.password, "abc123");
        run.tap(R.id.login);
        // A ten-digit mobile is rejected on the device, so the toast is already there without
        // waiting for the backend.
        assertEquals("手机号格式有误", AppRun.toast());
        // Without this pause the next tap would fall inside the click interval and be dropped.
        pauseBetweenTaps(run);
        run.type(R.id.tel, "13800000001");
        run.type(R.id.password, "abc999");
        run.tap(R.id.login);
        // A wrong password is rejected by the backend, so the toast is awaited rather than read at
        // once.
        assertTrue(run.waitToast("手机号或密码错误"));
        pauseBetweenTaps(run);
        run.type(R.id.password, "abc123");
        run.tap(R.id.login);
        reach(run, "MainActivity");
        assertTrue(PreferenceUtil.getIsLogin());
        // The backend's account for 13800000001 has user id 1; the SMS log-in test checks the same
        // id.
        assertEquals(1, PreferenceUtil.getUid());
    }

    @Test
    public void weChatSignInBindsAPhoneAndSetsAPassword() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tv_login);
        run.tap(R.id.weixin_login);
        // WeChat is not installed under the test runner, so the app only toasts. The test then
        // plays WeChat's reply itself.
        assertEquals("未安装微信", AppRun.toast());
        // WeChat answers the sign-in by starting the app's callback screen with its extras
        Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_baseresp_transaction", WeiXinHelper.WX_TRANCATION_LOGIN)
                .putExtra("_wxapi_sendauth_resp_token", run.backend.wechatAuth("wxunion1700"));
        // The reply is started from the application context, which is why the intent carries
        // FLAG_ACTIVITY_NEW_TASK. Its token comes from the backend for this WeChat account, and
        // the sign-in it triggers leads to phone binding.
        RuntimeEnvironment.getApplication().startActivity(answer);
        reach(run, "BindTelActivity");
        typeSmsCode(run, "13817000001", "thirdpartybind");
        run.tap(R.id.login);
        reach(run, "SetPassWordActivity");
        run.type(R.id.et_set_psd, "wx1234");
        run.tap(R.id.next_tv);
        reach(run, "FillUserInfoActivity");
        assertTrue(PreferenceUtil.getIsLogin());
        // Signing in with the bound mobile and the new password must return the same user id the
        // app stored. This proves the binding left a working password account.
        assertEquals(run.signIn("13817000001", "wx1234").get("user_id").getAsInt(), PreferenceUtil.getUid());
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tv_login);
        run.tap(R.id.authCodeTextView);
        assertEquals("QuickLoginActivity", screen(run));
        typeSmsCode(run, "13800000001", "login");
        String code = ((TextView) run.top().findViewById(R.id.code_edit)).getText().toString();
        // Types a code that surely differs from the one sent. For example, if 000000 was sent the
        // test types 111111, otherwise it types 000000.
        run.type(R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        run.tap(R.id.login);
        assertTrue(run.waitToast("验证码错误"));
        run.type(R.id.code_edit, code);
        run.tap(R.id.login);
        reach(run, "MainActivity");
        assertEquals(1, PreferenceUtil.getUid());
    }

    @Test
    public void smsLogInWithAnUnknownMobileGoesBackToTheGuide() throws Exception {
        AppRun run = new AppRun();
        Activity guide = run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tv_login);
        Activity login = run.top();
        run.tap(R.id.authCodeTextView);
        run.type(R.id.phone_edit, "13817000009");
        run.tap(R.id.send_authcode);
        // The top must be a FirstGuideActivity other than the first instance. This shows the app
        // opens the guide anew rather than only closing the log-in screen.
        assertTrue(run.follow(() -> login.isFinishing() && run.top() != guide, 20000));
        assertEquals("FirstGuideActivity", screen(run));
    }

    // ---- sign up ----

    @Test
    public void registerMakesAUserWhoGoesOnToFillInTheProfile() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tvSkipCustom);
        run.type(R.id.phone_edit, "13800000001");
        run.tap(R.id.send_authcode);
        // An already registered mobile is turned away when a code is asked for, before any code is
        // typed.
        assertTrue(run.waitToast("该手机号已注册"));
        typeSmsCode(run, "13817000002", "reg");
        run.type(R.id.et_set_psd, "new123");
        run.tap(R.id.next_tv);
        reach(run, "FillUserInfoActivity");
        assertEquals(run.signIn("13817000002", "new123").get("user_id").getAsInt(), PreferenceUtil.getUid());
    }

    @Test
    public void protocolLinkShowsTheShippedProtocolPage() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tvSkipCustom);
        TextView link = run.top().findViewById(R.id.register_text);
        Spanned text = (Spanned) link.getText();
        // Clicks the first ClickableSpan of the agreement text directly instead of tapping a point
        // of the text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        reach(run, "RegisterProtocolActivity");
        String url = shadowOf((android.webkit.WebView) run.top().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/register_protocol.html", url);
        // read returns the first byte, or -1 for an empty file, so a positive value rejects an
        // empty asset.
        assertTrue(run.top().getAssets().open("register_protocol.html").read() > 0);
        assertTrue(AppRun.visibleTexts(run.top()).contains("《用户协议》"));
    }

    @Test
    public void recoverPasswordSetsANewOneThatLogsIn() throws Exception {
        AppRun run = new AppRun();
        run.start("FirstGuideActivity", 20000);
        run.tap(R.id.tv_login);
        run.tap(R.id.forgetTextView);
        assertEquals("RecoveredPassWordActivity", screen(run));
        typeSmsCode(run, "13800000001", "findpwd");
        run.type(R.id.et_set_psd, "new456");
        run.tap(R.id.next_tv);
        // Setting a new password leads back to the log-in screen. There the old password must no
        // longer work and the new one must.
        reach(run, "LoginActivity");
        run.type(R.id.tel, "13800000001");
        run.type(R.id.password, "abc123");
        pauseBetweenTaps(run);
        run.tap(R.id.login);
        assertTrue(run.waitToast("手机号或密码错误"));
        run.type(R.id.password, "new456");
        pauseBetweenTaps(run);
        run.tap(R.id.login);
        reach(run, "MainActivity");
    }

    // ---- the profile a new user fills in ----

    @Test
    public void fillInTheProfileWithAnAvatarAndGoOn() throws Exception {
        AppRun run = new AppRun();
        // Signs in as backend user 2 before opening the fill-in screen directly.
        run.signIn("13800000002", "abc123");
        Activity fill = run.start("FillUserInfoActivity", 20000);
        run.tap(R.id.headimg_iv);
        // The avatar tap shows the static popup held in MySelfUtil.popupWindows. tapText clicks
        // its album entry, which starts a pick intent for a result.
        tapText(MySelfUtil.popupWindows.getContentView(), "从相册选择");
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Answers the pick with a 200×200 PNG written to the cache dir, which leads to the crop
        // screen; ll_choose confirms the crop.
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        reach(run, "DisposePhotoActivity");
        run.tap(R.id.ll_choose);
        reach(run, "FillUserInfoActivity");
        JsonObject user = run.backend.user(2);
        // user is the backend's own record, so polling it sees the avatar URL once the upload has
        // been saved.
        assertTrue(run.follow(() -> user.has("avatar") && !user.get("avatar").getAsString().isEmpty(), 20000));
        run.type(R.id.username_et, "  ");
        run.type(R.id.company_et, "云帆教育");
        run.type(R.id.job_et, "讲师");
        run.tap(R.id.confirm_button);
        // A name of only spaces counts as empty, and the toast comes up without a backend call.
        assertEquals("名字不能为空", AppRun.toast());
        run.type(R.id.username_et, "李四");
        run.type(R.id.weixin_et, "lisi_wx");
        run.tap(R.id.confirm_button);
        reach(run, "MainActivity");
        assertEquals("李四 云帆教育 讲师 lisi_wx", user.get("truename").getAsString() + " " + user.get("corp").getAsString()
                + " " + user.get("position").getAsString() + " " + user.get("weixin").getAsString());
        assertEquals(RosterData.getInstance().getMy().getAvatar(), user.get("avatar").getAsString());
        // The saved avatar URL must end with a key of backend.objects, so the picture really went
        // to the backend's object store.
        assertTrue(run.backend.objects.keySet().stream().anyMatch(user.get("avatar").getAsString()::endsWith));
    }

    @Test
    public void skipTheProfileGoesOnWithoutSaving() throws Exception {
        AppRun run = new AppRun();
        run.signIn("13800000002", "abc123");
        run.start("FillUserInfoActivity", 20000);
        run.type(R.id.username_et, "李四");
        run.tap(R.id.skip_tv);
        reach(run, "MainActivity");
        // Skip leaves the backend name empty even though a name was typed.
        assertEquals("", run.backend.user(2).get("truename").getAsString());
    }

    private static void tapText(View root, String text) {
        // Walks the tree depth first and clicks every TextView whose text matches exactly; it does
        // not stop at the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
