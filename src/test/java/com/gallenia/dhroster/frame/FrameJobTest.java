/*
 * Drives the whole app under Robolectric through AppRun, against the in-process RosterBackend.
 * Each test builds a fresh AppRun, edits the backend's seeded state (the configure and home
 * objects), then starts signed in, as a guest or at a named screen. It then asserts on the screens
 * opened, dialogs, toasts, broadcasts, notifications and the backend's records. The configuration
 * is fetched at start, so edits to it must come before the start call. Singletons that outlive a
 * test (the update helper, the foreground counter) are reset by reflection, and ShadowDialog's
 * latest dialog is process-wide, so later checks exclude dialogs left from earlier runs.
 */
package com.gallenia.dhroster.frame;

import static com.gallenia.dhroster.AppRun.find;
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
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.utils.Foreground;
import com.gallenia.dhroster.service.DownAPKUtil;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.myself.VersionUpdateUtil;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.tencent.TIMTextElem;

import java.io.File;
import java.lang.reflect.Field;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.RosterBackend;

/** The frame around the screens, from the start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FrameJobTest {

    private static JsonObject configure(AppRun run) {
        // Returns the live object held in the backend state rather than a copy of it, so
        // properties added by a test are what the app reads on its next start.
        return run.backend.state.getAsJsonObject("configure");
    }

    // ---- advertising ----

    @Test
    public void theAdvertisingPopupShowsItsPictureAndATapFollowsItsLink() throws Exception {
        AppRun run = new AppRun();
        JsonObject ad = configure(run).getAsJsonObject("advertising");
        // The picture is served by the backend; the popup's close button only appears after it has
        // loaded (see the wait below).
        ad.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
        // classid in this link becomes the room_id extra of the opened classroom screen, so the
        // check at the end expects "1".
        ad.addProperty("link", "roster://class_room?classid=1");
        run.startSignedIn();

        // Taken right after startSignedIn, so the latest dialog is the advertising popup built
        // during that start.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // the close button shows once the picture has come from the backend
        assertTrue(run.follow(() -> popup.findViewById(R.id.close_iv).getVisibility() == View.VISIBLE, 20000));
        // Tapping the picture, not the close button, is what follows the link.
        popup.findViewById(R.id.image).performClick();
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("VisitorsLessonDetailActivity"), 5000));
        assertEquals("1", run.top().getIntent().getStringExtra("room_id"));
    }

    // ---- update ----

    @Test
    public void anUpdateIsOfferedDownloadedAndHandedToTheInstallerOrForcedOnTheSplash() throws Exception {
        AppRun run = new AppRun();
        JsonObject conf = configure(run);
        conf.addProperty("version", "2.0");
        conf.addProperty("versioncode", "2");
        // update_type 1 gives the closable choice dialog; the second run below sets 2 to get the
        // forced variant.
        conf.addProperty("update_type", 1);
        // The tips text must reappear in the dialog (checked below), showing that the dialog is
        // built from the fetched configuration.
        conf.addProperty("tips", "修复了已知问题");
        conf.addProperty("apk_down_url", "http://127.0.0.1/files/dhroster-2.0.apk");
        run.startSignedIn();

        Dialog choice = ShadowDialog.getLatestDialog();
        // dialogTexts gathers the texts of the showing dialog; both the tips and the update button
        // label must be among them.
        assertTrue(AppRun.dialogTexts().containsAll(java.util.Arrays.asList("修复了已知问题", "立即更新")));
        // The same button serves both steps: the first click starts the download and its label
        // changes once the file is complete; the second click at the later line starts the
        // install.
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        assertTrue(run.follow(() -> AppRun.dialogTexts().contains("立即安装"), 20000));
        // The file at DownAPKUtil.getApk() must hold byte for byte what the backend serves at the
        // apk_down_url path.
        assertArrayEquals(run.backend.objects.get("/files/dhroster-2.0.apk"), Files.readAllBytes(DownAPKUtil.getApk().toPath()));
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        // run.outside collects the intents the app sends outside itself; the last one is taken as
        // the install request.
        run.follow(() -> !run.outside.isEmpty(), 2000);
        Intent install = run.outside.get(run.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given the same file the download wrote, through a file Uri, with the
        // Android package MIME type set above.
        assertEquals(Uri.fromFile(DownAPKUtil.getApk()), install.getData());

        // update_type 2: the start stays on the splash under a dialog that cannot be closed
        AppRun forced = new AppRun();
        // A separate run with no apk URL: only the version code and the forced type matter, since
        // the check is about the dialog and not the download.
        configure(forced).addProperty("versioncode", "2");
        configure(forced).addProperty("update_type", 2);
        forced.signIn("13800000001", "abc123");
        // Starts on the splash screen itself instead of startSignedIn, because the forced dialog
        // is expected to keep the app there.
        forced.start("RosterStartActivity", 1000);
        // The earlier choice dialog may still be ShadowDialog's latest, so the condition demands a
        // different dialog that is showing.
        assertTrue(forced.follow(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // A condition that never holds simply spends the 2000 ms, giving the splash time to move
        // on if it were going to; the top screen must still be the splash afterwards.
        forced.follow(() -> false, 2000);
        assertEquals("RosterStartActivity", forced.top().getClass().getSimpleName());
        // The close control is hidden in the forced dialog, so the user cannot dismiss it.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_close).getVisibility());
    }

    /** A new process: the update helper holds no offer yet and has the fetched type (it outlives a test). */
    private static void noUpdateOfferYet(int updateType) throws Exception {
        // The helper is a process-wide singleton. Clearing its private dialog field makes this
        // start build a fresh offer, and updateType is set directly to the value the test needs;
        // renaming either private field makes getDeclaredField throw NoSuchFieldException.
        VersionUpdateUtil util = VersionUpdateUtil.getInstance();
        Field dialog = VersionUpdateUtil.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(util, null);
        Field type = VersionUpdateUtil.class.getDeclaredField("updateType");
        type.setAccessible(true);
        type.setInt(util, updateType);
    }

    @Test
    public void anOfferedUpdateClosedWhileItDownloadsLeavesTheAppRunning() throws Exception {
        AppRun run = new AppRun();
        JsonObject conf = configure(run);
        conf.addProperty("versioncode", "2");
        conf.addProperty("update_type", 1);
        conf.addProperty("apk_down_url", "http://127.0.0.1/files/dhroster-2.0.apk");
        // Called before the start so the dialog fetched during this run is the one the clicks
        // below act on.
        noUpdateOfferYet(VersionUpdateUtil.CHOICETYPE);
        run.startSignedIn();

        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        // The close is clicked immediately after the download started, while it is still running.
        choice.findViewById(R.id.dialog_update_close).performClick();
        // The completion toast still arrives, so the download carries on after its dialog is
        // closed.
        assertTrue(run.waitToast("下载完成，请点击安装"));
        run.follow(() -> false, 1000);
        assertFalse(choice.isShowing());
        // The app stays on the main screen instead of being held by the update.
        assertEquals("MainActivity", run.top().getClass().getSimpleName());
    }

    // ---- message notice ----

    private static TIMMessage text(String words) {
        // Builds a message with a single text element, the form the TIMManager delivery below
        // carries into the app's message listener.
        TIMTextElem elem = new TIMTextElem();
        elem.setText(words);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    private static View tab(Activity main, int index) {
        // The index counts the tab widget's children from zero; index 3 is the tab carrying the
        // tab_mes unread dot. The cast fails if main is not a MainActivity.
        return ((MainActivity) main).mTabHost.getTabWidget().getChildAt(index);
    }

    /** A new process: the app counts its screens in front from this start (the counter outlives a test). */
    private static void countScreensFromNow() throws Exception {
        // Foreground keeps a static instance; nulling it and calling init again makes the counter
        // start from zero, so screens from earlier tests cannot make the app think a screen is
        // still in front.
        Field instance = Foreground.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Foreground.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewMessageMarksTheMeTabAndIsNotifiedWhileNoScreenIsInFront() throws Exception {
        // Must come before the AppRun starts any screen, or this run's main screen would not be
        // counted.
        countScreensFromNow();
        AppRun run = new AppRun();
        run.signIn("13800000001", "abc123");
        // Vibration is turned on before the start so the first message checks the vibration
        // pattern.
        PreferenceUtil.setVibrate(true);
        Activity main = run.start("MainActivity", 20000);
        View dot = tab(main, 3).findViewById(R.id.tab_mes);
        // The dot starts hidden, so making it visible is caused by the delivery below.
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        TIMManager.getInstance().deliver(TIMConversationType.C2C, "2", "2", text("明天一起上课"));
        assertTrue(run.follow(() -> dot.getVisibility() == View.VISIBLE, 5000));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // While the main screen is in front, a new message vibrates with the pattern 2000, 1000
        // and posts no notification (size 0 below).
        assertArrayEquals(new long[]{2000, 1000}, shadowOf(vibrator).getPattern());
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notices).size());

        // After pressHome no screen is in front, so the same kind of message must now post exactly
        // one notification whose text is the message's text.
        run.pressHome();
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "2", "2", text("课件已经上传"));
        assertTrue(run.follow(() -> shadowOf(notices).size() == 1, 5000));
        assertEquals("课件已经上传", shadowOf(notices).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ---- leaving ----

    @Test
    public void backWarnsOnceAndARefusedTokenOrAnAccountSignedInElsewhereEndsOnTheGuideSignedOut() throws Exception {
        AppRun run = new AppRun();
        // signIn returns the token pair the backend issued, which the logout request below uses to
        // revoke exactly these tokens.
        JsonObject tokens = run.signIn("13800000001", "abc123");
        Activity main = run.start("MainActivity", 20000);
        // A single back press only shows the warning toast; the main screen keeps running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // the tokens are revoked on the server: the next call answers 2000 and the refresh is refused
        RosterBackend.Req logout = new RosterBackend.Req("/v1/user/logout", new HashMap<>());
        logout.params.put("access_token", tokens.get("access_token").getAsString());
        logout.params.put("refresh_token", tokens.get("refresh_token").getAsString());
        // The backend answers the logout request directly, without the app taking part, so the app
        // still holds tokens the server no longer accepts.
        run.backend.answer(logout);
        // Switching to tab 3 makes the app call the backend, meet the refused token and fail to
        // refresh it.
        run.tab(3);
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("FirstGuideActivity"), 10000));
        assertTrue(main.isFinishing());
        // Signing out clears the login flag and sets the stored token to an empty string.
        assertFalse(PreferenceUtil.getIsLogin());
        assertEquals("", PreferenceUtil.getToken());

        // signed in again, the IM account is signed in on another device
        AppRun again = new AppRun();
        again.signIn("13800000001", "abc123");
        Activity main2 = again.start("MainActivity", 20000);
        // The IM stub reports that the account was signed in on another device; the app shows the
        // toast checked below and signs out the same way as for a refused token.
        TIMManager.getInstance().signedInElsewhere();
        assertTrue(again.follow(() -> again.top().getClass().getSimpleName().equals("FirstGuideActivity"), 10000));
        assertEquals("您的账号已经在其他设备登录!", AppRun.toast());
        assertTrue(main2.isFinishing());
        assertFalse(PreferenceUtil.getIsLogin());
    }

    // ---- downloads, background audio ----

    /** Signed in on the home feed, taps the answer's voice of the ask with this title: the player opens. */
    private static Activity playAskAnswer(AppRun run, String title) {
        // Every media source reports a 600000 ms duration with no preparation delay, so playback
        // can start in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity main = run.startSignedIn();
        assertTrue(run.waitText(title));
        // Finds the TextView whose text is exactly the title, then climbs its parents until one
        // contains a VoiceView; that ancestor is taken as the feed row of this ask.
        View row = find(main.getWindow().getDecorView(), v -> v instanceof TextView && title.equals(((TextView) v).getText().toString()));
        while (find(row, v -> v instanceof VoiceView) == null) {
            row = (View) row.getParent();
        }
        // The voice view of the same row is tapped, so the player starts on this ask's answer.
        find(row, v -> v instanceof VoiceView).performClick();
        assertTrue(run.follow(() -> run.top() instanceof AudioPlayActivity, 5000));
        return run.top();
    }

    @Test
    public void theAudioPlayerPlaysTheFeedsAnswersInTurnPausesAndGoesBackAndForth() throws Exception {
        AppRun run = new AppRun();
        playAskAnswer(run, "如何找到第一批用户？");
        // Binds to the running service instance directly so the test can read the playing state
        // itself instead of relying on the screen.
        MediaPlayService.MyBinder player = (MediaPlayService.MyBinder) run.services.get(MediaPlayService.class.getName()).get().onBind(null);
        assertTrue(run.follow(player::isPlaying, 5000));
        // The answer tapped is the second of the three the feed holds, so the player shows
        // position 2 of 3 and the second answer's audio URL.
        assertTrue(run.waitText("正在播放2/3"));
        assertEquals("http://127.0.0.1/files/ask-1601.mp3", MediaPlayService.currentPlayAudioBean.getAudio_url());

        // The pause control toggles: the first tap pauses and the second resumes.
        run.tap(R.id.audio_player_iv_pause);
        assertFalse(player.isPlaying());
        run.tap(R.id.audio_player_iv_pause);
        assertTrue(player.isPlaying());

        // Previous moves from 2 to 1, changing the title, the position text and the audio URL;
        // playback resumes on the new answer.
        run.tap(R.id.audio_player_iv_pre);
        assertTrue(run.waitText("新产品怎样定价？"));
        assertTrue(run.waitText("正在播放1/3"));
        assertEquals("http://127.0.0.1/files/ask-1600.mp3", MediaPlayService.currentPlayAudioBean.getAudio_url());
        assertTrue(run.follow(player::isPlaying, 5000));
        // At position 1 a further previous tap does not move; it only shows the toast for the
        // first answer.
        run.tap(R.id.audio_player_iv_pre);
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());

        // Next goes back to position 2, checked through the title of the current audio this time.
        run.tap(R.id.audio_player_iv_next);
        assertTrue(run.waitText("正在播放2/3"));
        assertEquals("如何找到第一批用户？", MediaPlayService.currentPlayAudioBean.getAudio_title());
    }

    @Test
    public void anAnswerIsDownloadedWithProgressAndListedAmongMyDownloads() throws Exception {
        AppRun run = new AppRun();
        playAskAnswer(run, "如何找到第一批用户？");
        assertTrue(run.waitText("正在播放2/3"));
        // Tapping download changes the button's label to the downloaded text once the file is
        // saved.
        run.tap(R.id.tv_download);
        assertTrue(run.waitText("已下载"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // At least one progress broadcast must report the total size as 12288.
        assertTrue(sent.stream().anyMatch(i -> DownloadFileService.ACTION_DOWNLOAD_ING.equals(i.getAction())
                && i.getLongExtra(DownloadFileService.TOTAL_SIZE, 0) == 12288));
        // The completion broadcast carries the answer's id 1601, the same id the saved file is
        // named after.
        assertTrue(sent.stream().anyMatch(i -> DownloadFileService.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())
                && "1601".equals(i.getStringExtra(DownloadFileService.FILE_ID))));
        // The file is saved under the external storage directory as DHRoster/video/ followed by
        // the id, not under the URL's file name.
        File file = new File(Environment.getExternalStorageDirectory(), "DHRoster/video/1601");
        assertArrayEquals(run.backend.objects.get("/files/ask-1601.mp3"), Files.readAllBytes(file.toPath()));

        // the next answer offers its own download
        run.tap(R.id.audio_player_iv_next);
        // The third answer has not been downloaded, so its button shows the plain download label
        // again and is enabled.
        assertTrue(run.waitText("正在播放3/3"));
        TextView download = run.top().findViewById(R.id.tv_download);
        assertEquals("下载", download.getText().toString());
        assertTrue(download.isEnabled());

        run.tap(R.id.play_back);
        // Tab 3 also has a view with the tv_download id, which opens the download list where the
        // first answer's title must appear.
        run.tab(3);
        run.tap(R.id.tv_download);
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("MyDownloadActivity"), 5000));
        assertTrue(run.waitText("如何找到第一批用户？"));
    }

    // ---- sharing ----

    @Test
    public void theSharePopupOffersWeChatFriendAndMomentsAndTellsThatWeChatIsNotThere() throws Exception {
        AppRun run = new AppRun();
        playAskAnswer(run, "新产品怎样定价？");
        assertTrue(run.waitText("正在播放1/3"));
        // Runs the same steps once for the WeChat friend entry and once for the Moments entry.
        for (int entry : new int[]{R.id.weixin_friend_ll, R.id.weixin_circle_friends_ll}) {
            // Records the popup shown before the tap so the wait below can tell the newly opened
            // share popup apart from it.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            run.tap(R.id.share_ib);
            assertTrue(run.follow(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(View.VISIBLE, popup.getContentView().findViewById(entry).getVisibility());
            // A tap on the entry closes the popup before the share is attempted.
            popup.getContentView().findViewById(entry).performClick();
            assertFalse(popup.isShowing());
            // The failure toast is prefixed with the platform name: WEIXIN for the friend entry,
            // WEIXIN_CIRCLE for Moments.
            String platform = entry == R.id.weixin_friend_ll ? "WEIXIN" : "WEIXIN_CIRCLE";
            assertTrue(run.follow(() -> (platform + " 分享失败啦").equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // The backend must have received a report whose type, trimmed of spaces, is shareFriend.
        assertTrue(run.backend.reports().stream().anyMatch(r -> r.has("type") && r.get("type").getAsString().trim().equals("shareFriend")));
    }

    // ---- links ----

    /** The screen the app opened right after the main screen. */
    private static Activity openedFromMain(AppRun run) {
        // Scans the screens in the order they were opened and returns the one right after the
        // first MainActivity; this gives null when no screen follows it, which the callers wait
        // out with follow.
        for (int i = 0; i < run.screens.size() - 1; i++) {
            if (run.screens.get(i) instanceof MainActivity) {
                return run.screens.get(i + 1);
            }
        }
        return null;
    }

    /** On the home feed, taps the banner whose link is this one. */
    private static void tapBanner(AppRun run, String link) {
        // The banner's position is looked up in the seeded home banner list. If no banner carries
        // the link, JsonArray.get throws IndexOutOfBoundsException once the index passes the end.
        JsonArray seeded = run.backend.state.getAsJsonObject("home").getAsJsonArray("banner");
        int index = 0;
        while (!seeded.get(index).getAsJsonObject().get("url").getAsString().equals(link)) {
            index++;
        }
        Gallery banners = (Gallery) find(run.top().getWindow().getDecorView(), v -> v instanceof Gallery);
        // The Gallery gets its adapter only after the home data has arrived.
        assertTrue(run.follow(() -> banners.getAdapter() != null, 10000));
        // The selected position is rounded down to the start of its run of banners. For example,
        // with 3 banners and position 1501: 1501 - 1501 % 3 = 1500, and adding index 1 taps 1501,
        // the second banner.
        int first = banners.getSelectedItemPosition() - banners.getSelectedItemPosition() % seeded.size();
        banners.performItemClick(null, first + index, 0);
    }

    @Test
    public void aBannerTapOpensTheClassroomItsLinkNames() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // classid 2101 in the link becomes the room_id extra checked below.
        tapBanner(run, "roster://class_room?classid=2101");
        assertTrue(run.follow(() -> openedFromMain(run) != null, 5000));
        assertEquals("VisitorsLessonDetailActivity", openedFromMain(run).getClass().getSimpleName());
        assertEquals("2101", openedFromMain(run).getIntent().getStringExtra("room_id"));
    }

    @Test
    public void eachKindOfLinkOpensTheScreenItNamesWithItsId() throws Exception {
        // Each row holds the link, the simple name of the screen it must open, the name of the
        // extra and that extra's expected value.
        String[][] links = {
                {"roster://user_info?user_id=2", "NoFriendDetailActivity", "friendId", "2"},
                {"roster://activity?type=1&id=7", "ActivityDetailForActivity", "activity_id", "7"},
                {"roster://activity?type=2&id=8", "SubjectDetailActivity", "activity_id", "8"},
                {"roster://live_room?liveid=3", "EnterLiveRoomActivity", "studio_id", "3"},
                {"roster://note_info?noteid=5&groupid=9", "ChatReceiveNoteActivity", "note_id", "5"},
                {"http://127.0.0.1/share/ask?sid=1", "GeneralWebViewActivity", GeneralWebViewActivity.STR_URL, "http://127.0.0.1/share/ask?sid=1"},
        };
        for (String[] link : links) {
            // Each link gets a fresh run with it set as the advertising link, so the tap on the
            // popup picture follows that link alone.
            AppRun run = new AppRun();
            JsonObject ad = configure(run).getAsJsonObject("advertising");
            ad.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
            ad.addProperty("link", link[0]);
            run.startSignedIn();
            ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
            // The link is passed as the assertion message so a failure names the row that failed.
            assertTrue(link[0], run.follow(() -> openedFromMain(run) != null, 5000));
            assertEquals(link[0], link[1], openedFromMain(run).getClass().getSimpleName());
            assertEquals(link[0], link[3], openedFromMain(run).getIntent().getStringExtra(link[2]));
        }
        // a main_tab link brings the one main screen (singleTask) to the front on the tab it names
        AppRun tabs = new AppRun();
        JsonObject ad = configure(tabs).getAsJsonObject("advertising");
        ad.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
        // type=3 in a main_tab link names the tab index the main screen must switch to.
        ad.addProperty("link", "roster://main_tab?type=3");
        MainActivity main = (MainActivity) tabs.startSignedIn();
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertTrue(tabs.follow(() -> main.mTabHost.getCurrentTab() == 3, 5000));
        // The top screen is the same MainActivity instance, so no second main screen was created.
        assertEquals(main, tabs.top());
        // a link from a browser: Android hands it, by the manifest's filters, to the start screen
        AppRun run = new AppRun();
        run.signIn("13800000001", "abc123");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("roster://activity?type=1&id=2103")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager picks the target by the manifest's intent filters, and the intent is
        // then made explicit with that activity's class name.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        run.start(view.setClassName(to.activityInfo.packageName, to.activityInfo.name), "ActivityDetailForActivity", 20000);
        // The opened screen must show the title the backend holds for activity 2103.
        assertTrue(run.waitText("线上运营分享会"));
    }

    @Test
    public void aSplashWithAnEmptyLinkEndsOnTheMainScreen() throws Exception {
        AppRun run = new AppRun();
        JsonObject splash = configure(run).getAsJsonObject("splash");
        splash.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
        // The splash has a picture and display type 1 but no link property.
        splash.addProperty("display_type", 1);
        run.startSignedIn();
        // the next start shows the splash of the configuration the first one fetched
        run.start("MainActivity", 20000);
        // Waits out 1500 ms so the splash has time to end; the app must then be back on the main
        // screen.
        run.follow(() -> false, 1500);
        assertEquals("MainActivity", run.top().getClass().getSimpleName());
    }

    // ---- paying ----

    @Test
    public void anUnpaidChargeLeavesTheOrderOpenAndCoinsThenPayIt() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.startSignedIn();
        // The banner for classroom 2101 leads to the classroom whose title is awaited next.
        tapBanner(run, "roster://class_room?classid=2101");
        assertTrue(run.waitText("用户运营实战营"));
        run.tap(R.id.order_class);
        // The confirmation dialog's choose button leads on to the payment screen,
        // DHRosterEntryActivity.
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        assertTrue(run.follow(() -> run.top() instanceof DHRosterEntryActivity, 5000));
        Activity pay = run.top();

        // Paying by charge opens PaymentActivity; after a 500 ms wait the payment screen is on top
        // again and the order is still unpaid.
        run.tap(R.id.active_pay);
        assertTrue(run.follow(() -> run.screens.stream().anyMatch(a -> a instanceof PaymentActivity), 5000));
        run.follow(() -> false, 500);
        assertEquals(pay, run.top());
        // find returns the live order record in the backend, so the paid status checked later is
        // read from the same object.
        JsonObject order = run.backend.find("orders", "item_id", "2101");
        assertEquals("unpaid", order.get("status").getAsString());
        // the payment's answer gives the main screen back its message listener
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "2", "2", text("付款了吗"));
        // The unread dot can only appear if the main screen's message listener works again after
        // the payment's answer.
        assertTrue(run.follow(() -> tab(main, 3).findViewById(R.id.tab_mes).getVisibility() == View.VISIBLE, 5000));

        // rl_heidou switches the payment to coins before paying again.
        run.tap(R.id.rl_heidou);
        run.tap(R.id.active_pay);
        // Succeeds only when the backend has marked the order paid and the payment screen is
        // finishing.
        assertTrue(run.follow(() -> "paid".equals(order.get("status").getAsString()) && pay.isFinishing(), 5000));
        assertEquals("bean", order.get("channel").getAsString());
        // Paying with coins records the channel "bean" and leaves user 1 with 70 coins.
        assertEquals(70, run.backend.user(1).get("coin").getAsInt());
    }

    // ---- tabs ----

    @Test
    public void eachTabShowsWhatTheBackendHoldsAndAGuestIsSentToSignInForPurchases() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // Each row lists texts the backend holds for one tab, in the order the loop visits the
        // tabs.
        String[][] tabs = {{"增长实战第一讲", "用户运营实战营开课"}, {"产品经理进阶课", "原型设计直播"}, {"张三", "星河科技  |  产品经理"}, {"产品思维第一课"}};
        for (int i = 0; i < tabs.length; i++) {
            // (i + 1) % 4 visits tabs 1, 2, 3 and then 0: for example, i = 3 gives (3 + 1) % 4 =
            // 0, the home tab last.
            run.tab((i + 1) % 4);
            for (String text : tabs[i]) {
                assertTrue(text, run.waitText(text));
            }
        }

        AppRun guest = new AppRun();
        guest.start("FirstGuideActivity", 20000);
        // tv_travel enters the app as a guest without signing in.
        guest.tap(R.id.tv_travel);
        assertTrue(guest.follow(() -> guest.top() instanceof MainActivity, 5000));
        MainActivity main = (MainActivity) guest.top();
        // Tab 2 holds purchases; a guest choosing it is sent to the guide screen while the main
        // screen keeps tab 2 selected behind it.
        guest.tab(2);
        assertTrue(guest.follow(() -> guest.top().getClass().getSimpleName().equals("FirstGuideActivity"), 5000));
        assertEquals(2, main.mTabHost.getCurrentTab());
    }
}
