/*
 * Shows a user's profile card in a header above a pull-to-refresh list, with one tab for profile
 * info and one listing class rooms, plus actions to send a message after a server permission check
 * or to share the card. The user id arrives in the intent extras. The header is filled from the
 * user cached in RosterData, and when the id is not the current user's, a server fetch refreshes
 * it. List loads run on background threads and pass their results to UIHandler, which runs on the
 * main thread and shares the page counter with the pull callbacks. ACTIVELIST messages fill or
 * extend the adapter, while EMPTY_LIST messages clear it and turn pulling off.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.InfoUtil;
import com.gallenia.dhroster.ui.activity.myself.JoinDhActivity;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.adapter.active.AdapterForClassAdapter;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 非好友详情页面
 */
public class NoFriendDetailActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private final String TAG = "NoFriendDetailActivity";

    /**
     * Set to this in onCreate before any init step runs, and used as the Context for dialogs,
     * toasts, image loads and started activities.
     */
    private Activity activity;
    // Extra name for the ID
    public static final String FRIEND_ID = "friendId";
    // Extra name for the name
    public static final String FRIEND_NAME = "friendName";

    /**
     * Message code for one page of class rooms from getList; msg.obj carries the list, or null
     * when the load failed.
     */
    private static final int ACTIVELIST = 1000;
    /**
     * Message code that empties the list and disables pulling; getEmptyList posts it to uiHandler,
     * and the server callbacks post it with the code as obj to the application's handler.
     */
    private static final int EMPTY_LIST = 2000;
    /**
     * Created in initData during onCreate, so it is bound to the main thread's looper and handles
     * messages there even when worker threads send them.
     */
    private UIHandler uiHandler;
    /**
     * Stays empty when the intent has no extras; otherwise it holds the FRIEND_ID extra, which
     * drives the cache lookup and every server call on this page.
     */
    private String friend_id = "";
    /**
     * Taken from the cached user's true name and passed along with friend_id when the chat screen
     * is opened.
     */
    private String user_name = "";
    /**
     * Replaced by the cache lookup in handleHeaderView, so it becomes null when the id is not
     * cached; the avatar and share clicks check for that.
     */
    private UserBean friendInfo = new UserBean();

    TextView corp,name,corp_info,position,pf_stage,address;
    RelativeLayout no_friend_rl;
    LinearLayout person_info_header_ll,heima_info_ll;
    private List<ModelClassRoom> activityList;
    private LinearLayout empty_layout;
    private TextView heima_info_tv;
    private TextView person_page_tv;
    private View heima_info_line,person_page_line;
    private LinearLayout heima_info_ly,person_page_ly;
    private TextView tv_send,tv_share;
    private TextView edit_iv;
    private ImageView back_img;

    TextView ps_intro,headquarters,headquarters2,headquarters3,
            headquarters_tv1,headquarters_tv2,headquarters_tv3;
    RelativeLayout headquarters2_layout,headquarters_layout,headquarters3_layout;

    private ImageView left_iv;
    private TextView center_tv_title;
    private Button right_btn;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    private AdapterForClassAdapter adapter;
    /**
     * Given to the adapter when it is built; later updates go through adapter.getList() instead.
     */
    private ListData<BaseItem> items;
    private ListView listView;
    private View headerView;

    TextView demand_direction;
    TextView trade_name;
    TextView area;

    private TagListView taglistview;
    private Map<Integer, TagEntity> usertagmap;
    /**
     * Reused across header refreshes, and cleared and refilled only when the user has tags.
     */
    private final List<Tag> mTags = new ArrayList<>();

    /**
     * Holds the dialog most recently shown by the send check, so that join_listener can dismiss
     * it.
     */
    private Dialog dialog=null;

    private TextView jion_active_tv;

    /**
     * 1-based page number for getList. Pull-up increments it; pull-down, reload and EMPTY_LIST
     * reset it to 1; a failed load steps it back by one.
     */
    private int page=1;
    private TextView my_info, my_hmh_no, user_introduction;
    private ImageView iv_gs_back, iv_head;
    TextView province_city;
    private TextView my_edit;

    /**
     * Lets the first onResume skip clickHeimaInfo, because onCreate has just built the header and
     * posted an empty-list message.
     */
    private boolean isFirst = true;
    /**
     * Attached to the 1102 dialog. It opens JoinDhActivity when no join link is configured;
     * otherwise it opens a web view with getJoinme() and the link. In both cases it then dismisses
     * that dialog.
     */
    private View.OnClickListener join_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(GlobalConfiguration.getInstance().getJoinmelink())) {
                DHRosterUIUtils.startActivity(activity, JoinDhActivity.class);
            } else {
                GeneralWebViewActivity.startActivity(activity, GlobalConfiguration.getInstance().getJoinme(),
                        GlobalConfiguration.getInstance().getJoinmelink(), false);
            }
            // dialog was assigned when the 1102 dialog was created, so this call closes that same
            // dialog.
            dialog.dismiss();
        }
    };
    /**
     * Attached to the dialog for codes 1103 to 1106; it opens the profile editor and leaves the
     * dialog open.
     */
    private View.OnClickListener complete_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DHRosterUIUtils.startActivity(activity, MyInfoActivity.class);
        }
    };
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's no-title variant of onCreate.
        super.onCreateNoTitle(savedInstanceState);

        // Registers with AppManager; dispose removes the activity again.
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // The order matters. initData reads the id and creates the handler and lists;
        // initHeaderView inflates the header whose views everything else uses; initListView needs
        // that header and the item list; initView fills the header and may start a fetch;
        // initListener needs listView and the header views to exist.
        initData();
        initHeaderView();
        initListView();
        initView();
        initListener();

    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nofriend_info;
    }

    /**
     * Routes clicks on share, send, avatar and both tabs to onClick, list item clicks to the class
     * room screen, and the header's back image to dispose.
     */
    private void initListener() {
        tv_share.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        heima_info_ly.setOnClickListener(this);
        person_page_ly.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are header rows and are ignored; position 2 reads activityList
                // index 0.
                if (position ==0 || position ==1){
                    return;
                }else {

                    ModelClassRoom modelActive = activityList.get(position - 2);//解决初始有2个header的问题，所以不-1
                    Bundle bundle = new Bundle();
                    // The class room id is passed under the key room_id.
                    bundle.putString("room_id", modelActive.getClassroom_id());
                    DHRosterUIUtils.startActivity(NoFriendDetailActivity.this, VisitorsLessonDetailActivity.class, bundle);
                }
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
    }

    /**
     * Runs first in onCreate, so the handler and both lists exist before initListView gives items
     * to the adapter.
     */
    private void initData() {
        if(DHRosterUIUtils.hasBundle(activity)){
            // Read only when a bundle is present; otherwise friend_id keeps its empty default.
            friend_id = getIntent().getExtras().getString(FRIEND_ID);
        }
        uiHandler = new UIHandler();
        activityList = new ArrayList<ModelClassRoom>();
        items = new ListData<BaseItem>();
    }

    private void initView() {
        updateFriendInfo();
        edit_iv.setOnClickListener(this);
        //自己的和其他人看到的界面不一样，所以隐藏傻逼UI，区别对待好了
        if (!friend_id.equals("" + AppConstant.UID)) {
            getFriendInfo();
            edit_iv.setVisibility(View.GONE);
            jion_active_tv.setText("TA参加的学习");
            tv_share.setText("分享TA的名片");
            tv_send.setVisibility(View.VISIBLE);
        } else {
            edit_iv.setVisibility(View.VISIBLE);
            jion_active_tv.setText("我参加的学习");
            tv_share.setText("分享我的名片");
            tv_send.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initView and after a successful server fetch; both cases re-run
     * handleHeaderView.
     */
    private void updateFriendInfo() {
        handleHeaderView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the cached user on every resume, not only on the first one.
        handleHeaderView();


        // The first resume follows onCreate, which has already posted an empty-list message; each
        // later resume switches back to the info tab.
        if(!isFirst){
            clickHeimaInfo();
        }else{
            isFirst = false;
        }
    }

    /**
     * Looks up the user in RosterData's map by friend_id. When the id is absent, nothing in the
     * header changes and no EMPTY_LIST is posted.
     */
    private void handleHeaderView() {
        friendInfo = RosterData.getInstance().getUserFromMap(friend_id);
        if (friendInfo!=null){
            String my_info_str= "";
            // Joins company and position with a separator: "A" and "B" give "A  |  B", an empty
            // company with "B" gives "  |  B", and "A" alone stays "A".
            if (!StringUtils.isEmpty(friendInfo.getCorp())){
                my_info_str = friendInfo.getCorp();
            }
            if (!StringUtils.isEmpty(friendInfo.getPosition())){
                my_info_str = my_info_str+"  |  "+friendInfo.getPosition();
            }
            my_info.setText(my_info_str);
            // Shows hmh_no, falls back to hmy_no, and uses a fixed text when both are empty.
            if (!TextUtils.isEmpty(friendInfo.getHmh_no())) {
                my_hmh_no.setText(friendInfo.getHmh_no());
            } else if (!TextUtils.isEmpty(friendInfo.getHmy_no())) {
                my_hmh_no.setText(friendInfo.getHmy_no());
            } else {
                my_hmh_no.setText("暂无黑马ID");
            }

            // When headquarters, trade and area are all empty, row 1 shows the no_header string
            // and rows 2 and 3 are hidden; row 1's layout visibility is left as it was.
            if (TextUtils.isEmpty(friendInfo.getBusinessarea_trade_identity())
                    && TextUtils.isEmpty(friendInfo.getBusinessarea_area_identity())
                    && TextUtils.isEmpty(friendInfo.getBusinessarea_hmh_headquarters())) {
                headquarters.setText(getString(R.string.no_header));
                headquarters2_layout.setVisibility(View.GONE);
                headquarters3_layout.setVisibility(View.GONE);
            } else {
                // Exactly one of the three label views is made visible, chosen in priority order
                // of headquarters, then trade, then area. For example, when only trade and area
                // are set, only the second label shows.
                if(!TextUtils.isEmpty(friendInfo.getBusinessarea_hmh_headquarters())) {
                    headquarters_tv1.setVisibility(View.VISIBLE);
                    headquarters_tv2.setVisibility(View.INVISIBLE);
                    headquarters_tv3.setVisibility(View.INVISIBLE);
                }else if(!TextUtils.isEmpty(friendInfo.getBusinessarea_trade_identity())){
                    headquarters_tv1.setVisibility(View.INVISIBLE);
                    headquarters_tv2.setVisibility(View.VISIBLE);
                    headquarters_tv3.setVisibility(View.INVISIBLE);
                }else if(!TextUtils.isEmpty(friendInfo.getBusinessarea_area_identity())){
                    headquarters_tv1.setVisibility(View.INVISIBLE);
                    headquarters_tv2.setVisibility(View.INVISIBLE);
                    headquarters_tv3.setVisibility(View.VISIBLE);
                }
                // Row 1 shows the headquarters text only when it is set; otherwise the row is
                // hidden.
                if (!TextUtils.isEmpty(friendInfo.getBusinessarea_hmh_headquarters())) {
                    headquarters.setText(friendInfo.getBusinessarea_hmh_headquarters());
                    headquarters_layout.setVisibility(View.VISIBLE);
                }else{
                    headquarters_layout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(friendInfo.getBusinessarea_trade_identity())) {
                    headquarters2.setText(friendInfo.getBusinessarea_trade_identity());
                    headquarters2_layout.setVisibility(View.VISIBLE);
                    headquarters2_layout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(friendInfo.getBusinessarea_area_identity())) {
                    headquarters3.setText(friendInfo.getBusinessarea_area_identity());
                    headquarters3_layout.setVisibility(View.VISIBLE);
                    headquarters3_layout.setVisibility(View.GONE);
                }
            }
            // The avatar is loaded from the small-size OSS URL, cropped to a circle, with
            // user_icon used as both placeholder and error image.
            Glide.with(activity).load(OSSUtil.getSmallHeadUrl(friendInfo.getAvatar())).placeholder
                    (R.drawable.user_icon).crossFade()
                    .error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into(iv_head);
            String bg_url;
            // Uses the configured default background when the user has none.
            if (StringUtils.isEmpty(friendInfo.getBackground_img())){
                bg_url = GlobalConfiguration.getInstance().getDefaultPersonalImg();
            }else {
                bg_url = friendInfo.getBackground_img();
            }
            RosterApplication.getContext().displayImage(bg_url, iv_gs_back);
            user_name = friendInfo.getTruename();
            name.setText(user_name);
            corp.setText(friendInfo.getCorp());
            position.setText(friendInfo.getPosition());
            // Province and city, stage, and demand direction are converted through InfoUtil rather
            // than shown raw.
            province_city.setText(InfoUtil.getProvince_cityNoFriend(friendInfo.getProvinceId(),friendInfo.getCityId()));
            // The introduction is written only when it is non-empty; otherwise the view keeps its
            // current text.
            if (friendInfo.getUser_introduction()!=null&&friendInfo.getUser_introduction().length()>0){
                user_introduction.setText(friendInfo.getUser_introduction());
            }
            address.setText(friendInfo.getCorp_address());
            pf_stage.setText(InfoUtil.getPfStageNoFriend(friendInfo.getPf_stage()));
            ps_intro.setText(friendInfo.getPs_intro());


            trade_name.setText(friendInfo.getTrade_name());
            area.setText(friendInfo.getArea());
            demand_direction.setText(InfoUtil.getDemand_directionNofriend(friendInfo.getDemand_direction()));
            corp_info.setText(friendInfo.getCorp_info());
            usertagmap = friendInfo.getUserTagMap();

            // Tags are rebuilt only for a non-empty map, so a null or empty map leaves the
            // previous tags in the view. Tag order follows the map's key iteration.
            if (usertagmap!=null&&!usertagmap.isEmpty()){
                mTags.clear();
                for (Integer id:usertagmap.keySet()){
                    TagEntity tagEntity1 = usertagmap.get(id);
                    Tag tag1= new Tag();
                    tag1.setId(tagEntity1.getTagId());
                    tag1.setTitle(tagEntity1.getTagName());
                    mTags.add(tag1);
                }
                taglistview.setTags(mTags, 10, R.color.c_gray1, R.drawable.v2_label_2);//修改背景颜色
            }
            // Posts EMPTY_LIST after each header refresh, so the list ends up cleared with pulling
            // disabled.
            getEmptyList();
        }
    }

    /**
     * Sends EMPTY_LIST from a new thread; uiHandler still runs the message on the main thread,
     * after the current work there has finished.
     */
    private void getEmptyList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what=EMPTY_LIST;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    private void getFriendInfo() {
        UserApi.getFriendInfoById(friend_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // new String(bytes) decodes using the platform default charset.
                String result = new String(bytes);
                LogFactory.createLog("NoFriendDetailActivity").d("remote result:friend" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
                try {
                    // A null map or a missing code throws here, and the exception reaches
                    // onFailure, which only prints the stack trace.
                    int resultCode = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // Code 0 re-reads the cached user instead of using the parsed map. Code 2000
                    // posts EMPTY_LIST to the application's handler rather than uiHandler. Any
                    // other code shows the server message.
                    if (resultCode == 0) {
                        updateFriendInfo();
                    } else if (resultCode==2000){
                        Message message = new Message();
                        message.what = EMPTY_LIST;
                        message.obj = resultCode;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }else{
                        ToastUtil.showToast(activity,msg);
                    }
                } catch (Exception e) {
                    onFailure(i,headers,bytes,e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Uses the loading view as the empty view, enables pull-up only, and adds the header before
     * setting the adapter. The list stays hidden until the class room tab is chosen.
     */
    private void initListView() {
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));//设置分割线颜色
        // 0 dip converts to 0 px, so rows are drawn with no visible divider.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));//设置分割线高度
        listView.addHeaderView(headerView);
        adapter = new AdapterForClassAdapter(this,items);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
    }

    /**
     * Inflates the header layout without a parent and looks up every header view. All later UI
     * code depends on these fields, so this must run before initListView and initView.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_nofriend_info_header_v2, null);
        corp = (TextView) headerView.findViewById(R.id.corp);
        corp_info= (TextView) headerView.findViewById(R.id.corp_info);
        position= (TextView) headerView.findViewById(R.id.position);
        address= (TextView) headerView.findViewById(R.id.address);
        pf_stage= (TextView) headerView.findViewById(R.id.pf_stage);
        ps_intro= (TextView) headerView.findViewById(R.id.ps_intro);
        headquarters= (TextView) headerView.findViewById(R.id.headquarters);
        headquarters2= (TextView) headerView.findViewById(R.id.headquarters2);
        headquarters3= (TextView) headerView.findViewById(R.id.headquarters3);
        headquarters_tv1= (TextView) headerView.findViewById(R.id.headquarters_tv1);
        headquarters_tv2= (TextView) headerView.findViewById(R.id.headquarters_tv2);
        headquarters_tv3= (TextView) headerView.findViewById(R.id.headquarters_tv3);
        headquarters_layout = (RelativeLayout) headerView.findViewById(R.id.headquarters_layout);
        headquarters2_layout = (RelativeLayout) headerView.findViewById(R.id.headquarters2_layout);
        headquarters3_layout = (RelativeLayout) headerView.findViewById(R.id.headquarters3_layout);
        trade_name= (TextView) headerView.findViewById(R.id.trade_name);
        area= (TextView) headerView.findViewById(R.id.area);
        demand_direction= (TextView)headerView.findViewById(R.id.demand_direction);
        province_city = (TextView) headerView.findViewById(R.id.province_city);
        no_friend_rl= (RelativeLayout) headerView.findViewById(R.id.no_friend_rl);
        person_info_header_ll= (LinearLayout) headerView.findViewById(R.id.person_info_header_ll);
        heima_info_ll= (LinearLayout) headerView.findViewById(R.id.heima_info_ll);
        edit_iv= (TextView) headerView.findViewById(R.id.edit_iv);
        back_img= (ImageView) headerView.findViewById(R.id.back_img);
        name = (TextView) headerView.findViewById(R.id.name);
        my_hmh_no = (TextView) headerView.findViewById(R.id.my_hmh_no);
        my_info = (TextView) headerView.findViewById(R.id.my_info);
        iv_head = (ImageView) headerView.findViewById(R.id.iv_head);
        taglistview = (TagListView) headerView.findViewById(R.id.taglistview);
        user_introduction = (TextView) headerView.findViewById(R.id.user_introduction);
        heima_info_ly= (LinearLayout) headerView.findViewById(R.id.heima_info_ly);
        heima_info_tv= (TextView) headerView.findViewById(R.id.heima_info_tv);
        heima_info_line= headerView.findViewById(R.id.heima_info_line);
        person_page_ly= (LinearLayout) headerView.findViewById(R.id.person_page_ly);
        person_page_tv= (TextView) headerView.findViewById(R.id.person_page_tv);
        person_page_line= headerView.findViewById(R.id.person_page_line);
        empty_layout= (LinearLayout) headerView.findViewById(R.id.empty_layout);
        jion_active_tv= (TextView) headerView.findViewById(R.id.jion_active_tv);
        iv_gs_back = (ImageView) headerView.findViewById(R.id.iv_gs_back);

        tv_send= (TextView) headerView.findViewById(R.id.tv_send);
        tv_share= (TextView) headerView.findViewById(R.id.tv_share);
    }

    /**
     * 刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Does nothing until the adapter exists; otherwise it restarts from page 1.
        if (adapter!=null){
            page=1;
            getList();
        }
    }

    /**
     * 获取数据
     */
    private void getList() {
        // Loads the current page on a worker thread and passes the result, which may be null, to
        // uiHandler as ACTIVELIST. An ApiException only prints and posts nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication application = (RosterApplication)getApplication();
                    Message msg = new Message();
                    // The page is sent as a string, for example "2", together with the
                    // classinfo/mylist path.
                    msg.obj=application.getUsers().myEnrollActiveList(""+page, "classinfo/mylist");
                    msg.what=ACTIVELIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page. When the load fails, UIHandler steps page back, so the next pull
        // retries the same page.
        if (adapter!=null){
            page=page+1;
            getList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send:
                    // Without a network, only a toast is shown; with one, the server decides
                    // whether messaging is allowed.
                    if (DHRosterUIUtils.isNetworkConnected(activity)){
                        UserApi.checkAccost(new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                String result = new String(bytes);
                                LogFactory.createLog("NoFriendDetailActivity").d("remote result:" + result);
                                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                                try {
                                    // Code 0 opens the chat with friend_id and user_name. 1102
                                    // offers joining. 1103 to 1106 ask the user to complete the
                                    // profile and also toast the message. 2000 posts EMPTY_LIST to
                                    // the application handler. Any other code toasts the message.
                                    int code = (Integer) map.get("code");
                                    String msg = (String) map.get("msg");
                                    LogFactory.createLog("NoFriendDetailActivity").e("code===>" + code + "msg===>" + msg);
                                    if (code == 0) {
                                        //................跳转..............................
                                        ChatNewActivity.startC2CChatActivity(activity, friend_id, user_name);
                                    } else if (code == 1102) {
                                        dialog = DialogHelper.showDialog(activity, getString(R.string.app_tip), getString(R.string.become_dh_member_str), getString(R.string.join_dh), join_listener);
                                    } else if (code == 1103
                                            || code == 1104
                                            || code == 1105
                                            || code == 1106) {

                                        dialog = DialogHelper.showDialog(activity, getString(R.string.app_tip), getString(R.string.complete_info_str), getString(R.string.complete_info), complete_listener);

                                        ToastUtil.showCustomToast(activity, msg, 3, 0);
                                    }else if(code==2000){
                                        Message message = new Message();
                                        message.what = EMPTY_LIST;
                                        message.obj = code;
                                        RosterApplication.getContext().handler.sendMessage(message);
                                    }else {
                                        ToastUtil.showCustomToast(activity, msg, 3, 0);
                                    }
                                    // Reports the click together with the response code for every
                                    // response that was parsed, whichever branch ran.
                                    CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineInfoSendmsg, "", ReportConstant.event_click, ""+code);
                                } catch (Exception e) {
                                    // Parsing and cast errors go to onFailure, which only prints
                                    // them.
                                    onFailure(i,headers,bytes,e);
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }else{
                        ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
                    }
                break;
            case R.id.iv_head:
                // Opens the full avatar path rather than the small URL the header loads, and only
                // when an avatar exists.
                if (friendInfo!=null&&!StringUtils.isEmpty(friendInfo.getAvatar())){
                    String OrgPicPath = friendInfo.getAvatar();
                    Intent intent=new Intent(activity, DisplayOrgPicActivity.class);
                    intent.putExtra("filePath",OrgPicPath);
                    activity.startActivity(intent);
                }
                break;
            case R.id.tv_share:
                String title, content, targetUrl, imgUrl;
                if (friendInfo != null) {
                    // The title falls back to the true name plus a fixed suffix when no share
                    // title is set.
                    if (friendInfo.getShareTitle().equals("")) {
                        title = friendInfo.getTruename() + "----我的黑马名片";
                    } else {
                        title = friendInfo.getShareTitle();
                    }

                    // The content prefers the share summary, then the user introduction, then a
                    // fixed default phrase.
                    String user_introduction = "这是一个大咖~";
                    if (!friendInfo.getUser_introduction().equals("")) {
                        user_introduction = friendInfo.getUser_introduction();
                    }

                    if (friendInfo.getShareSummary().equals("")) {
                        content = user_introduction;
                    } else {
                        content = friendInfo.getShareSummary();
                    }
                    targetUrl = friendInfo.getShareUrl();
                    imgUrl = friendInfo.getSharePic();
                    // Records report type 2 with the id before the popup is shown.
                    SharePopupWindow.saveReportType(2,friend_id);
                    // Without a share picture, the popup is built without an image; both variants
                    // are anchored to the bottom of no_friend_rl.
                    if (imgUrl.equals("")) {
                        SharePopupWindow spw = new SharePopupWindow(activity, title, content, targetUrl);
                        spw.showAtLocation(no_friend_rl, Gravity.BOTTOM, 0, 0);
                    } else {
                        SharePopupWindow spw = new SharePopupWindow(activity, title, content, targetUrl, imgUrl);
                        spw.showAtLocation(no_friend_rl, Gravity.BOTTOM, 0, 0);
                    }
                    CommonUtils.reportAppInfo(ReportConstant.modules_mine, ReportConstant.tag_mineInfoSharecard, "", ReportConstant.event_click, "");
                }
                break;
            case R.id.text_reload:
                // Reload restarts from page 1.
                page=1;
                getList();
                break;
            case R.id.heima_info_ly:
                clickHeimaInfo();
                break;
            case R.id.person_page_ly:
                clickPersonPage();
                break;
            case R.id.edit_iv:
                DHRosterUIUtils.startActivity(activity,MyInfoActivity.class);
                break;
        }
    }

    /**
     * Unregisters from AppManager before finishing.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    /**
     * Created on the main thread in initData, so load results update the list UI and the page
     * counter on that thread.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case ACTIVELIST:
                    {
                        List<ModelClassRoom> activeLists = (List<ModelClassRoom>) msg.obj;
                        // A null list means the load failed. Page steps back when it is past the
                        // first page (3 becomes 2, so the next pull retries page 3), and the empty
                        // view switches to the error view.
                        if(activeLists==null){
                            if (page > 1) {
                                page = page - 1;
                            }
                            ToastUtil.showCustomToast(activity, "获取数据错误!!", 3, 1);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();
                        }else{
                            // An empty first page hides the loader and shows the empty layout in
                            // the header.
                            if(activeLists.size()==0&&page==1){
                                loadingView.setVisibility(View.GONE);
                                empty_layout.setVisibility(View.VISIBLE);
                            }
                            // Page 1 replaces the contents of both activityList and the adapter's
                            // list; later pages append the same items to both.
                            if(page==1){
                                // The old list is cleared before activityList is pointed at the
                                // new response list.
                                activityList.clear();
                                activityList = activeLists;
                                adapter.getList().clear();
                                adapter.getList().addAll(activeLists);
                            }else{
                                activityList.addAll(activeLists);
                                adapter.getList().addAll(activeLists);
                            }
                            // Restores pull-up mode, which an earlier EMPTY_LIST may have
                            // disabled.
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            adapter.notifyDataSetChanged();
                            pull_refresh_list.onRefreshComplete();
                        }
                    }
                    break;
                case EMPTY_LIST:
                    // Disables pulling, empties the adapter, hides the error and loading views,
                    // removes the empty view and resets page to 1; activityList itself is not
                    // changed.
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                    adapter.getList().clear();
                    errorView.setVisibility(View.GONE);
                    pull_refresh_list.setEmptyView(null);
                    loadingView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    pull_refresh_list.onRefreshComplete();
                    page=1;


                    break;
            }
        }
    }

    /**
     * Static entry point that stores user_id under FRIEND_ID, which initData reads back.
     */
    public static void startFriendDetail(Context context, String user_id) {
        Intent intent = new Intent(context, NoFriendDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FRIEND_ID, user_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Switches to the info tab: hides the class room title, highlights this tab and shows its
     * block, hides the empty layout, and posts EMPTY_LIST to clear the list.
     */
    public void clickHeimaInfo(){
        jion_active_tv.setVisibility(View.GONE);
        heima_info_tv.setTextColor(getResources().getColor(R.color.text_color_brown3));
        heima_info_line.setVisibility(View.VISIBLE);
        person_page_tv.setTextColor(getResources().getColor(R.color.text_color_gray1));
        person_page_line.setVisibility(View.GONE);
        heima_info_ll.setVisibility(View.VISIBLE);
        empty_layout.setVisibility(View.GONE);
        getEmptyList();
    }

    /**
     * Switches to the class room tab, shows the list and loads the current page; after an
     * EMPTY_LIST that page is 1, so coming back from the info tab starts over.
     */
    public void clickPersonPage(){
        jion_active_tv.setVisibility(View.VISIBLE);
        person_page_tv.setTextColor(getResources().getColor(R.color.text_color_brown3));
        person_page_line.setVisibility(View.VISIBLE);
        heima_info_tv.setTextColor(getResources().getColor(R.color.text_color_gray1));
        heima_info_line.setVisibility(View.GONE);
        heima_info_ll.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        getList();
    }

}
