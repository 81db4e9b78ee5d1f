/*
 * Each test builds a fresh AppRun and starts the app, in three of them after signing in a seeded
 * user against its backend, then checks which screen the start ends on. The last test also expires
 * the signed-in token on the backend first, then checks that the stored token has changed.
 */
package com.gallenia.dhroster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes a user by what the backend says of them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void newUserEndsOnTheGuide() throws Exception {
        AppRun run = new AppRun();
        assertEquals("FirstGuideActivity", run.start("FirstGuideActivity", 20000).getClass().getSimpleName());
    }

    @Test
    public void signedInUserReachesTheHomeFeed() throws Exception {
        AppRun run = new AppRun();
        // 13800000001 is the seeded user whose start ends on MainActivity, while 13800000002 in
        // the next test ends on FillUserInfoActivity instead.
        run.signIn("13800000001", "abc123");
        assertEquals("MainActivity", run.start("MainActivity", 20000).getClass().getSimpleName());
        assertTrue(run.follow(() -> AppRun.visibleTexts(run.top()).contains("产品思维第一课"), 20000));
        assertTrue(run.follow(() -> "张三".equals(RosterData.getInstance().getMy().getTruename()), 10000));
        assertEquals(3, RosterData.getInstance().getTradeList().size());
    }

    @Test
    public void incompleteProfileEndsOnFillUserInfo() throws Exception {
        AppRun run = new AppRun();
        run.signIn("13800000002", "abc123");
        assertEquals("FillUserInfoActivity", run.start("FillUserInfoActivity", 20000).getClass().getSimpleName());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheStartGoesOn() throws Exception {
        AppRun run = new AppRun();
        // signIn hands back the backend's login answer; its access_token is the value later
        // compared against the token PreferenceUtil now holds.
        String token = run.signIn("13800000001", "abc123").get("access_token").getAsString();
        run.backend.expire(token);
        assertEquals("MainActivity", run.start("MainActivity", 20000).getClass().getSimpleName());
        assertNotEquals(token, PreferenceUtil.getToken());
    }
}
