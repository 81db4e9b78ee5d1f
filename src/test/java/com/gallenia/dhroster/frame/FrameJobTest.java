package com.gallenia.dhroster.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.utils.Foreground;
import com.gallenia.dhroster.service.DownAPKUtil;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.lang.reflect.Field;

import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.RosterBackend;

/** S2-S11: the frame around the screens, from the start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FrameJobTest {

    private static JsonObject configure(AppRun run) {
        return run.backend.state.getAsJsonObject("configure");
    }

    // ---- S4 advertising ----

    @Test
    public void theAdvertisingPopupShowsItsPictureAndATapFollowsItsLink() throws Exception {
        AppRun run = new AppRun();
        JsonObject ad = configure(run).getAsJsonObject("advertising");
        ad.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
        ad.addProperty("link", "roster://class_room?classid=1");
        run.startSignedIn();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // the close button shows once the picture has come from the backend
        assertTrue(run.follow(() -> popup.findViewById(R.id.close_iv).getVisibility() == View.VISIBLE, 20000));
        popup.findViewById(R.id.image).performClick();
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("VisitorsLessonDetailActivity"), 5000));
        assertEquals("1", run.top().getIntent().getStringExtra("room_id"));
    }

    // ---- S5 update ----

    @Test
    public void anUpdateIsOfferedDownloadedAndHandedToTheInstallerOrForcedOnTheSplash() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun run = new AppRun();
        JsonObject conf = configure(run);
        conf.addProperty("version", "2.0");
        conf.addProperty("versioncode", "2");
        conf.addProperty("update_type", 1);
        conf.addProperty("tips", "修复了已知问题");
        conf.addProperty("apk_down_url", "http://127.0.0.1/files/dhroster-2.0.apk");
        run.startSignedIn();

        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.dialogTexts().containsAll(java.util.Arrays.asList("修复了已知问题", "立即更新")));
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        assertTrue(run.follow(() -> AppRun.dialogTexts().contains("立即安装"), 20000));
        assertArrayEquals(run.backend.objects.get("/files/dhroster-2.0.apk"), Files.readAllBytes(DownAPKUtil.getApk().toPath()));
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        run.follow(() -> !run.outside.isEmpty(), 2000);
        Intent install = run.outside.get(run.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(DownAPKUtil.getApk()), install.getData());

        // update_type 2: the start stays on the splash under a dialog that cannot be closed
        AppRun forced = new AppRun();
        configure(forced).addProperty("versioncode", "2");
        configure(forced).addProperty("update_type", 2);
        forced.signIn("13800000001", "abc123");
        forced.start("RosterStartActivity", 1000);
        assertTrue(forced.follow(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog().isShowing(), 20000));
        forced.follow(() -> false, 2000);
        assertEquals("RosterStartActivity", forced.top().getClass().getSimpleName());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_close).getVisibility());
    }

    // ---- S6 message notice ----

    private static TIMMessage text(String words) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(words);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    private static View tab(Activity main, int index) {
        return ((MainActivity) main).mTabHost.getTabWidget().getChildAt(index);
    }

    /** A new process: the app counts its screens in front from this start (the counter outlives a test). */
    private static void countScreensFromNow() throws Exception {
        Field instance = Foreground.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Foreground.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewMessageMarksTheMeTabAndIsNotifiedWhileNoScreenIsInFront() throws Exception {
        countScreensFromNow();
        AppRun run = new AppRun();
        run.signIn("13800000001", "abc123");
        PreferenceUtil.setVibrate(true);
        Activity main = run.start("MainActivity", 20000);
        View dot = tab(main, 3).findViewById(R.id.tab_mes);
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        TIMManager.getInstance().deliver(TIMConversationType.C2C, "2", "2", text("明天一起上课"));
        assertTrue(run.follow(() -> dot.getVisibility() == View.VISIBLE, 5000));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{2000, 1000}, shadowOf(vibrator).getPattern());
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notices).size());

        run.pressHome();
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "2", "2", text("课件已经上传"));
        assertTrue(run.follow(() -> shadowOf(notices).size() == 1, 5000));
        assertEquals("课件已经上传", shadowOf(notices).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ---- S7 leaving ----

    @Test
    public void backWarnsOnceAndARefusedTokenOrAnAccountSignedInElsewhereEndsOnTheGuideSignedOut() throws Exception {
        AppRun run = new AppRun();
        JsonObject tokens = run.signIn("13800000001", "abc123");
        Activity main = run.start("MainActivity", 20000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // the tokens are revoked on the server: the next call answers 2000 and the refresh is refused
        RosterBackend.Req logout = new RosterBackend.Req("/v1/user/logout", new HashMap<>());
        logout.params.put("access_token", tokens.get("access_token").getAsString());
        logout.params.put("refresh_token", tokens.get("refresh_token").getAsString());
        run.backend.answer(logout);
        run.tab(3);
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("FirstGuideActivity"), 10000));
        assertTrue(main.isFinishing());
        assertFalse(PreferenceUtil.getIsLogin());
        assertEquals("", PreferenceUtil.getToken());

        // signed in again, the IM account is signed in on another device
        AppRun again = new AppRun();
        again.signIn("13800000001", "abc123");
        Activity main2 = again.start("MainActivity", 20000);
        TIMManager.getInstance().signedInElsewhere();
        assertTrue(again.follow(() -> again.top().getClass().getSimpleName().equals("FirstGuideActivity"), 10000));
        assertEquals("您的账号已经在其他设备登录!", AppRun.toast());
        assertTrue(main2.isFinishing());
        assertFalse(PreferenceUtil.getIsLogin());
    }
}
