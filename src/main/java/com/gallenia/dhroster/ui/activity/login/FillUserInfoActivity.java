/*
 * Lets a signed-in user complete a profile with name, company, job, an optional weixin handle and
 * an avatar from the gallery or camera. Creation starts a request whose handler prefills the
 * fields and copies them into RosterData's current user. Text watchers keep one clear button
 * showing and enable confirm only while the three required fields have text. Confirm posts the
 * trimmed values from the shared map; a zero code leads to initHMHUI, which restarts MainActivity
 * and closes this screen. On code 2000 both user-info requests refresh the token and resend, or
 * log out if the refresh fails.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.myself.DisposePhotoActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.BitmapUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.ImageUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 填写用户信息
 */


public class FillUserInfoActivity extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks below can pass it as a
     * Context for toasts, Glide and navigation.
     */
    private Activity activity;

    /**
     * Set by takePhotoListener just before the camera starts, and read back when the
     * REQUESTCODE_TAKE result arrives, because the camera writes the photo to this file.
     */
    private String mStrPhotoPath;

    /**
     * 选择相册
     */
    public static final int REQUESTCODE_PICK = 0;
    /**
     * 拍照
     */
    public static final int REQUESTCODE_TAKE = 1;
    /**
     * 头像裁剪
     */
    public static final int REQUESTCODE_CUTTING = 2;
    /**
     * 是否已选择头像
     */
    private boolean isHasHeader = false;
    /**
     * Request parameters for fillUserInfo, under the keys truename, corp, position and weixin. The
     * token-refresh retry resends this same map through FillUserInfoActivity.this.map, so the
     * retry carries exactly what was submitted.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    private final String TAG = "FillUserInfoActivity";

    /**
     * Filled from the membership response in initHMHUI when its code is 0.
     */
    private int identity;

    @Override
    public String getTitleCenter() {
        return "完善信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        activity = this;
        // ADJUST_PAN pans the window to keep the focused field visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registering with AppManager lets dispose remove this screen later, and lets other code
        // find it the way this class finds MainActivity.
        AppManager.getAppManager().addActivity(activity);
        // initData only starts an asynchronous request. Its handler fills the fields after
        // initListener has attached the watchers, so the prefilled text also runs setBtnStatus and
        // can enable confirm.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after DisposePhotoActivity, so the
        // avatar URL currently in RosterData is shown. The user icon stands in while loading and
        // on error, and GlideCircleTransform crops the image to a circle.
        Glide.with(activity).load(RosterData.getInstance().getMy().getAvatar())
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(activity))
                .into(headimg_iv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fill_userinfo;
    }

    /**
     * 获取用户已经填写的信息
     */
    private void initData() {
        UserApi.getNotAllUserInfo(getInfo_handler);
    }

    private void initView() {
        // The center title and divider line are hidden, and only the left icon stays visible in
        // the header.
        center_tv_title.setText("完善信息");
        center_tv_title.setVisibility(View.GONE);
        left_iv.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.GONE);

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon closes this screen through dispose, without opening another one.
                dispose();
            }
        });
    }

    private void initListener() {
        // Every click here goes to onClick below, which dispatches on the view id.
        headimg_iv.setOnClickListener(this);
        username_edit_clear.setOnClickListener(this);
        company_edit_clear.setOnClickListener(this);
        job_edit_clear.setOnClickListener(this);
        weixin_edit_clear.setOnClickListener(this);
        confirm_button.setOnClickListener(this);
        header_layout.setOnClickListener(this);
        skip_tv.setOnClickListener(this);

        // Every field uses the same watcher pattern. Empty text hides that field's clear button;
        // otherwise it shows its own clear button and hides the other three, so at most one is
        // visible. setBtnStatus runs on every change, including setText calls from the prefill
        // handler and the clear buttons.
        username_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    username_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (username_et.isFocusable()) {
                        username_edit_clear.setVisibility(View.VISIBLE);
                        company_edit_clear.setVisibility(View.INVISIBLE);
                        job_edit_clear.setVisibility(View.INVISIBLE);
                        weixin_edit_clear.setVisibility(View.INVISIBLE);
                    }

                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // A touch moves the single visible clear button to this field when it has text, and always
        // hides the others. Returning false leaves the touch to the EditText, so focus and cursor
        // placement still happen.
        username_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!username_et.getText().toString().equals("")) {
                    username_edit_clear.setVisibility(View.VISIBLE);
                }
                company_edit_clear.setVisibility(View.INVISIBLE);
                job_edit_clear.setVisibility(View.INVISIBLE);
                weixin_edit_clear.setVisibility(View.INVISIBLE);

                return false;
            }
        });

        // Same watcher as username_et, applied to the company field and its clear button.
        company_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    company_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (company_et.isFocusable()) {
                        company_edit_clear.setVisibility(View.VISIBLE);
                        username_edit_clear.setVisibility(View.INVISIBLE);
                        job_edit_clear.setVisibility(View.INVISIBLE);
                        weixin_edit_clear.setVisibility(View.INVISIBLE);
                    }

                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same touch handling as username_et, for the company field.
        company_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!company_et.getText().toString().equals("")) {
                    company_edit_clear.setVisibility(View.VISIBLE);
                }

                username_edit_clear.setVisibility(View.INVISIBLE);
                job_edit_clear.setVisibility(View.INVISIBLE);
                weixin_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        // Same watcher as username_et, applied to the job field.
        job_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    job_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (job_et.isFocusable()) {
                        job_edit_clear.setVisibility(View.VISIBLE);
                        username_edit_clear.setVisibility(View.INVISIBLE);
                        company_edit_clear.setVisibility(View.INVISIBLE);
                        weixin_edit_clear.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        job_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!job_et.getText().toString().equals("")) {
                    job_edit_clear.setVisibility(View.VISIBLE);
                }
                username_edit_clear.setVisibility(View.INVISIBLE);
                company_edit_clear.setVisibility(View.INVISIBLE);
                weixin_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        // Same watcher as username_et, applied to the weixin field, which setBtnStatus does not
        // require.
        weixin_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    weixin_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (weixin_et.isFocusable()) {
                        weixin_edit_clear.setVisibility(View.VISIBLE);
                        username_edit_clear.setVisibility(View.INVISIBLE);
                        job_edit_clear.setVisibility(View.INVISIBLE);
                        company_edit_clear.setVisibility(View.INVISIBLE);
                    }

                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        weixin_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!weixin_et.getText().toString().equals("")) {
                    weixin_edit_clear.setVisibility(View.VISIBLE);
                }

                username_edit_clear.setVisibility(View.INVISIBLE);
                job_edit_clear.setVisibility(View.INVISIBLE);
                company_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip sends its request without waiting for the reply. It then finishes any
            // MainActivity that AppManager still holds, starts a new one and closes this screen;
            // getActivity may return null when no MainActivity is held.
            case R.id.skip_tv:
                skip();
                MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
                if (mainActivity != null) {
                    mainActivity.finish();
                }
                DHRosterUIUtils.startActivity(activity, MainActivity.class);
                dispose();

                break;
            case R.id.headimg_iv:
                // The avatar popup is anchored on header_layout and wired to the album and camera
                // listeners defined below.
                MySelfUtil.showEditHeadImgPopu(activity, header_layout, selFromAlbumListener, takePhotoListener);

                break;
            case R.id.header_layout:
                // Tapping the background only hides the soft keyboard.
                DHRosterUIUtils.hideKeyboard(header_layout);
                break;

            case R.id.username_edit_clear:
                // setText("") fires the field's watcher, which also runs setBtnStatus, so clearing
                // a required field disables confirm at once.
                username_et.setText("");
                username_edit_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.company_edit_clear:
                company_et.setText("");
                company_edit_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.job_edit_clear:
                job_et.setText("");
                job_edit_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.weixin_edit_clear:
                weixin_et.setText("");
                weixin_edit_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.confirm_button:
                // Name, company and job are checked in that order on trimmed text. The first empty
                // one shows its toast and the break leaves the switch, so nothing is sent. For
                // example, name "Li" with company "  " puts truename into map, then toasts that
                // the company is empty. Weixin is added only when non-empty.
                if (!username_et.getText().toString().trim().equals("")) {
                    map.put("truename", username_et.getText().toString().trim());
                } else {
                    ToastUtil.showToast(activity, "名字不能为空");
                    break;
                }
                if (!company_et.getText().toString().trim().equals("")) {
                    map.put("corp", company_et.getText().toString().trim());
                } else {
                    ToastUtil.showToast(activity, "公司不能为空");
                    break;
                }
                if (!job_et.getText().toString().trim().equals("")) {
                    map.put("position", job_et.getText().toString().trim());
                } else {
                    ToastUtil.showToast(activity, "职位不能为空");
                    break;
                }
                if (!weixin_et.getText().toString().trim().equals("")) {
                    map.put("weixin", weixin_et.getText().toString().trim());
                }

                // Without a network connection the tap does nothing further, and no toast is
                // shown.
                if (DHRosterUIUtils.isNetworkConnected(activity)) {
                    // The progress dialog opened here is dismissed in the handler's onSuccess or
                    // onFailure.
                    ProgressUtil.showProgressDialog(activity,
                            getResources()
                                    .getString(R.string.please_wait));
                    UserApi.fillUserInfo(map, handler);
                }

                break;
            default:
                break;
        }
    }


    private void skip() {
        // Tells the server the user skipped this step. onClick has already navigated away, so the
        // reply only matters for logging or token errors.
        UserApi.userInfoSkip(
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                        String result = new String(bytes);
                        LogFactory.createLog("userInfoSkip").d("remote result:" + result);
                        Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                        try {
                            // Code 0 needs no action. Code 2000 forwards TOKEN_CODE_ERROR to the
                            // application-wide handler, and any other non-zero code is only
                            // logged. A missing code fails the unboxing and lands in onFailure,
                            // which prints the stack trace.
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code != 0) {
                                if (code == 2000) {
                                    Message message = new Message();
                                    message.what = AppConstant.TOKEN_CODE_ERROR;
                                    message.obj = code;
                                    RosterApplication.getContext().handler.sendMessage(message);
                                } else {
                                    LogFactory.createLog("getAREA").d("remote result:" + "code" + code + "msg" + msg);
                                }
                            }


                        } catch (Exception e) {
                            onFailure(i, headers, bytes, e);
                        }

                    }

                    @Override
                    public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
        );

    }

    /**
     * 头像选择相册监听
     */
    View.OnClickListener selFromAlbumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭popWindow
            MySelfUtil.dismissPopupWindows();

            // ACTION_PICK on the external images collection opens a gallery chooser; its result
            // returns with REQUESTCODE_PICK.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, REQUESTCODE_PICK);
        }
    };
    /**
     * 头像选择拍照监听
     */
    View.OnClickListener takePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭popWindow
            MySelfUtil.dismissPopupWindows();

            // The target path is fixed before launch, and EXTRA_OUTPUT makes the camera write the
            // image to that file.
            mStrPhotoPath = ImageUtil.getImagePath();
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(mStrPhotoPath)));
            startActivityForResult(intent, REQUESTCODE_TAKE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {

        // A cancelled pick or capture is ignored entirely, so no crop screen opens.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case REQUESTCODE_PICK:
                    try {
                        // A null result Intent or URI throws NullPointerException, which is caught
                        // and printed. The resolved absolute path goes to DisposePhotoActivity
                        // under the key avatarPath.
                        Uri uri = data.getData();
                        String avatarPath = BitmapUtil.getImageAbsolutePath(
                                activity, uri);
                        Bundle bundle = new Bundle();
                        bundle.putString("avatarPath", avatarPath);
                        DHRosterUIUtils.startActivity(activity,
                                DisposePhotoActivity.class, bundle);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    isHasHeader = true;
                    break;
                // 如果是调用相机拍照时
                case REQUESTCODE_TAKE:
                    // The camera path comes from mStrPhotoPath, saved before launch, not from the
                    // result Intent.
                    Bundle bundle = new Bundle();
                    bundle.putString("avatarPath", mStrPhotoPath);
                    DHRosterUIUtils.startActivity(activity,
                            DisposePhotoActivity.class, bundle);
                    isHasHeader = true;
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * 提交用户信息的回调
     */
    private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // Dismissed first, so the dialog closes on every outcome, including responses that
            // fail to parse.
            ProgressUtil.dismissProgressDialog();
            String result = new String(responseBody);
            LogFactory.createLog("FillUserInfoActivity").d(
                    "remote result:" + result);
            Map<String, Object> map = JsonParse.getJsonParse().parseCommon(
                    result);
            int code = 0;
            try {
                // A missing or non-Integer code throws here. The catch then reports an empty code
                // and calls onFailure, which shows the handle_fail toast.
                code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    // Code 0 means the profile was saved, and initHMHUI decides the next screen.
                    // Code 2000 refreshes the token and resends the same map with this handler; if
                    // the refresh fails, the user is logged out. Any other code shows the server's
                    // msg.
                    initHMHUI();
                } else if (code == 2000) {
                    TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                        @Override
                        public void success() {
                            UserApi.fillUserInfo(FillUserInfoActivity.this.map, handler);
                        }

                        @Override
                        public void failed() {
                            MySelfUtil.loginOut(activity);
                        }
                    });

                } else {
                    ToastUtil.showToast(activity, msg);
                }
                // Reports the register perfect-info click with the server's code after every
                // parsed response. For example, a successful save is reported as "0".
                CommonUtils.reportAppInfo(ReportConstant.modules_register, ReportConstant.tag_registerPerfectinfo, "0", ReportConstant.event_click, code + "");
            } catch (Exception e) {
                CommonUtils.reportAppInfo(ReportConstant.modules_register, ReportConstant.tag_registerPerfectinfo, "0", ReportConstant.event_click, "");
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // Runs on network errors and on the parse failures forwarded above. It closes the
            // dialog, reports an empty code and shows a generic failure toast.
            ProgressUtil.dismissProgressDialog();
            CommonUtils.reportAppInfo(ReportConstant.modules_register, ReportConstant.tag_registerPerfectinfo, "0", ReportConstant.event_click, "");
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
        }
    };

    public void initHMHUI() {
        // Asks the server whether the user is a member after a successful save. Only code 0 leaves
        // this screen: it stores identity, finishes any held MainActivity, starts a new one and
        // disposes this activity. Code 2000 goes to the application handler as TOKEN_CODE_ERROR,
        // and other codes are only logged, which leaves the user here.
        UserApi.isDHMember(new AsyncHttpResponseHandler() {
                               @Override
                               public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                   String result = new String(bytes);
                                   LogFactory.createLog("IsMember").d("remote result:" + result);
                                   // parseIsMember is used here, not parseCommon, because the
                                   // identity field read below must be present in the parsed map.
                                   Map<String, Object> map = JsonParse.getJsonParse().parseIsMember(result);
                                   try {
                                       int code = (Integer) map.get("code");
                                       String msg = (String) map.get("msg");
                                       if (code == 0) {
                                           identity = ((Integer) map.get("identity")).intValue();
                                           MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
                                           if (mainActivity != null) {
                                               mainActivity.finish();
                                           }
                                           DHRosterUIUtils.startActivity(activity, MainActivity.class);
                                           dispose();


                                       } else if (code == 2000) {
                                           Message message = new Message();
                                           message.what = AppConstant.TOKEN_CODE_ERROR;
                                           message.obj = code;
                                           RosterApplication.getContext().handler.sendMessage(message);
                                       } else {
                                           LogFactory.createLog("getCurrentUser").d("remote result:" + result);
                                       }

                                   } catch (Exception e) {
                                       onFailure(i, headers, bytes, e);
                                   }
                               }

                               @Override
                               public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           }
        );
    }

    /**
     * 获取用户原先的信息
     */
    private AsyncHttpResponseHandler getInfo_handler = new AsyncHttpResponseHandler() {
        // On code 0, each key that is present fills both its EditText and the matching field of
        // RosterData's current user, and the avatar is loaded into headimg_iv. Code 2000 refreshes
        // the token and reruns this same request, or logs out on failure. Other codes change
        // nothing.
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String result = new String(bytes);
            LogFactory.createLog("FillUserInfoActivity").d("remote result:" + result);
            Map<String, Object> reslmap = JsonParse.getJsonParse().parseNotAllUserInfo(result);
            try {
                // A missing code or a wrongly typed value throws here, and the catch forwards it
                // to onFailure.
                int code = (Integer) reslmap.get("code");
                String s = (String) reslmap.get("msg");
                if (code == 0) {
                    if (reslmap != null) {
                        if (reslmap.get("truename") != null) {
                            String truename = (String) reslmap.get("truename");
                            username_et.setText(truename);
                            RosterData.getInstance().getMy().setTruename(truename);

                        }
                        if (reslmap.get("corp") != null) {
                            String corp = (String) reslmap.get("corp");
                            company_et.setText(corp);
                            RosterData.getInstance().getMy().setCorp(corp);
                        }
                        if (reslmap.get("position") != null) {
                            String position = (String) reslmap.get("position");
                            RosterData.getInstance().getMy().setPosition(position);
                            job_et.setText(position);
                        }
                        if (reslmap.get("avatar") != null) {
                            String avatar = (String) reslmap.get("avatar");
                            RosterData.getInstance().getMy().setAvatar(avatar);
                            Glide.with(activity).load(avatar)
                                    .crossFade()
                                    .placeholder(R.drawable.user_icon)
                                    .error(R.drawable.user_icon)
                                    .transform(new GlideCircleTransform(activity))
                                    .into(headimg_iv);
                        }
                        if (reslmap.get("weixin") != null) {
                            String weixin = (String) reslmap.get("weixin");
                            RosterData.getInstance().getMy().setWeixin(weixin);
                            weixin_et.setText(weixin);
                        }
                    }

                } else if (code == 2000) {
                    TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                        @Override
                        public void success() {
                            UserApi.getNotAllUserInfo(getInfo_handler);
                        }

                        @Override
                        public void failed() {
                            MySelfUtil.loginOut(activity);
                        }
                    });

                }


            } catch (Exception e) {
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Failures are only printed, so the fields keep whatever they already hold.
            throwable.printStackTrace();
        }
    };

    /**
     * 判断按钮是否可用
     */
    private void setBtnStatus() {
        // Confirm is enabled at full opacity only when name, company and job are all non-empty
        // according to StringUtils.isEmpty; weixin is not considered. For example, "A", "B" and ""
        // gives alpha 0.5 and a disabled button. Only the watchers call this, so the initial state
        // comes from the layout.
        if (!StringUtils.isEmpty(username_et.getText().toString()) && !StringUtils.isEmpty(company_et.getText().toString()) && !StringUtils.isEmpty(job_et.getText().toString())) {
            confirm_button.setEnabled(true);
            confirm_button.setAlpha(1);
        } else {
            confirm_button.setAlpha((float) 0.5);
            confirm_button.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen can be left only through the left icon, skip or a
        // successful save. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private void dispose() {
        // Removed from AppManager's list before finishing, so AppManager lookups no longer return
        // this activity.
        AppManager.getAppManager().finishActivity(this);
        finish();
    }


    /**
     * These fields are package-private because FillUserInfoActivity$$ViewInjector, in the same
     * package, assigns them directly.
     */
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.title_line)
    View title_line;
    @InjectView(R.id.header_layout)
    RelativeLayout header_layout;
    @InjectView(R.id.headimg_iv)
    ImageView headimg_iv;
    @InjectView(R.id.username_et)
    EditText username_et;
    @InjectView(R.id.username_edit_clear)
    ImageButton username_edit_clear;
    @InjectView(R.id.company_et)
    EditText company_et;
    @InjectView(R.id.company_edit_clear)
    ImageButton company_edit_clear;
    @InjectView(R.id.job_et)
    EditText job_et;
    @InjectView(R.id.job_edit_clear)
    ImageButton job_edit_clear;
    @InjectView(R.id.weixin_et)
    EditText weixin_et;
    @InjectView(R.id.weixin_edit_clear)
    ImageButton weixin_edit_clear;
    @InjectView(R.id.confirm_button)
    TextView confirm_button;
    @InjectView(R.id.skip_tv)
    TextView skip_tv;


}
