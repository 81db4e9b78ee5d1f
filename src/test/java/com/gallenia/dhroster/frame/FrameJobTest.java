package com.gallenia.dhroster.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.gallenia.dhroster.AppRun;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.service.DownAPKUtil;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** S2-S11: the frame around the screens, from the start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FrameJobTest {

    private static JsonObject configure(AppRun run) {
        return run.backend.state.getAsJsonObject("configure");
    }

    private static List<String> texts(Dialog dialog) {
        return AppRun.visibleTexts(dialog.getWindow().getDecorView());
    }

    // ---- S4 advertising ----

    @Test
    public void theAdvertisingPopupShowsItsPictureAndATapFollowsItsLink() throws Exception {
        AppRun run = new AppRun();
        JsonObject ad = configure(run).getAsJsonObject("advertising");
        ad.addProperty("pic", "http://127.0.0.1/files/ad-1600.png");
        ad.addProperty("link", "roster://class_room?classid=1");
        run.startSignedIn();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // the close button shows once the picture has come from the backend
        assertTrue(run.follow(() -> popup.findViewById(R.id.close_iv).getVisibility() == View.VISIBLE, 20000));
        popup.findViewById(R.id.image).performClick();
        assertTrue(run.follow(() -> run.top().getClass().getSimpleName().equals("VisitorsLessonDetailActivity"), 5000));
        assertEquals("1", run.top().getIntent().getStringExtra("room_id"));
    }

    // ---- S5 update ----

    @Test
    public void anUpdateIsOfferedDownloadedAndHandedToTheInstallerOrForcedOnTheSplash() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun run = new AppRun();
        JsonObject conf = configure(run);
        conf.addProperty("version", "2.0");
        conf.addProperty("versioncode", "2");
        conf.addProperty("update_type", 1);
        conf.addProperty("tips", "修复了已知问题");
        conf.addProperty("apk_down_url", "http://127.0.0.1/files/dhroster-2.0.apk");
        run.startSignedIn();

        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(texts(choice).containsAll(java.util.Arrays.asList("修复了已知问题", "立即更新")));
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        assertTrue(run.follow(() -> texts(choice).contains("立即安装"), 20000));
        assertArrayEquals(run.backend.objects.get("/files/dhroster-2.0.apk"), Files.readAllBytes(DownAPKUtil.getApk().toPath()));
        choice.findViewById(R.id.dialog_update_btn_ll).performClick();
        run.follow(() -> !run.outside.isEmpty(), 2000);
        Intent install = run.outside.get(run.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(DownAPKUtil.getApk()), install.getData());

        // update_type 2: the start stays on the splash under a dialog that cannot be closed
        AppRun forced = new AppRun();
        configure(forced).addProperty("versioncode", "2");
        configure(forced).addProperty("update_type", 2);
        forced.signIn("13800000001", "abc123");
        forced.start("RosterStartActivity", 1000);
        assertTrue(forced.follow(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog().isShowing(), 20000));
        forced.follow(() -> false, 2000);
        assertEquals("RosterStartActivity", forced.top().getClass().getSimpleName());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_close).getVisibility());
    }
}
