/*
 * Base screen for the app that most activities are expected to extend: it registers each instance
 * with AppManager, keeps the analytics (MobclickAgent, Session) and JPush SDKs in step with the
 * lifecycle, and provides shared loading, error and empty views plus optional title-bar hooks. The
 * static isAppActive flag is shared by every subclass: onStop clears it once no process of this
 * package is in the foreground, and the next onResume of any subclass sees it cleared, re-attaches
 * the main tab's message listener and refreshes global configuration. Subclasses must go through
 * onCreateNoTitle (or call initCreate's work some other way) before onTouch is used, because the
 * gesture detector is built there.
 */
package com.gallenia.dhroster.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment;
import com.gallenia.dhroster.im.utils.PushUtil;
import com.gallenia.dhroster.ui.activity.myself.VersionUpdateUtil;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.dialog.PopupWindowDialog1;
import com.gallenia.dhroster.ui.util.ListenerRoster;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.util.Anim;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.widget.CustomTitle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.Session;

import java.util.List;

public abstract class RosterAbscractActivity extends
                                            FragmentActivity implements
                                                             GestureDetector.OnGestureListener,
                                                             View.OnTouchListener,
                                                             View.OnClickListener {

    protected static final String TAG = "RosterAbscractActivity";
    /**
     * Shared by all subclasses and starts true; set false by onStop when the app has left the
     * foreground and reset by the next onResume, so the resume work runs once per return to the
     * foreground.
     */
    public static boolean isAppActive = true;
    protected String ActivityTag = "";
    protected static final String TIPS = "tips";
    /**
     * Holds the intent extras; reassigned by paramDatas on every create and resume, so it can
     * become null when the intent has no extras.
     */
    protected Bundle data;
    // 圆圈
    protected LoadingView loadingView;
    protected View errorView;
    protected TextView text_reload;

    protected CustomTitle title;

    /**
     * Looked up once in onCreate; stays null if MainActivity is not held by AppManager at that
     * time, and both listener calls below are skipped then.
     */
    private MainActivity mainTabActivity=null;

    public void setTitle(String titleLabel) {
        if (null != title) {
            title.setCenterText(titleLabel);
        }
    }

    protected abstract int getLayoutId();

    public abstract String getTitleCenter();

    public int getLeftRes() {
        return R.drawable.menu_back_img;
    }

    public int getRightRes() {
        return R.drawable.menu_home_img;
    }

    public View getRightView() {
        return null == title ? null : title.getRight();
    }

    /**
     * Read only by initTitle, where both branches currently do the same thing.
     */
    public boolean isInTab() {
        return false;
    }

    /**
     * 子类根据需要子定义标题信息，不需要时返回null
     *
     * @return 标题控件
     */
    protected CustomTitle setCustomTitle() {
        return null;
    }

    /**
     * Here super is FragmentActivity, so this class's onCreate body (AppManager registration,
     * crash handler) does not run on this path. requestWindowFeature must come before initCreate's
     * setContentView, because a window feature cannot be requested once content is set.
     */
    protected void onCreateNoTitle(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initCreate();
    }

    protected void onCreateNoTitle(Bundle savedInstanceState, boolean isNeedHideFullScreen) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initCreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(false);

        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager();
        // AppManager.getActivity is called statically here; the result is cast to MainActivity and
        // kept for the listener calls in onResume and onStop.
        mainTabActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
        RosterCrashHandler handler = RosterCrashHandler.getInstance();
        handler.init(this, getApplicationContext());
    }

    @Override
    protected void onPause() {
        Session.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        // paramDatas runs again on each resume, so a TIPS toast in the extras is handled after
        // returning to the screen as well as at creation.
        Session.onResume(this);
        paramDatas();
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        // 清空所有的通知。可以通过传入 Context 或 id 实现只清空某项通知
        JPushInterface.clearAllNotifications(getApplicationContext());
        PushUtil.cacelAllMsgPush();
        // Only true after onStop found the app in the background. For example, if the user leaves
        // and comes back, this branch re-adds the message listener and fetches config, and the
        // update dialog appears only when the app is not the newest version and the update type is
        // 1.
        if (!isAppActive) {
            isAppActive = true;
            if (mainTabActivity!= null) {
                mainTabActivity.addMessageListener();
            }
            LogFactory.createLog().v( TAG + "onResume==>" +isAppActive);
            GlobalConfiguration.getInstance().getDataFromServer(this, new GlobalConfiguration.Callback() {
                @Override
                public void callback() {
                    LogFactory.createLog().v( TAG + "onResumegetDataFromServer===>" +isAppActive);
                    if (!CommonUtils.isNewVersion()){
                        if (GlobalConfiguration.getInstance().getUpdateType() == 1) {
                            VersionUpdateUtil.getInstance().showChoiceDialog(RosterAbscractActivity.this);
                        }
                    }
                }
            });
        }
        LogFactory.createLog().v( TAG + "onResume==>" +isAppActive);
    }

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND; it returns false when the list is null or no entry matches.
     */
    public boolean  isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        boolean isOnForeground = false;

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // onStop of the last visible activity runs after the app has left the foreground, so this
        // check tells leaving the app apart from switching between its own screens. The chat
        // refresh flags are set so the chat screens reload when shown again.
        if (!isAppOnForeground()) {

            isAppActive = false;
            ChatNewActivity.isRefresh = true;
            ChatNewFragment.isRefresh = true;
            LogFactory.createLog().v("ChatNewActivity.isRefresh==>"+ ChatNewActivity.isRefresh);
            if (mainTabActivity!= null) {
                mainTabActivity.removeMessageListener();
            }
            LogFactory.createLog().v( TAG + "onStop==>" +isAppActive);


        }
        LogFactory.createLog().v( TAG + "onStop==>" +isAppActive);
    }

    /**
     * Either way the title comes from setCustomTitle, which is null unless a subclass overrides
     * it; setTitle and getRightView then do nothing.
     */
    protected void initTitle() {
        if (isInTab()) {
            title = setCustomTitle();
        } else {
            title = setCustomTitle();
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife injects views from it, and the
     * error view's reload link uses this activity as its click listener.
     */
    private void initCreate() {
        setContentView(getLayoutId());
        ButterKnife.inject(this);

        loadingView = new LoadingView(this);
        initErrorView();
        initEmptyView();

        paramDatas();
        // mGDetector is created only here, so onTouch depends on initCreate having run first.
        mGDetector = new GestureDetector(this);
    }

    /**
     * Never returns null: when paramDatas left data null, an empty Bundle is created and kept for
     * later callers.
     */
    public Bundle getIntentData() {
        if (null != data) {
            return data;
        } else {
            data = new Bundle();
            return data;
        }
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(this).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(this);
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
    }

    protected View emptyView;

    protected void paramDatas() {
        // The TIPS entry is removed from data before the toast is shown, so later readers of data
        // do not see it.
        data = this.getIntent().getExtras();
        if (null != data) {
            if (data.containsKey(TIPS)) {
                String tips = data.getString(TIPS);
                data.remove(TIPS);
                Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final RosterApplication application = (RosterApplication) (RosterAbscractActivity.this).getApplicationContext();
                // Back action: finish also closes the application's database and HTTP handles
                // before the exit animation is played.
                RosterAbscractActivity.this.finish();
                Anim.exit(RosterAbscractActivity.this);
            }
        };
    }

    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left listener, this only plays the exit animation and does not call
                // finish.
                Anim.exit(RosterAbscractActivity.this);
            }
        };
    }

    @Override
    public void finish() {
        // Runs on every finish of any subclass, including back-key presses via onKeyDown, so the
        // application's database and HTTP resources are closed each time a screen closes.
        RosterApplication c = (RosterApplication) getApplicationContext();
        c.closeDb();
        c.closeHttp();
        super.finish();
    }

    public void refreshHeader() {

    }

    public void refreshFooter() {

    }

    public void refreshList() {

    }

    public OnTouchListListener getListView() {
        return null;
    }

    public PullToRefreshListView getPullListView() {
        return null;
    }

    public View getOtherView() {
        return null;
    }

    public void updateView(View view, int state) {

    }

    /**
     * 获得自定义标题栏
     *
     * @return 标题栏对象
     */
    public CustomTitle getCustomTitle() {
        return this.title;
    }

    /**
     * Builds and shows a confirmation dialog; the app is exited only from the onTaskCancle
     * callback, while the success and error callbacks do nothing.
     */
    protected void dialog() {
        String btn_cancel = "取消";
        String btn_cfrim = "确认";
        String content = "确认退出程序？";
        final PopupWindowDialog1 dialog = new PopupWindowDialog1(this, "温馨提示", content,
                btn_cancel, btn_cfrim);
        dialog.setListenerSociax(new ListenerRoster() {
            @Override
            public void onTaskSuccess() {

            }

            @Override
            public void onTaskError() {
            }

            @Override
            public void onTaskCancle() {
                // On API levels above 7 the application's exitApp is used; otherwise the package
                // is restarted through ActivityManager and the process is ended with System.exit.
                if (Build.VERSION.SDK_INT > 7) {
                    RosterApplication ac = (RosterApplication) getApplicationContext();
                    ac.exitApp();

                } else {
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    manager.restartPackage("com.gallenia.dhroster");
                    System.exit(0);
                }

            }
        });
        dialog.show();

    }

    // GestureDetector Code

    private GestureDetector mGDetector;

    @Override
    public boolean onDown( MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress( MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp( MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll( MotionEvent e1,  MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        System.err.println(" on touch  ... qqqq");

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passes touches to the gesture detector; all gesture callbacks above return false, so the
        // result reports the event as not consumed.
        return mGDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish and returns false instead of passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
