/*
 * Shows a referral screen: a title and a qrcode image fetched from the server, plus a button that
 * opens a share popup with a server-supplied title, summary, link and picture. onCreate adds a
 * loading view and an error view to main_lay, then calls initData, whose response handler switches
 * between the loading, content and error views. The error view's reload text shows a progress
 * dialog and calls initData again, and both response paths dismiss that dialog. loadingView,
 * errorView and text_reload are not declared here and come from the base class.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 向朋友介绍我们
 */
public class IntroduceToFriend extends RosterAbscractActivity{
    Activity activity;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.main_lay)
    LinearLayout main_lay;
    @InjectView(R.id.content_lay)
    LinearLayout content_lay;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.img_down)
    ImageView img_down;
    @InjectView(R.id.tj_tv)
    TextView tj_tv;

    /**
     * The share values stay null until a successful reply fills them, so a share opened before
     * then receives nulls.
     */
    private String imageUrl, title;
    private String share_title;
    private String share_summary;
    private String shareurl;
    private String share_pic;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);// 加入
        activity = this;
        initView();
        // Order matters: both views must exist before initData, because its handlers set their
        // visibility.
        initErrorView();
        initData();
    }

    private void initView() {
        center_tv_title.setText("推荐给朋友");
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
        // Content stays hidden while the loading view shows, until initData gets a code 0 reply.
        loadingView = new LoadingView(activity);
        main_lay.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        content_lay.setVisibility(View.GONE);

        tj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share fields are read when the tap happens, so the popup gets whatever the
                // latest reply supplied.
                SharePopupWindow.saveReportType(1, "");
                SharePopupWindow spw = new SharePopupWindow(activity, share_title, share_summary, shareurl, share_pic);
                spw.showAtLocation(main_lay, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initData() {
        UserApi.getShareImageAndTitle(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bodyByte) {
                String result = new String(bodyByte);
                // Dismisses the dialog shown by a reload tap; both callbacks do this first.
                ProgressUtil.dismissProgressDialog();

                try {
                    JSONObject dataObj = new JSONObject(result.toString());
                    if (!dataObj.isNull("code")) {
                        int code = dataObj.getInt("code");
                        // A missing or non-zero code shows the error view and a toast.
                        if (code == 0) {
                            // Content becomes visible as soon as code is 0, and each optional key
                            // below is applied only when it is present and non-null.
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                            content_lay.setVisibility(View.VISIBLE);

                            if (!dataObj.isNull("content")) {
                                JSONObject object = dataObj.getJSONObject("content");

                                if (!object.isNull("title")) {
                                    title = object.getString("title");
                                    tv_title.setText(title);
                                }
                                if (!object.isNull("qrcode")) {
                                    imageUrl = object.getString("qrcode");
                                    // The bundled v2_ewm drawable is used both while the image
                                    // loads and when the download fails.
                                    Glide.with(activity).load(imageUrl)
                                            .placeholder(R.drawable.v2_ewm)
                                            .error(R.drawable.v2_ewm)
                                            .into(img_down);
                                }
                                if (!object.isNull("share_summary")) {
                                    share_summary = object.getString("share_summary");

                                }
                                if (!object.isNull("shareurl")) {
                                    shareurl = object.getString("shareurl");
                                }
                                if (!object.isNull("share_pic")) {
                                    share_pic = object.getString("share_pic");
                                }
                                if (!object.isNull("share_title")) {
                                    share_title = object.getString("share_title");
                                }
                            } else {
                                // A code 0 reply without content also shows the error view and a
                                // toast.
                                loadingView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                            }
                        } else {
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            ToastUtil.showToast(activity, getString(R.string.handle_fail));
                        }
                    } else {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(activity, getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a field of the wrong type ends up here: the error view
                    // shows, but no toast does.
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A network or HTTP failure takes the same error path as a bad reply, and also
                // shows a toast.
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Inflates the error layout with no parent and appends it to main_lay hidden, on a white
     * background; its text_reload retries the request.
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(activity).inflate(
                R.layout.network_error_layout, null);
        main_lay.addView(errorView);
        errorView.setVisibility(View.GONE);
        errorView.setBackgroundColor(getResources().getColor(R.color.c_white1));
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is dismissed in either callback of the retried initData.
                ProgressUtil.showProgressDialog(activity,
                        getString(R.string.please_wait));
                initData();
            }
        });
    }

    /**
     * 释放资源
     */
    private void dispose() {
        // Undoes the AppManager registration from onCreate, then finishes.
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }
}
