/*
 * Tests the me tab: my card, profile fields, avatar upload, study track, downloads, conversations,
 * the picture share card and the recommendation page. Most tests start from
 * WalletJobTest.meTab(ME); the others sign in and start MainActivity themselves. Pictures are
 * checked by colour: served gives the expected colour of a picture the backend serves, shown reads
 * the centre pixel Glide put on screen, and near allows for scaling error. NATIVE graphics mode
 * gives bitmaps real pixels. The remaining helpers move between screens (open, openProfile,
 * typeField, pickField, pickDate) or find list rows and views by the text they show (shows, rowOf,
 * tapRow, tapListRow, firstField).
 */
package com.gallenia.dhroster.myself;

import static com.gallenia.dhroster.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.im.ChatJobTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.gallenia.dhroster.widget.wheel.WheelView;
import com.google.gson.JsonObject;

/** My card, profile, avatar, study track, downloads, conversations, picture card, recommend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tests look at the pictures shown
public class MeJobTest {

    /**
     * Mobile of the signed-in user; the tests read its backend record as user 1801.
     */
    static final String ME = "13818000001";

    /** Taps an entry of the me tab, tells which screen came up, then goes back to the tab. */
    static String open(AppRun run, int entry) {
        run.tap(entry);
        // Waits up to 3 s for another screen. If the entry opens nothing, MainActivity is
        // returned.
        run.follow(() -> !run.top().getClass().getSimpleName().equals("MainActivity"), 3000);
        String screen = run.top().getClass().getSimpleName();
        while (!run.top().getClass().getSimpleName().equals("MainActivity")) {
            // Closes screens one at a time, giving each 200 ms to be processed, until the tab is
            // in front again for the next entry.
            run.top().finish();
            run.follow(() -> false, 200);
        }
        return screen;
    }

    /** The colour at the centre of the picture an image view shows (0 while none is loaded). */
    static int shown(ImageView view) {
        Drawable d = view.getDrawable();
        for (int i = 0; i < 3 && d != null; i++) { // Glide wraps it to square it, and to fade it in
            d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d.getCurrent();
        }
        // Anything that is not a Glide bitmap, such as a placeholder or no drawable, yields 0.
        // near never matches 0 against a served colour, whose alpha byte is 0xff.
        if (!(d instanceof GlideBitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((GlideBitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Two colours alike but for the rounding of scaling a picture down. */
    static boolean near(int a, int b) {
        // Compares the four bytes (blue, green, red, alpha) one by one with a tolerance of 8. For
        // example, 0xffff0000 and 0xfffa0303 differ by 0, 5, 3 and 3, so they match.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    // ---- my card ----

    @Test
    public void myCardShowsMeAndOpensEachEntry() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        assertTrue(run.waitText("周八"));
        List<String> texts = AppRun.visibleTexts(run.top());
        assertTrue(texts.toString(), texts.contains("青松文化  |  市场总监"));
        assertTrue(texts.contains("文化传媒") && texts.contains("品牌"));
        // The card's avatar must end up with the colour the backend gives the seeded
        // avatar-1801.png.
        assertTrue(run.follow(() -> near(shown(run.top().findViewById(R.id.my_icon)), served("/files/avatar-1801.png")), 10000));
        assertEquals("MyTrackActivity", open(run, R.id.tv_study));
        assertEquals("MyDownloadActivity", open(run, R.id.tv_download));
        assertEquals("MyMessageActivity", open(run, R.id.my_msg_layout));
        assertEquals("MyAccountTotal", open(run, R.id.my_account_layout));
        assertEquals("MyAccountGetMoney", open(run, R.id.my_get_money_layout));
        assertEquals("IntroduceToFriend", open(run, R.id.my_share_layout));
        assertEquals("SuggestionBackActivity", open(run, R.id.my_feedback_layout));
        assertEquals("NoFriendDetailActivity", open(run, R.id.info_lay));
        assertEquals("SettingActivity", open(run, R.id.seting_icon));
    }

    // ---- my profile ----

    /** From the me tab to my card, then its edit button into the profile. */
    static void openProfile(AppRun run) {
        run.tap(R.id.info_lay);
        assertTrue(WalletJobTest.on(run, "NoFriendDetailActivity"));
        // Waits until the card has shown its edit button before tapping it. Then the name row's
        // arrow is awaited as the sign that the profile has filled in.
        assertTrue(run.follow(() -> run.top().findViewById(R.id.edit_iv) != null
                && run.top().findViewById(R.id.edit_iv).getVisibility() == View.VISIBLE, 10000));
        run.tap(R.id.edit_iv);
        assertTrue(WalletJobTest.on(run, "MyInfoActivity"));
        assertTrue(run.follow(() -> run.top().findViewById(R.id.name_arrow).getVisibility() == View.VISIBLE, 5000));
    }

    static EditText firstField(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Searches depth first and returns the first EditText found, or null when the tree holds
        // none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstField(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view under the root that shows this text. */
    static void tapText(View root, String text) {
        // Unlike a first-match search, this clicks every matching TextView under the root.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Opens a field's editor from the profile, types the text and saves it; back on the profile. */
    static void typeField(AppRun run, int row, String text) {
        run.tap(row);
        // Each single-field editor is filled through the first EditText of its window.
        firstField(run.top().getWindow().getDecorView()).setText(text);
        run.tap(R.id.tv_save);
        // The typed text is the failure message, so a failed save names the field.
        assertTrue(text, WalletJobTest.on(run, "MyInfoActivity"));
    }

    /** Opens a field's editor from the profile and picks a row of its list; back on the profile. */
    static void pickField(AppRun run, int row, int list, int position) {
        run.tap(row);
        pick(run, list, position);
    }

    /** Taps a row of a list on the screen in front, as a user does. */
    static void pick(AppRun run, int list, int position) {
        ListView items = run.top().findViewById(list);
        // Waits for the list to hold the wanted row. The row view is then built with getView and
        // clicked with id equal to position, and 300 ms let the app act on it.
        run.follow(() -> items.getAdapter() != null && items.getAdapter().getCount() > position, 5000);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        run.follow(() -> false, 300);
    }

    /** Picks a date on the popup a row opens: wheel positions are years from the first year, months from 0. */
    static void pickDate(AppRun run, int row, int year, int month, int day) {
        run.tap(row);
        // The date popup is found as the latest popup the application showed.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        ((WheelView) v.findViewById(R.id.year)).setCurrentItem(year);
        ((WheelView) v.findViewById(R.id.month)).setCurrentItem(month);
        ((WheelView) v.findViewById(R.id.day)).setCurrentItem(day);
        v.findViewById(R.id.btn_date_ok).performClick();
        // Waits until the OK button has closed the popup, so the next tap reaches the profile.
        run.follow(() -> !pop.isShowing(), 5000);
    }

    @Test
    public void profileFieldsAreSavedAndShownWhenReopened() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        openProfile(run);
        run.tap(R.id.name_lay);
        firstField(run.top().getWindow().getDecorView()).setText("  ");
        run.tap(R.id.tv_save);
        // A name of only spaces is refused with a toast. The editor is then closed by hand before
        // the real edits.
        assertEquals("提交的内容不能为空", AppRun.toast());
        run.top().finish();
        typeField(run, R.id.name_lay, "周小八");
        typeField(run, R.id.mail_lay, "zhou8@example.com");
        typeField(run, R.id.weixin_lay, "zhou8wx");
        typeField(run, R.id.edit_introduce_lay, "做品牌十年");
        typeField(run, R.id.corp_lay, "青松传媒");
        typeField(run, R.id.position_lay, "副总裁");
        typeField(run, R.id.address_lay, "朝阳区一号");
        typeField(run, R.id.corp_info_lay, "文化传播公司");
        typeField(run, R.id.ps_intro_lay, "寻找A轮");
        // List choices are positions. Position 1 for sex is stored as "1", position 2 for trade as
        // "教育", and province 1 followed by city 1 as cityId "22".
        pickField(run, R.id.sex_lay, R.id.listview, 1);
        pickField(run, R.id.register_capital_lay, R.id.listview, 2);
        pickField(run, R.id.staff_num1_lay, R.id.listview, 1);
        pickField(run, R.id.beforeyear_turnover1_lay, R.id.listview, 3);
        pickField(run, R.id.financing_need_lay, R.id.listview, 1);
        pickField(run, R.id.pf_stage_lay, R.id.listview, 1);
        pickField(run, R.id.trade_name_lay, R.id.listview, 2);
        pickField(run, R.id.area_lay, R.id.listview, 1);
        pickField(run, R.id.demand_direction_lay, R.id.listview, 2);
        pickField(run, R.id.how_know_lay, R.id.listview, 1);
        pickField(run, R.id.province_city_lay, R.id.one_level_listview, 1);
        pick(run, R.id.two_level_listview, 1);
        // Birth wheels at 30, 4 and 9 come out as 1990-05-10. The build-time wheels at 40, 0 and 0
        // show "2010年01月", so the two year wheels start at different years.
        pickDate(run, R.id.birth_lay, 30, 4, 9);
        pickDate(run, R.id.build_time_lay, 40, 0, 0);
        assertEquals("MyInfoActivity", run.top().getClass().getSimpleName());

        run.tap(R.id.edit_tag_lay);
        assertTrue(WalletJobTest.on(run, "SetTagViewActiviy"));
        // Tapping a tag in my list drops it and tapping one in the full list adds it. "新增+" opens
        // a dialog for a custom tag, so the saved order is kept tag, added tag, custom tag.
        tapText(run.top().findViewById(R.id.taglistview), "品牌");
        tapText(run.top().findViewById(R.id.all_taglistview), "投资");
        tapText(run.top().findViewById(R.id.taglistview), "新增+");
        ((EditText) AppRun.dialog().findViewById(R.id.content_et)).setText("出海");
        AppRun.dialog().findViewById(R.id.choose_tv).performClick();
        run.follow(() -> !AppRun.dialog().isShowing(), 5000);
        run.tap(R.id.confirm_tv);
        assertTrue(WalletJobTest.on(run, "MyInfoActivity"));

        JsonObject me = run.backend.user(1801);
        assertEquals("周小八", me.get("truename").getAsString());
        assertEquals("寻找A轮", me.get("ps_intro").getAsString());
        assertEquals("1", me.get("sex").getAsString());
        assertEquals("教育", me.get("trade_name").getAsString());
        assertEquals("22", me.get("cityId").getAsString());
        StringBuilder tags = new StringBuilder();
        me.get("user_tags").getAsJsonArray().forEach(t -> tags.append(t.getAsJsonObject().get("name").getAsString()).append(' '));
        assertEquals("文化传媒 投资 出海 ", tags.toString());

        // Both sides are day counts: local midnight of 10 May 1990 in milliseconds divided by
        // 86400000, against the stored birthday in seconds divided by 86400. Calendar months count
        // from 0, so 4 is May.
        assertEquals(String.valueOf(new java.util.GregorianCalendar(1990, 4, 10).getTimeInMillis() / 86400000),
                String.valueOf(me.get("birthday").getAsLong() / 86400));

        run.start("MainActivity", 20000); // the app started again reads the profile from the backend
        // Tab 3 is the me tab.
        run.tab(3);
        openProfile(run);
        List<String> texts = AppRun.visibleTexts(run.top());
        for (String shown : new String[]{"周小八", "zhou8@example.com", "zhou8wx", "做品牌十年", "青松传媒", "副总裁",
                "朝阳区一号", "文化传播公司", "寻找A轮", "女", "100-500万", "11-50人", "500-1000万", "需要", "A轮",
                "教育", "华南", "合作", "微信", "广东省 深圳市", "1990-05-10", "2010年01月", "文化传媒", "投资", "出海"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The tag removed earlier must not come back after a fresh load.
        assertFalse(texts.contains("品牌"));
    }

    // ---- avatar ----

    @Test
    public void aPickedPictureIsCroppedUploadedAndShownOnTheProfile() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        openProfile(run);
        Activity profile = run.top();
        run.tap(R.id.head_lay);
        tapText(MySelfUtil.popupWindows.getContentView(), "从相册选择");
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        // A solid red 120×120 picture makes the upload easy to recognise by its centre colour
        // later on.
        BufferedImage red = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 120, 120);
        ImageIO.write(red, "png", picture);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(WalletJobTest.on(run, "DisposePhotoActivity"));
        run.tap(R.id.ll_choose);
        assertTrue(WalletJobTest.on(run, "MyInfoActivity"));
        JsonObject me = run.backend.user(1801);
        // Waits up to 20 s for the backend avatar to move off the seeded avatar-1801.png.
        assertTrue(run.follow(() -> !me.get("avatar").getAsString().endsWith("avatar-1801.png"), 20000));
        // The new avatar URL points at the local test backend.
        assertTrue(me.get("avatar").getAsString().startsWith("http://127.0.0.1/"));
        assertEquals(me.get("avatar").getAsString(), RosterData.getInstance().getMy().getAvatar());
        run.top().finish(); // reopened: AppRun resumes no screen below one that closes
        run.follow(() -> false, 300);
        run.tap(R.id.edit_iv);
        assertTrue(WalletJobTest.on(run, "MyInfoActivity"));
        // The profile opened again must load the uploaded picture, so its centre turns red.
        assertTrue(run.follow(() -> near(shown(run.top().findViewById(R.id.iv_head)), android.graphics.Color.RED), 10000));
    }

    // ---- study track ----

    @Test
    public void studyTrackShowsTheTotalsAndEntriesAndOpensOne() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        run.tap(R.id.tv_study);
        assertTrue(WalletJobTest.on(run, "MyTrackActivity"));
        assertTrue(run.waitText("0.25亿")); // 25000000 seconds in all
        List<String> texts = AppRun.visibleTexts(run.top());
        // The three entries 3600, 1800 and 24994600 add up to 25000000, the total shown.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("周八", "3600", "1800", "24994600",
                "产品经理进阶课", "增长黑客实战群", "品牌课回放合集")));
        run.tap(R.id.month_tv);
        texts = AppRun.visibleTexts(run.top());
        // The month view totals 5400, which is 3600 + 1800 + 0.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("5400", "3600", "1800", "0")));
        run.tap(R.id.total_tv);
        assertTrue(AppRun.visibleTexts(run.top()).contains("0.25亿"));
        ListView list = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        list.performItemClick(null, 2, 0); // after the pull header and the totals
        assertTrue(WalletJobTest.on(run, "LessionDetailActivity1")); // the course is mine: its workspace opens
        assertTrue(run.waitText("需求分析直播"));
    }

    @Test
    public void aTapOnTheStudyTotalsOpensNothing() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        run.tap(R.id.tv_study);
        assertTrue(WalletJobTest.on(run, "MyTrackActivity"));
        assertTrue(run.waitText("0.25亿"));
        ListView list = ((PullToRefreshListView) run.top().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        list.performItemClick(null, 1, 0); // the totals header
        assertTrue(WalletJobTest.on(run, "MyTrackActivity"));
    }

    // ---- downloads ----

    /** The first view under root, depth first, that the test accepts. */

    static boolean shows(View root, String text) {
        // True when any visible TextView under root shows exactly this text.
        return find(root, v -> v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((android.widget.TextView) v).getText().toString())) != null;
    }

    /** The position of the row of a list that shows this text, -1 when none does. */
    static int rowOf(ListView list, String text) {
        // Builds each row with getView and no recycled view, so rows that are off screen are
        // checked too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a row of a list, found by a text it shows. */
    static void tapRow(AppRun run, ListView list, String text) {
        int row = rowOf(list, text);
        assertTrue("no row " + text, row >= 0);
        // The row position is also passed as the item id.
        list.performItemClick(null, row, row);
        run.follow(() -> false, 300);
    }

    /** On the audio player: downloads the answer playing, as the frame's download test does. */
    static void download(AppRun run) {
        run.tap(R.id.tv_download);
        // Waits for the player's downloaded label, so the download has finished before the next
        // step.
        assertTrue(run.waitText("已下载"));
    }

    @Test
    public void myDownloadsPlayOneAndDeleteOne() throws Exception {
        // Gives every media source a 600000 ms duration, so the player has something to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppRun run = new AppRun();
        run.signIn(ME, "abc123");
        run.start("MainActivity", 20000);
        String first = "新产品怎样定价？";
        String second = "如何找到第一批用户？";
        assertTrue(run.waitText(second));
        // Starts at the leaf showing the second question and climbs to the first ancestor that
        // holds a VoiceView, which is that answer's row.
        View row = find(run.top().getWindow().getDecorView(), v -> shows(v, second) && !(v instanceof ViewGroup));
        while (find(row, VoiceView.class::isInstance) == null) {
            row = (View) row.getParent();
        }
        find(row, VoiceView.class::isInstance).performClick();
        assertTrue(WalletJobTest.on(run, "AudioPlayActivity"));
        download(run); // the answer playing is downloaded
        // The previous button moves to the first question's answer, which is downloaded as well.
        run.tap(R.id.audio_player_iv_pre);
        assertTrue(run.waitText(first));
        download(run);
        run.tap(R.id.play_back);
        run.tab(3);

        run.tap(R.id.tv_download);
        assertTrue(WalletJobTest.on(run, "MyDownloadActivity"));
        ListView list = run.top().findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        tapRow(run, list, first);
        assertTrue(WalletJobTest.on(run, "AudioPlayActivity"));
        assertTrue(run.waitText(first));
        // Downloaded answers are kept under DHRoster/video in external storage: the first at 1600
        // and the second at 1601.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DHRoster/video/1600").getPath(),
                MediaPlayService.currentPlayAudioBean.getAudio_lacal_path());
        run.tap(R.id.play_back);
        assertTrue(WalletJobTest.on(run, "MyDownloadActivity"));

        // With right_iv tapped, tapping a row and then tv_delete removes it. Only its file goes;
        // the other download stays on disk.
        run.tap(R.id.right_iv);
        tapRow(run, list, second);
        run.tap(R.id.tv_delete);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(list.getAdapter().getView(0, null, list), first));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DHRoster/video/1601").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DHRoster/video/1600").exists());
    }

    // ---- conversations ----

    @Test
    public void myConversationsListOpenAndDeleteOne() throws Exception {
        AppRun run = new AppRun();
        run.signIn(ME, "abc123");
        run.start("MainActivity", 20000);
        // Injects two one-to-one messages from users 2001 and 2002 before the list is opened.
        ChatJobTest.receive(TIMConversationType.C2C, "2001", "2001", "周八你好，明天见");
        ChatJobTest.receive(TIMConversationType.C2C, "2002", "2002", "课件发你了");
        run.tab(3);
        run.tap(R.id.my_msg_layout);
        assertTrue(WalletJobTest.on(run, "MyMessageActivity"));
        ListView list = run.top().findViewById(R.id.my_msg_list);
        assertTrue(run.follow(() -> rowOf(list, "王芳") >= 0 && rowOf(list, "李明") >= 0, 10000));
        assertEquals(2, list.getAdapter().getCount());
        // The latest message of user 2001 appears in the same row as that sender's name.
        assertEquals(rowOf(list, "李明"), rowOf(list, "周八你好，明天见"));

        tapRow(run, list, "李明");
        assertTrue(WalletJobTest.on(run, "ChatNewActivity"));
        assertEquals("2001", run.top().getIntent().getStringExtra("userId"));
        assertTrue(run.waitText("周八你好，明天见"));
        run.top().finish();
        assertTrue(WalletJobTest.on(run, "MyMessageActivity"));
        // back in front, the list loads again
        assertTrue(run.follow(() -> rowOf(list, "王芳") >= 0, 5000));

        // The long click is sent through the list's listener with the row's position. The dialog's
        // confirm layout then deletes the conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "王芳"), 0);
        assertTrue(AppRun.dialogTexts().contains("确定删除该会话吗？"));
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        assertTrue(run.follow(() -> list.getAdapter().getCount() == 1, 5000));
        assertTrue(shows(list.getAdapter().getView(0, null, list), "李明"));
        // Deleting the row also removes the conversation from TIMManager, leaving one.
        assertEquals(1, TIMManager.getInstance().getConversationCount());
    }

    // ---- picture card ----

    /** The colour of a picture the backend serves at this path (see FrameRoutes.keepFiles). */
    static int served(String path) {
        // Opaque alpha plus the low 24 bits of the path's hashCode. For example, a hash of
        // 0x12345678 gives 0xff345678.
        return 0xff000000 | (path.hashCode() & 0xffffff);
    }

    /** Taps a list row on the screen in front, found by a text it shows. */
    static void tapListRow(AppRun run, String text) {
        assertTrue(text, run.waitText(text));
        View v = find(run.top().getWindow().getDecorView(), t -> shows(t, text) && !(t instanceof ViewGroup));
        // Climbs to the direct child of the AdapterView, so getPositionForView counts header rows
        // as well.
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        run.follow(() -> false, 300);
    }

    /** The popup the app showed last, once one newer than the given one shows. */
    static PopupWindow nextPopup(AppRun run, PopupWindow before) {
        // With null, any popup that has been shown will do. Otherwise the wait holds until a newer
        // popup than the given one appears.
        assertTrue(run.follow(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPictureCardOfMyCourseIsDrawnAndOfferedToWeChat() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        run.tap(R.id.info_lay);
        assertTrue(WalletJobTest.on(run, "NoFriendDetailActivity"));
        run.tap(R.id.person_page_ly);
        assertTrue(run.waitText("我参加的学习"));
        tapListRow(run, "产品经理进阶课");
        assertTrue(WalletJobTest.on(run, "LessionDetailActivity1")); // my course's workspace
        assertTrue(run.waitText("需求分析直播"));
        run.tap(R.id.iv_share);
        nextPopup(run, null).getContentView().findViewById(R.id.pic_ll).performClick();
        assertTrue(WalletJobTest.on(run, "SharePicActivity"));
        assertTrue(run.waitText("我是周八"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("产品经理进阶课"));
        // The card's background and QR code must both carry the colours of the pictures the
        // backend serves for them.
        assertTrue(run.follow(() -> near(shown(run.top().findViewById(R.id.share_pic_iv)), served("/files/share-back-1.png")), 10000));
        assertTrue(run.follow(() -> near(shown(run.top().findViewById(R.id.code_img_iv)), served("/files/qrcode-5-2201-1801.png")), 10000));
        run.tap(R.id.tv_change);
        // tv_change swaps in the next background, share-back-2.png.
        assertTrue(run.follow(() -> near(shown(run.top().findViewById(R.id.share_pic_iv)), served("/files/share-back-2.png")), 10000));

        // Remembers the current popup so the share menu's popup can be told apart from it.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        run.tap(R.id.tv_sharepic);
        PopupWindow share = nextPopup(run, before);
        assertEquals(View.VISIBLE, share.getContentView().findViewById(R.id.weixin_circle_friends_ll).getVisibility());
        share.getContentView().findViewById(R.id.weixin_friend_ll).performClick();
        // Choosing a target closes the share menu at once. Sharing then fails with a toast because
        // WeChat is not installed.
        assertFalse(share.isShowing());
        assertTrue(run.follow(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(run.backend.reports().stream().anyMatch(r -> r.toString().contains("shareFriend"))); // a picture is not reported
    }

    // ---- recommend ----

    @Test
    public void theRecommendationShowsItsQrCodeAndIsOfferedToWeChat() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        run.tap(R.id.my_share_layout);
        assertTrue(WalletJobTest.on(run, "IntroduceToFriend"));
        assertTrue(run.waitText("周八邀请你加入学习社区"));
        boolean ok = run.follow(() -> near(shown(run.top().findViewById(R.id.img_down)), served("/files/qrcode-recommend-1801.png")), 10000);
        ImageView iv = run.top().findViewById(R.id.img_down);
        // The failure message lists the drawable, its width, both colours in hex and the backend's
        // stored objects, to show why the QR code did not match.
        assertTrue(iv.getDrawable() + " " + iv.getWidth() + " " + Integer.toHexString(shown(iv)) + " " + Integer.toHexString(served("/files/qrcode-recommend-1801.png")) + run.backend.objects.keySet(), ok);
        run.tap(R.id.tj_tv);
        PopupWindow share = nextPopup(run, null);
        share.getContentView().findViewById(R.id.weixin_circle_friends_ll).performClick();
        assertTrue(run.follow(() -> "WEIXIN_CIRCLE 分享失败啦".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Unlike the picture card, this share is reported to the backend, with the type trimmed
        // before comparison.
        assertTrue(run.follow(() -> run.backend.reports().stream().anyMatch(r -> r.has("type")
                && r.get("type").getAsString().trim().equals("shareFriendCircle")), 5000));
    }
}
