/*
 * Shows a replay's introduction (title, folding description and host profile) as the header of a
 * comment list that loads more pages on pull-up, and gates messaging and commenting on the
 * replay's status. initIntentData reads ids, texts, status and is_dialogue from the arguments and
 * requests comment page 1. initData then looks up the host user and fills the header. page and
 * isInit decide which page is requested next and whether a response replaces or extends dataList;
 * pull-up and the comment dialog's refresh callback both drive them. Statuses 4, 5 and 6 get a
 * prompt that opens the host RePlayActivity3_3's purchase dialog instead.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.adapter.ReplayIntroduceCommendAdapter;
import com.gallenia.dhroster.qav.bean.ReplayIntroduceCommendBean;
import com.gallenia.dhroster.qav.view.LiveUserInfoPopupWindow3_3;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.FoldTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class ReplayIntroduceFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "ReplayIntroduceFragment";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";
    private String room_user_id;
    private TextView teacher_info_tv;
    private ImageView user_icon_iv;
    private TextView teacher_name_tv;
    private FoldTextView tv_flodview;
    private ImageButton arrow_ib;
    private TextView live_title_tv;
    private String studio_desc;
    private String studio_title;
    private UserBean userBean;
    private View headerView;
    private Activity activity;
    private Dialog dialog;
    /**
     * 1-based page sent with the next request. It is not rolled back when a page comes back empty
     * or fails, so the following pull asks for the page after it.
     */
    private int page = 1;
    private PullToRefreshListView pull_refresh_list;
    private ListView listView;
    /**
     * True until a non-empty page arrives. While true, the next non-empty page replaces dataList
     * instead of extending it; an empty response leaves the flag unchanged.
     */
    private boolean isInit = true;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<ReplayIntroduceCommendBean> dataList = new ArrayList<>();
    private ReplayIntroduceCommendAdapter replayIntroduceCommendAdapter;
    private TextView send_msg_tv;
    private TextView comment_tv;
    private String studio_id = "";
    private String classroom_id = "";
    private String studio_status = "";
    /**
     * 0, which is also getInt's default when the key is absent, hides the send-message button; any
     * other value shows it.
     */
    private int is_dialogue = 0;
    private LinearLayout recommend_layout;

    @Override
    public int getLayoutId() {
        return R.layout.replay_introduce_frg;
    }

    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Inflated without a parent and later added as a list header, so the introduction scrolls
        // together with the comments.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.replay_introduce_frg_header, null);
        recommend_layout= (LinearLayout) headerView.findViewById(R.id.recommend_layout);
        tv_flodview = (FoldTextView) headerView.findViewById(R.id.tv_flodview);
        arrow_ib = (ImageButton) headerView.findViewById(R.id.arrow_ib);
        live_title_tv = (TextView) headerView.findViewById(R.id.live_title_tv);
        user_icon_iv = (ImageView) headerView.findViewById(R.id.user_icon_iv);
        teacher_name_tv = (TextView) headerView.findViewById(R.id.teacher_name_tv);
        teacher_info_tv = (TextView) headerView.findViewById(R.id.teacher_info_tv);
        send_msg_tv = (TextView) headerView.findViewById(R.id.send_msg_tv);
        comment_tv = (TextView) headerView.findViewById(R.id.comment_tv);

        // Only the pull-from-end gesture is enabled, which makes onPullUpToRefresh the refresh
        // path; onPullDownToRefresh is left empty.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置支持自动上拉刷新,默认显示上拉加/载更多。此处设置不显示下拉刷新
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        // Transparent, zero-height dividers, so the comment rows have no separating line.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent))); // listView横线颜色与宽度
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        // The header goes in before setAdapter, because on older platform releases ListView
        // rejects headers added after an adapter is set. Header and comment rows then share one
        // list.
        listView.addHeaderView(headerView);
        replayIntroduceCommendAdapter = new ReplayIntroduceCommendAdapter(activity, dataList);
        listView.setAdapter(replayIntroduceCommendAdapter);
        // The dialog takes studio_id and classroom_id as they are at this moment, so
        // initIntentData must already have set them. Its refresh callback resets page to 1 and
        // isInit to true, so the reload replaces the list. Dismissing it at once keeps it hidden
        // until the comment button calls show().
        dialog = DialogHelper.replayCommentDialog(activity, studio_id, classroom_id, new DialogHelper.IRefreshDataCallback() {
            @Override
            public void refresh() {
                page = 1;
                isInit = true;
                getCommendData();
            }
        });
        dialog.dismiss();

        initErrorView();
        initLoadView();
        initListView();
    }

    /**
     * 加载数据的布局
     */
    private void initLoadView() {
        loadingView = new LoadingView(activity);
        loadingView.setVisibility(View.VISIBLE); //  默认显示带加载数据的布局
    }

    /**
     * 初始化数据错误
     */
    private View errorView;
    private TextView text_reload;

    /**
     * Builds a retry view whose click shows a wait dialog and a toast and then finishes the host
     * activity.
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                ToastUtil.showCustomToast(activity, "出错了,请重试", 2, 1);
                getActivity().finish();
            }
        });

    }

    /**
     * 没更多数据的布局。
     */
    protected View emptyView;

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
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

    @Override
    public void initIntentData() {
        // Comment loading starts only when arguments exist. The response handler uses
        // pull_refresh_list and the adapter built in initView, so those must exist by the time the
        // response arrives.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            room_user_id = bundle.getString("room_user_id");
            // Description and title default to empty; the other strings are null when their key is
            // absent.
            studio_desc = bundle.getString("studio_desc", "");
            studio_title = bundle.getString("room_title", "");
            studio_id = bundle.getString("studio_id");
            classroom_id = bundle.getString("classroom_id");
            studio_status = bundle.getString("studio_status");
            is_dialogue = bundle.getInt("is_dialogue");
            getCommendData();
        }


    }

    private void getCommendData() {
        UserApi.replayIntroduceCommend(studio_id, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonParse mJsonParse = JsonParse.getJsonParse();
                Map<String, Object> map = mJsonParse.parseReplayIntroduceCommend(new String(responseBody));
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        ArrayList<ReplayIntroduceCommendBean> commendBeenArrayList = (ArrayList<ReplayIntroduceCommendBean>) map.get("list");
                        // Example: a first load returns 10 items while isInit is true, so dataList
                        // becomes those 10 and isInit turns false. A pull-up for page 2 returning
                        // 10 more appends them for 20 rows. An empty or missing list changes
                        // nothing.
                        if (commendBeenArrayList != null && commendBeenArrayList.size() > 0) {
                            if (isInit) {
                                dataList.clear();
                                dataList.addAll(commendBeenArrayList);
                                isInit = false;
                            } else {
                                dataList.addAll(commendBeenArrayList);
                            }
                            replayIntroduceCommendAdapter.notifyDataSetChanged();
                        } else {
                            if (!isInit) {
                            } else {

                            }
                        }

                    } else if (code == 2000) {
                        // Code 2000 is forwarded as a TOKEN_CODE_ERROR message carrying the code
                        // to the handler on the application context; dataList is left untouched.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                    // This is reached only when parsing succeeds. onFailure ends the refresh
                    // indicator on its own.
                    pull_refresh_list.onRefreshComplete();

                } catch (Exception e) {
                    // A parse, cast or unboxing exception is only logged, and dataList keeps what
                    // it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    @Override
    public void initListener() {
        user_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup only opens once initData has found the host user.
                if (userBean != null)
                    new LiveUserInfoPopupWindow3_3(activity, userBean).showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });

        send_msg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 4, 5 and 6 show a pay prompt whose button opens the host
                // RePlayActivity3_3's buyLiveDialog. Any other status opens a one-to-one chat with
                // room_user_id, using the user's real name when known and an empty name otherwise.
                if (studio_status.equals("4") || studio_status.equals("5") || studio_status.equals("6")) { //付费预约
                    DialogHelper.showChooseDialogNoTitle(activity, "您还未付费，无法发消息，快去付费吧~", "付费预约", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((RePlayActivity3_3) activity).buyLiveDialog.show();
                        }
                    });

                } else {
                    ChatNewActivity.startC2CChatActivity(activity, room_user_id, userBean == null ? "" : userBean.getTruename());
                }


            }
        });

        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same status gate as the send button; otherwise it shows the comment dialog,
                // whose refresh callback reloads comments from page 1.
                if (studio_status.equals("4") || studio_status.equals("5") || studio_status.equals("6")) { //付费预约
                    DialogHelper.showChooseDialogNoTitle(activity, "还没学习，怎能乱评，快去学习吧~", "马上学习", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((RePlayActivity3_3) activity).buyLiveDialog.show();
                        }
                    });

                } else {
                    dialog.show();

                }


            }
        });
    }

    @Override
    public void initData() {
        // The host user may not be found. A null user leaves avatar, name and info untouched,
        // while title, description and button visibility are still set.
        userBean = RosterData.getInstance().getUserFromMap(room_user_id);
        handlerView();
    }

    private void handlerView() {
        if (userBean != null) {
            Glide.with(this).load(userBean.getAvatar()).placeholder(R.drawable.user_icon).crossFade()
                    .transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon).into(user_icon_iv);
            teacher_name_tv.setText(userBean.getTruename());

            // Company and position are joined by one space, e.g. corp "A" and position "B" show as
            // "A B".
            teacher_info_tv.setText(userBean.getCorp() + " " + userBean.getPosition());
        }
        tv_flodview.setAnimIcon(arrow_ib);
        tv_flodview.setText(studio_desc);
        live_title_tv.setText(studio_title);
        if(is_dialogue==0){
            send_msg_tv.setVisibility(View.GONE);
        }else {
            send_msg_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances to the next page before the request. The response is appended, because isInit
        // is false once any non-empty page has loaded.
        page++;
        getCommendData();
    }


}
