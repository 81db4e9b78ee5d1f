/*
 * Checks the back-key exit guard in DoubleClickExitHelper: a key other than back is not consumed,
 * while a first back press is consumed and shows the warning toast. Once the main looper has been
 * advanced past EXIT_INTERVAL, a further back press counts as a first press again, so it warns a
 * second time and the activity is not finished.
 */
package com.gallenia.dhroster.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickExitHelperTest {

    @Test
    public void aBackPressWarnsAndOneAfterTheIntervalWarnsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleClickExitHelper helper = new DoubleClickExitHelper(activity);

        assertFalse(helper.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertTrue(helper.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // The extra 100 ms puts the clock clearly past the interval rather than on its edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DoubleClickExitHelper.EXIT_INTERVAL + 100));
        assertTrue(helper.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
