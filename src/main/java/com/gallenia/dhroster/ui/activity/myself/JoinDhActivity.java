/*
 * Screen for applying to join. One text view checks connectivity and then asks the server, through
 * allowPayJoinClub, whether the user may pay to join; the other opens the call-us dialog. The code
 * in the reply decides which DhProtocolActivity mode to open through the which_function extra.
 * setTitle and initView run after super.onCreateNoTitle and read the injected fields, so they rely
 * on that call having set them.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 申请加入页面
 */
public class JoinDhActivity extends RosterAbscractActivity {

    private Activity activity;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.jion_dh_tv)
    TextView jion_dh_tv;

    @InjectView(R.id.call_us_tv)
    TextView call_us_tv;

    private Dialog dialog = null;
    
    private final String TAG = "JoinDhActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        setTitle();
        initView();
    }

    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.my_join_dh));
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });
    }

    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    private void initView() {
        // Passing this compiles because the base class makes the activity a View.OnClickListener;
        // onClick then routes clicks by view id.
        jion_dh_tv.setOnClickListener(this);
        call_us_tv.setOnClickListener(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_join_dh;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.jion_dh_tv:
            // Without a network connection no request is sent and only a toast appears.
            if (DHRosterUIUtils.isNetworkConnected(activity)) {
                checkUserStaus();
            } else {
                ToastUtil.showCustomToast(activity,
                        getString(R.string.net_broken), 2, 0);
            }

            break;
        case R.id.call_us_tv:
            DialogHelper.showCallUsDialog(activity);
            break;
        default:
            break;
        }
    }
    /**
     * 检查用户是否可以付费加入
     */

    private void checkUserStaus() {

        UserApi.allowPayJoinClub(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:"+result);
                HashMap<String, Object> map = JsonParse.getJsonParse()
                        .parseCommitApply(result);
                try {
                    // A null map, or a code that is missing or not an Integer, throws and is
                    // handed to onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    Bundle bundle = new Bundle();
                    // Known codes map to which_function values: 0 gives 1; 10 or 30 give 3; 20
                    // gives 4; 1102 gives 0 plus a toast of msg; 2101 gives 2.
                    if (code == 0) {
                        bundle.putInt("which_function", 1);
                        DHRosterUIUtils.startActivity(activity,
                                DhProtocolActivity.class, bundle);
                    } else if (code == 10 || code == 30) {
                        bundle.putInt("which_function", 3);
                        DHRosterUIUtils.startActivity(activity,
                                DhProtocolActivity.class, bundle);
                    } else if (code == 20) {
                        // Only this branch passes the whole parsed map on, as a Serializable
                        // HashMap, and only this branch also closes this screen.
                        bundle.putSerializable("order_map", map);
                        bundle.putInt("which_function", 4);
                        DHRosterUIUtils.startActivity(activity,
                                DhProtocolActivity.class, bundle);
                        dispose();
                    } else if (code == 1102) {
                        bundle.putInt("which_function", 0);
                        DHRosterUIUtils.startActivity(activity,
                                DhProtocolActivity.class, bundle);
                        ToastUtil.showCustomToast(activity, msg,
                                2, 0);
                    }else if (code == 2101) {
                        bundle.putInt("which_function", 2);
                        DHRosterUIUtils.startActivity(activity,
                                DhProtocolActivity.class, bundle);
                    }else if(code == 2000){
                        // Code 2000 opens no screen; it posts TOKEN_CODE_ERROR with the code to
                        // the application-wide handler.
                        Message message=new Message();
                        message.what=AppConstant.TOKEN_CODE_ERROR;
                        message.obj=code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }else {
                        ToastUtil.showToast(activity, msg);
                        ToastUtil.showCustomToast(activity, msg,
                                2, 0);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {

                // Network errors and exceptions from onSuccess both end here with two toasts, and
                // the screen stays open.
                error.printStackTrace();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ToastUtil.showCustomToast(activity,
                        "出问题了,请联系黑马", 2, 1);
            }
        });
    }

}
