/*
 * Runs the app's launch screen: it shows a start image, starts API setup, a profile-completeness
 * request and a server configuration fetch, then shows a timed splash image. Three events must all
 * finish before it routes: the configuration data arriving, the profile check answering and the
 * splash ending. Each event posts a message to one Handler. The Handler sets a flag per event and
 * calls skip() when a message arrives while the other two flags are already set. skip() then picks
 * the guide, profile-completion or main screen from the stored login state and the profile check's
 * result code.
 */
package com.gallenia.dhroster.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.magicWindow.UrlDispatcher;
import com.gallenia.dhroster.oss.OSSHelper;
import com.gallenia.dhroster.qav.LiveUserInfo;
import com.gallenia.dhroster.ui.activity.guide.FirstGuideActivity;
import com.gallenia.dhroster.ui.activity.login.FillUserInfoActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.myself.VersionUpdateUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.StatusBarHelper;
import com.gallenia.dhroster.ui.util.Worker;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * Registered with AppManager in onCreate and removed from it again in onDestroy.
 */
public class RosterStartActivity extends InstrumentedActivity {

    private static final String TAG = "RosterStartActivity";

    /**
     * 是否是第一次启动
     */
    private boolean isFirstIn = false;
    private Activity activity;
    private LiveUserInfo mSelfLiveUserInfo;

    /**
     * Created when the first animation starts and quit when the splash animation ends or is
     * skipped. It is static, so every instance of this activity shares it.
     */
    private static Worker initThread = null;
    private Handler callbackHandler;
    /**
     * Message codes for the three completion events; the matching boolean flags below record which
     * ones have already arrived.
     */
    private final int CALLBACKDATA_TAG = 1;
    private final int SPLASH_TAG = 2;
    private final int CHECKUSERINFO_TAG = 3;
    private boolean isCallbackData = false;
    private boolean isOverSplash = false;
    private boolean isCheckUserInfoOver = false;
    /**
     * Deep-link data passed on to MainActivity; it is set from the launch intent or from the
     * splash link.
     */
    private Uri uri = null;
    private String schema = "";

    private String saveVersion = "";
    /**
     * Result of the profile check: 0 means complete, 1201 incomplete, -1 any other server code,
     * -1000 a request or parse failure. It stays -1 until the check answers.
     */
    private short skipCode = -1;
    /**
     * Raw server code, used only in log output.
     */
    private int logcode = -1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        RosterCrashHandler crashHandler = RosterCrashHandler.getInstance();
        crashHandler.init(this, RosterApplication.application);

        // Must run before showAnim() calls setContentView, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // Read before setIsFirst(false) below, so this launch still sees the stored value.
        isFirstIn = PreferenceUtil.getIsFirst();

        // The previous launch's version name is read before the current one overwrites it.
        saveVersion = PreferenceUtil.getSaveVersion();
        PreferenceUtil.setSaveVersion(CommonUtils.getVersionName());
        //注册魔窗消息接收
        UrlDispatcher.registerWithMLinkCallback(activity);
        // The handler has to exist before showAnim(), whose animation callbacks post to it.
        initCallbackHandler();
        GlobalConfiguration.getInstance();
        showAnim();
        PreferenceUtil.setIsFirst(false);
        CommonUtils.reportAppStat(ReportConstant.event_openApp, "", "");
        StatusBarHelper.setStatusBarColor(this, R.color.transparent);
    }

    private void initCallbackHandler() {
        // Created in onCreate on the main thread, and the three flags are written only inside
        // handleMessage, so they are only touched on that thread.
        callbackHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Whichever of the three messages comes last triggers skip(). For example, if the
                // splash ends first, the profile check second and the config third, only
                // CALLBACKDATA_TAG finds both other flags set. The splash case also checks its own
                // flag, so a second splash message does not route twice.
                switch (msg.what) {
                    case CALLBACKDATA_TAG://服务器接口回调完毕
                        if (isOverSplash && isCheckUserInfoOver) {
                            skip();
                        }
                        isCallbackData = true;
                        LogFactory.createLog(TAG).e("starttag_CALLBACKDATA_TAG==>isCallbackData>" + isCallbackData + "isOverSplash>" + isOverSplash);
                        break;
                    case SPLASH_TAG://闪屏展示时长完毕
                        LogFactory.createLog(TAG).e("starttag_SPLASH_TAG==isCheckUserInfoOver==>" + isCheckUserInfoOver);
                        if (!isOverSplash && isCheckUserInfoOver && isCallbackData) {
                            skip();
                        }
                        isOverSplash = true;
                        break;
                    case CHECKUSERINFO_TAG://检查是否完成注册的网络接口
                        LogFactory.createLog(TAG).e("starttag_CHECKUSERINFO_TAG===>" + skipCode + "==logcode==>" + logcode + "==isOverSplash==>" + isOverSplash);
                        if (isOverSplash && isCallbackData) {
                            skip();
                        }
                        isCheckUserInfoOver = true;
                        break;
                }
            }
        };
    }

    /**
     * 被弹到哪里
     */
    private void skip() {
        // The launch intent's data replaces any link chosen from the splash whenever the intent
        // carries some.
        if (getIntent().getData() != null) {
            uri = getIntent().getData();
        }
        // A logged-out user always goes to the guide, whatever the profile check returned.
        if (!PreferenceUtil.getIsLogin()) {//没有登陆
            FirstGuideActivity.start(this, skipCode);
            finish();
        } else {//已经登陆了
            CommonUtils.synCookies();//同步cookies
            judgeSkip();
        }
    }

    /**
     * 判断是去主页、完善资料页还是引导页
     */
    private void judgeSkip() {
        // Only the complete-profile case forwards the deep link. Codes -1 and -1000 both land in
        // the last branch, which hands the code to the guide screen.
        if (skipCode == 0) {//用户资料完整
            AppConstant.UID = PreferenceUtil.getUid();
            Intent intent = new Intent(this, MainActivity.class);
            if (uri != null) {//如果是魔窗跳转，保留参数
                intent.setData(uri);
            }
            startActivity(intent);
            finish();
            LogFactory.createLog().e("MagicWindowSDK====>1");
        } else if (skipCode == 1201) {//用户资料不完整
            DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
            finish();
        } else {//登陆不成功
            FirstGuideActivity.start(this, skipCode);
            finish();
        }
    }

    private void callbackDataOver() {
        callbackHandler.sendEmptyMessage(CALLBACKDATA_TAG);
    }

    private void checkUserInfoOver() {
        callbackHandler.sendEmptyMessage(CHECKUSERINFO_TAG);
    }

    private void showAnim() {
        final View view = getLayoutInflater().inflate(R.layout.activity_splash, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.start_pic_iv);
        // Channel 507 gets its own start image; every other channel value gets the default.
        if (CommonUtils.readMetaDataIntStr(activity, "CHANNEL").equals("507")) {
            imageView.setImageResource(R.drawable.bg_baidu_onstar);
        } else {
            imageView.setImageResource(R.drawable.bg_onstar);
        }
        // Alpha stays at 1 from start to end, so this 500 ms animation changes nothing on screen
        // and works as a short delay. Its start launches the background setup and its end shows
        // the splash.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        //设置淡入动画时间
        aa.setDuration(500);
        aa.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                showSplash(view);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                final RosterApplication app = (RosterApplication) activity.getApplicationContext();

                //初始化API
                app.initApi();
                //初始化线程
                initWorkerThread();

                boolean loginState = PreferenceUtil.getIsLogin();
                if (loginState) {
                    AppConstant.UID = PreferenceUtil.getUid();
                }
                UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);

                GlobalConfiguration.getInstance().getDataFromServer(activity, new GlobalConfiguration.Callback() {
                    @Override
                    public void callback() {
                        // 强制更新时只弹更新对话框，否则继续启动流程
                        if (CommonUtils.isNewVersion()) {
                            OSSHelper.getInstance().initOssService();
                            callbackDataOver();
                        } else{
                            // With update type 2 the forced-update dialog is shown and
                            // callbackDataOver() is never called here, so the launch does not
                            // route on from this screen.
                            if (GlobalConfiguration.getInstance().getUpdateType() == 2) {
                                VersionUpdateUtil.getInstance().showForceDialog(activity);
                            } else {
                                OSSHelper.getInstance().initOssService();
                                callbackDataOver();
                            }
                        }
                    }
                });
            }
        });
        view.setAnimation(aa);
        setContentView(view);
    }

    private void showSplash(View view) {
        // Duration in seconds; getSplashAnim turns it into milliseconds.
        int showTime = GlobalConfiguration.getInstance().getSplashDuration();
        final String showUrl = GlobalConfiguration.getInstance().getSplashUrl();
        final int splashDisplayType = GlobalConfiguration.getInstance().getSplashDisplayType();
        final String link = GlobalConfiguration.getInstance().getSplashLink();
        final ImageView image = (ImageView) view.findViewById(R.id.startsplash_iv);
        TextView skip_tv = (TextView) view.findViewById(R.id.skip_tv);
        // With no splash URL the splash counts as finished at once, and neither the image nor the
        // skip text gets a listener.
        if (!StringUtils.isEmpty(showUrl)) {
            final AnimationSet set = getSplashAnim(showTime);
            RosterApplication.getContext().displayImage(showUrl, image, 1004);//闪屏图
            image.setAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    LogFactory.createLog().e("onAnimationEnd");
                    // The worker thread is stopped once the splash is done, before the completion
                    // message is posted.
                    initThread.quit();
                    callbackHandler.sendEmptyMessage(SPLASH_TAG);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    LogFactory.createLog().e("startSPLASHSTART");
                }
            });
            image.setVisibility(View.VISIBLE);
            // Type 0 sets the link only on tap. Any other type opens the link after the splash
            // without a tap. An empty link opens nothing.
            if (splashDisplayType == 0) {//0：点击闪屏图才跳转链接
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示闪屏时，用户点击闪屏图片，则进入魔窗url处理流程
                        uri = StringUtils.isEmpty(link) ? null : Uri.parse(link);
                        LogFactory.createLog().e("splashuri==>" + uri);
                        // Cancelling the running animation ends it, which makes the listener above
                        // post SPLASH_TAG with the tapped link already in uri.
                        set.cancel();
                        image.clearAnimation();
                    }
                });
            } else {
                uri = StringUtils.isEmpty(link) ? null : Uri.parse(link);
            }
            skip_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳过
                    uri = null;
                    if (getIntent().getData() != null) {
                        uri = getIntent().getData();
                    }
                    set.cancel();
                    image.clearAnimation();
                    initThread.quit();
                    callbackHandler.sendEmptyMessage(SPLASH_TAG);
                }
            });
        } else {
            callbackHandler.sendEmptyMessage(SPLASH_TAG);
        }
    }

    /**
     * Builds a fade from transparent to opaque; for example, time 3 gives a 3000 ms fade.
     * setFillAfter keeps the image opaque after the fade ends.
     */
    private AnimationSet getSplashAnim(int time) {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(time * 1000);
        alphaAnim.setFillAfter(true);
        set.addAnimation(alphaAnim);
        return set;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initWorkerThread() {
        initThread = new Worker((RosterApplication) getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Handles the answer to the profile-completeness request. Code 2000 refreshes the token and
     * resends the same request to this handler, so completion is signalled only by the retried
     * answer. A failed refresh logs the user out and signals nothing. Other codes map to skipCode
     * and signal completion.
     */
    private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String rsp = new String(bytes);
            LogFactory.createLog(TAG).e("remote result :" + rsp);
            Map<String, Object> jsonMap = JsonParse.getJsonParse().parseCommon(rsp);
            try {
                // A missing or non-integer code throws here and is handled as a failure.
                int code = (Integer) jsonMap.get("code");
                logcode = code;
                if (code == 2000) {
                    TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                        @Override
                        public void success() {
                            UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
                        }

                        @Override
                        public void failed() {
                            MySelfUtil.loginOut(activity);
                        }
                    });
                } else {
                    if (code == 0) {
                        skipCode = 0;
                    } else if (code == 1201) {//用户资料不完整
                        skipCode = 1201;
                    } else {//登陆不成功
                        skipCode = -1;
                    }
                    checkUserInfoOver();
                }
            } catch (Exception e) {
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            throwable.printStackTrace();
            // Any network or parse failure sets -1000, which judgeSkip treats like a failed login.
            // It still signals completion, so the launch can continue.
            skipCode = -1000;
            checkUserInfoOver();
        }
    };
}
