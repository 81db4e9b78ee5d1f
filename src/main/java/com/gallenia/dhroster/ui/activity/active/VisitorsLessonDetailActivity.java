/*
 * Shows a class room's detail page to a visitor. It fetches the room details by id, and unless
 * opened with the from_type flag it forwards free or already-paid rooms straight to
 * LessionDetailActivity1; otherwise it fills the page with title, banner, collapsible class info,
 * a collapsible online resource list, statistics and enrolled members. onCreate must build the
 * views, the loading and error overlays and the listeners before initData runs, because the
 * network callback toggles all of them. The fetched ModelClassRoomDtails is kept in a field and
 * read later by sharing, buying and order generation, while audio resources are copied into
 * RosterData's static play lists so AudioPlayActivity can start at a chosen index. Buying runs
 * buyClass, then a confirm dialog, then generateOrder, which opens payment or the lesson.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.qav.util.SoundHelper;
import com.gallenia.dhroster.ui.activity.login.FillUserInfoActivity;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.adapter.active.OnlineResourceAdapter;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.CanListenerScrollView;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.NoScrollListView;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Description : 游客访问课堂详情页面
 */

@SuppressWarnings("unchecked")
public class VisitorsLessonDetailActivity extends RosterAbscractActivity {

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.scroll_view)
    CanListenerScrollView scroll_view; // 滚动界面
    @InjectView(R.id.lesson_abstract)
    TextView lesson_abstract;
    @InjectView(R.id.lesson_title)
    TextView lesson_title;
    @InjectView(R.id.banner_img)
    ImageView banner_img;
    @InjectView(R.id.bg_img)
    ImageView bg_img;
    @InjectView(R.id.img_avatar)
    ImageView img_avatar;
    @InjectView(R.id.lesson_video)
    TextView lesson_video;
    @InjectView(R.id.online_resource_list)
    NoScrollListView online_resource_list_view;
    /**
     * Gets one title and one content TextView per class info entry in setData; its height is
     * clamped by the layout listener there.
     */
    @InjectView(R.id.class_info_list)
    LinearLayout class_info_list_view;
    /**
     * Receives one avatar-and-name cell per enrolled user through setData.
     */
    @InjectView(R.id.memb_layout)
    CustomHorizontalScrollView memb_layout;
    @InjectView(R.id.order_class)
    TextView order_class;
    @InjectView(R.id.share_btn)
    TextView share_btn; //分享
    @InjectView(R.id.title_lay)
    RelativeLayout title_lay; // 标题布局
    @InjectView(R.id.center_title)
    TextView center_title; //标题
    @InjectView(R.id.main_lay)
    FrameLayout main_lay;
    @InjectView(R.id.mem_title)
    TextView mem_title;
    @InjectView(R.id.online_title)
    TextView online_title;
    @InjectView(R.id.offline_resource)
    TextView offline_resource;
    @InjectView(R.id.offline_title)
    TextView offline_title;
    @InjectView(R.id.fist_title)
    TextView fist_title;

    @InjectView(R.id.mem_frame)
    FrameLayout mem_frame;
    @InjectView(R.id.text_layout)
    TextView text_layout; //互动容器
    @InjectView(R.id.tv_class_info_hidden_all)
    TextView tv_class_info_hidden_all;
    @InjectView(R.id.tv_online_hidden_all)
    TextView tv_online_hidden_all;

    /**
     * Scroll distance in pixels over which the title bar fades from fully transparent to fully
     * opaque; scrolling past it keeps the alpha at the maximum.
     */
    private int fadingHeight = 600; // 标题栏由透明到不透明过渡的滑动高度
    private Drawable drawable;
    private Drawable drawable2;
    /**
     * First studio entry of the fetched details. It is set only when the studio list is non-empty,
     * and the lesson_video click listener reads it.
     */
    ModelClassRoomDtails.Studio_ListBean studio_listBean;
    public static final String CLASSROOM_ID = "classroom_id";
    public static final String FROM_TYPE = "from_type";
    /**
     * Alpha range for the title bar background drawable: 0 is transparent and 255 is opaque.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 255;

    /**
     * Working copy of the class info entries; setData clears it and refills it from the response
     * before building views.
     */
    private List<ModelClassRoomDtails.ClassroomBean.Class_info_bean> class_info_list;
    private List<ModelClassRoomDtails.BestListBean> bestListBeanList;
    /**
     * Holds the first online_target_num entries of bestListBeanList, shown while the resource list
     * is collapsed.
     */
    private List<ModelClassRoomDtails.BestListBean> onlineTargetList;
    private String classroom_id;
    private String group_id;
    private String classroom_name; //课堂名称
    private Activity activity;
    private ModelClassRoomDtails modelClassRoomDtails;
    /**
     * Read from the FROM_TYPE extra. When true, the page never forwards to the lesson screen and
     * the order button is made invisible.
     */
    private boolean from_type = false;
    /**
     * Copied from the response in initData before setData runs; setData, buyClass and the price
     * label all branch on it.
     */
    private int isPay = 0;//是否已购买（0: 未购买，1: 已购买）

    private String coin;
    /**
     * Set only by initHMHUI. It picks the member or the original price in buyClass and
     * generateOrder, and it stays false when the room is already paid, because initHMHUI then
     * never runs.
     */
    private boolean isMember; //是否是会员
    private View errorView;
    TextView text_reload;
    private OnlineResourceAdapter onlineResourceAdapter;
    private final String TAG = VisitorsLessonDetailActivity.class.getSimpleName();
    private Dialog dialog;

    /**
     * Shared static flag, set to true every time this screen is created.
     */
    public static boolean isRefresh = false;

    /**
     * Measured height of the class info block in dp, taken once after its first layout and used to
     * restore the full height on expand.
     */
    private int class_info_total_height = 0; //课堂详细信息内容的总的高度
    /**
     * Collapsed height of the class info block in dp. Taller content is cut to this height and the
     * expand toggle is shown.
     */
    private int class_info_target_height = 286; //课堂详细信息内容目标高度
    private boolean class_info_isHidden = false; //课堂详细信息是否是收起的
    /**
     * Number of online resources shown while collapsed; only lists longer than this get the
     * toggle.
     */
    private int online_target_num = 3; //线上资源需要显示的条数
    private boolean online_isHidden = false; //线上资源是否收起


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState, false);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        isRefresh = true;
        // initView creates loadingView and initErrorView creates errorView. Both must exist before
        // initData, because its callbacks change their visibility.
        initView();
        initErrorView();
        initListener();
        if (getIntent().getExtras() != null) {
            // The room id is read from the "room_id" extra, not from the CLASSROOM_ID key.
            classroom_id = getIntent().getExtras().getString("room_id");
        }
        initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the temp audio data from bestListBeanList each time the page resumes, so
        // RosterData again matches this page's resources after returning from another screen.
        handlerVoiceListData();
        // bestListBeanList is never null here because initView creates it; the adapter exists only
        // after setData ran with a non-empty resource list.
        if (onlineResourceAdapter != null && bestListBeanList.size() > 0) {
            onlineResourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Starts 25 px down; setData applies the same offset again once the content is filled.
        scroll_view.smoothScrollTo(0, 25);
        // These containers are made non-focusable so that a child gaining focus does not make the
        // ScrollView jump to it.
        class_info_list_view.setFocusable(false);
        online_resource_list_view.setFocusable(false);
        memb_layout.setFocusable(false);
        class_info_list = new ArrayList<>();
        bestListBeanList = new ArrayList<>();
        onlineTargetList = new ArrayList<>();
        // The title bar background starts fully transparent. scrollChangedListener later changes
        // the alpha of this same Drawable instance, so it must remain the one set as background.
        drawable = getResources().getDrawable(R.drawable.bg_color_title_vistor_shape);
        drawable.setAlpha(START_ALPHA);
        title_lay.setBackgroundDrawable(drawable);
        // The loading overlay is added on top of the content in main_lay; initData shows it while
        // the request runs.
        loadingView = new LoadingView(activity);
        main_lay.addView(loadingView);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Shows loading and hides the content until the response decides whether the content or
        // the error view appears.
        loadingView.setVisibility(View.VISIBLE);
        scroll_view.setVisibility(View.GONE);
        from_type = getIntent().getExtras().getBoolean(FROM_TYPE);
        // The loopj handler calls back on the thread that created it, here the UI thread, so the
        // callbacks change views directly.
        ChatApi.classDetails(classroom_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closes the progress dialog that the error view's reload button opens.
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:friend" + result);
                // The parsed map holds "code", "msg" and, on success, a ModelClassRoomDtails under
                // "content". A missing code makes the int cast throw, which the catch below only
                // logs.
                Map<String, Object> resultMap = ImJsonParse.getJsonParse().parseClassRoomDetails(result);
                try {
                    int code = (int) resultMap.get("code");
                    String msg = (String) resultMap.get("msg");
                    if (code == 0) {
                        modelClassRoomDtails = (ModelClassRoomDtails) resultMap.get("content");
                        // The id is replaced by the one in the response, and later requests and
                        // bundles use that value.
                        classroom_id = modelClassRoomDtails.getClassroom().getClassroom_id();
                        classroom_name = modelClassRoomDtails.getClassroom().getTitle();
                        group_id = modelClassRoomDtails.getClassroom().getGroup_id();
                        coin = modelClassRoomDtails.getClassroom().getCoin();
                        isPay = modelClassRoomDtails.getClassroom().getIspay();//是否已购买(0: 未购买，1: 已购买)
                        // Unless opened with FROM_TYPE, a free room (is_free 1) or a paid one
                        // (ispay 1) skips this page: the details go in a bundle to
                        // LessionDetailActivity1 and this activity finishes. For example, is_free
                        // 0 with ispay 0 stays here and shows the price button.
                        if (from_type == false) {
                            order_class.setVisibility(View.VISIBLE);
                            if (modelClassRoomDtails.getClassroom().getIs_free() == 1 || modelClassRoomDtails.getClassroom().getIspay() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("group_id", group_id);
                                bundle.putString("room_id", classroom_id);
                                bundle.putString("room_name", classroom_name);
                                bundle.putSerializable("content", modelClassRoomDtails);
                                DHRosterUIUtils.startActivity(activity, LessionDetailActivity1.class, bundle);
                                finish();

                            } else {
                                setData(modelClassRoomDtails);
                                loadingView.setVisibility(View.GONE);
                                scroll_view.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                            }

                        } else {
                            // INVISIBLE rather than GONE keeps the button's space in the layout.
                            order_class.setVisibility(View.INVISIBLE);
                            setData(modelClassRoomDtails);
                            loadingView.setVisibility(View.GONE);
                            scroll_view.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                        }
                    } else if (code == 2000) {
                        // Code 2000 is handled as a token error: a TOKEN_CODE_ERROR message
                        // carrying the code goes to the application handler, and the error view
                        // replaces the content.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                        scroll_view.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        // Any other code logs the server message, shows the error view and shows a
                        // generic failure toast.
                        LogFactory.createLog(TAG).e(msg);
                        scroll_view.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
                    // Parse or cast failures are only printed, and the views stay as they were.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure, loading and content are hidden and the error view with its
                // reload button is shown.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
                scroll_view.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initErrorView() {
        // Inflated without a parent, added to main_lay and hidden until a request fails. Its
        // reload button opens a progress dialog and reruns initData.
        errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout,
                null);
        main_lay.addView(errorView);
        errorView.setVisibility(View.GONE);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
                initData();
            }
        });
    }

    /**
     * Handles a user-info check. Code 1201 opens FillUserInfoActivity and closes this page; 2000
     * refreshes the token and, on success, repeats the same check with this handler, or logs the
     * user out if refresh fails. Any other non-zero code toasts the server message.
     */
    private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog(TAG).d("remote result:" + result);
            Map<String, Object> jsonMap = JsonParse.getJsonParse().parseCommon(result);
            try {
                int code = (int) jsonMap.get("code");
                String msg = (String) jsonMap.get("msg");
                if (code != 0) {
                    if (code == 1201) {
                        DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
                        dispose();
                    } else if (code == 2000) {
                        TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                            @Override
                            public void success() {
                                // Retries with this same handler, so a second 2000 triggers
                                // another refresh.
                                UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
                            }

                            @Override
                            public void failed() {
                                MySelfUtil.loginOut(activity);
                            }
                        });
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                }
                ProgressUtil.dismissProgressDialog();

            } catch (Exception e) {
                // Parse errors take the failure path: a failure toast and closing the progress
                // dialog.
                onFailure(statusCode, headers, responseBody, e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            error.printStackTrace();
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
        }
    };

    private void setData(final ModelClassRoomDtails modelClassRoomDtails) {
        classroom_id = modelClassRoomDtails.getClassroom().getClassroom_id();
        lesson_title.setText(modelClassRoomDtails.getClassroom().getTitle());
        center_title.setText("课堂详情");
        lesson_abstract.setText(modelClassRoomDtails.getClassroom().getBrief_desc());
        SpannableString spannableString = new SpannableString("课堂内容");
        fist_title.setText(spannableString);
        // isPay was set in initData before this call. When unpaid, initHMHUI puts the member or
        // original price text on the order button; when paid, the button shows the enter label.
        if (isPay == 0) {
            initHMHUI();
        } else {
            order_class.setText("进入课堂");
        }


        // Only the first studio is used. Status "0" maps to live, "1" to preview and "2" or "3" to
        // replay, and any other value keeps the preview label. For example, status "2" with title
        // T gives the replay label followed by ": T".
        if (modelClassRoomDtails.getStudio_list() != null && modelClassRoomDtails.getStudio_list().size() > 0) {
            studio_listBean = modelClassRoomDtails.getStudio_list().get(0);
            String studio = studio_listBean.getStudio_status();
            String statusStr = "直播预告";
            if (studio.equals("1")) {
                statusStr = "直播预告";
            } else if (studio.equals("0")) {
                statusStr = "直播中";
            } else if (studio.equals("2")) {
                statusStr = "直播回看";
            } else if (studio.equals("3")) {
                statusStr = "直播回看";
            }
            lesson_video.setVisibility(View.GONE);
            lesson_video.setText(statusStr + ": " + studio_listBean.getStudio_title());
        } else {
            // With no studio, lesson_video gets 24 px side margins.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lesson_video.getLayoutParams();
            lp.setMargins(24, 0, 24, 0);
            lesson_video.setVisibility(View.GONE);

        }
        offline_resource.setVisibility(View.GONE);

        // The banner goes through the application's image loader, and the icon goes through Glide
        // with a square placeholder while loading.
        RosterApplication.getContext().displayImage(modelClassRoomDtails.getClassroom().getBg_banner(), banner_img);
        Glide.with(activity)
                .load(modelClassRoomDtails.getClassroom().getIcon())
                .placeholder(R.drawable.user_icon_square)
                .into(img_avatar);


        // Each class info entry adds a 16sp title and a 12sp content TextView, each with a 20dp
        // top margin; handlerHtmlContent turns the content's HTML into a SpannableString. A
        // missing or empty list hides the block.
        if (modelClassRoomDtails.getClassroom().getClass_info_list() != null && modelClassRoomDtails.getClassroom().getClass_info_list().size() > 0) {
            class_info_list_view.setVisibility(View.VISIBLE);
            class_info_list.clear();
            class_info_list.addAll(modelClassRoomDtails.getClassroom().getClass_info_list());
            for (int i = 0; i < class_info_list.size(); i++) {
                final LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_title.setMargins(0, DHRosterUIUtils.dip2px(activity, 20), 0, 0);
                TextView tv_title = new TextView(this);
                tv_title.setTextColor(getResources().getColor(R.color.c_black1));
                tv_title.setTextSize(16);
                tv_title.setText(class_info_list.get(i).getTitle());
                class_info_list_view.addView(tv_title, lp_title);

                final LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_content.setMargins(0, DHRosterUIUtils.dip2px(activity, 20), 0, 0);
                TextView tv_content = new TextView(this);
                tv_content.setTextColor(getResources().getColor(R.color.text_color_gray1));
                tv_content.setTextSize(12);
                tv_content.setLineSpacing(DHRosterUIUtils.dip2px(activity, 4), 1);
                SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(activity, class_info_list.get(i).getContent());
                tv_content.setText(spStr);
                class_info_list_view.addView(tv_content, lp_content);
            }
        } else {
            class_info_list_view.setVisibility(View.GONE);
        }

        // The block's height is only known after layout, so it is read in a global layout
        // listener.
        ViewTreeObserver vto = class_info_list_view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the clamp runs only once; the setLayoutParams call below
                // causes another layout pass that would otherwise re-enter here.
                class_info_list_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = class_info_list_view.getHeight();
                // Converted to dp so it can be compared with class_info_target_height. For
                // example, 400 dp of content exceeds 286, so the block is set to 286 dp, the
                // toggle appears and class_info_isHidden becomes true; expanding later restores
                // 400 dp.
                class_info_total_height = DHRosterUIUtils.px2dip(activity, height);
                if (class_info_total_height > class_info_target_height) {
                    ViewGroup.LayoutParams params = class_info_list_view.getLayoutParams();
                    params.height = DHRosterUIUtils.dip2px(activity, class_info_target_height);
                    class_info_list_view.setLayoutParams(params);
                    tv_class_info_hidden_all.setVisibility(View.VISIBLE);
                    class_info_isHidden = true;
                }
            }
        });
        final Drawable v27_up_arrow = getResources().getDrawable(R.drawable.v27_up_arrow);
        final Drawable v27_down_arrow = getResources().getDrawable(R.drawable.v27_down_arrow);
        v27_up_arrow.setBounds(0, 0, v27_up_arrow.getMinimumWidth(), v27_up_arrow.getMinimumHeight());       //必须设置图片大小，否则不显示
        v27_down_arrow.setBounds(0, 0, v27_down_arrow.getMinimumWidth(), v27_down_arrow.getMinimumHeight());       //必须设置图片大小，否则不显示
        tv_class_info_hidden_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the full and the clamped height, and swaps the arrow and label
                // to match the new state.
                if (class_info_isHidden) {
                    ViewGroup.LayoutParams params = class_info_list_view.getLayoutParams();
                    params.height = DHRosterUIUtils.dip2px(activity, class_info_total_height);
                    class_info_list_view.setLayoutParams(params);
                    tv_class_info_hidden_all.setCompoundDrawables(v27_up_arrow, null, null, null);
                    tv_class_info_hidden_all.setText("收起");
                    class_info_isHidden = false;
                } else {
                    ViewGroup.LayoutParams params = class_info_list_view.getLayoutParams();
                    params.height = DHRosterUIUtils.dip2px(activity, class_info_target_height);
                    class_info_list_view.setLayoutParams(params);
                    tv_class_info_hidden_all.setCompoundDrawables(v27_down_arrow, null, null, null);
                    tv_class_info_hidden_all.setText("查看全部");
                    class_info_isHidden = true;
                }
            }
        });

        // Statistics become one line of "title count" pairs, each followed by four spaces. For
        // example, entries (A,3) and (B,5) give "A 3    B 5    ". With no statistics, text_layout
        // keeps its layout text.
        if (modelClassRoomDtails.getStatistic_list() != null && modelClassRoomDtails.getStatistic_list().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < modelClassRoomDtails.getStatistic_list().size(); i++) {
                ModelClassRoomDtails.StatisticBean statisticBean = modelClassRoomDtails.getStatistic_list().get(i);
                stringBuffer.append(statisticBean.getTitle());
                stringBuffer.append(" ");
                stringBuffer.append(statisticBean.getCount());
                stringBuffer.append("    ");
            }
            text_layout.setText(stringBuffer.toString());
        }

        // online_title is hidden in both branches, yet its text still depends on whether the
        // offline resource HTML is empty.
        if (modelClassRoomDtails.getBest_list() != null && modelClassRoomDtails.getBest_list().size() > 0) {
            online_resource_list_view.setVisibility(View.VISIBLE);
            online_title.setVisibility(View.GONE);//将“线上资源”文字隐藏
            SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(activity, modelClassRoomDtails.getClassroom().getOffline_resource());
            if (spStr == null || StringUtils.isEmpty2(spStr.toString())) {
                online_title.setText("线上资源");
            } else {
                online_title.setText("2.线上资源");
            }
            //为适配器设置数据
            onlineResourceAdapter = new OnlineResourceAdapter(activity, bestListBeanList, modelClassRoomDtails.getClassroom().getGroup_id());
            // The adapter was built on bestListBeanList, which is cleared and refilled below
            // before notifyDataSetChanged.
            online_resource_list_view.setAdapter(onlineResourceAdapter);
            onlineResourceAdapter.setBuyClassListener(new OnlineResourceAdapter.BuyClassListener() {
                @Override
                public void callBack() {
                    // The buy callback from a resource row follows the same path as the order
                    // button.
                    buyClass();
                }
            });
            // Play builds the shared play list and opens AudioPlayActivity at the tapped item's
            // index. handleVoiceData needs the wid to have been mapped by handlerVoiceListData,
            // which runs at the end of setData and again on resume.
            onlineResourceAdapter.setPlayAudioListenner(new OnlineResourceAdapter.PlayAudioListenner() {
                @Override
                public void callBack(String wid) {
                    int index = handleVoiceData(wid);
                    Intent it = new Intent(activity, AudioPlayActivity.class);
                    it.putExtra("position", index);
                    startActivity(it);
                }
            });
            // With more than online_target_num items, the first three are copied into
            // onlineTargetList and the adapter switches to that list. For example, 5 items show 3
            // with the toggle visible, while 3 or fewer show all items and no toggle.
            bestListBeanList.clear();
            bestListBeanList.addAll(modelClassRoomDtails.getBest_list());
            if (bestListBeanList.size() > online_target_num) {
                for (int i = 0; i < online_target_num; i++) {
                    onlineTargetList.add(bestListBeanList.get(i));
                }
                tv_online_hidden_all.setVisibility(View.VISIBLE);
                online_isHidden = true;
                onlineResourceAdapter.setList(onlineTargetList);
            }
            onlineResourceAdapter.notifyDataSetChanged();

        } else {
            online_resource_list_view.setVisibility(View.GONE);
            online_title.setVisibility(View.GONE);
        }

        tv_online_hidden_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the adapter between the full list and the truncated list, then updates the
                // arrow and label to match.
                if (online_isHidden) {
                    online_isHidden = false;
                    onlineResourceAdapter.setList(bestListBeanList);
                    onlineResourceAdapter.notifyDataSetChanged();
                    tv_online_hidden_all.setCompoundDrawables(v27_up_arrow, null, null, null);
                    tv_online_hidden_all.setText("收起");
                } else {
                    online_isHidden = true;
                    onlineResourceAdapter.setList(onlineTargetList);
                    onlineResourceAdapter.notifyDataSetChanged();
                    tv_online_hidden_all.setCompoundDrawables(v27_down_arrow, null, null, null);
                    tv_online_hidden_all.setText("查看全部");
                }
            }
        });
        // Called after bestListBeanList is filled, so the audio queue reflects the fetched
        // resources.
        handlerVoiceListData();

        //有报名学员的情况下再去显示这一栏
        if (modelClassRoomDtails.getEnroll_list() != null && modelClassRoomDtails.getEnroll_list().size() > 0) {
            // Each enrolled user becomes a vertical cell: a 36dp circular avatar with 8dp margins
            // above a single-line name, 3 ems wide, cut with an ellipsis. An empty name gets a
            // default label. memb_layout receives all the cells at once.
            mem_title.setText("报名学员");
            ArrayList<View> viewArrayList = new ArrayList<>();
            memb_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < modelClassRoomDtails.getEnroll_list().size(); i++) {
                ModelClassRoomDtails.EnrollListBean enrollListBean = modelClassRoomDtails.getEnroll_list().get(i);

                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                para.width=DHRosterUIUtils.dip2px(activity,36);
                para.height=DHRosterUIUtils.dip2px(activity,36);
                int margin=DHRosterUIUtils.dip2px(activity,8);
                para.setMargins(margin,margin,margin,margin);
                imageView.setLayoutParams(para);
                String avatarUrl = OSSUtil.getSmallHeadUrl(enrollListBean.getAvatar());
                Glide.with(activity)
                        .load(avatarUrl)
                        .crossFade()
                        .transform(new GlideCircleTransform(activity))
                        .placeholder(R.drawable.user_icon)
                        .error(R.drawable.user_icon)
                        .into(imageView);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                linearLayout.addView(imageView);
                TextView name_tv = new TextView(activity);
                name_tv.setTextColor(getResources().getColor(R.color.c_gray1));
                String name = enrollListBean.getTruename();
                if (TextUtils.isEmpty(name))
                    name = "学吧用户";
                name_tv.setText(name);
                name_tv.setGravity(Gravity.CENTER);
                name_tv.setEms(3);
                name_tv.setMaxEms(3);
                name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                name_tv.setLines(1);
                name_tv.setTextColor(getResources().getColor(R.color.c_gray1));
                name_tv.setEllipsize(TextUtils.TruncateAt.END);
                linearLayout.addView(name_tv);
                viewArrayList.add(linearLayout);
            }
            memb_layout.setData(viewArrayList);
        } else {
            mem_title.setText("暂无报名学员");
            memb_layout.setVisibility(View.GONE);
        }
        // Applies the 25 px starting offset again now that the content is in place.
        scroll_view.smoothScrollTo(0, 25);
    }

    /**
     * Rebuilds RosterData's temp audio map and list from bestListBeanList. Only entries with a
     * non-empty wid, type "2" and had_pay "0" count, and index advances only for them, so it is a
     * position in the audio list, not in the resource list. For example, [video, audio A, audio B]
     * maps A to 0 and B to 1.
     */
    private void handlerVoiceListData() {
        if (bestListBeanList != null) {
            RosterData.getInstance().clearTempAudioInfo();
            int index = 0;
            for (ModelClassRoomDtails.BestListBean bestListBean : bestListBeanList) {
                if (!StringUtils.isEmpty(bestListBean.getWid()) && "2".equals(bestListBean.getType()) && "0".equals(bestListBean.getHad_pay())) {//过滤音频类型数据
                    RosterData.tempAudioMap.put(bestListBean.getWid(), index);
                    AudioBean audioBean = new AudioBean();
                    audioBean.setAudio_id(bestListBean.getWid());
                    audioBean.setAudio_author(bestListBean.getTruename());
                    // The author info joins corp and position with "|".
                    audioBean.setAudio_author_info(bestListBean.getCorp() + "|" + bestListBean.getPosition());
                    audioBean.setAudio_title(bestListBean.getTitle());
                    audioBean.setAudio_timelength(bestListBean.getDuration());
                    audioBean.setAudio_url(bestListBean.getAudio_url());
                    audioBean.setAudio_is_zan(Integer.valueOf(bestListBean.getAsk_is_zan()));
                    // The source label of each audio item is the room title, which requires
                    // modelClassRoomDtails to be loaded whenever the list is non-empty.
                    audioBean.setFrom(modelClassRoomDtails.getClassroom().getTitle());
                    audioBean.setAudio_author_avatar(bestListBean.getAvatar());
                    audioBean.setSid(bestListBean.getExtra_id());
                    audioBean.setClassroom_id(bestListBean.getClassroom_id());
                    audioBean.setIndex(index);

                    RosterData.tempPlayAudioList.add(audioBean);
                    index++;
                }
            }
        }
    }
    /**
     * Precondition: currentWid must be a key in tempAudioMap, because unboxing a missing entry
     * throws NullPointerException. It copies the temp queue into the static playAudioList and
     * returns the mapped position.
     */
    private int handleVoiceData(String currentWid) {
        int index = RosterData.tempAudioMap.get(currentWid);
        RosterData.playAudioList.clear();
        RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);
        return index;
    }

    /**
     * The title bar fades in with scroll: alpha = y * 255 / 600, with y clamped at fadingHeight.
     * For example, t = 300 gives 76500 / 600 = 127 by integer division, and t of 600 or more gives
     * 255.
     */
    private CanListenerScrollView.OnScrollChangedListener scrollChangedListener = new CanListenerScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            int y = t;
            if (y > fadingHeight) {
                y = fadingHeight; //设置最大
            }
            drawable.setAlpha(START_ALPHA + y * (END_ALPHA - START_ALPHA) / fadingHeight);
            center_title.setAlpha(START_ALPHA + y * (END_ALPHA - START_ALPHA) / fadingHeight);
        }
    };


    /**
     * 初始化点击事件
     */
    private void initListener() {
        scroll_view.setOnScrollChangedListener(scrollChangedListener);
        left_iv.setOnClickListener(new View.OnClickListener() {//返回事件
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {//分享事件
            @Override
            public void onClick(View v) {
                // There is nothing to share until the details have loaded.
                if (modelClassRoomDtails == null) {
                    return;
                }
                String title;
                // An empty share title or description falls back to the room title.
                if (modelClassRoomDtails.getClassroom().getShare_title().equals("")) {
                    title = modelClassRoomDtails.getClassroom().getTitle();
                } else {
                    title = modelClassRoomDtails.getClassroom().getShare_title();
                }
                String shareDesc;
                if (modelClassRoomDtails.getClassroom().getShare_desc().equals("")) {
                    shareDesc = modelClassRoomDtails.getClassroom().getTitle();
                } else {
                    shareDesc = modelClassRoomDtails.getClassroom().getShare_desc();
                }
                String targetUrl = modelClassRoomDtails.getClassroom().getShare_url();
                String share_icon = modelClassRoomDtails.getClassroom().getShare_icon();
                // Registers the report type and room id for the share popup; the bundle passes the
                // room id and type_id on to it.
                SharePopupWindow.saveReportType(3, classroom_id);
                Bundle bundle = new Bundle();
                bundle.putString("id", classroom_id);
                bundle.putInt("type_id", 5);
                SharePopupWindow spw = new SharePopupWindow(activity, title, shareDesc, targetUrl, share_icon, bundle, 4);
                spw.showAtLocation(scroll_view, Gravity.BOTTOM, 0, 0);
                // Window alpha is set to fully opaque both when the popup shows and when it is
                // dismissed, so the page is not dimmed.
                backgroundAlpha(1f);
                spw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
            }
        });

        //立即订课
        order_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying proceeds only when appInsideLogin returns true.
                if (MySelfUtil.appInsideLogin(activity))
                    buyClass();
            }
        });

        lesson_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses studio_listBean, which is set only when the details contained a studio.
                LiveUtils.startEnterLiveRoom(activity, studio_listBean.getStudio_id());
            }
        });
    }

    /**
     * Unpaid: shows the buy dialog with the member or original price text and the brief
     * description, and confirming opens a progress dialog and calls generateOrder. Paid: opens the
     * lesson screen with the same bundle keys as initData, without finishing this page. Requires
     * modelClassRoomDtails to be loaded.
     */
    private void buyClass() {
        if (isPay == 0) {
            String brief_desc = modelClassRoomDtails.getClassroom().getBrief_desc();
            String price_desc;
            if (isMember) {
                price_desc = modelClassRoomDtails.getClassroom().getMember_price_desc();
            } else {
                price_desc = modelClassRoomDtails.getClassroom().getOriginal_price_desc();
            }
            // The dialog is kept so generateOrder can dismiss it once the order response arrives.
            dialog = DialogHelper.showBuyClassDialog(activity, price_desc, brief_desc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
                    generateOrder();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("group_id", group_id);
            bundle.putString("room_id", classroom_id);
            bundle.putString("room_name", classroom_name);
            bundle.putSerializable("content", modelClassRoomDtails);
            DHRosterUIUtils.startActivity(activity, LessionDetailActivity1.class, bundle);
        }

    }

    public ModelClassRoomDtails getModelClassRoomDtails() {
        // Null until the detail request succeeds.
        return modelClassRoomDtails;
    }


    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window, from 0.0 (transparent) to 1.0 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * The base-class click callback is left empty; each view gets its own listener in
     * initListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 立即订课
     */
    private void generateOrder() {
        // Creates an order for the room. Code 0 opens DHRosterEntryActivity with the order number
        // (an empty string if missing), the member or original price, the group, the room id and
        // the name, plus coin only when pay_channel contains "bean". Code 10 opens the lesson
        // screen and closes this page, 2000 reports a token error, and other codes show a failure
        // toast.
        UserApi.generateClassOrder(classroom_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:friend" + result);
                Map<String, Object> resultMap = JsonParse.getJsonParse().parseGenerateGiftOrder(result);
                try {
                    int code = (int) resultMap.get("code");
                    String msg = (String) resultMap.get("msg");
                    if (code == 0) {
                        String order_no = "";
                        if (resultMap.get("order_no") != null) {
                            order_no = (String) resultMap.get("order_no");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("pay_from", "subject_class");
                        bundle.putString("orderId", order_no);

                        String money;
                        if (isMember) {
                            money = modelClassRoomDtails.getClassroom().getMember_price();
                        } else {
                            money = modelClassRoomDtails.getClassroom().getOriginal_price();
                        }
                        bundle.putString("price", money);
                        bundle.putString("group_id", group_id);
                        bundle.putString("classroom_id", classroom_id);
                        bundle.putString("room_name", classroom_name);
                        if (modelClassRoomDtails.getPay_channel() != null && modelClassRoomDtails.getPay_channel().contains("bean")) {
                            bundle.putString("coin", coin);
                        }
                        // dialog was set by buyClass, the only place that calls generateOrder.
                        dialog.dismiss();
                        DHRosterUIUtils.startActivity(VisitorsLessonDetailActivity.this, DHRosterEntryActivity.class, bundle);
                    } else if (code == 10) {
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", group_id);
                        bundle.putString("room_id", classroom_id);
                        bundle.putString("room_name", classroom_name);
                        bundle.putSerializable("content", modelClassRoomDtails);
                        dialog.dismiss();
                        DHRosterUIUtils.startActivity(VisitorsLessonDetailActivity.this, LessionDetailActivity1.class, bundle);
                        dispose();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        LogFactory.createLog(TAG).e(msg);
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only closes the progress dialog; the buy dialog stays open.
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    public void initHMHUI() {
        // Membership comes from the current user held by RosterData, where 1 means member; the
        // choice sets both the button text and isMember.
        if (RosterData.getInstance().getMy().getIsMember() == 1) {
            isMember = true;
            order_class.setText(modelClassRoomDtails.getClassroom().getMember_price_desc());
        } else {
            isMember = false;
            order_class.setText(modelClassRoomDtails.getClassroom().getOriginal_price_desc());
        }
    }


    @Override
    public String getTitleCenter() {
        // Fixed page title; setData also writes it into center_title.
        return "课堂详情";
    }

    public void dispose() {
        // Removes the page from AppManager's stack, stops SoundHelper's current Ptt media and then
        // finishes.
        AppManager.getAppManager().finishActivity(this);
        SoundHelper.getInstance().stopCurrentPttMedia();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here and closes the page through dispose.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispose();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void onBackPressed() {
        // Default back handling runs first, followed by the same cleanup the back key uses.
        super.onBackPressed();
        dispose();
    }
}
