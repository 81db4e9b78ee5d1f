/*
 * Drives the people screens end to end under Robolectric through an AppRun harness whose backend
 * holds the fixture users. Each test signs in, opens an entry of the me tab, taps rows by their
 * visible text and waits for the next screen's text. It then checks the order of names, the
 * activity now on top and its intent extras, or the reports the backend received. Navigation goes
 * through the helpers at the bottom: openMe reaches a tab entry, tapText finds a visible text and
 * clicks the list row or clickable view around it, and find does the depth-first search that
 * tapText needs.
 */
package com.gallenia.dhroster.reship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.home.BottomTab;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.reship.FindUserNearActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.RosterBackend;

/** R1-R4: a user's card, the club and college directories, users near me. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobTest {

    // ---- R1 a user's card (NoFriendDetailActivity) ----

    @Test
    public void memberOpensACardFromTheDirectoryAndSendsAMessage() throws Exception {
        // This user signs in through signedInAs and, unlike the user from startSignedIn in the
        // second test, is let straight into a chat by the send button.
        AppRun run = signedInAs("13820000001");
        openMe(run, R.id.my_hmh_dh_layout);
        tapText(run, "行业分会");
        tapText(run, "互联网");
        tapText(run, "王芳");
        // The card joins company and title with two spaces, a bar and two spaces, and the expected
        // text must keep that exact spacing.
        assertTrue(run.waitText("青禾教育  |  创始人"));
        assertTrue(run.waitText("做面向职场人的课程"));
        run.tap(R.id.tv_send);
        // The chat is recognised by the top activity's simple name, and its userId extra must be
        // the opened card's user id, 2002.
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("ChatNewActivity"), 10000));
        assertEquals("2002", run.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void sharingACardReportsItAndANonMemberIsAskedToJoin() throws Exception {
        // The user from startSignedIn is not a member, which is why the send button further down
        // shows the join dialog instead of a chat.
        AppRun run = new AppRun();
        run.startSignedIn();
        openMe(run, R.id.my_near_dh_layout);
        tapText(run, "王芳");
        assertTrue(run.waitText("青禾教育  |  创始人"));
        run.tap(R.id.tv_share);
        // The share sheet is a PopupWindow rather than an activity, so it is read from the
        // application shadow's latest popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.weixin_friend_ll).performClick();
        // Sharing to the friend entry must post a /report/stat report with sharetype 2 and sid
        // equal to the card's user id; any matching report in the backend's list is enough.
        assertTrue(run.follow(() -> run.backend.reports().stream().anyMatch(r -> r.get("path").getAsString()
                .equals("/report/stat") && r.get("sharetype").getAsString().equals("2")
                && r.get("sid").getAsString().equals("2002")), 10000));
        run.tap(R.id.tv_send);
        // Waits until a dialog is showing before reading its views on the next lines.
        assertTrue(run.follow(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("成为会员后才能使用此功能", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        dialog.findViewById(R.id.choose_tv).performClick();
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("JoinDhActivity"), 10000));
    }

    @Test
    public void myCardListsMyCoursesAndARowOpensTheClassroom() throws Exception {
        AppRun run = signedInAs("13820000001");
        // Same tab click as openMe, but the next tap is on info_lay after only a fixed pause,
        // because follow is given a condition that never holds and so runs for its whole 300 ms.
        MainActivity main = (MainActivity) run.top();
        main.mTabHost.getTabWidget().getChildAt(BottomTab.ME.getIndex()).performClick();
        run.follow(() -> false, 300);
        run.tap(R.id.info_lay);
        assertTrue(run.waitText("专注企业软件十年"));
        run.tap(R.id.person_page_ly);
        assertTrue(run.waitText("我参加的学习"));
        tapText(run, "产品经理进阶课");
        // a bought classroom goes on to its lesson workspace
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("LessionDetailActivity1"), 10000));
        // The classroom id travels as room_id inside the intent's extras bundle.
        assertEquals("2201", run.top().getIntent().getExtras().getString("room_id"));
    }

    // ---- R2 club directory ----

    @Test
    public void clubDirectoryListsTheTappedSubGroupsMembersFromAToZ() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        openMe(run, R.id.my_hmh_dh_layout);
        // Each waitText confirms that the previous tap loaded the next list before the next tap is
        // made.
        assertTrue(run.waitText("地区分会"));
        tapText(run, "行业分会");
        assertTrue(run.waitText("金融"));
        tapText(run, "互联网");
        assertTrue(run.waitText("王芳"));
        List<String> texts = AppRun.visibleTexts(run.top());
        // Each index letter must come before its member and after the previous letter's member,
        // which checks both the A-to-Z order and that headers sit above their rows; on failure the
        // message prints the whole text list.
        assertTrue(texts.toString(), texts.indexOf("A") < texts.indexOf("安然") && texts.indexOf("安然") < texts.indexOf("L")
                && texts.indexOf("L") < texts.indexOf("李明") && texts.indexOf("李明") < texts.indexOf("W")
                && texts.indexOf("W") < texts.indexOf("王芳"));
        // A member of a different sub-group must not be listed, so the list holds only the tapped
        // sub-group.
        assertFalse(texts.contains("陈刚"));
        tapText(run, "李明");
        assertTrue(run.waitText("云帆科技  |  技术总监"));
    }

    // ---- R3 college directory ----

    @Test
    public void collegeDirectoryListsACampsMembers() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        openMe(run, R.id.my_college_dh_layout);
        // The 2024 year shows first; the test switches to 2023 and then to a camp within it.
        assertTrue(run.waitText("2024级"));
        tapText(run, "2023级");
        tapText(run, "创新营二期");
        assertTrue(run.waitText("赵雪"));
        List<String> texts = AppRun.visibleTexts(run.top());
        // One member of that camp must show and one from outside it must not.
        assertTrue(texts.contains("陈刚"));
        assertFalse(texts.contains("李明"));
        tapText(run, "赵雪");
        assertTrue(run.waitText("南岭学堂  |  校长"));
    }

    // ---- R4 users near me ----

    @Test
    public void usersNearMeAreListedNearestFirstWithTheirDistance() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        openMe(run, R.id.my_near_dh_layout);
        assertTrue(run.waitText("李明"));
        List<String> texts = AppRun.visibleTexts(run.top());
        // Nearest first: the three names must appear in order of distance.
        assertTrue(texts.toString(), texts.indexOf("王芳") < texts.indexOf("陈刚") && texts.indexOf("陈刚") < texts.indexOf("李明"));
        // Both distance formats must appear: metres for the nearer user, as in 478m, and
        // kilometres with one decimal, as in 3.0km.
        assertTrue(texts.toString(), texts.contains("478m") && texts.contains("3.0km"));
        assertFalse(texts.contains("赵雪"));
        tapText(run, "陈刚");
        assertTrue(run.waitText("远山资本  |  投资经理"));
    }

    /** The newest-users mode, started as FragmentRelationShips' banner starts it (no screen places that fragment). */
    @Test
    public void newestUsersModeListsTheLatestSignUpFirst() throws Exception {
        AppRun run = new AppRun();
        run.startSignedIn();
        // Registers a fresh user straight through the backend's register route, using the code
        // sendSms returns, so the newest sign-up and its created_at are known.
        RosterBackend.Req register = new RosterBackend.Req("/v1/user/register", new HashMap<>());
        register.params.put("mobile", "13820000099");
        register.params.put("password", "abc123");
        register.params.put("confirm_password", "abc123");
        register.params.put("vcode", run.backend.sendSms("13820000099", "reg"));
        run.backend.answer(register);
        String signedUpAt = run.backend.find("users", "mobile", "13820000099").get("created_at").getAsString();
        Bundle extras = new Bundle();
        extras.putString("userFrom", FindUserNearActivity.USER_NEW_FROM);
        DHRosterUIUtils.startActivity(run.top(), FindUserNearActivity.class, extras);
        assertTrue(run.waitText(signedUpAt));
        // The first visible text shaped like a date and time must be this user's created_at, so
        // the newest sign-up is at the top; get() throws if no such text exists.
        assertEquals(signedUpAt, AppRun.visibleTexts(run.top()).stream()
                .filter(t -> t.matches("\\d{4}-\\d\\d-\\d\\d .*")).findFirst().get());
    }

    // ---- helpers ----

    static AppRun signedInAs(String mobile) throws Exception {
        // Signs in first and only then starts MainActivity, waiting up to 20000 ms for it.
        AppRun run = new AppRun();
        run.signIn(mobile, "abc123");
        run.start("MainActivity", 20000);
        return run;
    }

    /** Opens the me tab and taps one of its entries. */
    static void openMe(AppRun run, int entry) {
        MainActivity main = (MainActivity) run.top();
        main.mTabHost.getTabWidget().getChildAt(BottomTab.ME.getIndex()).performClick();
        // Waits up to 5000 ms for the entry view to exist after the tab switch; the result is not
        // checked before tapping.
        run.follow(() -> main.findViewById(entry) != null, 5000);
        run.tap(entry);
    }

    /** Taps the list row (or the clickable view) that shows this text on the screen in front. */
    static void tapText(AppRun run, String text) {
        // The failure message names the top activity and lists its visible texts, showing which
        // screen was there instead.
        assertTrue("no " + text + " on " + run.top().getClass().getSimpleName() + " " + AppRun.visibleTexts(run.top()),
                run.waitText(text));
        // find returns the first visible TextView, depth first, whose text contains the given one,
        // so a text that is part of an earlier, longer one matches that earlier view.
        View v = find(run.top().getWindow().getDecorView(), text);
        // Walks up from the matched view: the first view whose parent is an AdapterView is its row
        // and gets an item click with its position and id; otherwise the first view with a click
        // listener is clicked. The loop ends at the root, whose parent is not a View, so a text
        // with neither kind of ancestor is not clicked.
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            }
            if (child.hasOnClickListeners()) {
                child.performClick();
                break;
            }
        }
        // A fixed 300 ms pause after the tap, since the condition never holds.
        run.follow(() -> false, 300);
    }

    static View find(View v, String text) {
        // A view that is not visible hides its whole subtree, so nothing under it can match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by contains, not by equality.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
