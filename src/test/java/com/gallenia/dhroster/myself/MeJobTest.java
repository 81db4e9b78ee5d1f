package com.gallenia.dhroster.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M1-M8: my card, profile, avatar, study track, downloads, conversations, picture card, recommend. */
@RunWith(RobolectricTestRunner.class)
public class MeJobTest {

    static final String ME = "13818000001";

    /** Taps an entry of the me tab, tells which screen came up, then goes back to the tab. */
    static String open(AppRun run, int entry) {
        run.tap(entry);
        run.follow(() -> !run.top().getClass().getSimpleName().equals("MainActivity"), 3000);
        String screen = run.top().getClass().getSimpleName();
        while (!run.top().getClass().getSimpleName().equals("MainActivity")) {
            run.top().finish();
            run.follow(() -> false, 200);
        }
        return screen;
    }

    // ---- M1 my card ----

    @Test
    public void myCardShowsMeAndOpensEachEntry() throws Exception {
        AppRun run = WalletJobTest.meTab(ME);
        assertTrue(run.waitText("周八"));
        List<String> texts = AppRun.visibleTexts(run.top());
        assertTrue(texts.toString(), texts.contains("青松文化  |  市场总监"));
        assertTrue(texts.contains("文化传媒") && texts.contains("品牌"));
        ImageView avatar = run.top().findViewById(R.id.my_icon);
        assertTrue(run.follow(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000));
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
}
