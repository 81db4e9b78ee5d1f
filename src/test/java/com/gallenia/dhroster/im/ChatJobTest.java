/*
 * Robolectric tests that drive the chat screens of seeded group 2300 from sign-in to what is
 * stored and shown. Each test builds its own AppRun and signs in, and most enter the chat through
 * enterGroupChat, so the helpers that follow can take run.top() to be the chat. Messages come in
 * through TIMManager.deliver. Results are read back three ways: from the IM store through stored,
 * from the backend's records, and from the texts of the views on screen. The helpers are public or
 * package-level static methods, and ChatToolsJobTest reuses stored.
 */
package com.gallenia.dhroster.im;

import static com.gallenia.dhroster.AppRun.find;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.home.BottomTab;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatMenuActivity;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.im.activtiy.PhotoPreviewActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatDownLoadNoteFileActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.note.NoteCommentActivity;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.im.adapter.ChatMsgListAdapter;
import com.gallenia.dhroster.ui.activity.myself.MyMessageActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Chats, messages and study notes, on the backend and the in-process IM replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /** Texts from another member, handed in together as the IM service would. */
    public static void receive(TIMConversationType type, String peer, String sender, String... texts) {
        // Each text becomes its own TIMMessage holding a single text element, and all of them go
        // to deliver in one call. The chat therefore receives one batch, in array order, and the
        // first test relies on that order.
        TIMMessage[] batch = new TIMMessage[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(texts[i]);
            batch[i] = new TIMMessage();
            batch[i].addElement(elem);
        }
        // Peer names the conversation and sender names the member who sent it, so a group message
        // from one member passes the group id as peer and that member's id as sender.
        TIMManager.getInstance().deliver(type, peer, sender, batch);
    }

    /** Signed in, with two members' messages in the seeded group 2300, the group's chat entered from its activity. */
    public static Activity enterGroupChat(AppRun run) {
        // This is the account whose sent messages carry sender "1" and whose coins the backend
        // keeps as user 1.
        return enterGroupChat(run, "13800000001");
    }

    /** The same, signed in with this mobile. */
    public static Activity enterGroupChat(AppRun run, String mobile) {
        // The same password "abc123" is used with every mobile these tests sign in with.
        run.signIn(mobile, "abc123");
        Activity main = run.start("MainActivity", 20000);
        // The two messages are delivered before the chat opens, so they must appear as history:
        // one from sender "2300" and one from "2301". Later asserts on 2301's name and avatar
        // depend on the second.
        receive(TIMConversationType.Group, "2300", "2300", "大家好，本周一起读第三章");
        receive(TIMConversationType.Group, "2300", "2301", "收到，周三见");
        // The scheme opens the activity page with type=1 and id=2300. The wait for "在线互动" makes
        // sure that page is up before group_pay is tapped.
        CommonUtils.handleScheme(main, "roster://activity?type=1&id=2300");
        assertTrue(run.waitText("在线互动"));
        run.tap(R.id.group_pay);
        // Seeing the second delivered text proves the chat loaded its history and not just an
        // empty list.
        assertTrue(run.waitText("收到，周三见"));
        return run.top();
    }

    /** Scrolls the chat's message list to its newest row, as a reader does, and gives the texts then shown. */
    public static List<String> scrolledToEnd(AppRun run, Activity chat) {
        // ListView only lays out rows near the current selection, so rows far down are missing
        // from the view tree. Selecting the last row (count - 1) brings the newest rows in before
        // visibleTexts reads them.
        ListView list = chat.findViewById(R.id.lv_msg_items);
        list.setSelection(list.getCount() - 1);
        // The condition never holds, so this call only gives the list 200 ms to lay out its rows.
        run.follow(() -> false, 200);
        return AppRun.visibleTexts(chat);
    }

    /** The messages the IM store keeps for a conversation, oldest first. */
    public static List<TIMMessage> stored(AppRun run, TIMConversationType type, String peer) {
        // The list is filled from the callback, so it is empty if onError fires or if the callback
        // has not run within the 150 ms wait below.
        List<TIMMessage> out = new ArrayList<>();
        // This asks for up to 100 messages, and the null last-message argument starts from the
        // newest one. A conversation longer than 100 would lose its oldest messages here.
        TIMManager.getInstance().getConversation(type, peer).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMMessage> msgs) {
                out.addAll(msgs);
                // The store answers newest first, so reversing makes index 0 the oldest. In the
                // tests, indices 0 and 1 are the two history messages and index 2 is the first one
                // sent.
                Collections.reverse(out);
            }
        });
        run.follow(() -> false, 150);
        return out;
    }

    /** The JSON a custom message carries. */
    static JsonObject custom(TIMMessage msg) {
        // This assumes element 0 is a custom element, and any other type fails the cast. The bytes
        // are decoded with the platform's default charset before being parsed as a JSON object.
        return new JsonParser().parse(new String(((TIMCustomElem) msg.getElement(0)).getData())).getAsJsonObject();
    }

    /** Taps the list row that shows the text, as a user does. */
    public static void tapRow(AppRun run, String text) {
        // This climbs from the text view to the child whose parent is an AdapterView, which is the
        // row itself. If the text is not inside a list, the climb reaches the window root and the
        // cast to View fails.
        View row = find(run.top().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // performItemClick with the row's own position reaches the list's OnItemClickListener, as
        // a finger tap would, without needing touch coordinates.
        list.performItemClick(row, list.getPositionForView(row), 0);
        run.follow(() -> false, 300);
    }

    @Test
    public void groupChatShowsNoticeHistoryAndNewMessages() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        // The wait for a member name shows that the member details for the chat have loaded, which
        // the checks below on names and avatars need.
        assertTrue(run.waitText("李明"));
        List<String> texts = AppRun.visibleTexts(chat);
        assertTrue(texts.contains("产品学习营"));
        assertTrue(texts.contains("本周学习安排"));
        assertTrue(texts.indexOf("大家好，本周一起读第三章") < texts.indexOf("收到，周三见"));
        assertTrue(texts.contains("周婷"));
        // The avatar URL is read from RosterData's cache of chat users, which the chat fills for
        // sender 2301 as it shows that member's message.
        assertEquals("http://127.0.0.1/avatar/2301.png", RosterData.getInstance().getChatUserMap("2301").getAvatar());

        // a batch delivered while the chat is open shows whole, in order
        receive(TIMConversationType.Group, "2300", "2300", "今晚八点开始", "记得带上笔记");
        run.follow(() -> false, 300);
        texts = scrolledToEnd(run, chat);
        // The batch must come after the history, and its two texts must keep their order within
        // the batch.
        assertTrue(texts.indexOf("收到，周三见") < texts.indexOf("今晚八点开始"));
        assertTrue(texts.indexOf("今晚八点开始") < texts.indexOf("记得带上笔记"));
    }

    @Test
    public void typedTextAndMentionsAreSentAsTheCodeBuildsThem() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        EditText input = chat.findViewById(R.id.et_msg_input);
        // Sending with the input empty stores nothing, so the conversation still holds only the
        // two history messages.
        run.tap(R.id.btn_send_msg);
        assertEquals(2, stored(run, TIMConversationType.Group, "2300").size());

        input.setText("我来晚了");
        run.tap(R.id.btn_send_msg);
        // Index 2 is the first message sent, right after the two history messages. Its sender "1"
        // is the signed-in user.
        TIMMessage text = stored(run, TIMConversationType.Group, "2300").get(2);
        assertEquals("1", text.getSender());
        JsonObject sent = custom(text);
        // A plain text goes out as a custom message of type 13. Its content carries the text and
        // the sender's nickname.
        assertEquals(13, sent.get("type").getAsInt());
        assertEquals("我来晚了", sent.getAsJsonObject("content").get("text").getAsString());
        assertEquals("张三", sent.getAsJsonObject("content").get("nickname").getAsString());
        assertTrue(scrolledToEnd(run, chat).contains("我来晚了"));

        // Typing "@" opens the member picker. Picking 李明 turns the input into "@李明 ", with a
        // trailing space, which the next assert pins.
        input.append("@");
        assertTrue(run.waitText("李明"));
        tapRow(run, "李明");
        assertEquals("@李明 ", input.getText().toString());
        input.append("看一下第三章");
        run.tap(R.id.btn_send_msg);
        JsonObject mention = custom(stored(run, TIMConversationType.Group, "2300").get(3));
        // A message containing a mention goes out as type 5, carrying the mentioned member's id
        // (2301) and the full text as description.
        assertEquals(5, mention.get("type").getAsInt());
        assertEquals("2301", mention.getAsJsonObject("content").get("users_id").getAsString());
        assertEquals("@李明 看一下第三章", mention.getAsJsonObject("content").get("description").getAsString());
        assertTrue(scrolledToEnd(run, chat).contains("@李明 看一下第三章"));
    }

    /** The picture, recording or file another app hands back for the last intent the chat sent out. */
    static void answer(AppRun run, Activity chat, File file) {
        // The last entry in run.outside is the most recent intent the chat started for another
        // app. receiveResult hands onActivityResult RESULT_OK, with the file's Uri as its data.
        Intent asked = run.outside.get(run.outside.size() - 1);
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        run.follow(() -> false, 300);
    }

    static File made(String name, byte[] bytes) throws Exception {
        // The file is written to the app's cache directory, and a second call with the same name
        // overwrites it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    static void touch(View v, int action) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The event lands one pixel inside the view's top-left corner, in screen coordinates, so
        // it hits the view whatever its size. The down time is 0 and the meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 1, at[1] + 1, 0));
    }

    @Test
    public void pictureVoiceAndFileAreSent() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        // a picture from the gallery, through the preview's send
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_photo);
        // The bytes start with the four-byte PNG signature and then carry three filler bytes.
        answer(run, chat, made("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        assertTrue(run.follow(() -> run.top() instanceof PhotoPreviewActivity, 5000));
        run.tap(R.id.send_tv);
        // Three messages means the two history messages plus the picture, and that count is
        // reached only once the preview's send has completed.
        assertTrue(run.follow(() -> stored(run, TIMConversationType.Group, "2300").size() == 3, 5000));
        assertEquals(TIMElemType.Image, stored(run, TIMConversationType.Group, "2300").get(2).getElement(0).getType());
        scrolledToEnd(run, chat);
        ListView list = chat.findViewById(R.id.lv_msg_items);
        View picture = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_chat_item_content);
        // This passes only once the newest row's image view is on screen and holds a bitmap
        // drawable, which shows that the sent picture was actually decoded and drawn.
        assertTrue(run.follow(() -> picture.isShown() && ((ImageView) picture).getDrawable() instanceof BitmapDrawable, 5000));

        // a voice let go at once is too short and not sent; one held for over a second is, the
        // microphone filling the recorder's file
        run.tap(R.id.btn_voice);
        View hold = chat.findViewById(R.id.btn_send_voice);
        touch(hold, MotionEvent.ACTION_DOWN);
        touch(hold, MotionEvent.ACTION_UP);
        // A press released at once gets this toast and stores nothing, so the message count stays
        // at 3.
        assertEquals("录音时间太短!", ShadowToast.getTextOfLatestToast());
        touch(hold, MotionEvent.ACTION_DOWN);
        // The recorder is read from the activity's private field. The test writes four bytes to
        // the shadow recorder's output path, so the file the code sends is not empty.
        MediaRecorder recorder = ReflectionHelpers.getField(chat, "mRecorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), new byte[]{1, 2, 3, 4});
        // Holding for 1200 ms goes past one second, so the release below counts as a real
        // recording.
        run.follow(() -> false, 1200);
        touch(hold, MotionEvent.ACTION_UP);
        assertTrue(run.follow(() -> stored(run, TIMConversationType.Group, "2300").size() == 4, 5000));
        TIMSoundElem voice = (TIMSoundElem) stored(run, TIMConversationType.Group, "2300").get(3).getElement(0);
        assertTrue(voice.getDuration() >= 1);
        // The row shows the duration in seconds followed by a double quote, so a one-second voice
        // reads 1".
        assertTrue(scrolledToEnd(run, chat).contains(voice.getDuration() + "\""));
        // played back on a tap
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.rl_chat_item_content).performClick();
        // The player is a static field on the adapter, so a player left by an earlier test could
        // already be set. The check therefore also requires isPlaying.
        assertTrue(run.follow(() -> ChatMsgListAdapter.mPlayer != null && ChatMsgListAdapter.mPlayer.isPlaying(), 5000));

        // a file, sent under its name
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_file);
        answer(run, chat, made("提纲.txt", "第三章提纲".getBytes("UTF-8")));
        // Index 4 is the file: two history messages, then the picture, the voice and the file.
        TIMFileElem file = (TIMFileElem) stored(run, TIMConversationType.Group, "2300").get(4).getElement(0);
        assertEquals("提纲.txt", file.getFileName());
        assertTrue(scrolledToEnd(run, chat).contains("提纲.txt"));
    }

    /** Long-presses the message showing the text and picks the menu entry. */
    static void menu(AppRun run, Activity chat, String text, int entry) {
        // Scrolling first puts the message row into the view tree so find can reach it.
        scrolledToEnd(run, chat);
        find(chat.getWindow().getDecorView(), text).performLongClick();
        assertTrue(run.follow(() -> run.top() instanceof ChatMenuActivity, 5000));
        run.tap(entry);
        // The result is not asserted. Callers check the effect of the menu entry instead.
        run.follow(() -> run.top() == chat, 5000);
    }

    @Test
    public void messageMenuCopiesDeletesAndOpensAPicture() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("第三章的要点");
        run.tap(R.id.btn_send_msg);
        menu(run, chat, "第三章的要点", R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry puts the message's text on the system clipboard.
        assertEquals("第三章的要点", clipboard.getText().toString());

        menu(run, chat, "收到，周三见", R.id.tv_delete);
        assertTrue(run.follow(() -> !scrolledToEnd(run, chat).contains("收到，周三见"), 3000));
        // Two history messages, plus the text sent above, minus the deleted one, leaves 2.
        assertEquals(2, stored(run, TIMConversationType.Group, "2300").size());

        TIMMessage picture = new TIMMessage();
        TIMImageElem image = new TIMImageElem();
        image.setPath(made("board.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 9}).getPath());
        picture.addElement(image);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "2300", "2301", picture);
        run.follow(() -> false, 500);
        ListView list = chat.findViewById(R.id.lv_msg_items);
        scrolledToEnd(run, chat);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_chat_item_content).performClick();
        assertTrue(run.follow(() -> run.top() instanceof DisplayOrgPicActivity, 5000));
        String shown = run.top().getIntent().getStringExtra("filePath");
        // The viewer's filePath points at a file with the same 5 bytes, so the original received
        // picture is what gets opened.
        assertEquals(5, new File(shown).length());
    }

    @Test
    public void aStudyNoteIsPublishedAndSentToTheChat() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_note);
        assertTrue(run.follow(() -> run.top() instanceof ChatWriteNoteActivity, 5000));
        run.tap(R.id.tv_send);
        // Tapping send with both fields empty is stopped by this toast before anything reaches the
        // backend.
        assertEquals("资料题目或内容不能为空!", AppRun.toast());
        ((EditText) run.top().findViewById(R.id.title_et)).setText("访谈复盘");
        ((EditText) run.top().findViewById(R.id.et_content)).setText("三个用户都提到了价格");
        run.tap(R.id.tv_send);
        // Publishing first asks for confirmation in a dialog naming the group. choose_tv_layout is
        // the confirm choice.
        assertTrue(AppRun.dialogTexts().contains("确定将资料发送给:产品学习营"));
        AppRun.dialog().findViewById(R.id.choose_tv_layout).performClick();
        assertTrue(run.follow(() -> run.top() == chat, 5000));

        JsonObject note = run.backend.find("notes", "title", "访谈复盘");
        assertEquals("三个用户都提到了价格", note.get("message").getAsString());
        assertEquals("1", note.get("user_id").getAsString());
        assertEquals("2300", note.get("group_id").getAsString());
        JsonObject sent = custom(stored(run, TIMConversationType.Group, "2300").get(2));
        // The note reaches the chat as a custom message of type 3, whose msg_id is the note_id the
        // backend gave the saved note.
        assertEquals(3, sent.get("type").getAsInt());
        assertEquals(note.get("note_id").getAsString(), sent.getAsJsonObject("content").get("msg_id").getAsString());
        List<String> texts = scrolledToEnd(run, chat);
        assertTrue(texts.contains("访谈复盘"));
        assertTrue(texts.contains("我发布了一个学习笔记"));
    }

    /** Taps the view that shows the text, or the nearest one around it that takes taps. */
    static void tapText(AppRun run, View root, String text) {
        View v = find(root, text);
        // This climbs to the nearest view that has a click listener. If none is found, the climb
        // reaches the window root and the cast fails.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        run.follow(() -> false, 300);
    }

    @Test
    public void aNoteIsReadLikedCommentedTippedSharedAndItsAttachmentDownloaded() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        TIMMessage shared = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // This is a type 3 note message whose msg_id "2300" is the id of a note seeded in the
        // backend, so opening it loads that note's comments, file and likes.
        elem.setData(("{\"type\":3,\"content\":{\"msg_id\":\"2300\",\"title\":\"第三章读书笔记\","
                + "\"description\":\"访谈之前先写下要验证的假设。\",\"writer\":\"周婷\",\"url\":\"\"}}").getBytes("UTF-8"));
        shared.addElement(elem);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "2300", "2300", shared);
        run.follow(() -> false, 300);
        tapText(run, chat.getWindow().getDecorView(), "第三章读书笔记");
        assertTrue(run.follow(() -> run.top() instanceof ChatReceiveNoteActivity, 5000));
        Activity note = run.top();
        // Waiting for a comment seeded on note 2300 makes sure the note's details have loaded
        // before the checks below.
        assertTrue(run.waitText("很实用，收藏了"));
        assertTrue(AppRun.visibleTexts(note).containsAll(List.of("周婷", "第三章读书笔记", "访谈提纲")));
        // This record is read again by the waits below, which look for new likes, comments and
        // gifts on it.
        JsonObject stored = run.backend.find("notes", "note_id", "2300");

        run.tap(R.id.zan_iv);
        // Ten seconds are allowed because the like only counts once the backend has stored it.
        assertTrue(run.follow(() -> stored.getAsJsonArray("zans").size() == 1, 10000));

        run.tap(R.id.comment_layout);
        assertTrue(run.follow(() -> run.top() instanceof NoteCommentActivity, 5000));
        ((EditText) run.top().findViewById(R.id.et_suggest)).setText("第二条很关键");
        run.tap(R.id.tv_send);
        assertTrue(run.follow(() -> run.top() == note, 10000));
        assertEquals("提交点评成功", AppRun.toast());
        // Index 1 is the new comment, so note 2300 is seeded with one comment before it.
        assertEquals("第二条很关键", stored.getAsJsonArray("comments").get(1).getAsJsonObject().get("message").getAsString());

        // a tip: more coins than I have is refused by the code, then 30 of my 100 are taken
        run.tap(R.id.money_iv);
        assertTrue(run.follow(() -> AppRun.dialog() != null && AppRun.dialog().isShowing(), 5000));
        EditText money = AppRun.dialog().findViewById(R.id.et_money);
        money.setText("150");
        AppRun.dialog().findViewById(R.id.tv_config).performClick();
        assertEquals("黑豆不足,请充值", AppRun.toast());
        money.setText("30");
        AppRun.dialog().findViewById(R.id.tv_config).performClick();
        assertTrue(run.follow(() -> AppRun.toast().equals("打赏成功"), 10000));
        // 100 coins minus the tip of 30 leaves 70, and both the backend and the cached profile in
        // RosterData must show it.
        assertEquals(70, run.backend.user(1).get("coin").getAsInt());
        assertEquals(70, RosterData.getInstance().getMy().getCoin());
        assertEquals(30, stored.getAsJsonArray("gifts").get(0).getAsJsonObject().get("price").getAsInt());

        run.tap(R.id.right_iv);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.weixin_friend_ll).performClick();
        // Sharing is only seen as a stat report to /report/stat with sharetype "6" and the note's
        // id as sid.
        assertTrue(run.follow(() -> run.backend.reports().stream().anyMatch(r -> r.get("path").getAsString().equals("/report/stat")
                && r.get("sharetype").getAsString().equals("6") && r.get("sid").getAsString().equals("2300")), 10000));

        tapRow(run, "访谈提纲");
        assertTrue(run.follow(() -> run.top() instanceof ChatDownLoadNoteFileActivity, 5000));
        run.tap(R.id.tv_file_down_start);
        assertTrue(run.follow(() -> AppRun.toast().equals("下载成功"), 10000));
        // The download is saved as IMConstant's note directory plus the file's name, "_", the note
        // id and the extension, which gives 访谈提纲_2300.txt.
        File got = new File(IMConstant.getNOTE_DOWNLOAD_FILE() + "访谈提纲_2300.txt");
        assertEquals("一、目标\n二、问题清单\n三、记录方式", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
    }

    @Test
    public void aMemberMessagedFromTheCardShowsInMyConversations() throws Exception {
        AppRun run = new AppRun();
        // This mobile signs in as member 2300, which is why the message sent below has sender
        // "2300".
        Activity group = enterGroupChat(run, "13823000001");
        View row = find(group.getWindow().getDecorView(), "收到，周三见");
        // This climbs from the message text up to the row that contains an avatar view.
        while (row.findViewById(R.id.iv_avatar) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_avatar).performClick();
        assertTrue(run.waitText("星河科技  |  设计师"));
        run.tap(R.id.tv_send);
        // A new ChatNewActivity on top, different from the group chat, is the one-to-one chat
        // opened from the card.
        assertTrue(run.follow(() -> run.top() instanceof ChatNewActivity && run.top() != group, 10000));
        Activity chat = run.top();
        assertTrue(AppRun.visibleTexts(chat).contains("李明"));
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("想请教一个设计问题");
        run.tap(R.id.btn_send_msg);
        // A one-to-one conversation is stored under the peer's id, here 2301, and this is its only
        // message.
        TIMMessage sent = stored(run, TIMConversationType.C2C, "2301").get(0);
        assertEquals("2300", sent.getSender());
        assertEquals("想请教一个设计问题", custom(sent).getAsJsonObject("content").get("text").getAsString());
        assertTrue(scrolledToEnd(run, chat).contains("想请教一个设计问题"));
        // The backend records a chat between two members under the pair "sender/peer".
        assertTrue(run.backend.find("chat_marks", "pair", "2300/2301") != null);

        // Activities are backed out one at a time, with a pause after each, until the main screen
        // is on top.
        while (!(run.top() instanceof MainActivity)) {
            run.top().onBackPressed();
            run.follow(() -> false, 200);
        }
        MainActivity main = (MainActivity) run.top();
        main.mTabHost.getTabWidget().getChildAt(BottomTab.ME.getIndex()).performClick();
        run.follow(() -> main.findViewById(R.id.my_msg_layout) != null, 5000);
        run.tap(R.id.my_msg_layout);
        assertTrue(run.follow(() -> run.top() instanceof MyMessageActivity, 5000));
        // The conversation list on the Me tab shows the chat's last message and the peer's name.
        assertTrue(run.waitText("想请教一个设计问题"));
        assertTrue(AppRun.visibleTexts(run.top()).contains("李明"));
    }
}
