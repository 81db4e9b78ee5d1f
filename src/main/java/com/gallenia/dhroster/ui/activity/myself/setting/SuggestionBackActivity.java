/*
 * Runs a feedback screen that loads its banner and problem categories from the server, lets the
 * user pick one category, and submits the text with an optional contact. On creation
 * getFeedBackInfo requests page data, parseFeedBackInfo fills imgUrl, scheme and typeList, and
 * updateUI copies the first four categories onto tv0 to tv3, storing each type id as that view's
 * tag. Tapping a category makes it the single selection in currentCheckView, which
 * commitFeedBackResult reads when submit is pressed. It then validates the input and posts it
 * through UserApi. The screen closes only after a reply whose code is 0, or through the back icon.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SuggestionBackActivity.java
 * @Package com.gallenia.dhroster.ui.activity.myself.setting
 * @Description: 意见反馈页面
 */
public class SuggestionBackActivity extends RosterAbscractActivity {

    /**
     * Holds this activity as the context for toasts, Glide and scheme handling inside the
     * asynchronous callbacks; it is assigned in onCreate before any request starts.
     */
    private Activity activity;
    /**
     * Banner image address and tap target; both stay empty unless the server's content.banner
     * supplies img and url.
     */
    private String imgUrl = "";
    private String scheme = "";

    /**
     * The selected category view, or null until the first tap. Its tag carries the type id that
     * gets submitted.
     */
    private TextView currentCheckView = null;

    private View.OnClickListener suggestListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dispose();
        }
    };

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;//头标题

    @Override
    public String getTitleCenter() {
        return "意见反馈";
    }

    @InjectView(R.id.left_iv)
    ImageView left_iv;//返回键
    @InjectView(R.id.banner_img)
    ImageView banner_img;//最上面的图片
    @InjectView(R.id.et_suggest)
    EditText et_suggest;//意见反馈内容
    @InjectView(R.id.tell_weixin_qq_et)
    EditText tell_weixin_qq_et;//联系方式（微信/qq）
    @InjectView(R.id.ly_all)
    LinearLayout ly_all;//外层总布局
    @InjectView(R.id.right_tv)
    TextView right_tv;//提交文字

    @InjectView(R.id.tv0)
    TextView tv0;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.tv2)
    TextView tv2;
    @InjectView(R.id.tv3)
    TextView tv3;

    /**
     * One map per entry of content.type, in server order, with "type_id" as an Integer and
     * "type_name" as a String, each present only when non-null in the reply. It stays null if the
     * reply has no types.
     */
    private ArrayList<Map<String, Object>> typeList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sett_suggestionback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registers with AppManager; dispose later asks the same manager to finish this instance.
        AppManager.getAppManager().addActivity(this);
        // Must be set before initData, because the response handlers started there read activity.
        activity = SuggestionBackActivity.this;
        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 初始化监听
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getFeedBackInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        center_tv_title.setText("意见反馈");
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispose();
            }
        });
        right_tv.setText("提交");
        right_tv.setVisibility(View.VISIBLE);
        // Submit runs every validation step on the main thread before any request is made.
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commitFeedBackResult();
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Any touch on the outer layout hides the keyboard. Returning false leaves the event
        // unconsumed, so the layout's normal touch handling still runs.
        ly_all.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DHRosterUIUtils.hideKeyboard(ly_all);
                return false;
            }
        });

        et_suggest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All four category views route to resetAndSetCheckView, which keeps exactly one of them
        // highlighted.
        tv0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAndSetCheckView(tv0);
            }
        });

        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAndSetCheckView(tv1);
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAndSetCheckView(tv2);
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAndSetCheckView(tv3);
            }
        });
    }

    /**
     * Single selection: the first tap only highlights tv. Later taps return the previous view to
     * gray with black text, then highlight the new one. For example, tapping tv1 and then tv2
     * leaves tv1 gray and tv2 red. Tapping the selected view again grays it and at once
     * re-highlights it, so it never becomes unselected.
     */
    private void resetAndSetCheckView(TextView tv) {
        if (currentCheckView == null) {
            currentCheckView = tv;
            currentCheckView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.roundborder_red_btn));
            currentCheckView.setTextColor(getResources().getColor(R.color.c_white1));
        } else {
            currentCheckView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.roundborder_gray_btn));
            currentCheckView.setTextColor(getResources().getColor(R.color.c_black1));
            currentCheckView = tv;
            currentCheckView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.roundborder_red_btn));
            currentCheckView.setTextColor(getResources().getColor(R.color.c_white1));
        }
    }

    /**
     * activity销毁
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    /**
     * 提交反馈结果
     */
    private void commitFeedBackResult() {

        // A category must be chosen before the text is checked.
        if (currentCheckView == null) {
            ToastUtil.showCustomToast(activity, "请选择问题方向", 3, 1);
        } else {
            // Length is measured after trimming, so "  abcde " counts as 5 characters and is
            // rejected. 6 to 100 characters pass; 101 is refused.
            String content = et_suggest.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                ToastUtil.showCustomToast(activity, "请填写反馈内容", 3, 1);
            } else if (content.length() < 6) {
                ToastUtil.showCustomToast(activity, "反馈内容不能少于6个字", 3, 1);
            } else if (content.length() > 100) {
                ToastUtil.showCustomToast(activity, "反馈内容不能大于100个字", 3, 1);
            } else {
                // The contact field is optional and is sent as-is after trimming, even when empty.
                String connectInfo = tell_weixin_qq_et.getText().toString().trim();
                // Tags are set only by updateUI, so if the page data never loaded, a selected view
                // has no tag and the user is asked to choose again.
                Object tag = currentCheckView.getTag();
                if (tag == null) {
                    ToastUtil.showCustomToast(activity, "请选择问题方向", 3, 1);
                    return;
                }
                // Relies on the tag being the Integer that parseFeedBackInfo stored under
                // "type_id".
                int feedback_type = (Integer) tag;
                UserApi.commitFeedBackResult(content, connectInfo, feedback_type,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    byte[] responseBody) {
                                // code starts at 0, so a null body, a reply without "code" or
                                // unparsable JSON is all treated as success; only a non-zero code
                                // reports failure.
                                int code = 0;
                                try {
                                    if (responseBody != null) {
                                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                                        if (!jsonObject.isNull("code")) {
                                            code = jsonObject.getInt("code");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (code != 0) {
                                    ToastUtil.showCustomToast(activity, "提交失败", 2, 1);
                                    return;
                                }
                                ToastUtil.showCustomToast(activity, "提交成功", 1, 1);
                                // Closes the screen only after a successful submit; on failure the
                                // user's input stays for a retry.
                                dispose();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    byte[] responseBody, Throwable error) {
                                ToastUtil.showCustomToast(activity, "提交失败", 2, 1);
                            }
                        });
            }
        }
    }

    /**
     * 获取页面信息
     */
    private void getFeedBackInfo() {
        UserApi.getFeedBackInfo(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                LogFactory.createLog().d("remote result getFeedBackInfo:" + result);
                // Starts at -1, so a reply without "code" falls through to the logging branch
                // instead of being treated as success.
                int code = -1;
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (!jsonObject.isNull("code")) {
                        code = jsonObject.getInt("code");
                    }

                    if (!jsonObject.isNull("msg")) {
                        msg = jsonObject.getString("msg");
                    }

                    // Code 0 fills the page. Code 2000 is forwarded to the application handler as
                    // TOKEN_CODE_ERROR with the code as payload. Any other code only logs msg.
                    if (code == 0) {
                        parseFeedBackInfo(jsonObject);
                        updateUI();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        LogFactory.createLog().d("getFeedBackInfo" + msg);
                    }
                } catch (Exception e) {
                    // This catch also receives failures thrown from updateUI, such as fewer than
                    // four types. It then shows msg, which is empty if the reply had none.
                    e.printStackTrace();
                    ToastUtil.showToast(activity, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Network or HTTP failure shows the generic handle_fail string; the category views
                // keep their layout text and have no tags.
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
            }
        });
    }

    /**
     * 更新页面
     */
    private void updateUI() {
        // Loads imgUrl into the banner with a cross-fade; a tap hands scheme to
        // CommonUtils.handleScheme, which decides where it leads.
        Glide.with(activity).load(imgUrl).crossFade().into(banner_img);
        banner_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.handleScheme(activity, scheme);
            }
        });

        // Slots 0 to 3 are filled by position, so typeList must hold at least four entries; any
        // beyond four are ignored. An entry missing type_name or type_id sets null text or a null
        // tag.
        tv0.setText((String) typeList.get(0).get("type_name"));
        tv0.setTag(typeList.get(0).get("type_id"));
        tv1.setText((String) typeList.get(1).get("type_name"));
        tv1.setTag(typeList.get(1).get("type_id"));
        tv2.setText((String) typeList.get(2).get("type_name"));
        tv2.setTag(typeList.get(2).get("type_id"));
        tv3.setText((String) typeList.get(3).get("type_name"));
        tv3.setTag(typeList.get(3).get("type_id"));
    }

    /**
     * 解析页面信息
     *
     * @param jsonObject
     */
    public void parseFeedBackInfo(JSONObject jsonObject) {
        // Reads content.banner and content.type only where each key is present and non-null. A
        // parse error is printed and leaves whatever was assigned before it, so imgUrl may be
        // updated while typeList is not.
        try {
            if (!jsonObject.isNull("content")) {
                JSONObject contentObj = jsonObject.getJSONObject("content");
                if (!contentObj.isNull("banner")) {
                    JSONObject bannerObj = contentObj.getJSONObject("banner");
                    if (!bannerObj.isNull("img")) {
                        imgUrl = bannerObj.getString("img");
                    }
                    if (!bannerObj.isNull("url")) {
                        scheme = bannerObj.getString("url");
                    }
                }
                if (!contentObj.isNull("type")) {
                    JSONArray typeArray = contentObj.getJSONArray("type");
                    if (typeArray != null) {
                        int len = typeArray.length();
                        if (len > 0) {
                            // typeList is replaced only when the array has at least one element,
                            // so an empty array keeps the earlier value.
                            typeList = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < len; i++) {
                                JSONObject typeObj = (JSONObject) typeArray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<String, Object>();

                                if (!typeObj.isNull("type_id")) {
                                    map.put("type_id", typeObj.getInt("type_id"));
                                }
                                if (!typeObj.isNull("type_name")) {
                                    map.put("type_name", typeObj.getString("type_name"));
                                }
                                typeList.add(map);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the widgets on this screen use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
    }
}
