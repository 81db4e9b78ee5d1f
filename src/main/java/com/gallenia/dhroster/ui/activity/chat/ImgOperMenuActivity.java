/*
 * Shows a small menu over an image; its only wired action saves that image to the device. onCreate
 * creates the main-thread handler, reads the image address from the extras and registers the save
 * click. onSave downloads the address on SingleThreadService into the save directory under a
 * random .png name, and closes the menu without waiting. The background task reports back through
 * handler, which shows a toast only on success.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.DownloadImgUtils;
import com.gallenia.dhroster.ui.util.SingleThreadService;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.StringUtils;

public class ImgOperMenuActivity extends RosterAbscractActivity implements
        View.OnClickListener {
    private Activity activity;
    private static final String TAG = ImgOperMenuActivity.class.getSimpleName();
    @InjectView(R.id.tv_save)
    TextView tv_save;
    /**
     * Created in onCreate on the main thread, so messages from the download task are handled on
     * that thread.
     */
    private Handler handler;

    public static final int SAVE_SUCESS = 0;
    public static final int SAVE_FAIL = 1;

    /**
     * Extra key whose value becomes orgPicPath, the address handed to the downloader.
     */
    public static final String OrgPicPath = "filePath";

    /**
     * Starts empty, so onSave rejects it when no extras were passed.
     */
    private String orgPicPath="";

    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        activity = this;
        AppManager.getAppManager().addActivity(this);
        // initHandler runs first so that handler exists before any save task can post to it.
        initHandler();
        initData();
        initView();
    }

    private void initData() {
        if (DHRosterUIUtils.hasBundle(activity)) {
            orgPicPath = getIntent().getStringExtra(OrgPicPath);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.img_oper_layout;
    }

    private void setWindow() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(params);
    }

    public void initView() {

        tv_save.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        dispose();
        return true;
    }

    public void onCopy() {

        dispose();
    }


    public void onDelete() {

        dispose();
    }


    public void onResend() {

        dispose();

    }


    public void onSave() {
        // An empty path shows an error toast and closes the menu without starting a download.
        if (StringUtils.isEmpty(orgPicPath)) {
            ToastUtil.showCustomToast(activity, "保存路径有误,请重试", 3,
                    1, 0);
            dispose();
        } else {
            // A fresh UUID for each save keeps repeated saves of the same image from writing to
            // the same file name.
            final String fileName = CommonUtils.getUUID() + ".png";
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the single-thread service. Any Throwable is reported as
                        // SAVE_FAIL, the same as a false result.
                        boolean isSuccess = DownloadImgUtils
                                .downloadImgToFileByUrl(orgPicPath, AppConstant
                                        .getSaveImgDir() + fileName);
                        if (isSuccess) {
                            handler.sendEmptyMessage(SAVE_SUCESS);
                        } else {
                            handler.sendEmptyMessage(SAVE_FAIL);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        handler.sendEmptyMessage(SAVE_FAIL);
                    }

                }
            };
            SingleThreadService.execute(r);

            // The menu closes right after queuing the task, and the result arrives later through
            // handler.
            dispose();
        }
    }


    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int code = msg.what;
                // Only SAVE_SUCESS gives feedback; SAVE_FAIL and any other code pass without any
                // visible effect.
                switch (code) {
                    case SAVE_SUCESS:
                        ToastUtil.showCustomToast(activity, "保存成功", 0,
                                0, 0);

                        break;
                    case SAVE_FAIL:
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void dispose() {
        AppManager.getAppManager().finishActivity(activity);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                onSave();
                break;
            default:
                break;
        }
    }


}
