/*
 * A screen with no title bar that records which screen opened it and offers only a way to close
 * itself. onCreate stores the instance in a static field, registers it with AppManager, reads the
 * FROM_WHERE extra into from, and then wires the close button. The close button and the back key
 * both go through dispose, which hands the activity to AppManager and finishes it. finish then
 * plays a slide-out-to-bottom exit animation.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.OnTouchListListener;

public class QueAnsListActivity extends RosterAbscractActivity implements View.OnClickListener {


    private Activity activity;
    @InjectView(R.id.close_iv)
    ImageButton close_iv;
    /**
     * Set to each new instance in onCreate, so it refers to the most recently created one.
     */
    public static QueAnsListActivity queAnsListActivity;
    public static String FROM_WHERE = "from_where";
    public static int FROM_LIVE = 1;//从哪个界面过来的。
    /**
     * Stays 0 unless the launch intent has extras; it then takes the FROM_WHERE value, which also
     * defaults to 0 when that key is missing.
     */
    public int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        queAnsListActivity = this;
        // The layout comes from getLayoutId; the listener setup below uses close_iv, so it follows
        // this call.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initData();
        initListener();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Shared exit path for the close button and the back key: it passes this activity to
     * AppManager.finishActivity and then calls finish, which also plays the exit animation.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();

    }


    public void initListener() {
        close_iv.setOnClickListener(this);

    }

    public void initData() {
        // Reads the extra only when hasBundle reports one; otherwise from keeps its default of 0.
        if (DHRosterUIUtils.hasBundle(activity)) {
            from = getIntent().getExtras().getInt(FROM_WHERE, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_que_ans_activity_dialog;
    }


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dispose();
                break;
            default:
                break;

        }

    }

    /**
     * The back key is handled on release by closing through dispose and returning true, so the
     * superclass never sees it; every other key goes to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispose();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;

    }

    @Override
    public OnTouchListListener getListView() {
        return null;
    }


    /**
     * 在此界面上返回时，需要进行关闭的操作
     */
    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish so the screen leaves with a slide-to-bottom animation, and
        // the incoming screen gets no enter animation (0).
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
