/*
 * Shows a live room's introduction: host avatar, name and company/position, room title, a foldable
 * description and a list of related recommendations. The data comes from the fragment arguments
 * plus a host lookup in RosterData. initIntentData reads the arguments, and initView binds widgets
 * and sets the chat button's visibility from is_dialogue. initListener wires the avatar popup,
 * private chat and recommendation taps, and initData looks up the host and fills the views through
 * handlerView. These methods depend on each other's fields: arguments must be read before views
 * are configured, and views must be bound before listeners and data are applied.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.adapter.RelatedRecommendAdapter;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.qav.view.LiveUserInfoPopupWindow3_3;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.widget.FoldTextView;
import com.gallenia.dhroster.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * @描述 直播介绍界面
 */
public class LiveIntroduceFragment extends RosterFragment {
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";
    private static final String TAG = "LiveIntroduceFragment";
    private Activity activity;

    /**  控件设置  **/
    private LinearLayout recommend_layout;

    /**  推荐相关  **/
    private RelatedRecommendAdapter adapter;
    private NoScrollListView relatedRecommendlist;
    private ArrayList<RelatedRecommendBean> relevantList;

    private int page = 1;
    private String studio_status = "0";

    /**  网络错误  **/
    protected View emptyView;
    private View errorView;
    private TextView text_reload;

    private UserBean userBean;
    private String room_user_id;
    private FoldTextView tv_flodview;
    private ImageButton arrow_ib;
    private TextView live_title_tv;
    private String studio_desc;
    private String studio_title;
    private TextView send_msg_tv;

    private ImageView user_icon_iv;
    private TextView teacher_name_tv;
    private TextView teacher_info_tv;

    /** 是否有文字连线 **/
    private int is_dialogue =0;

    private View top_margin_view;


    @Override
    public int getLayoutId() {
        return R.layout.live_introduce_frg;
    }


    @Override
    public void initView() {
        relatedRecommendlist = (NoScrollListView) findViewById(R.id.relatedRecommendlist);
        recommend_layout = (LinearLayout) findViewById(R.id.recommend_layout);
        tv_flodview = (FoldTextView) findViewById(R.id.tv_flodview);
        arrow_ib = (ImageButton) findViewById(R.id.arrow_ib);
        live_title_tv = (TextView) findViewById(R.id.live_title_tv);
        user_icon_iv = (ImageView) findViewById(R.id.user_icon_iv);
        teacher_name_tv = (TextView) findViewById(R.id.teacher_name_tv);
        teacher_info_tv = (TextView) findViewById(R.id.teacher_info_tv);
        send_msg_tv = (TextView) findViewById(R.id.send_msg_tv);
        top_margin_view = findViewById(R.id.top_margin_view);
        // is_dialogue comes from the arguments read in initIntentData; 0 hides the private-chat
        // button and any other value, e.g. 1, shows it.
        if(is_dialogue == 0){
            send_msg_tv.setVisibility(View.GONE);
        }else{
            send_msg_tv.setVisibility(View.VISIBLE);
        }

        initErrorView();
        initLoadView();
        initListView();
    }

    private void initLoadView() {
        // Relies on activity already being set by initIntentData.
        loadingView = new LoadingView(activity);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        // Tapping reload shows a wait dialog and a retry toast, then finishes the hosting activity
        // rather than reloading in place.
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressUtil.showProgressDialog(getActivity(),getString(R.string.please_wait));
                ToastUtil.showCustomToast(activity,"出错了,请重试",2,1);
                getActivity().finish();
            }
        });

    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
    }

    @Override
    public void initIntentData(){
        activity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments the host id stays null, the related list stays null and is_dialogue
        // stays 0, so the chat button is hidden; the description and title strings are not set
        // either.
        if(bundle != null){
            room_user_id = bundle.getString("room_user_id");
            studio_desc = bundle.getString("studio_desc","");
            studio_title =bundle.getString("room_title","");
            relevantList = (ArrayList<RelatedRecommendBean>) bundle.getSerializable("related_list");
            is_dialogue = bundle.getInt("is_dialogue",0);
        }
    }

    @Override
    public void initListener(){
        user_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup appears when the host was not found in RosterData during initData.
                if(userBean == null){
                    return;
                }
                LiveUserInfoPopupWindow3_3 liveUserInfoPopupWindow = new LiveUserInfoPopupWindow3_3(activity, userBean);
                liveUserInfoPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0,0);
            }
        });

        send_msg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "4", "5" and "6" block private chat with a prompt to pay first;
                // otherwise a C2C chat opens with room_user_id, titled with the host's real name
                // or an empty string when the host is unknown.
                if(studio_status.equals("4") || studio_status.equals("5") || studio_status.equals("6")){
                    ToastUtil.showCustomToast(activity,"请点击上方付费,在进行观看",3,1);
                    return;
                }
                ChatNewActivity.startC2CChatActivity(activity,room_user_id,userBean == null ? "" : userBean.getTruename()); //私聊

            }
        });

        relatedRecommendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes relevantList directly because handlerView builds the adapter
                // from this same list; null entries are ignored, otherwise the item's link is
                // handed to CommonUtils.handleScheme for navigation.
                RelatedRecommendBean bean = relevantList.get(position);
                if(bean != null){
                    CommonUtils.handleScheme(getActivity(),bean.getLink()); //跳转处理
                }
            }
        });
    }

    @Override
    public void initData(){
        // room_user_id must already be read from the arguments; a null result leaves the host
        // fields and avatar at their layout defaults.
        userBean = RosterData.getInstance().getUserFromMap(room_user_id);
        handlerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initListView() {

    }

    private void initHeaderView() {

    }


    /**
     * 显示视图
     */
    private void handlerView() {
        if(userBean != null){
            // Loads the avatar cropped to a circle, showing user_icon while loading and if loading
            // fails.
            Glide.with(LiveIntroduceFragment.this).load(userBean.getAvatar()).placeholder(R.drawable.user_icon).crossFade().transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon).into(user_icon_iv);
            teacher_name_tv.setText(userBean.getTruename());
            // Joins company and position with one space, e.g. "Corp" and "Analyst" give "Corp
            // Analyst".
            teacher_info_tv.setText(userBean.getCorp() + " " + userBean.getPosition());
        }
        // arrow_ib is handed to the fold view as its expand/collapse icon before the description
        // text is set.
        tv_flodview.setAnimIcon(arrow_ib);
        tv_flodview.setText(studio_desc);
        live_title_tv.setText(studio_title);
        // Recommendations show only when the list has at least one entry; the adapter is created
        // here, so the item listener can only fire after a non-empty list has been bound.
        if(relevantList == null || relevantList.size() == 0){
            recommend_layout.setVisibility(View.GONE);
        }else{
            recommend_layout.setVisibility(View.VISIBLE);
            adapter = new RelatedRecommendAdapter(getActivity(),relevantList);
            relatedRecommendlist.setAdapter(adapter);
        }
    }



    /**
     * Only hides the loading view created in initLoadView, so it must run after initView.
     */
    public void setErrorView(){
        loadingView.setVisibility(View.GONE);
    }
}
