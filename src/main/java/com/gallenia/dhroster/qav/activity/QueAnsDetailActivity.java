/*
 * Shows one question with its answer audio and a paged list of replies, loaded by the sid passed
 * in the intent. onCreate wires the title bar, header view and list, while onResume fetches page 1
 * each time the screen comes back. The first successful response sets entity and classInfo, fills
 * the header through updateUI and swaps the loading view for the list. Pulling up from the end
 * fetches the next page and appends it through handlerReplayList, with page holding the number to
 * request next. Like and unlike requests for the question and for each reply change the icon at
 * once, then set the count and liked flag when the server answers code 0.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.bean.QuesAnsDetailEntity;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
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
 * Title:QueAnsDetailActivity
 * <p>
 * Description:提问详情
 **/
public class QueAnsDetailActivity extends RosterAbscractActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Tag for the debug log lines each response handler writes.
     */
    private static final String TAG = "QueAnsDetailActivity";
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.que_ans_deltail_layout)
    LinearLayout que_ans_deltail_layout;

    @InjectView(R.id.left_iv)
    ImageView left_iv;

    @InjectView(R.id.right_iv)
    ImageView right_iv;

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.bottom_replay_layout)
    RelativeLayout bottom_replay_layout;

    private Activity activity;
    private View headView;
    /**
     * Selects how getQuesAnsDetail treats a response: INIT_TYPE replaces the header and list,
     * REFRESH_TYPE appends a page.
     */
    private final int INIT_TYPE = 0, REFRESH_TYPE = 1;
    /**
     * The same list object the adapter holds, so replaylist.addAll and adapter.getList() change
     * one shared list.
     */
    private List<QuesAnsDetailEntity.ReplaylistBean> replaylist;

    private ListView listView;
    private ImageView icon_iv, zan_iv;
    private TextView name_tv, role_tv, time_tv, zan_tv, title_tv, replay_count_tv, classroom_tv, ask_tv;
    private TextView tv_support_plus;
    private RelativeLayout zan_layout, head_layout1;
    private VoiceView voiceView;
    private LinearLayout content_lay;
    private TextView content_text_tv;
    private RelativeLayout voice_layout;
    private QuesAnsDetailAdapter adapter;
    /**
     * Stays empty when the intent carries no extras, and that empty value is then sent with every
     * request.
     */
    private String sid = "";
    public  static final String SID = "sid";
    public  static final String TO_COMMENT = "to_comment";
    /**
     * The next reply page to request. onResume resets it to 1, and it rises only after a non-empty
     * page arrives.
     */
    private int page = 1;
    /**
     * Null until the first INIT_TYPE response with code 0. The header click handlers and updateUI
     * read it.
     */
    private QuesAnsDetailEntity entity;
    private boolean to_comment = false; /**是否跳转到评论*/
    /**
     * Loaded once in initData and shared by the question's like button and every reply row's "+1"
     * effect.
     */
    private Animation plusAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initData fills sid, to_comment and plusAnimation before
        // anything uses them. initView creates the header views (zan_layout, classroom_tv,
        // icon_iv) that initListener attaches to, so initListener must run after it.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        setTitle();
        initData();
        initLoadView();
        initView();
        initListener();
    }

    /**
     * Shows the back arrow, which closes through dispose, and the share icon, whose click handler
     * is set in initListener.
     */
    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText("详情");

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispose();
            }
        });

        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.drawable.icon_kt_share);
    }

    /**
     * Until the first load succeeds, only the loading view is visible; the list and the bottom
     * reply bar stay GONE.
     */
    private void initLoadView() {
        que_ans_deltail_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list.setVisibility(View.GONE);
        bottom_replay_layout.setVisibility(View.GONE);
    }

    /**
     * With no extras, sid and to_comment keep their defaults and no stat is reported.
     */
    private void initData() {
        if(DHRosterUIUtils.hasBundle(activity)){
            sid = getIntent().getExtras().getString(SID);
            // A true value makes the first load scroll past the question header to the replies.
            to_comment = getIntent().getExtras().getBoolean(TO_COMMENT, false);
            // 统计
            CommonUtils.reportAppStat(ReportConstant.modules_queans_detail, "", sid);
        }

        /**点赞的动画*/
        plusAnimation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.que_ans_detail_activity;
    }

    /**
     * Most of these handlers read entity, which is set only after a successful load.
     */
    private void initListener() {
        zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**提问点赞*/
                if (entity.getAskinfo().getAsk_is_zan() == 1) {
                    cancelAskSupport(sid);
                } else {
                    makeAskSupport(sid);

                    // The "+1" text is shown, animated, and hidden again by a posted runnable one
                    // second later.
                    tv_support_plus.setVisibility(View.VISIBLE);
                    tv_support_plus.startAnimation(plusAnimation);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_support_plus.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });

        bottom_replay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sid", entity.getAskinfo().getSid());
                DHRosterUIUtils.startActivity(activity, QueAnsReplyActivity.class, bundle);
            }
        });

        // Does nothing before the first load. Both branches build the same share window and differ
        // only in the image argument: "" when share_pic is empty, otherwise the picture URL.
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) {
                    return;
                }
                /**保存在SharePopupWindow里sid*/
                SharePopupWindow.saveReportType(5, sid);

                Bundle bundle = new Bundle();
                bundle.putString("id", sid);
                bundle.putInt("type_id",2);

                SharePopupWindow spw;
                if (entity.getAskinfo().getShare_pic().equals("")) {
                    spw = new SharePopupWindow(activity,
                            entity.getAskinfo().getShare_title(),
                            entity.getAskinfo().getShare_desc(),
                            entity.getAskinfo().getShareurl(),
                            "",
                            bundle, 4);
                    spw.showAtLocation(bottom_replay_layout, Gravity.BOTTOM, 0, 0);
                } else {
                    spw = new SharePopupWindow(activity,
                            entity.getAskinfo().getShare_title(),
                            entity.getAskinfo().getShare_desc(),
                            entity.getAskinfo().getShareurl(),
                            entity.getAskinfo().getShare_pic(),
                            bundle, 4);
                    spw.showAtLocation(bottom_replay_layout, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Opens the classroom page with the question's classroom_id, but only when the loaded
        // question has class info.
        classroom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(classInfo!=null){
                    int is_enroll = classInfo.getIs_enroll();
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", entity.getAskinfo().getClassroom_id());
                    DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle);
                }
            }
        });

        icon_iv.setOnClickListener(this);
    }

    /**
     * The header must be created before initListView adds it to the list, and the header is added
     * before initAdapter sets the adapter.
     */
    private void initView() {
        initHeaderView();
        initListView();
        initAdapter();
    }

    /**
     * Fills the header from entity and classInfo, so it runs only after both are assigned in the
     * INIT_TYPE success path. It runs again on every onResume load.
     */
    private void updateUI() {
        /**发问者图标*/
        Glide.with(activity).load(OSSUtil.getSmallHeadUrl(entity.getAskinfo().getAvatar()))
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .error(R.drawable.user_icon)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                .into(icon_iv);
        name_tv.setText(entity.getAskinfo().getTruename());

        // Company and position are joined with " | "; a null part appears as the text "null".
        String info = entity.getAskinfo().getCorp() + " | " + entity.getAskinfo().getPosition();
        role_tv.setText(info);
        time_tv.setText(entity.getAskinfo().getCreated_at());
        zan_tv.setText(entity.getAskinfo().getZan());
        title_tv.setText(entity.getAskinfo().getTitle());

        /**课堂展示信息
         * #这里是所属课堂#*/
        if(classInfo!=null){
            classroom_tv.setVisibility(View.VISIBLE);
            classroom_tv.setText("#"+classInfo.getTags()+"#");
        }else{
            classroom_tv.setVisibility(View.INVISIBLE);
        }

        /**发问者内容*/
        if (!StringUtils.isEmpty(entity.getAskinfo().getContent())) {
            SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(activity, entity.getAskinfo().getContent());
            content_text_tv.setText(spStr);
            content_lay.setVisibility(View.VISIBLE);
        } else {
            content_lay.setVisibility(View.GONE);
        }

        /**发问者点赞数*/
        if (entity.getAskinfo().getAsk_is_zan() == 1) {
            zan_iv.setImageResource(R.drawable.v2_i_dz1);
            zan_tv.setTextColor(getResources().getColor(R.color.c_red1));
        } else {
            zan_iv.setImageResource(R.drawable.v2_i_dz);
            zan_tv.setTextColor(getResources().getColor(R.color.c_gray2));
        }

        /**回复数*/
        if(entity.getAskinfo().getCount()>0){
            replay_count_tv.setText("全部回答("+entity.getAskinfo().getCount()+")");
        }else{
            replay_count_tv.setText("暂无回答");
        }


        /**有回答音频时展示回答者信息, 为空时代表没有音频*/
        if (entity.getAnswerinfo() != null) {
            PlayerBean playerBean = new PlayerBean();
            playerBean.setAvatar(entity.getAnswerinfo().getAvatar())
                    .setName(entity.getAnswerinfo().getTruename())
                    .setCorp(entity.getAnswerinfo().getCorp())
                    .setPosition(entity.getAnswerinfo().getCorp() + " | " + entity.getAnswerinfo().getPosition())
                    .setAudio_url(entity.getAnswerinfo().getAudio_url())
                    .setVoice_time_tv(entity.getAnswerinfo().getDuration())
                    .setPlayKey(entity.getAnswerinfo().getWid());

            voiceView.setValue(playerBean);
            // Playing replaces the shared play list with this single answer and opens the player
            // screen.
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a player screen already exists, it is closed first so a single player
                    // remains.
                    AudioPlayActivity audioPlayActivity = (AudioPlayActivity) AppManager.getActivity(AudioPlayActivity.class);
                    if (audioPlayActivity != null) {
                        audioPlayActivity.dispose();
                    }

                    RosterData.playAudioList.clear();

                    /**初始化播放列表*/
                    AudioBean audioBean = new AudioBean();
                    audioBean.setAudio_id(entity.getAnswerinfo().getWid());
                    audioBean.setAudio_author(entity.getAnswerinfo().getTruename());
                    audioBean.setAudio_author_info(entity.getAnswerinfo().getCorp()+"|"+entity.getAnswerinfo().getPosition());
                    audioBean.setAudio_title(entity.getAnswerinfo().getTitle());
                    audioBean.setAudio_timelength(entity.getAnswerinfo().getDuration());
                    audioBean.setAudio_url(entity.getAnswerinfo().getAudio_url());
                    audioBean.setAudio_is_zan(entity.getAskinfo().getAsk_is_zan());
                    QuesAnsDetailEntity.AskinfoBean.ClassInfo askClassInfo = entity.getAskinfo().getClassInfo();
                    audioBean.setFrom(askClassInfo != null ? askClassInfo.getTags() : "");
                    audioBean.setAudio_author_avatar(entity.getAnswerinfo().getAvatar());
                    audioBean.setSid(entity.getAskinfo().getSid());
                    audioBean.setClassroom_id(entity.getAskinfo().getClassroom_id());
                    // Index 0 and the extra "position" 0 below both match the one entry just
                    // placed in the list.
                    audioBean.setIndex(0);
                    RosterData.playAudioList.add(audioBean);

                    Intent i = new Intent(activity, AudioPlayActivity.class);
                    i.putExtra("position", 0);
                    startActivity(i);
                    // Closes this detail screen once the player has been started.
                    dispose();
                }
            });

            head_layout1.setVisibility(View.VISIBLE);
        } else {
            head_layout1.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the answer has a non-empty wid. It records that wid in tempAudioMap with 0
     * and appends a matching AudioBean to tempPlayAudioList, so repeated calls add more entries to
     * that list.
     */
    private void handleVoiceData(QuesAnsDetailEntity entity) {
        /**有音频data体的  回答的音频  为空时代表没有音频*/
        if (!StringUtils.isEmpty(entity.getAnswerinfo().getWid())) {
            RosterData.tempAudioMap.put(entity.getAnswerinfo().getWid(), 0);

            /**初始化播放列表*/
            AudioBean audioBean = new AudioBean();
            audioBean.setAudio_id(entity.getAnswerinfo().getWid());
            audioBean.setAudio_author(entity.getAnswerinfo().getTruename());
            audioBean.setAudio_author_info(entity.getAnswerinfo().getCorp()+"|"+entity.getAnswerinfo().getPosition());
            audioBean.setAudio_title(entity.getAnswerinfo().getTitle());
            audioBean.setAudio_timelength(entity.getAnswerinfo().getDuration());
            audioBean.setAudio_url(entity.getAnswerinfo().getAudio_url());
            audioBean.setAudio_is_zan(entity.getAskinfo().getAsk_is_zan());
            audioBean.setFrom(entity.getAskinfo().getClassInfo().getTags());
            audioBean.setAudio_author_avatar(entity.getAnswerinfo().getAvatar());
            audioBean.setSid(entity.getAskinfo().getSid());
            audioBean.setClassroom_id(entity.getAskinfo().getClassroom_id());
            audioBean.setIndex(0);
            RosterData.tempPlayAudioList.add(audioBean);
        }
    }

    /**
     * Inflated without a parent; the list view becomes its container once it is added as a header
     * row.
     */
    private void initHeaderView() {
        headView = LayoutInflater.from(this).inflate(R.layout.que_ans_detail_activity_header1, null);
        icon_iv = (ImageView) headView.findViewById(R.id.icon_iv);

        name_tv = (TextView) headView.findViewById(R.id.name_tv);
        role_tv = (TextView) headView.findViewById(R.id.role_tv);
        ask_tv = (TextView) headView.findViewById(R.id.ask_tv);
        title_tv = (TextView) headView.findViewById(R.id.title_tv);
        head_layout1 = (RelativeLayout) headView.findViewById(R.id.head_layout1);
        time_tv = (TextView) headView.findViewById(R.id.time_tv);
        zan_iv = (ImageView) headView.findViewById(R.id.zan_iv);
        zan_tv = (TextView) headView.findViewById(R.id.zan_tv);
        zan_layout = (RelativeLayout) headView.findViewById(R.id.zan_layout);
        replay_count_tv = (TextView) headView.findViewById(R.id.replay_count_tv);
        tv_support_plus = (TextView) headView.findViewById(R.id.tv_support_plus);
        classroom_tv = (TextView) headView.findViewById(R.id.classroom_tv);

        voiceView = (VoiceView) headView.findViewById(R.id.voiceView);

        /**发问者内容*/
        content_text_tv = (TextView) headView.findViewById(R.id.content_text_tv);
        content_lay = (LinearLayout) headView.findViewById(R.id.content_lay);
    }

    private void initListView() {
        // PULL_FROM_END enables only the pull-up gesture, so onPullDownToRefresh stays empty. The
        // INIT_TYPE response may switch the mode to DISABLED.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        // A 0.4 dp divider converted to pixels for this screen's density.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0.4f));
        // Added before initAdapter sets the adapter. Older ListView versions accept header views
        // only before an adapter is set.
        listView.addHeaderView(headView);
    }

    private void initAdapter() {
        replaylist = new ArrayList<>();
        adapter = new QuesAnsDetailAdapter(replaylist);
        listView.setAdapter(adapter);
    }

    /**
     * Removes the screen from AppManager's tracking as well as finishing it.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes clicks that use the activity as their listener by view id; in this class that is
     * icon_iv, which opens the asker's profile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_iv:
                ChatUIUitl.startUserDetail(activity, entity.getAskinfo().getUser_id());
                break;

            case R.id.answer_icon_iv:
                ChatUIUitl.startUserDetail(activity, entity.getAnswerinfo().getUser_id());
                break;
            
            case R.id.close:
                dispose();
            break;
        }
    }


    /**
     * Reloads page 1 each time the screen becomes visible again, for example after returning from
     * the reply screen. The INIT_TYPE path then replaces the list instead of appending to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getQuesAnsDetail(INIT_TYPE);
    }

    /**
     * An empty or null page shows a "no more data" toast and leaves page unchanged, so the next
     * pull-up asks for the same page again. For example, with page at 3 and a non-empty result,
     * the rows are appended and page becomes 4.
     */
    private void handlerReplayList(List<QuesAnsDetailEntity.ReplaylistBean> tempList) {
        if (tempList == null || tempList.size() == 0) {
            pull_refresh_list.onRefreshComplete();
            ToastUtil.showCustomToast(activity, "没有新数据啦~", 3, 1);
            return;
        }
        replaylist.addAll(tempList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
        page++;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Adds nothing until the adapter exists. It sends the current page value, which the last
     * successful load has already advanced.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            getQuesAnsDetail(REFRESH_TYPE);
        }
    }

    /**
     * Set together with entity after a successful INIT_TYPE load. updateUI and the classroom click
     * handler test it for null.
     */
    private QuesAnsDetailEntity.AskinfoBean.ClassInfo classInfo = null;

    /**
     * Requests reply page `page` for sid. Both types refresh nothing when the code is not 0, and
     * errors log and close the progress dialog. A failed pull-up also stops its spinner and shows
     * a toast.
     */
    private void getQuesAnsDetail(final int type) {
        ChatApi.getQuesAnsDetail(sid, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                // Decodes the body with the platform default charset.
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseQueAnsDetail(result);
                try {
                    // A missing or non-Integer code throws here and is handled by the catch below.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");

                    QuesAnsDetailEntity quesAnsDetailEntity = (QuesAnsDetailEntity) map.get("quesAnsDetailEntity");
                    // No parsed entity means nothing can be shown, so the screen closes after the
                    // toast, whatever the load type.
                    if(quesAnsDetailEntity==null){
                        ToastUtil.showCustomToast(activity, "数据加载失败,请重试", 3, 1);
                        dispose();
                        return;
                    }
                    List<QuesAnsDetailEntity.ReplaylistBean> replayList = quesAnsDetailEntity.getReplaylist();
                    if (code == 0) {
                        if (type == INIT_TYPE) {
                            // With no replies, pull-up is turned off and the list is left
                            // unchanged, so rows from an earlier load remain.
                            if(replayList ==null|| replayList.size()==0){
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                            }else{
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                // Clear then add, so each onResume reload replaces the rows
                                // instead of duplicating them. page goes from 1 to 2, which makes
                                // the first pull-up request page 2.
                                adapter.getList().clear();
                                adapter.getList().addAll(replayList);
                                page++;

                                if(to_comment){
                                    // ListView positions count header rows, so this jumps past the
                                    // question header to the replies.
                                    listView.setSelection(2);
                                }
                            }

                            entity = quesAnsDetailEntity;
                            classInfo = entity.getAskinfo().getClassInfo();

                            updateUI();

                            pull_refresh_list.setVisibility(View.VISIBLE);
                            bottom_replay_layout.setVisibility(View.VISIBLE);
                            // The loading view is hidden only here, so a failed first load leaves
                            // it on screen.
                            loadingView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A later page only appends replies; entity and the header keep what
                            // the initial load gave them.
                            handlerReplayList(replayList);
                        }
                    } else if (type == REFRESH_TYPE) {
                        pull_refresh_list.onRefreshComplete();
                        ToastUtil.showCustomToast(activity, "数据加载失败,请重试", 3, 1);
                    }
                } catch (Exception e) {
                    // Cast and parse errors go to onFailure, which logs and closes the
                    // progress dialog.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                // Only a pull-up has a spinner to stop; a failed initial load leaves the loading
                // view in place.
                if (type == REFRESH_TYPE) {
                    pull_refresh_list.onRefreshComplete();
                    ToastUtil.showCustomToast(activity, "数据加载失败,请重试", 3, 1);
                }
            }
        });
    }


    /**
     * The icon and color switch to liked before the request is sent. The count text and entity's
     * liked flag change only when the response code is 0.
     */
    private void makeAskSupport(String sid) {
        zan_iv.setImageResource(R.drawable.v2_i_dz1);
        zan_tv.setTextColor(getResources().getColor(R.color.c_red1));

        ChatApi.makeAskSupport(sid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        // The new like total comes back under the "zan" key and replaces the shown
                        // count.
                        String zan = (String) map.get("zan");
                        zan_tv.setText(zan);
                        entity.getAskinfo().setAsk_is_zan(1);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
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
     * Mirror of makeAskSupport. The icon turns gray at once, and on code 0 the count is updated
     * and the liked flag reset to 0.
     */
    private void cancelAskSupport(String sid) {
        zan_iv.setImageResource(R.drawable.v2_i_dz);
        zan_tv.setTextColor(getResources().getColor(R.color.c_gray1));

        ChatApi.cancelAskSupport(sid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        zan_tv.setText(zan);
                        entity.getAskinfo().setAsk_is_zan(0);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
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

    /**回答点赞*/
    private void makeReplaySupport(final QuesAnsDetailEntity.ReplaylistBean bean, final ImageView iv, final TextView tv) {
        iv.setImageResource(R.drawable.v2_i_dz1);
        tv.setTextColor(getResources().getColor(R.color.c_red1));
        ChatApi.makeReplaySupport(bean.getRid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeReplaySupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("support");
                        tv.setText(zan);
                        // Storing the flag on the bean means a recycled row shows the liked state,
                        // and the row's next tap cancels the like.
                        bean.setIszan(1);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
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

    /**回答取消点赞*/
    private void cancelReplaySupport(final QuesAnsDetailEntity.ReplaylistBean bean, final ImageView iv, final TextView tv) {
        iv.setImageResource(R.drawable.v2_i_dz);
        tv.setTextColor(getResources().getColor(R.color.c_gray1));

        ChatApi.cancelReplaySupport(bean.getRid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelReplaySupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("support");
                        tv.setText(zan);
                        bean.setIszan(0);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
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
     * Title:QuesAnsDetailAdapter
     * <p>
     * Description:回答列表
     */
    class QuesAnsDetailAdapter extends BaseAdapter {
        /**
         * The same list object passed in by initAdapter; callers change it through getList and
         * then call notifyDataSetChanged.
         */
        private List<QuesAnsDetailEntity.ReplaylistBean> list;
        private LayoutInflater inflater = LayoutInflater.from(activity);

        public QuesAnsDetailAdapter(List<QuesAnsDetailEntity.ReplaylistBean> list) {
            this.list = list;
        }

        public List<QuesAnsDetailEntity.ReplaylistBean> getList() {
            return list;
        }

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
            // Uses the row position as the id, so ids are not stable across reloads.
            return position;
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored as the tag avoids
            // repeated findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.que_ans_replay_item, null);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.que_info = (TextView) convertView.findViewById(R.id.que_info);
                holder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);

                holder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
                holder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
                holder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
                holder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final QuesAnsDetailEntity.ReplaylistBean bean = list.get(position);

            // A null entry leaves the recycled row showing whatever data it last displayed.
            if (bean != null) {
                Glide.with(activity)
                        .load(OSSUtil.getSmallHeadUrl(bean.getAvatar()))
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)})
                        .into(holder.head_iv);

                // Listeners are set again on every bind so a reused row acts on its current bean
                // rather than an earlier one.
                holder.head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail(activity, bean.getUser_id());
                    }
                });

                holder.role_tv.setText(bean.getCorp() + " | " + bean.getPosition());
                holder.name_tv.setText(bean.getTruename());
                holder.time_tv.setText(bean.getCreated_at());
                holder.que_info.setText(bean.getMessage());

                /**当前用户点赞*/
                if (bean.getIszan() == 1) {
                    holder.zan_iv.setImageResource(R.drawable.v2_i_dz1);
                    holder.zan_tv.setTextColor(getResources().getColor(R.color.c_red1));
                } else {
                    holder.zan_iv.setImageResource(R.drawable.v2_i_dz);
                    holder.zan_tv.setTextColor(getResources().getColor(R.color.c_gray2));
                }

                // A final copy of the holder, captured by the click handler and by the delayed
                // hide runnable.
                final ViewHolder holder1 = holder;
                holder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the question's like button, but driven by this reply's
                        // liked flag.
                        if (bean.getIszan() == 1) {
                            cancelReplaySupport(bean, holder1.zan_iv, holder1.zan_tv);
                        } else {
                            makeReplaySupport(bean, holder1.zan_iv, holder1.zan_tv);

                            holder1.tv_support_plus.setVisibility(View.VISIBLE);
                            holder1.tv_support_plus.startAnimation(plusAnimation);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder1.tv_support_plus.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    }
                });
                // The count text is set last, after the click handler is attached.
                holder.zan_tv.setText(bean.getSupport());
            }
            return convertView;
        }

        /**
         * Caches one row's views; getView creates it with the row and reads it back from the row's
         * tag.
         */
        private class ViewHolder {
            ImageView zan_iv;
            RelativeLayout zan_layout;
            TextView tv_support_plus;
            ImageView head_iv;
            TextView name_tv;
            TextView role_tv;
            TextView time_tv;
            TextView que_info;
            TextView zan_tv;
        }
    }
}
