/*
 * Shows one classroom's detail screen: a header with banner, title, statistics and notices, and a
 * ViewPager whose tabs come from the classroom's column list. The classroom model arrives either
 * serialized in the intent or, when BestLessionFragment1.isGetData is set, from
 * ChatApi.classDetails. Both paths end in initHome, which fills the header on every call and
 * builds the tabs only on the first. Tab changes from radio clicks or swipes go through
 * setSelected, which turns a page index into a column type and posts a message to ActivityHandler.
 * There the radio button, pager page and currentFragment are updated together.
 */
package com.gallenia.dhroster.qav.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails.ClassroomBean;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails.ColumnBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class LessionDetailActivity1 extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and the HTTP callback can use it as the
     * Context for inflation, toasts and launches.
     */
    private Activity activity;

    /**
     * Static, so it is shared across instances: dispose sets it to null and onResume looks it up
     * again.
     */
    public static ViewPager viewPager;
    public RadioGroup rg_home_title;
    public RadioButton rb_best_lession, rb_content , rb_chat_room;
    public static RelativeLayout home_title;
    private AdapterViewPager adapter_Home;
    private RelativeLayout live_btn_layout;
    private Fragment currentFragment;

    /**
     * Tab definitions in pager order, set by setTab and scanned by getCurrentIndex, so it stays
     * null until the tabs are built.
     */
    private List<ColumnBean> column_list = null;
    /**
     * Maps each page index to its column and is filled by setTab; getRadioStatus reads it to turn
     * a page index into a column type.
     */
    private Map<Integer,ColumnBean> columnBeanMap = new HashMap<>();
    /**
     * Guards initHome so the adapter, tabs and page listener are created only once, even if
     * initHome runs again.
     */
    private boolean isHomeInit = false;
    /**
     * These are static, so every instance shares them, and the most recently created or resumed
     * instance's intent wins.
     */
    public static String group_id="", room_id="",group_name = "";
    /**
     * Column type codes as carried in each ColumnBean's type; any value other than these first two
     * is treated as the chat-room tab.
     */
    private static final String TAB_TYPE_LESSION = "0";
    private static final String TAB_TYPE_CONTENT = "1";
    private static final String TAB_TYPE_CHAT_ROOM = "2";
    private CoordinatorLayout lession_detail_layout;
    private ActivityHandler handler;

    /**
     * Handler message codes, kept apart from page indices. For example, a content column at page 0
     * makes setSelected(0) post SELECTED_CONTENT (0x11), not 0.
     */
    private static final int SELECTED_BEST_LESSION = 0x10;
    private static final int SELECTED_CONTENT = 0x11;
    private static final int SELECTED_CHAT_ROOM = 0x12;

    private ModelClassRoomDtails modelClassRoomDtails = null;

    /**
     * Filled by LessionDetailActivity1$$ViewInjector.inject and cleared by its reset; setTitle and
     * initListener use them, so they must be set by then.
     */
    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.iv_share)
    ImageView iv_share;
    private TextView content_num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;

        // Order matters: initView creates the views and handler that initData may use at once
        // through initHome. initListener runs after initData and looks content_num up itself,
        // because the header may only be filled later by the network reply.
        handIntentData();
        initView();
        initData();
        initListener();
        setTitle();
    }
    private void handIntentData(){
        // Without a bundle, the static fields keep their previous values; missing keys fall back
        // to empty strings.
        if(DHRosterUIUtils.hasBundle(this)) {
            group_id = getIntent().getExtras().getString("group_id", "");
            room_id = getIntent().getExtras().getString("room_id", "");
            group_name = getIntent().getExtras().getString("group_name","");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void handlerNoticeView(){

        LinearLayout notice_layout = (LinearLayout) findViewById(R.id.notice_layout);

        // Needs modelClassRoomDtails and its classroom to be set. Each notice becomes an inflated
        // row, and clicking a row hands that notice's link to CommonUtils.handleScheme.
        List<ClassroomBean.ClassnoticeBean> classnoticeBeans = modelClassRoomDtails.getClassroom().getClassnotice_list();
        if(classnoticeBeans == null || classnoticeBeans.size()==0){return;}
        for(final ClassroomBean.ClassnoticeBean  noticeBean: classnoticeBeans){
            View view = LayoutInflater.from(activity).inflate(R.layout.lession_detail_notice_item,null);
            TextView notice_tv = (TextView) view.findViewById(R.id.notice_tv);
            notice_tv.setText(noticeBean.getNotice_title());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.handleScheme(activity, noticeBean.getNotice_link());
                }
            });
            notice_layout.addView(view);
        }
    }

    private void initHeadView() {
        ImageView banner_img = (ImageView) findViewById(R.id.banner_img);
        TextView lesson_title = (TextView) findViewById(R.id.lesson_title);
        TextView lesson_abstract = (TextView)findViewById(R.id.lesson_abstract);
        ImageView img_avatar = (ImageView) findViewById(R.id.img_avatar);
        TextView text_layout = (TextView) findViewById(R.id.text_layout);

        // Also looked up in initListener, because this runs whenever the model arrives, which may
        // be after onCreate has finished.
        content_num = (TextView) findViewById(R.id.content_num);

        Glide.with(activity).load(modelClassRoomDtails.getClassroom().getIcon()).placeholder(R.drawable.user_icon_square).into(img_avatar);
        RosterApplication.getContext().displayImage(modelClassRoomDtails.getClassroom().getBg_banner(),banner_img);
        lesson_title.setText(modelClassRoomDtails.getClassroom().getTitle());
        lesson_abstract.setText(modelClassRoomDtails.getClassroom().getBrief_desc());

        // Joins the statistics into one line. For example, titles A and B with counts 12 and 5
        // give "A 12    B 5    ", trailing spaces included.
        if(modelClassRoomDtails.getStatistic_list()!=null && modelClassRoomDtails.getStatistic_list().size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            ModelClassRoomDtails.StatisticBean statisticBean = null;
            for(int i =0; i<modelClassRoomDtails.getStatistic_list().size();i++){
                statisticBean = modelClassRoomDtails.getStatistic_list().get(i);
                stringBuffer.append(statisticBean.getTitle());
                stringBuffer.append(" ");
                stringBuffer.append(statisticBean.getCount());
                stringBuffer.append("    ");
            }
            text_layout.setText(stringBuffer.toString());

        }
        handlerNoticeView();

        // The live button is shown only when the classroom's is_anchor equals "1"; the page
        // listener repeats this check for page 0.
        if(!modelClassRoomDtails.getClassroom().getIs_anchor().equals("1")){
            live_btn_layout.setVisibility(View.GONE);
        }else{
            live_btn_layout.setVisibility(View.VISIBLE);
        }

    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_home);
        home_title = (RelativeLayout) findViewById(R.id.home_title);
        rg_home_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_best_lession =  (RadioButton) findViewById(R.id.rb_best_lession);
        rb_chat_room = (RadioButton) findViewById(R.id.rb_chat_room);
        rb_content =  (RadioButton) findViewById(R.id.rb_content);
        lession_detail_layout = (CoordinatorLayout) findViewById(R.id.lession_detail_layout);
        live_btn_layout  = (RelativeLayout) findViewById(R.id.live_btn_layout);
        // Created on the thread running onCreate, so messages sent from setSelected's worker
        // thread are handled on that thread, where views may be touched.
        handler = new ActivityHandler();
        // Checks the first radio before any tab exists; setTab's setSelected(0) later checks the
        // button that matches the first column's type.
        rb_best_lession.setChecked(true);
    }

    @Override
    public OnTouchListListener getListView() {
        return null;
    }

    private void setTitle(){
        img_back.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through viewPager before dispose runs, because dispose
                // sets that static field to null.
                DHRosterUIUtils.hideKeyboard(viewPager);
                dispose();
            }
        });

    }


    private void dispose(){
        // Clears the static pager so it no longer refers to this activity's views; a live instance
        // restores it in onResume.
        viewPager = null;
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    public void initListener() {
        rb_best_lession.setOnClickListener(this);
        rb_content.setOnClickListener(this);
        rb_chat_room.setOnClickListener(this);
        live_btn_layout.setOnClickListener(this);
        // Looked up again because initHeadView may not have run yet when the model comes from the
        // network.
        content_num = (TextView) findViewById(R.id.content_num);
        content_num.setOnClickListener(this);
        rg_home_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Recolors every child: the checked one black and the rest gray. This assumes
                // every child of the group is a RadioButton.
                for (int i = 0; i< group.getChildCount();i++){
                    RadioButton radio = (RadioButton) group.getChildAt(i);
                    if(radio.getId() == checkedId){
                        radio.setTextColor(getResources().getColor(R.color.c_black1));
                    }else{
                        radio.setTextColor(getResources().getColor(R.color.c_gray1));
                    }
                }
            }
        });
        iv_share.setOnClickListener(this);

    }

    public void initData() {
        // The static flag picks the source. When it is set, the model is fetched by room_id and
        // the flag is cleared at once, before the reply arrives. Otherwise the model must be in
        // the intent's "content" extra.
        if (BestLessionFragment1.isGetData) {
            getLessionDetaiList();
            BestLessionFragment1.isGetData = false;
        } else {
            modelClassRoomDtails = (ModelClassRoomDtails) getIntent().getExtras().getSerializable("content");
            initHome();
        }
    }

    /**
     * selected is a page index. The message is sent from a new thread but handled by
     * ActivityHandler on the thread that created it, so the UI changes only after this method
     * returns.
     */
    protected void setSelected(int selected) {

       final int targetIndex = getRadioStatus(selected);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = targetIndex;
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * selected must be a key put by setTab; otherwise columnBean is null and getType throws.
     * Example: column types ["2","0"] with selected 1 give SELECTED_BEST_LESSION.
     */
    private int getRadioStatus(int selected){
        ColumnBean columnBean = columnBeanMap.get(selected);
        int targetIndex = 0;
        String targetType = columnBean.getType();
        if(targetType.equals(TAB_TYPE_LESSION)){
            targetIndex = SELECTED_BEST_LESSION;
        }else if(targetType.equals(TAB_TYPE_CONTENT)){
            targetIndex = SELECTED_CONTENT;
        }else{
            targetIndex = SELECTED_CHAT_ROOM;
        }
        return  targetIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lession_detail1;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    /**
     * The header is refreshed on every call; the adapter, tabs and page listener are set up only
     * on the first.
     */
    public void initHome() {
        initHeadView();
        if (!isHomeInit) {
            adapter_Home = new AdapterViewPager(getSupportFragmentManager(),
                    viewPager);
            setTab();
            // Keeps every other page alive, so switching tabs does not recreate fragments. For
            // example, three tabs give a limit of 2.
            viewPager.setOffscreenPageLimit(adapter_Home.getCount() - 1);
            initHomeViewPagerListener();
            adapter_Home.notifyDataSetChanged();
            isHomeInit = true;
        }

    }


    /**
     * Builds the tabs in column_list order, so page i is column i, and stores each index on the
     * column and in columnBeanMap. Every tab's fragment gets a bundle with the serialized model.
     * Example: types ["1","0","2"] give the pages BestLessionFragment1, LessionListFragment and
     * LessionChatListFragment3_4.
     */
    private void setTab(){
        column_list = modelClassRoomDtails.getColumn_list();
        columnBeanMap.clear();
        String type = null;
        String title = null;
        int i = 0;
        for(ColumnBean columnBean : column_list){
            type = columnBean.getType();
            title = columnBean.getTitle();
            columnBean.setIndex(i);
            columnBeanMap.put(i, columnBean);
            if(type.equals(TAB_TYPE_LESSION)){
                rb_best_lession.setText(title);
                rb_best_lession.setVisibility(View.VISIBLE);
                adapter_Home.addTab(getString(R.string.group_qua_answer),
                        "best", LessionListFragment.class,
                        getBundle());
            }else if(type.equals(TAB_TYPE_CONTENT)){
                rb_content.setText(title);
                rb_content.setVisibility(View.VISIBLE);
                adapter_Home.addTab("",
                        "content", BestLessionFragment1.class, getBundle());
            }else{
                rb_chat_room.setText(title);
                rb_chat_room.setVisibility(View.VISIBLE);
                adapter_Home.addTab("",
                        "chat", LessionChatListFragment3_4.class,
                        getBundle());
            }
            i++;
        }
        // Selects page 0 so the checked radio button matches the first column's type rather than
        // the default set in initView.
        setSelected(0);
    }

    private Bundle getBundle(int newType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key",newType);
        return bundle;
    }
    /**
     * Every tab fragment receives the whole model under "modelClassRoomDtails".
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelClassRoomDtails", modelClassRoomDtails);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again because the fields are static and another instance may have overwritten them.
        // The static pager is restored too, since dispose or another instance may have changed it.
        handIntentData();
        viewPager = (ViewPager) findViewById(R.id.vp_home);
    }

    /**
     * 请求数据
     */
    private void getLessionDetaiList() {
        ChatApi.classDetails(room_id,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String result = new String(responseBody);
                        LogFactory.createLog("RosterAbscractActivity").d(
                                "remote result:friend" + result);
                        Map<String, Object> maps = ImJsonParse.getJsonParse()
                                .parseClassRoomDetails(result);
                        try {
                            // A missing code, a wrong type or any exception thrown from initHome
                            // lands in the catch below, which only prints it.
                            int code = (Integer) maps.get("code");
                            String msg = (String) maps.get("msg");
                            if (code == 0) {
                                modelClassRoomDtails = (ModelClassRoomDtails) maps.get("content");
                                initHome();
                            } else if (code == 2000) {
                                Message message = new Message();
                                message.what = AppConstant.TOKEN_CODE_ERROR;
                                message.obj = code;
                                RosterApplication.getContext().handler.sendMessage(message);
                            } else {
                                LogFactory.createLog("RosterAbscractActivity")
                                        .e(msg);
                                ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody, Throwable error) {
                        // Failures are only printed, so the screen stays without a model or tabs.
                        error.printStackTrace();
                    }
                });
    }

    private void initHomeViewPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // setSelected maps the swiped page back to its column type, and the handler then
                // selects that same page, so the radio button and currentFragment follow the
                // swipe.
                setSelected(index);

                // The live button appears only on page 0 and only for an anchor, whatever column
                // type page 0 holds.
                if(index==0){
                    if(!modelClassRoomDtails.getClassroom().getIs_anchor().equals("1")){
                        live_btn_layout.setVisibility(View.GONE);
                    }else{
                        live_btn_layout.setVisibility(View.VISIBLE);
                    }
                }else{
                    live_btn_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Returns the index of the last column whose type matches, or 0 when none does, so a missing
     * type falls back to the first page. Needs column_list to be set by setTab.
     */
    private int getCurrentIndex(String type){
        int index = 0;
        for(ColumnBean columnBean : column_list){
            String modelType = columnBean.getType();
            if(type.equals(modelType)){
                index = columnBean.getIndex();
            }
        }
        return index;
    }

  /**
   * Null until ActivityHandler has handled its first selection message.
   */
  public Fragment  getCurrentFragment(){
      return currentFragment;
  }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case checks the radio button for its type, finds that type's page, moves the
            // pager there and records the adapter's fragment for that page as currentFragment.
            switch(msg.what){
                case SELECTED_BEST_LESSION:
                    rb_best_lession.setChecked(true);
                    int bestIndex = getCurrentIndex(TAB_TYPE_LESSION);
                    viewPager.setCurrentItem(bestIndex);
                    currentFragment = adapter_Home.getItem(bestIndex);
                    break;
                case SELECTED_CONTENT:
                    rb_content.setChecked(true);
                    int contentIndex = getCurrentIndex(TAB_TYPE_CONTENT);
                    viewPager.setCurrentItem(contentIndex);
                    currentFragment = adapter_Home.getItem(contentIndex);
                    break;
                case SELECTED_CHAT_ROOM:
                    rb_chat_room.setChecked(true);
                    int chatRoomIndex = getCurrentIndex(TAB_TYPE_CHAT_ROOM);
                    viewPager.setCurrentItem(chatRoomIndex);
                    currentFragment = adapter_Home.getItem(chatRoomIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A radio click passes the page of the clicked type to setSelected, which turns it back
        // into that type's message code.
        switch (v.getId()) {
            case R.id.rb_best_lession:
                int bestIndex = getCurrentIndex(TAB_TYPE_LESSION);
                setSelected(bestIndex);
                break;
            case R.id.rb_chat_room:
                int chatRoomIndex = getCurrentIndex(TAB_TYPE_CHAT_ROOM);
                setSelected(chatRoomIndex);
                break;
            case R.id.iv_share:
                share();
                break;
            // Opens VisitorsLessonDetailActivity for the current room_id with from_type set to
            // true.
            case R.id.content_num:
                Bundle bundle = new Bundle();
                bundle.putString("room_id",room_id);
                bundle.putBoolean("from_type",true);
                DHRosterUIUtils.startActivity(activity,VisitorsLessonDetailActivity.class,bundle);
                break;
            case R.id.rb_content:
                int contentIndex = getCurrentIndex(TAB_TYPE_CONTENT);
                setSelected(contentIndex);
                break;
            // Shows a toast and stops unless is_anchor is "1"; otherwise opens LaunchLiveActiviy
            // with the room id and the classroom title as room_name.
            case R.id.live_btn_layout:
                /*
             * 直播的相关逻辑， 这里还涉及到视频的传参
             */
                if(!modelClassRoomDtails.getClassroom().getIs_anchor().equals("1")){
                    ToastUtil.showCustomToast(activity, "您还没有权限发起直播呦~~", 3, 1);
                    return;
                }
                Bundle launchBundle = new Bundle();
                launchBundle.putString("room_id",room_id);
                launchBundle.putString("room_name",modelClassRoomDtails.getClassroom().getTitle());
                DHRosterUIUtils.startActivity(activity, LaunchLiveActiviy.class,launchBundle);
                break;
        }

    }

    public void share(){
        // Needs the model to be loaded. Records the report type with the classroom id, then shows
        // a popup built from the classroom's share fields at the bottom of lession_detail_layout.
        SharePopupWindow.saveReportType(3,modelClassRoomDtails.getClassroom().getClassroom_id());

        Bundle bundle = new Bundle();
        bundle.putString("id",room_id);
        bundle.putInt("type_id", 5);

        SharePopupWindow spw = new SharePopupWindow(activity,
                modelClassRoomDtails.getClassroom().getShare_title(), modelClassRoomDtails.getClassroom().getShare_desc(),
                modelClassRoomDtails.getClassroom().getShare_url(),
                modelClassRoomDtails.getClassroom().getShare_icon(),
                bundle, 4);
        spw.showAtLocation(lession_detail_layout, Gravity.BOTTOM, 0, 0);
    }
}
