/*
 * Shows a paged, pull-to-refresh list of question items for one group and classroom, whose ids
 * come from the host activity's intent extras. Every load goes through getQuesAnsList, which calls
 * ChatApi with the current page and either replaces the list (INIT_TYPE) or appends to it
 * (REFRESH_TYPE). The fragment and its adapter share the same quesAnsList object, so a change plus
 * notifyDataSetChanged redraws the rows. A loading view, an empty view and a reload-capable error
 * view switch in around the list. Tapping a row opens its detail screen, and the zan area of a row
 * toggles support through makeAskSupport or cancelAskSupport.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Handles both pull directions of the list itself and also registers as a click listener.
 */
public class GroupQueAnswerFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private static final String TAG = "AvActivity";

    /**
     * Intent extra key read in initIntentData for the group id sent to the list request.
     */
    public static final String GROUP_ID = "group_id";
    /**
     * Intent extra key for the classroom id sent alongside the group id.
     */
    public static final String CLASSROOM_ID = "classroom_id";

    /**
     * Inflated without a parent and set as the list's empty view after a failed or unusable
     * response, so it shows only while the adapter has no rows.
     */
    private View errorView;
    private TextView text_reload; //网络加载错误

    /**
     * Set as the list's empty view when the server returns a successful but empty page.
     */
    protected View emptyView;

    /**
     * Cached in initIntentData; initLoadView, initListView and the adapter use it, so
     * initIntentData must have run before them.
     */
    private Activity activity;
    /**
     * Wrapper that owns the refresh header and footer; the plain ListView inside it is taken in
     * initListView.
     */
    PullToRefreshListView pull_refresh_list;
    private ListView listView;
    private QuesAnsAdapter adapter;
    LinearLayout que_ans_list_layout;

    /**
     * 该列表中所有问答集合
     */
    private List<PayBestListBean.QueAnsItemBean> quesAnsList;

    /**
     * Request mode that replaces the whole list with the returned page.
     */
    private final int INIT_TYPE = 0;
    /**
     * Request mode that appends the returned page to the list.
     */
    private final int REFRESH_TYPE = 1;

    /**
     * Stays empty when the activity carries no extras; it is sent to the server as is.
     */
    private String groupId = "";

    private String roomId = "";

    /**
     * 获取所有列表加载第几页的id
     */
    private int page = 1;

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.que_ans_list_activity;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);
        // Builds the error and empty views before the load view, so they exist before any request
        // can finish.
        initErrorView();
        initEmptyView();
        // Hides the list and shows the loading view; the first response of getQuesAnsList reverses
        // this.
        initLoadView();
        // Must run before initData and initListener, which both use the listView obtained here.
        initListView();
    }

    /**
     * 加载框
     */
    private void initLoadView() {
        // Uses the activity field, so a null value there would reach the LoadingView constructor.
        loadingView = new LoadingView(activity);
        que_ans_list_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list.setVisibility(View.GONE);
    }

    /**
     * 初始化网络失败显示的view
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A reload starts over from the first page, and the INIT request clears the old
                // rows.
                page = 1;
                // The dialog opened here is closed by dismissProgressDialog in both onSuccess and
                // onFailure of the request.
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                getQuesAnsList(INIT_TYPE);
            }
        });
    }

    /**
     * 初始化列表为空的时候
     */
    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    /**
     * 初始化意图传递过来的数据
     */
    @Override
    public void initIntentData() {
        activity = getActivity();
        // Without extras both ids keep their empty default.
        if (DHRosterUIUtils.hasBundle(activity)) {
            groupId = getActivity().getIntent().getExtras().getString(GROUP_ID, "");
            roomId = getActivity().getIntent().getExtras().getString(CLASSROOM_ID, "");
        }
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 位置0是刷新头部
                if (position > 0) {
                    PayBestListBean.QueAnsItemBean quesAnsEntity = quesAnsList.get(position - 1);
                    if (quesAnsEntity != null) {
                        String sid = quesAnsEntity.getSid();
                        Bundle bundle = new Bundle();
                        // The detail screen receives only the item's sid under the "sid" key.
                        bundle.putString("sid", sid);
                        DHRosterUIUtils.startActivity(activity, QueAnsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter exists only after initData; a pull before that is ignored.
        if (adapter != null) {
            // Pull-down restarts at page 1 and the INIT request replaces the list.
            page = 1;
            getQuesAnsList(INIT_TYPE);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Pull-up requests the current page, which earlier successful loads have already
            // advanced past the rows on screen.
            getQuesAnsList(REFRESH_TYPE);
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        // The list is created empty here and filled only by later responses.
        quesAnsList = new ArrayList<>();
        adapter = new QuesAnsAdapter(quesAnsList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        // Every resume reloads from page 1, so coming back from the detail screen refreshes the
        // rows and drops any appended pages.
        page = 1;
        getQuesAnsList(INIT_TYPE);
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  // Always call the superclass method first

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    /**
     * 追加下一页数据
     */
    private void handlerAllList(List<PayBestListBean.QueAnsItemBean> tempAllList) {
        // Appends after the existing rows; an empty page adds nothing but still advances the page
        // counter.
        quesAnsList.addAll(tempAllList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
        // Increments only after a successful append, so a failed pull-up asks for the same page
        // again.
        page++;
    }

    /**
     * 下拉上拉列表
     */
    private void initListView() {
        // Both header and footer are enabled, so either pull calls back into this fragment's
        // OnRefreshListener2 methods.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH); //设置上拉、下拉都有
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
        // Asks for a zero-dip divider height, so the divider drawable set above takes no visible
        // space.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
    }


    /**
     * 获取问答列表
     */
    private void getQuesAnsList(final int type) {
        // The request always uses the current page value; callers set page to 1 beforehand when
        // they want a fresh start.
        ChatApi.getQuesAnsList(groupId, roomId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closes any dialog opened by the reload button; if none is showing this is the
                // only effect.
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseQueAnsList(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // Code 0 is the only success value; any other code takes the failure path with
                    // msg as the error text.
                    if (code == 0) {
                        List<PayBestListBean.QueAnsItemBean> allQAEntityList = (List<PayBestListBean.QueAnsItemBean>) map
                                .get("allQAEntityList");
                        // A null list means the parser found no usable list; the error view is
                        // attached just as on failure.
                        if (allQAEntityList == null) {
                            ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();
                        } else {
                            // An empty page swaps in the empty view but does not return, so an
                            // INIT load still clears the old rows below and leaves the list empty.
                            if (allQAEntityList.size() == 0) {
                                loadingView.setVisibility(View.GONE);
                                pull_refresh_list.setEmptyView(emptyView);
                                pull_refresh_list.onRefreshComplete();
                            }
                            // INIT replaces the contents, so a pull-down after three pages shows
                            // page 1 alone again, and page becomes 2.
                            if (type == INIT_TYPE) {
                                quesAnsList.clear();
                                quesAnsList.addAll(allQAEntityList);
                                pull_refresh_list.setVisibility(View.VISIBLE);
                                pull_refresh_list.onRefreshComplete();
                                adapter.notifyDataSetChanged();
                                // Prepares the next pull-up to ask for page 2 after the first page
                                // is shown.
                                page++;
                                loadingView.setVisibility(View.GONE);
                            } else {
                                handlerAllList(allQAEntityList);
                            }
                        }
                    } else {
                        onFailure(statusCode, headers, responseBody, new Exception(msg));
                    }
                } catch (Exception e) {
                    // A missing or non-integer code, a null map or a wrong list type lands here.
                    // onFailure logs, dismisses the dialog and shows the error view; the list and
                    // the page are left as they were.
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shared by network errors, non-zero codes and parse exceptions; it only updates
                // the views and leaves quesAnsList and page as they are.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setVisibility(View.VISIBLE);
                // The error view shows only while the list has no rows, so a failed pull-up over
                // existing rows just ends the refresh.
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * 问答列表的适配器
     */
    class QuesAnsAdapter extends BaseAdapter {
        AnimationDrawable animateDrawable = null;
        Animation animation = null;

        public QuesAnsAdapter(List<PayBestListBean.QueAnsItemBean> list) {
            this.list = list;
            // Loaded once and held by the adapter; only the animation below is started by a row.
            animateDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.que_ans_stop);
            // One Animation instance is shared by every row's +1 label.
            animation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
        }

        public List<PayBestListBean.QueAnsItemBean> getList() {
            return list;
        }

        /**
         * Same object as the fragment's quesAnsList, so getCount follows the fragment's changes.
         */
        private List<PayBestListBean.QueAnsItemBean> list;
        private LayoutInflater inflater = LayoutInflater.from(activity);


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.best_list_que_ans_item1, null);
                holder = new ViewHolder();
                // 获取控件
                holder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
                holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
                holder.role_tv = (TextView) view.findViewById(R.id.role_tv);
                holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                holder.answer_layout = (RelativeLayout) view.findViewById(R.id.answer_layout);
                holder.voiceView = (VoiceView) view.findViewById(R.id.voiceView);
                holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                holder.comment_ib = (ImageButton) view.findViewById(R.id.comment_ib);
                holder.comment_count_tv = (TextView) view.findViewById(R.id.comment_count_tv);
                holder.comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
                holder.zan_iv = (ImageView) view.findViewById(R.id.zan_iv);
                holder.zan_tv = (TextView) view.findViewById(R.id.zan_tv);
                holder.zan_layout = (RelativeLayout) view.findViewById(R.id.zan_layout);
                holder.user_role = (TextView) view.findViewById(R.id.user_role);
                holder.best_tv = (TextView) view.findViewById(R.id.best_tv);
                holder.tv_support_plus = (TextView) view.findViewById(R.id.tv_support_plus);
                holder.bottom_view = view.findViewById(R.id.bottom_view);
                holder.line = view.findViewById(R.id.line);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only the first data row shows the top line; setting both cases keeps recycled rows
            // from carrying it over.
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            final PayBestListBean.QueAnsItemBean entity = list.get(position);
            // With a null entity the row keeps whatever a recycled view last showed.
            if (entity != null) {

                // A zan flag of 1 gives the filled icon and red text; any other value gives the
                // outline icon and gray text.
                if (entity.getAsk_is_zan() == 1) {
                    holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz1);
                    holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));
                } else {
                    holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz);
                    holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));
                }

                Glide
                        .with(activity)
                        .load(OSSUtil.getSmallHeadUrl(entity.getAvatar()))
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(activity))
                        .into(holder.icon_iv);
                holder.icon_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                    }
                });
                holder.name_tv.setText(entity.getTruename());
                // Corp and position are joined with a bare bar, for example "A" and "B" give
                // "A|B".
                String info = entity.getCorp() + "|" + entity.getPosition();
                holder.role_tv.setText(info);
                holder.title_tv.setText(entity.getTitle());
                // The answer block with the voice player appears only when the item has an audio
                // url.
                if (!StringUtils.isEmpty(entity.getAudio_url())) {
                    holder.answer_layout.setVisibility(View.VISIBLE);
                    PlayerBean playerBean = new PlayerBean();
                    // The position shown is teacher corp and teacher position joined by " | ", for
                    // example "X | Y"; the wid is the play key.
                    playerBean.setAvatar(entity.getTeacheravatar()).setName(entity.getTeachername()).setCorp(entity.getTeachercorp())
                            .setPosition(entity.getTeachercorp() + " | " + entity.getTeacherposition()).setAudio_url(entity.getAudio_url()).setVoice_time_tv(entity.getDuration()).setPlayKey(entity.getWid());
                    holder.voiceView.setValue(playerBean);
                    // A click in any player rebinds every visible row, so each VoiceView gets
                    // updateUI with its own play key again.
                    holder.voiceView.setOnClickCallBack(new VoiceView.Callback() {
                        @Override
                        public void clickCallback(VoiceView voiceView) {
                            notifyDataSetChanged();
                        }
                    });
                    holder.voiceView.updateUI(playerBean.getPlayKey());
                } else {
                    holder.answer_layout.setVisibility(View.GONE);
                }
                holder.time_tv.setText(entity.getCreated_at());
                // Prefixing "" makes it a String, so setText shows it as text; an int argument
                // would be taken as a resource id.
                holder.comment_count_tv.setText("" + entity.getCount());
                holder.zan_tv.setText(entity.getZan());
            }
            // The listener is set on every bind, so a recycled row always acts on the entity it
            // now shows.
            holder.zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity's current flag decides the call: 0 adds support, any other value
                    // cancels it.
                    if (entity.getAsk_is_zan() == 0) {
                        makeAskSupport(entity, holder.zan_iv, holder.zan_tv);
                        // The +1 label animates at once, before the server replies, and is hidden
                        // 1000 ms later by a main-thread Handler.
                        holder.tv_support_plus.setVisibility(View.VISIBLE);
                        holder.tv_support_plus.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.tv_support_plus.setVisibility(View.GONE);
                            }
                        }, 1000);
                    } else {
                        cancelAskSupport(entity, holder.zan_iv, holder.zan_tv);
                    }
                }
            });
            // The badge shows only when a level object exists; its colors get a "#" prefix, so
            // "ff0000" becomes "#ff0000" for Color.parseColor.
            if (entity.getLevel() != null) {
                holder.user_role.setVisibility(View.VISIBLE);
                holder.user_role.setText(entity.getLevel().getLevel());
                holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
                DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" + entity.getLevel().getDegree_color());
            } else {
                holder.user_role.setVisibility(View.GONE);
            }
            // The best marker shows only when is_best converts to the integer 1.
            if (Integer.valueOf(entity.getIs_best()) == 1) {
                holder.best_tv.setVisibility(View.VISIBLE);
            } else {
                holder.best_tv.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches a row's child views once per inflated row.
         */
        private class ViewHolder {
            ImageView icon_iv;
            TextView name_tv;
            TextView role_tv;
            TextView title_tv;
            RelativeLayout answer_layout;
            VoiceView voiceView;
            TextView time_tv;
            ImageButton comment_ib;
            TextView comment_count_tv;
            LinearLayout comment_layout;
            ImageView zan_iv;
            TextView zan_tv;
            RelativeLayout zan_layout;
            TextView user_role; //角色的身份说明
            TextView best_tv;    //标明佳/爆
            TextView tv_support_plus;
            View bottom_view;
            View line;
        }
    }



    /**
     * 顶一顶
     */
    private void makeAskSupport(final PayBestListBean.QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        // Switches the icon and text color before the request, so the row looks supported at once;
        // the entity flag changes only on code 0.
        ib.setBackgroundResource(R.drawable.v2_i_dz1);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));

        ChatApi.makeAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // On success the count text takes the server's zan value and the flag becomes
                    // 1, so the next tap cancels.
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        tv.setText(zan);
                        bean.setAsk_is_zan(1);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A parse or cast problem ends here; the icon and color set before the request
                    // are left as they are.
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 取消顶一顶
     */
    private void cancelAskSupport(final PayBestListBean.QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        // Switches to the outline icon and gray text right away; the flag returns to 0 only when
        // the server reports code 0.
        ib.setBackgroundResource(R.drawable.v2_i_dz);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));

        ChatApi.cancelAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // On success the count text takes the returned zan value and the flag becomes
                    // 0, so the next tap adds support again.
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        tv.setText(zan);
                        bean.setAsk_is_zan(0);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only logs and closes the dialog; the row keeps the state set before the request.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }
}
