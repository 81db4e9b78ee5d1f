package com.gallenia.dhroster.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.util.CommonUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void groupChatShowsNoticeHistoryAndNewMessages() throws Exception {
        AppRun run = new AppRun();
        Activity chat = enterGroupChat(run);
        assertTrue(run.waitText("李明"));
        List<String> texts = AppRun.visibleTexts(chat);
        assertTrue(texts.contains("产品学习营"));
        assertTrue(texts.contains("本周学习安排"));
        assertTrue(texts.indexOf("大家好，本周一起读第三章") < texts.indexOf("收到，周三见"));
        assertTrue(texts.contains("王芳"));
        assertEquals("http://127.0.0.1/avatar/2301.png", RosterData.getInstance().getChatUserMap("2301").getAvatar());

        // a batch delivered while the chat is open shows whole, in order
        receive(TIMConversationType.Group, "2300", "2300", "今晚八点开始", "记得带上笔记");
        run.follow(() -> false, 300);
        texts = scrolledToEnd(run, chat);
        assertTrue(texts.indexOf("收到，周三见") < texts.indexOf("今晚八点开始"));
        assertTrue(texts.indexOf("今晚八点开始") < texts.indexOf("记得带上笔记"));
    }
}
