/*
 * Shows the about screen: a version label, an entry to the welcome screen and an entry to a
 * version-explanation page whose address comes from GlobalConfiguration. onCreate registers the
 * activity with AppManager and wires the views, and the back icon's dispose undoes that
 * registration before finishing. Clicks on the two rows reach onClick because initView passes the
 * activity itself as their listener.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.CommonUtils;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends RosterAbscractActivity {
    /**
     * Starts as a bundled asset path but is overwritten in initView, so onClick hands
     * VerExplainActivity the configured address instead.
     */
    private String url = "file:///android_asset/ver_explain.html";

    @Override
    public String getTitleCenter() {
        return "关于我们";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sett_aboutus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);// 加入
        // Kept for the click handlers, which pass it to DHRosterUIUtils to start the next screen.
        activity = this;
        initView();
    }

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.ver_code_tv)
    TextView ver_code_tv;
    @InjectView(R.id.wel_lay)
    RelativeLayout welcome_lay;
    @InjectView(R.id.ver_lay)
    RelativeLayout ver_lay;
    Activity activity;

    /**
     * 初始化view
     */
    private void initView() {
        center_tv_title.setText("关于我们");
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        // Passing this works because the base class is a View.OnClickListener; the two ids are
        // then told apart in onClick.
        welcome_lay.setOnClickListener(this);
        ver_lay.setOnClickListener(this);

        ver_code_tv.setText("黑马学吧 " + CommonUtils.getVersionName());
        url = GlobalConfiguration.getInstance().getAboutUsUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wel_lay:// 欢迎
                DHRosterUIUtils.startActivity(activity, WelComeActivity.class);
                break;
            case R.id.ver_lay:// 功能说明页
                Bundle bundle = new Bundle();
                // The address travels under the key "url", which the receiving screen has to read
                // with the same key.
                bundle.putString("url", url);
                DHRosterUIUtils.startActivity(activity, VerExplainActivity.class, bundle);
                break;
        }
    }

    /**
     * 释放资源
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }


}
