/*
 * Shows a paged leaderboard for the group given by the cg_id extra, with a header holding the
 * current user's own rank, avatar and flower count, followed by member rows drawn by
 * StudyStarAdapter3_4. getStudyStar requests the current page and stores the parsed StudyStarBean,
 * then hands it to handView. handView fills the header and merges the members into the list that
 * the adapter shares. Pulling up from the bottom repeats this for the next page. The header's
 * rules and share links open dialogs built from the same loaded bean; the share dialog first
 * fetches a QR image.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.group.StudyStarBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.adapter.StudyStarAdapter3_4;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.youmeng.share.YMShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the click handler for the header's rules and
 * share links.
 */
public class StudyStarActivity3_4 extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    private final String TAG = StudyStarActivity3_4.class.getSimpleName();
    private Activity activity;
    @InjectView(R.id.root_layout)
    FrameLayout root_layout;
    private View headerView;
    private ListView listView;
    private StudyStarAdapter3_4 studyStarAdapter3_4;
    /**
     * Holds the last parsed response; every successful code-0 reply replaces it, and the header,
     * rules dialog and share dialog all read from it.
     */
    private StudyStarBean studyStarBean;
    /**
     * Backing list shared with the adapter; it is only cleared or appended to in place, so the
     * adapter keeps seeing the same list.
     */
    private List<StudyStarBean.MembersBean> members;
    /**
     * Group id taken from the launch extras and sent with both the ranking request and the
     * share-info request.
     */
    private String cg_id;
    /**
     * Next page to request, starting at 1; handView advances it only after a non-empty page of
     * members arrives.
     */
    private int page = 1;

    /**
     * 用户的头像
     */
    private ImageView icon_iv;
    /**
     * 用户的名字
     */
    private TextView name_tv;
    /**
     * 用户的职位
     */
    private TextView position_tv;
    /**
     * 用户的皇冠图标
     */
    private ImageView crown_icon;
    /**
     * 用户的排名变化数字
     */
    private TextView rank_change_num_tv;
    /**
     * 用户的鲜花数
     */
    private TextView flower_num;
    /**
     * 用户的排名数字
     */
    private TextView num_tv;
    /**
     * 下次排名更新时间
     */
    private TextView rank_updatetime_tv;
    /**
     * 分享排名
     */
    private TextView share_rank;
    /**
     * 返回按钮
     */
    private ImageButton back_ib;

    /**
     * 排行规则
     */
    private LinearLayout rank_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // Call order matters here. initIntentData must set cg_id before initData sends the first
        // request. initView must run before setTitle and initListener, because it looks up
        // back_ib, share_rank, rank_rules and listView. initData needs the listView set by
        // initView.
        initIntentData();
        initView();
        setTitle();
        initData();
        initListener();
    }

    /**
     * 对intent传过来的数据进行预处理
     */
    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent has to carry a cg_id extra.
        cg_id = bundle.getString("cg_id");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        members = new ArrayList<>();
        // The adapter is created once over the empty members list; later pages change that list
        // and notify the adapter instead of replacing it.
        studyStarAdapter3_4 = new StudyStarAdapter3_4(activity, members);
        listView.setAdapter(studyStarAdapter3_4);
        // The first request uses page 1.
        getStudyStar();
    }

    private void setTitle() {
        // back_ib lives inside the list header, so it scrolls with the list; pressing it goes
        // through dispose.
        back_ib.setVisibility(View.VISIBLE);
        back_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
    }

    /**
     * 返回
     */
    private void dispose() {
        // Lets AppManager finish this activity and then also calls finish() directly.
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    /**
     * 初始化headerview
     */
    private void initHeaderView() {
        // Inflated without a parent so initListView can add it as a list header; every header
        // widget below is looked up in this view, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_study_star_header3_4, null);
        icon_iv = (ImageView) headerView.findViewById(R.id.icon_iv);
        name_tv = (TextView) headerView.findViewById(R.id.name_tv);
        position_tv = (TextView) headerView.findViewById(R.id.position_tv);
        crown_icon = (ImageView) headerView.findViewById(R.id.crown_icon);
        rank_change_num_tv = (TextView) headerView.findViewById(R.id.rank_change_num_tv);
        flower_num = (TextView) headerView.findViewById(R.id.flower_num);
        num_tv = (TextView) headerView.findViewById(R.id.num_tv);
        rank_updatetime_tv = (TextView) headerView.findViewById(R.id.rank_updatetime_tv);
        share_rank = (TextView) headerView.findViewById(R.id.share_rank);
        back_ib = (ImageButton) headerView.findViewById(R.id.back_ib);
        rank_rules = (LinearLayout) headerView.findViewById(R.id.rank_rules);
    }

    private void initView() {
        /**headerview*/
        initHeaderView();
        /** 初始化listview*/
        initListView();
        // loadingView is inherited; it stays over the list until handView hides it after a
        // successful response.
        root_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for each reply with code 0. Any exception thrown here, such as a non-numeric rank,
     * reaches getStudyStar's catch and is reported through onFailure.
     */
    private void handView() {
        /** 处理headerview*/
        StudyStarBean.MyrankBean myrankBean = studyStarBean.getMyrank();
        if (myrankBean != null) {
            Glide.with(activity).load(studyStarBean.getMyrank().getAvatar()).placeholder(R.drawable.user_icon).
                    crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into(icon_iv);
            name_tv.setText(studyStarBean.getMyrank().getTruename());
            position_tv.setText(studyStarBean.getMyrank().getPosition());
            rank_change_num_tv.setText("" + studyStarBean.getMyrank().getCrank());
            num_tv.setText(studyStarBean.getMyrank().getMyrank());
            flower_num.setText(studyStarBean.getMyrank().getScore());
            // Ranks are zero-based. Ranks 0, 1 and 2 show the first, second and third crown with
            // the rank change visible and the number hidden. Any other rank hides the crown and
            // the change and shows the number instead.
            int myRank = Integer.parseInt(studyStarBean.getMyrank().getMyrank());
            studyStarBean.getMyrank().getCrank();
            if (myRank == 0) {
                crown_icon.setVisibility(View.VISIBLE);
                rank_change_num_tv.setVisibility(View.VISIBLE);
                num_tv.setVisibility(View.GONE);
                crown_icon.setImageResource(R.drawable.crown1);
            } else if (myRank == 1) {
                crown_icon.setVisibility(View.VISIBLE);
                rank_change_num_tv.setVisibility(View.VISIBLE);
                num_tv.setVisibility(View.GONE);
                crown_icon.setImageResource(R.drawable.crown2);
            } else if (myRank == 2) {
                crown_icon.setVisibility(View.VISIBLE);
                rank_change_num_tv.setVisibility(View.VISIBLE);
                num_tv.setVisibility(View.GONE);
                crown_icon.setImageResource(R.drawable.crown3);
            } else {
                crown_icon.setVisibility(View.GONE);
                rank_change_num_tv.setVisibility(View.GONE);
                num_tv.setVisibility(View.VISIBLE);
                num_tv.setText(studyStarBean.getMyrank().getMyrank());
            }
            // Sets the rank-change colour: a positive crank uses a fixed opaque colour, a negative
            // one uses c_red1, and zero uses c_gray1; for example, a crank of -3 is shown in red.
            if (studyStarBean.getMyrank().getCrank() > 0) {
                rank_change_num_tv.setTextColor(0xFF2FB6A1);
            } else if (studyStarBean.getMyrank().getCrank() < 0) {
                rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            } else {
                rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));
            }
        }
        // The update-time line and the member list are handled even when myrank is absent.
        rank_updatetime_tv.setText("下次排名更新时间 " + studyStarBean.getMranking_at());
        loadingView.setVisibility(View.GONE);
        List<StudyStarBean.MembersBean> tempMembers = studyStarBean.getMembers();
        // Ends the pull-up indicator however the member list turns out.
        pull_refresh_list.onRefreshComplete();
        // An empty or missing member list leaves both members and page unchanged, so the next
        // pull-up asks for the same page again. Page 1 replaces the list and later pages append to
        // it. For example, the first load sets page to 2; a pull-up that then returns ten members
        // appends them and sets page to 3.
        if (tempMembers != null && tempMembers.size() != 0) {
            if (page == 1) {
                members.clear();
                members.addAll(tempMembers);
            } else {
                members.addAll(tempMembers);
            }
            page++;
            studyStarAdapter3_4.notifyDataSetChanged();
        }
    }

    private void initListView() {
        // PULL_FROM_END allows only pulling up at the bottom; that is why onPullDownToRefresh does
        // nothing and pull-up loads the next page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        // Needs initHeaderView to have run first; the header becomes a list row ahead of the
        // member rows.
        listView.addHeaderView(headerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_track;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page stored in page, which handView has already moved past the last page it
        // loaded.
        getStudyStar();
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        rank_rules.setOnClickListener(this);
        share_rank.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of 2 assumes two rows come before the first member, so position 2
                // opens members[0]. Positions outside the members range, including the header
                // rows, are ignored.
                int index = position - 2;
                if (index < 0 || index >= members.size())
                    return;
                StudyStarBean.MembersBean membersBean = members.get(index);
                if (membersBean != null)
                    ChatUIUitl.startUserDetail(activity, membersBean.getUser_id());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the rules and share views registered in initListener are routed here.
        switch (v.getId()) {
            case R.id.rank_rules:
                showRankInfoView();
                break;
            case R.id.share_rank:
                getSharePicInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 显示排名分享
     *
     * @param qrcode_img 二维码图片地址
     */
    public Dialog showShareDialog(String qrcode_img) {
        // Back presses and outside touches are both disabled, so only close_ib dismisses the
        // dialog. Every text is read from studyStarBean, so a ranking with a non-null myrank must
        // already be loaded.
        final Dialog dialog = DialogHelper.showDialog(activity, activity.getLayoutInflater().inflate(R.layout.share_study_star_layout, null), "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // 标题
        final TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        // 排行时间
        final TextView time_tv = (TextView) dialog.findViewById(R.id.time_tv);
        // 排名
        final TextView rank_tv = (TextView) dialog.findViewById(R.id.rank_tv);
        final ImageView iv_head = (ImageView) dialog.findViewById(R.id.iv_head);
        final TextView name_tv = (TextView) dialog.findViewById(R.id.name_tv);
        final TextView desc_tv = (TextView) dialog.findViewById(R.id.desc_tv);
        final ImageView qr_code = (ImageView) dialog.findViewById(R.id.qr_code);
        final ImageButton close_ib = (ImageButton) dialog.findViewById(R.id.close_ib);
        final ImageView wechat = (ImageView) dialog.findViewById(R.id.wechat);
        final ImageView friend_circle = (ImageView) dialog.findViewById(R.id.friend_circle);
        final RelativeLayout content_layout = (RelativeLayout) dialog.findViewById(R.id.content_layout);
        // 标题
        title_tv.setText(studyStarBean.getShare_title());
        // 排行时间
        time_tv.setText(studyStarBean.getShowweek());
        // 排名
        rank_tv.setText("第" + (Integer.parseInt(studyStarBean.getMyrank().getMyrank()) + 1) + "名");
        // 头像
        Glide.with(activity).load(OSSUtil.getSmallHeadUrl(studyStarBean.getMyrank().getAvatar())).placeholder(R.drawable.user_icon).
                crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into(iv_head);
        // 名字
        name_tv.setText(studyStarBean.getMyrank().getTruename());
        // 内容描述
        desc_tv.setText(studyStarBean.getShare_desc());
        // 二维码
        Glide.with(activity).load(qrcode_img).crossFade().into(qr_code);
        // Both share buttons pass a screenshot of content_layout, taken at click time, to
        // YMShareHelper, so the image matches the dialog as filled in above.
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YMShareHelper ymShareHelper = new YMShareHelper(activity);
                ymShareHelper.wxShare(DHRosterUIUtils.takeScreenShot(content_layout));
            }
        });
        friend_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YMShareHelper ymShareHelper = new YMShareHelper(activity);
                ymShareHelper.wxCircleShare(DHRosterUIUtils.takeScreenShot(content_layout));
            }
        });
        close_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is returned, but getSharePicInfo does not use the returned value.
        return dialog;
    }

    /**
     * 显示排名规则
     */
    private void showRankInfoView() {
        String title = "榜单规则";
        // The codex text from the loaded ranking becomes the body of the rules dialog.
        String content = studyStarBean.getCodex();
        DialogHelper.showGroupDialog(activity, title, content);
    }

    /**
     * 获取学习星榜数据
     */
    private void getStudyStar() {
        // The callbacks update views directly, and JsonParse turns the reply into a map with code,
        // msg and studyStarBean entries.
        ChatApi.getStudyStar(cg_id, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pull_refresh_list.onRefreshComplete();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseStudyStar(result);
                try {
                    // A missing or non-integer code throws here, and the catch sends it to
                    // onFailure.
                    int code = (int) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        studyStarBean = (StudyStarBean) map.get("studyStarBean");
                        handView();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        // Any other code shows msg through both toast helpers.
                        ToastUtil.showToast(activity, msg);
                        ToastUtil.showCustomToast(activity, msg, 2, 0);
                    }
                } catch (Exception e) {
                    // Reuses the failure path, so parse and view errors still end the refresh
                    // indicator and tell the user.
                    onFailure(statusCode, headers, responseBody, e);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pull_refresh_list.onRefreshComplete();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ToastUtil.showCustomToast(activity, "出问题了,请联系示例客服", 2, 1);
            }
        });
    }

    /**
     * 获取分享图片等base数据
     */
    private void getSharePicInfo() {
        int type = 6;
        // The type value 6 and cg_id are passed unchanged to the share-info request.
        UserApi.getSharePicInfo(type, cg_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog().d("remote result getSharePicInfo:" + result);
                // code starts at -1, so a reply with no code falls into the final branch and is
                // only logged, like any other unexpected code.
                int code = -1;
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (!jsonObject.isNull("code"))
                        code = jsonObject.getInt("code");
                    if (!jsonObject.isNull("msg"))
                        msg = jsonObject.getString("msg");
                    if (code == 0) {
                        String qrcode_img = "";
                        // qrcode_img stays at its initial value when content or qrcode_img is
                        // null, and the dialog still opens with it.
                        if (!jsonObject.isNull("content")) {
                            JSONObject shareObj = jsonObject.getJSONObject("content");
                            if (!shareObj.isNull("qrcode_img")) {
                                qrcode_img = shareObj.getString("qrcode_img");
                            }
                        }
                        showShareDialog(qrcode_img);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        LogFactory.createLog().d("getSharePicInfo" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // msg holds whatever was parsed before the exception, and may still be at its
                    // initial value.
                    ToastUtil.showToast(activity, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // No refresh indicator is involved in this request, so a failure only shows a
                // toast.
                ToastUtil.showToast(activity, getString(R.string.handle_fail));

            }
        });
    }
}
