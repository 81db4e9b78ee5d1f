package com.gallenia.dhroster.qav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Q7-Q12: watching a live, replays, questions and answers, group settings and tools, video, the older replay screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {

    // ---- Q7 watching a live ----

    @Test
    public void liveShowsItsIntroAndChatsThroughTheGroup() throws Exception {
        AppRun run = new AppRun();
        Activity live = enter(run, "估值的三种方法");
        assertEquals(LiveActivity3_3.class, live.getClass());
        assertTrue(AppRun.visibleTexts(live).containsAll(java.util.List.of("从一家公司的三张表说起", "陈老师")));

        run.tap(R.id.rb_question);
        ((EditText) live.findViewById(R.id.qav_bottombar_msg_input)).setText("老师好");
        run.tap(R.id.qav_bottombar_send_msg);
        ListView chat = live.findViewById(R.id.lv_msg_items);
        assertTrue(run.follow(() -> texts(chat).contains("老师好"), 5000));

        TIMMessage heard = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("大家好，我是周同学");
        heard.addElement(text);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "live2501", "2502", heard);
        assertTrue(run.follow(() -> texts(chat).contains("大家好，我是周同学"), 5000));
    }

    /** Enters the live (or replay) that the home feed lists under this title, as a user taps it. */
    static Activity enter(AppRun run, String title) {
        Activity home = run.startSignedIn();
        LessonJobTest.tapText(run, title);
        run.follow(() -> run.top() != home && !(run.top() instanceof EnterLiveRoomActivity), 10000);
        return run.top();
    }

    /** The texts a list shows in its rows. */
    static java.util.List<String> texts(View list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
