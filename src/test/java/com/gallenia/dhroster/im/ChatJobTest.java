package com.gallenia.dhroster.im;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.im.activtiy.PhotoPreviewActivity;
import com.gallenia.dhroster.im.adapter.ChatMsgListAdapter;
import com.gallenia.dhroster.util.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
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
import org.robolectric.util.ReflectionHelpers;

/** C1-C7: chats, messages and study notes, on the backend and the in-process IM replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /** Texts from another member, handed in together as the IM service would. */
    public static void receive(TIMConversationType type, String peer, String sender, String... texts) {
        TIMMessage[] batch = new TIMMessage[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(texts[i]);
            batch[i] = new TIMMessage();
            batch[i].addElement(elem);
        }
        TIMManager.getInstance().deliver(type, peer, sender, batch);
    }

    /** Signed in, with two members' messages in the seeded group 2300, the group's chat entered from its activity. */
    public static Activity enterGroupChat(AppRun run) {
        Activity main = run.startSignedIn();
        receive(TIMConversationType.Group, "2300", "2300", "大家好，本周一起读第三章");
        receive(TIMConversationType.Group, "2300", "2301", "收到，周三见");
        CommonUtils.handleScheme(main, "roster://activity?type=1&id=2300");
        assertTrue(run.waitText("在线互动"));
        run.tap(R.id.group_pay);
        assertTrue(run.waitText("收到，周三见"));
        return run.top();
    }

    /** Scrolls the chat's message list to its newest row, as a reader does, and gives the texts then shown. */
    public static List<String> scrolledToEnd(AppRun run, Activity chat) {
        ListView list = chat.findViewById(R.id.lv_msg_items);
        list.setSelection(list.getCount() - 1);
        run.follow(() -> false, 200);
        return AppRun.visibleTexts(chat);
    }

    /** The messages the IM store keeps for a conversation, oldest first. */
    public static List<TIMMessage> stored(AppRun run, TIMConversationType type, String peer) {
        List<TIMMessage> out = new ArrayList<>();
        TIMManager.getInstance().getConversation(type, peer).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMMessage> msgs) {
                out.addAll(msgs);
                Collections.reverse(out);
            }
        });
        run.follow(() -> false, 150);
        return out;
    }

    /** The JSON a custom message carries. */
    static JsonObject custom(TIMMessage msg) {
        return new JsonParser().parse(new String(((TIMCustomElem) msg.getElement(0)).getData())).getAsJsonObject();
    }

    /** Taps the list row that shows the text, as a user does. */
    public static void tapRow(AppRun run, String text) {
        View row = find(run.top().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        run.follow(() -> false, 300);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void groupChatShowsNoticeHistoryAndNewMessages() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        assertTrue(run.waitText("李明"));
        List<String> texts = AppRun.visibleTexts(chat);
        assertTrue(texts.contains("产品学习营"));
        assertTrue(texts.contains("本周学习安排"));
        assertTrue(texts.indexOf("大家好，本周一起读第三章") < texts.indexOf("收到，周三见"));
        assertTrue(texts.contains("周婷"));
        assertEquals("http://127.0.0.1/avatar/2301.png", RosterData.getInstance().getChatUserMap("2301").getAvatar());

        // a batch delivered while the chat is open shows whole, in order
        receive(TIMConversationType.Group, "2300", "2300", "今晚八点开始", "记得带上笔记");
        run.follow(() -> false, 300);
        texts = scrolledToEnd(run, chat);
        assertTrue(texts.indexOf("收到，周三见") < texts.indexOf("今晚八点开始"));
        assertTrue(texts.indexOf("今晚八点开始") < texts.indexOf("记得带上笔记"));
    }

    @Test
    public void typedTextAndMentionsAreSentAsTheCodeBuildsThem() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        EditText input = chat.findViewById(R.id.et_msg_input);
        run.tap(R.id.btn_send_msg);
        assertEquals(2, stored(run, TIMConversationType.Group, "2300").size());

        input.setText("我来晚了");
        run.tap(R.id.btn_send_msg);
        TIMMessage text = stored(run, TIMConversationType.Group, "2300").get(2);
        assertEquals("1", text.getSender());
        JsonObject sent = custom(text);
        assertEquals(13, sent.get("type").getAsInt());
        assertEquals("我来晚了", sent.getAsJsonObject("content").get("text").getAsString());
        assertEquals("张三", sent.getAsJsonObject("content").get("nickname").getAsString());
        assertTrue(scrolledToEnd(run, chat).contains("我来晚了"));

        input.append("@");
        assertTrue(run.waitText("李明"));
        tapRow(run, "李明");
        assertEquals("@李明 ", input.getText().toString());
        input.append("看一下第三章");
        run.tap(R.id.btn_send_msg);
        JsonObject mention = custom(stored(run, TIMConversationType.Group, "2300").get(3));
        assertEquals(5, mention.get("type").getAsInt());
        assertEquals("2301", mention.getAsJsonObject("content").get("users_id").getAsString());
        assertEquals("@李明 看一下第三章", mention.getAsJsonObject("content").get("description").getAsString());
        assertTrue(scrolledToEnd(run, chat).contains("@李明 看一下第三章"));
    }

    /** The picture, recording or file another app hands back for the last intent the chat sent out. */
    static void answer(AppRun run, Activity chat, File file) {
        Intent asked = run.outside.get(run.outside.size() - 1);
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        run.follow(() -> false, 300);
    }

    static File made(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    static void touch(View v, int action) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 1, at[1] + 1, 0));
    }

    @Test
    public void pictureVoiceAndFileAreSent() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        // a picture from the gallery, through the preview's send
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_photo);
        answer(run, chat, made("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        assertTrue(run.follow(() -> run.top() instanceof PhotoPreviewActivity, 5000));
        run.tap(R.id.send_tv);
        assertTrue(run.follow(() -> stored(run, TIMConversationType.Group, "2300").size() == 3, 5000));
        assertEquals(TIMElemType.Image, stored(run, TIMConversationType.Group, "2300").get(2).getElement(0).getType());
        scrolledToEnd(run, chat);
        ListView list = chat.findViewById(R.id.lv_msg_items);
        View picture = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_chat_item_content);
        assertTrue(run.follow(() -> picture.isShown() && ((ImageView) picture).getDrawable() instanceof BitmapDrawable, 5000));

        // a voice held for over a second, the microphone filling the recorder's file
        run.tap(R.id.btn_voice);
        View hold = chat.findViewById(R.id.btn_send_voice);
        touch(hold, MotionEvent.ACTION_DOWN);
        MediaRecorder recorder = ReflectionHelpers.getField(chat, "mRecorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), new byte[]{1, 2, 3, 4});
        run.follow(() -> false, 1200);
        touch(hold, MotionEvent.ACTION_UP);
        assertTrue(run.follow(() -> stored(run, TIMConversationType.Group, "2300").size() == 4, 5000));
        TIMSoundElem voice = (TIMSoundElem) stored(run, TIMConversationType.Group, "2300").get(3).getElement(0);
        assertTrue(voice.getDuration() >= 1);
        assertTrue(scrolledToEnd(run, chat).contains(voice.getDuration() + "\""));
        // played back on a tap
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.rl_chat_item_content).performClick();
        assertTrue(run.follow(() -> ChatMsgListAdapter.mPlayer != null && ChatMsgListAdapter.mPlayer.isPlaying(), 5000));

        // a file, sent under its name
        run.tap(R.id.btn_media_pls);
        run.tap(R.id.btn_send_file);
        answer(run, chat, made("提纲.txt", "第三章提纲".getBytes("UTF-8")));
        TIMFileElem file = (TIMFileElem) stored(run, TIMConversationType.Group, "2300").get(4).getElement(0);
        assertEquals("提纲.txt", file.getFileName());
        assertTrue(scrolledToEnd(run, chat).contains("提纲.txt"));
    }
}
