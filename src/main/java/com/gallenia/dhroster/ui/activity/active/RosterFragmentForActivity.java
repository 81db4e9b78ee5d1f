/*
 * Builds a home feed screen: a pull-to-refresh list whose header holds ad, live, Q&A, topic,
 * classroom-column and recommendation blocks, with a list of recommended items below it.
 * refreshMainDiggList fetches one result array on a background thread and posts it to UIHandler.
 * UIHandler unpacks the array by slot, rebuilds most header blocks only when page is 1, and
 * replaces or extends the adapter's list. Q&A rows register their VoiceView in voiceViewMap and
 * build a temporary playlist in RosterData. handleVoiceData copies that playlist into the play
 * list before the audio player opens. onResume rebuilds the playlist from the last Q&A data and
 * refreshes the voice views, the top player bar and the top-right audio icon.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.RosterApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelBanner;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.active.ModelMainClassRoom;
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.bean.active.ModelMainNewsInfo;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.qav.activity.PlayerActiviy;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.qav.adapter.PayBestListAdapter.GridViewAdapter;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.search.SearchActivity;
import com.gallenia.dhroster.ui.adapter.active.AdapterForMainDiggAdapter;
import com.gallenia.dhroster.ui.adapter.group.GridViewClassRoomAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.RosterFunctionAdvertise;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.DateUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.NoScrollGridView;
import com.gallenia.dhroster.widget.player.PlayerTopView;
import com.gallenia.dhroster.widget.player.PlayerUtil;
import com.gallenia.dhroster.widget.player.VoiceView;
import com.gallenia.dhroster.widget.player.bean.PlayerBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The fragment is both the list's pull-to-refresh listener and the click listener for the four
 * header section titles, which onClick(View) tells apart by view id.
 */
public class RosterFragmentForActivity extends RosterFragment implements OnRefreshListener2<ListView>, OnClickListener {
    private PullToRefreshListView pull_refresh_list;
    private ListView listView;
    /**
     * Recommended items behind the list rows. On page 1 this field is replaced by the server's
     * list, and on later pages rows are appended. Item clicks read it at position minus 2.
     */
    private List<ModelMainDiggInfo> diggInfoList;
    /**
     * Backing list handed to the adapter at creation; UIHandler later edits the adapter's contents
     * through adapter.getList().
     */
    private ListData<BaseItem> items;
    private AdapterForMainDiggAdapter adapter;
    /**
     * Created in initView, so it is bound to the looper of the thread that runs initView, and each
     * DIGGLIST result is applied there rather than on the fetch thread.
     */
    private UIHandler uiHandler;

    /**
     * Message code used both for a fetched result and for the all-null array posted after an
     * ApiException.
     */
    private static final int DIGGLIST = 1000;
    /**
     * Page 1 means a full reload: header blocks are rebuilt and the item list is replaced. Any
     * other value means the items are appended. Pull-down and the reload button reset it to 1.
     */
    private int page = 1;

    protected View headerView;
    private LinearLayout ll_ads;
    private LinearLayout ll_lives;
    private LinearLayout ll_ask;
    private LinearLayout ll_news;

    private LinearLayout ll_lives_title;
    private LinearLayout ll_ask_title;
    private LinearLayout ll_news_title;
    private LinearLayout ll_digg_title;

    /**
     * Section title links are overwritten only when a row carries a non-empty title_link, so the
     * last such row in a section wins. While a link is empty, tapping the title opens the built-in
     * list screen instead.
     */
    private String live_title_link = "";
    private String ask_title_link = "";
    private String news_title_link = "";
    private String digg_title_link = "";

    // 点赞动画
    private Animation plusAnimation = null;

    private TextView live_title_tv;
    private TextView ask_title_tv;
    private TextView news_title_tv;
    private TextView digg_title_tv;
    private LoadingView loadingView;
    private View errorView;
    private TextView text_reload;

    private RosterFunctionAdvertise fc_ads; // 广告功能模块

    private LinearLayout column_ll;             // 推荐栏目入口
    private TextView class_title_tv;            // classRoom栏目入口
    private CustomHorizontalScrollView column_layout;
    private LinearLayout recommend_layout;


    private ImageView recommend_iv;
    private GridViewClassRoomAdapter classTypeAdapter;
    private NoScrollGridView group_setting_gridview;

    private PlayerTopView playerTopView;

    /**
     * voiceView的map，存储voiceView，key为其playKey，value为voiceView
     */
    private Map voiceViewMap = new HashMap();

    private List<ModelMainAskInfo> tempAskInfos = null;

    private ImageView left_iv;
    private ImageView right_iv;

    @Override
    public int getLayoutId() {
        return R.layout.main_dhroster_active;
    }

    @Override
    public void initView() {
        // Handler and lists are created before anything can start a request, because the fetch
        // thread posts to uiHandler.
        uiHandler = new UIHandler();
        diggInfoList = new ArrayList<ModelMainDiggInfo>();
        items = new ListData<BaseItem>();

        // 初始化headview
        initHeaderView();
        // 初始化错误view
        initErrorView();

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The loading view serves as the list's empty view, so it shows until the first result
        // replaces or clears it.
        loadingView = new LoadingView(getActivity());
        pull_refresh_list.setEmptyView(loadingView);
        // Only pull-down is enabled. UIHandler sets the same mode again when page 1 comes back
        // with no items.
        pull_refresh_list.setMode(Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);

        listView = pull_refresh_list.getRefreshableView();
        // Doubling the platform's scroll friction makes flings on this long list stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 2);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        // A divider height of 0 dp leaves nothing visible of the coloured divider set above.
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0));
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);

        // 上预课
        adapter = new AdapterForMainDiggAdapter(this, items, getActivity());
        // The adapter starts with the empty items list; rows appear only after UIHandler fills
        // adapter.getList() and notifies.
        listView.setAdapter(adapter);


        // One animation instance is shared by every Q&A row's "+1" label.
        plusAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.support_anim);

        playerTopView = (PlayerTopView) findViewById(R.id.playerTopView);


        right_iv = (ImageView) findViewById(R.id.right_iv);
        left_iv = (ImageView) findViewById(R.id.left_iv);

        left_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only when MySelfUtil.appInsideLogin returns true.
                // overridePendingTransition(0, 0) turns off the activity transition animation.
                if (MySelfUtil.appInsideLogin(getActivity())) {
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });

        right_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateTopRightIcon makes right_iv visible only while
                // MediaPlayService.currentPlayAudioBean is non-null, so a click normally finds a
                // bean. Its index is passed as the player position.
                int index = MediaPlayService.currentPlayAudioBean.getIndex();
                Intent i = new Intent(getActivity(), AudioPlayActivity.class);
                i.putExtra("position", index);
                startActivity(i);
            }
        });

    }

    /**
     * 初始化headvie
     */
    private void initHeaderView() {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied; the ListView assigns its own header layout params.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_index_header, null);
        ll_ads = (LinearLayout) headerView.findViewById(R.id.ll_ads);
        ll_lives = (LinearLayout) headerView.findViewById(R.id.ll_lives);
        ll_lives_title = (LinearLayout) headerView.findViewById(R.id.ll_lives_title);
        // The four section titles share the fragment as listener; onClick(View) dispatches on
        // their ids.
        ll_lives_title.setOnClickListener(this);
        ll_ask = (LinearLayout) headerView.findViewById(R.id.ll_ask);
        ll_news = (LinearLayout) headerView.findViewById(R.id.ll_news);
        ll_news_title = (LinearLayout) headerView.findViewById(R.id.ll_news_title);
        ll_news_title.setOnClickListener(this);
        ll_ask_title = (LinearLayout) headerView.findViewById(R.id.ll_ask_title);
        ll_ask_title.setOnClickListener(this);
        ll_digg_title = (LinearLayout) headerView.findViewById(R.id.ll_digg_title);
        ll_digg_title.setOnClickListener(this);

        column_ll = (LinearLayout) headerView.findViewById(R.id.column_ll);
        class_title_tv = (TextView) headerView.findViewById(R.id.class_title_tv);
        column_layout = (CustomHorizontalScrollView) headerView.findViewById(R.id.column_layout);
        recommend_layout = (LinearLayout) headerView.findViewById(R.id.recommend_layout);
        recommend_iv = (ImageView) headerView.findViewById(R.id.recommend_iv);

        live_title_tv = (TextView) headerView.findViewById(R.id.live_title_tv);
        ask_title_tv = (TextView) headerView.findViewById(R.id.ask_title_tv);
        news_title_tv = (TextView) headerView.findViewById(R.id.news_title_tv);
        digg_title_tv = (TextView) headerView.findViewById(R.id.digg_title_tv);

        // 推荐栏目
        group_setting_gridview = (NoScrollGridView) headerView.findViewById(R.id.group_setting_gridview);
        // The column grid starts empty; UIHandler hands it the classroom list through setUsers on
        // page 1.
        classTypeAdapter = new GridViewClassRoomAdapter(getActivity(), new ArrayList<ModelMainClassRoom>());
        group_setting_gridview.setAdapter(classTypeAdapter);
        group_setting_gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked column is read from the adapter's own list at the same position, so
                // grid and data stay aligned.
                ModelMainClassRoom modelClassType = (ModelMainClassRoom) classTypeAdapter.getClassTypes().get(position);
                String scheme = modelClassType.getColumn_link();
                // An empty link does nothing. A link that CommonUtils.isScheme accepts is routed
                // in-app, and anything else opens in the general web view with an empty title.
                // setRecommendData and the item-click listener use the same three-way choice.
                if (!TextUtils.isEmpty(scheme)) {
                    if (CommonUtils.isScheme(scheme)) {
                        CommonUtils.handleScheme(getActivity(), scheme);
                    } else {
                        GeneralWebViewActivity.startActivity(getActivity(), "", scheme);
                    }
                }
            }
        });


        // 添加广告栏目
        fc_ads = new RosterFunctionAdvertise(getActivity(), 0, 0);
        // The ad module's view is attached once here; later results only feed it banners through
        // initAds.
        ll_ads.addView(fc_ads.getView());
    }

    /**
     * 设置推荐数据
     */
    private void setRecommendData(final ModelBanner modelBanner) {
        // A null banner hides the block, which also happens for the all-null array posted after a
        // failed request.
        if (modelBanner != null) {
            recommend_layout.setVisibility(View.VISIBLE);
            RosterApplication.getContext().displayImage(modelBanner.getRecommend_img(), recommend_iv, 1002);
            // Each call installs a new listener that captures this banner, so a click always uses
            // the most recent recommendation link.
            recommend_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String scheme = modelBanner.getRecommend_link();
                    if (!TextUtils.isEmpty(scheme)) {
                        if (CommonUtils.isScheme(scheme)) {
                            CommonUtils.handleScheme(getActivity(), scheme);
                        } else {
                            GeneralWebViewActivity.startActivity(getActivity(), "", scheme);
                        }
                    }
                }
            });
        } else {
            recommend_layout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置直播信息
     *
     * @param liveInfos
     */
    private void setLiveInfo(List<ModelMainLiveInfo> liveInfos) {
        // One LayoutParams object is reused for every live row; each row is inflated fresh with no
        // parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < liveInfos.size(); i++) {
            View view = inflater.inflate(R.layout.main_live_listitem, null, false);

            final View line = view.findViewById(R.id.line);
            final ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            final TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            final TextView role_tv = (TextView) view.findViewById(R.id.role_tv);
            final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            final TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
            final TextView num_tv = (TextView) view.findViewById(R.id.num_tv);
            final TextView classroom_tv = (TextView) view.findViewById(R.id.classroom_tv);
            final ImageView status_iv = (ImageView) view.findViewById(R.id.status_iv);
            final TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
            final LinearLayout paytag_layout = (LinearLayout) view.findViewById(R.id.paytag_layout);

            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.tip_ll);
            final TextView tip_tv = (TextView) view.findViewById(R.id.tip_tv);
            final TextView time_tv = (TextView) view.findViewById(R.id.time_tv);

            view.setLayoutParams(lp);
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeAllViews();
            }

            // UIHandler empties ll_lives before calling this, so rows accumulate only within one
            // call. For example, three live infos yield exactly three rows.
            ll_lives.addView(view);

            // The first row hides its top separator and every later row shows it, so separators
            // appear only between rows.
            if (i == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            final ModelMainLiveInfo modelMainLiveInfo = liveInfos.get(i);
            // A countdown tip shows only when the countdown text is non-empty and the status is
            // exactly "1"; the same status selects the preview label below.
            if (!TextUtils.isEmpty(modelMainLiveInfo.getCountdown()) && modelMainLiveInfo.getStudio_status().equals("1")) {
                tip_tv.setVisibility(View.VISIBLE);
                tip_tv.setText(modelMainLiveInfo.getCountdown());
            } else {
                tip_tv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(modelMainLiveInfo.getLive_time())) {
                time_tv.setVisibility(View.VISIBLE);
                // live_time is a string of seconds. Multiplying by 1000L gives a long number of
                // milliseconds, so a large value such as 1500000000 becomes 1500000000000 without
                // int overflow. A non-numeric string makes Integer.parseInt throw
                // NumberFormatException.
                time_tv.setText(DateUtil.getPrjFileDateStr(Integer.parseInt(modelMainLiveInfo.getLive_time()) * 1000L));
            } else {
                time_tv.setVisibility(View.GONE);
            }

            // The live section title takes the category of the last row that has one.
            if (!TextUtils.isEmpty(modelMainLiveInfo.getCategory())) {
                live_title_tv.setText(modelMainLiveInfo.getCategory());
            }

            if (!TextUtils.isEmpty(modelMainLiveInfo.getTitle_link())) {
                live_title_link = modelMainLiveInfo.getTitle_link();
            }

            // The studio cover is preferred and the host avatar is the fallback. Both are
            // centre-cropped and then given rounded corners.
            if (TextUtils.isEmpty(modelMainLiveInfo.getStudio_cover())) {
                Glide.with(getActivity()).load(modelMainLiveInfo.getAvatar()).crossFade().transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 4)).into(icon_iv);
            } else {
                Glide.with(getActivity()).load(modelMainLiveInfo.getStudio_cover()).crossFade().transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 4)).into(icon_iv);
            }


            // Status "0" shows the animated live GIF and hides the label. Statuses "1", "2" and
            // "3" hide the GIF and show a text label, the same text for "2" and "3". Any other
            // status leaves both views as inflated.
            if (modelMainLiveInfo.getStudio_status().equals("0")) {
                status_iv.setVisibility(View.VISIBLE);
                status_tv.setVisibility(View.GONE);
                Glide.with(getActivity()).load(R.drawable.main_live_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(status_iv);
            } else if (modelMainLiveInfo.getStudio_status().equals("1")) {
                status_iv.setVisibility(View.GONE);
                status_tv.setVisibility(View.VISIBLE);
                status_tv.setText("直播预告");
            } else if (modelMainLiveInfo.getStudio_status().equals("2")) {
                status_iv.setVisibility(View.GONE);
                status_tv.setVisibility(View.VISIBLE);
                status_tv.setText("直播回看");
            } else if (modelMainLiveInfo.getStudio_status().equals("3")) {
                status_iv.setVisibility(View.GONE);
                status_tv.setVisibility(View.VISIBLE);
                status_tv.setText("直播回看");
            }
            name_tv.setText(modelMainLiveInfo.getName());
            role_tv.setText(modelMainLiveInfo.getCompany() + " | " + modelMainLiveInfo.getPosition());
            title_tv.setText(modelMainLiveInfo.getTitle());
            desc_tv.setText(modelMainLiveInfo.getDesc());

            // Status "1" shows the appointment count through yuyue_num, and every other status
            // shows the viewer count through live_num. In either case an empty value or "0" hides
            // the number; for example, appointmentnums "12" is formatted into yuyue_num.
            if (modelMainLiveInfo.getStudio_status().equals("1")) {
                if (TextUtils.isEmpty(modelMainLiveInfo.getAppointmentnums())) {
                    num_tv.setVisibility(View.GONE);
                } else {
                    if (modelMainLiveInfo.getAppointmentnums().equals("0")) {
                        num_tv.setVisibility(View.GONE);
                    } else {
                        num_tv.setVisibility(View.VISIBLE);
                        num_tv.setText(String.format(getActivity().getString(R.string.yuyue_num), modelMainLiveInfo.getAppointmentnums()));
                    }
                }
            } else {
                if (TextUtils.isEmpty(modelMainLiveInfo.getCount())) {
                    num_tv.setVisibility(View.GONE);
                } else {
                    if (modelMainLiveInfo.getCount().equals("0")) {
                        num_tv.setVisibility(View.GONE);
                    } else {
                        num_tv.setVisibility(View.VISIBLE);
                        num_tv.setText(String.format(getActivity().getString(R.string.live_num), modelMainLiveInfo.getCount()));
                    }
                }
            }
            // The literal string "null" counts as no tag, the same as an empty tag, so no
            // classroom link is shown.
            if (!TextUtils.isEmpty(modelMainLiveInfo.getTag()) && !modelMainLiveInfo.getTag().equals("null")) {
                classroom_tv.setVisibility(View.VISIBLE);
                classroom_tv.setText(String.format(getActivity().getString(R.string.class_name), modelMainLiveInfo.getTag()));
            } else {
                classroom_tv.setVisibility(View.GONE);
            }

            // The pay tag appears only when homepage_needpay is exactly "1".
            if (!TextUtils.isEmpty(modelMainLiveInfo.getHomepage_needpay()) && modelMainLiveInfo.getHomepage_needpay().equals("1")) {
                paytag_layout.setVisibility(View.VISIBLE);
            } else {
                paytag_layout.setVisibility(View.GONE);
            }

            // The zero-based loop index is captured for the classroom click report, which sends
            // mark + 1, so the first row reports "1".
            final int mark = i;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Entering the live room needs login; the click report is sent only after the
                    // room is entered.
                    if (MySelfUtil.appInsideLogin(getActivity())) {
                        LiveUtils.startEnterLiveRoom(getActivity(), modelMainLiveInfo.getStudio_id());
                        CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.tag_homepageTodayLive, modelMainLiveInfo.getStudio_id(), ReportConstant.event_click, "");
                    }
                }
            });
            classroom_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String is_enroll = modelMainLiveInfo.getIs_enroll();


                    Bundle bundle = new Bundle();
                    // Opens the classroom detail by classroom_id. Unlike the row click, there is
                    // no login check here.
                    bundle.putString("room_id", modelMainLiveInfo.getClassroom_id());
                    DHRosterUIUtils.startActivity(getActivity(), VisitorsLessonDetailActivity.class, bundle);

                    CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.tag_homepageTodayLive, String.valueOf(mark + 1), ReportConstant.event_click, "");
                }
            });
        }
    }

    /**
     * 设置问答信息
     *
     * @param askInfos
     */
    private void setAskInfo(List<ModelMainAskInfo> askInfos) {
        // The list is kept so onResume can rebuild the playlist through handlerVoiceListData after
        // other screens have changed shared playback state.
        tempAskInfos = askInfos;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing the temporary audio info first makes the playlist match exactly this list, not
        // an earlier load.
        RosterData.getInstance().clearTempAudioInfo();
        // index counts only rows that have a wid, so playlist positions skip rows without audio.
        // For example, if rows 0 and 2 have wids, row 2's wid maps to playlist index 1 in
        // tempAudioMap.
        int index = 0;
        for (int i = 0; i < askInfos.size(); i++) {
            View view = inflater.inflate(R.layout.main_ask_list_item, null, false);
            view.setLayoutParams(lp);

            final View line = view.findViewById(R.id.line);
            final View line2 = view.findViewById(R.id.line2);
            final ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            final TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            final TextView role_tv = (TextView) view.findViewById(R.id.role_tv);
            final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            final TextView classroom_tv = (TextView) view.findViewById(R.id.classroom_tv);
            final TextView comment_count_tv = (TextView) view.findViewById(R.id.comment_count_tv);
            final VoiceView voiceView = (VoiceView) view.findViewById(R.id.voiceView);
            final TextView zan_tv = (TextView) view.findViewById(R.id.zan_tv);
            final ImageView zan_iv = (ImageView) view.findViewById(R.id.zan_iv);

            final TextView tv_support_plus = (TextView) view.findViewById(R.id.tv_support_plus);
            RelativeLayout zan_layout = (RelativeLayout) view.findViewById(R.id.zan_layout);


            // Every row shows its top line, and only the last row shows the bottom line2 to close
            // the block.
            line.setVisibility(View.VISIBLE);
            if (i == askInfos.size() - 1) {
                line2.setVisibility(View.VISIBLE);
            } else {
                line2.setVisibility(View.GONE);
            }

            final ModelMainAskInfo modelMainAskInfo = askInfos.get(i);
            if (!StringUtils.isEmpty(modelMainAskInfo.getWid())) {
                // The wid-to-index map and the AudioBean list are filled together so the same
                // index finds the bean; handlerVoiceListData builds identical beans and must stay
                // in step with this block.
                RosterData.tempAudioMap.put(modelMainAskInfo.getWid(), index);
                AudioBean audioBean = new AudioBean();
                audioBean.setAudio_id(modelMainAskInfo.getWid());
                audioBean.setAudio_author(modelMainAskInfo.getTeacher_name());
                audioBean.setAudio_author_info(modelMainAskInfo.getTeacher_company() + "|" + modelMainAskInfo.getTeacher_position());
                audioBean.setAudio_title(modelMainAskInfo.getTitle());
                audioBean.setAudio_timelength(modelMainAskInfo.getTeacher_duration());
                audioBean.setAudio_url(modelMainAskInfo.getTeacher_answer_url());
                audioBean.setAudio_is_zan(modelMainAskInfo.getIszan());
                audioBean.setFrom(modelMainAskInfo.getTag());
                audioBean.setAudio_author_avatar(modelMainAskInfo.getTeacher_avatar());
                audioBean.setIndex(index);
                audioBean.setClassroom_id(modelMainAskInfo.getClassroom_id());
                audioBean.setSid(modelMainAskInfo.getSid());
                RosterData.tempPlayAudioList.add(audioBean);
                index++;
            }
            if (!TextUtils.isEmpty(modelMainAskInfo.getCategory())) {
                ask_title_tv.setText(modelMainAskInfo.getCategory());
            }

            if (!TextUtils.isEmpty(modelMainAskInfo.getTitle_link())) {
                ask_title_link = modelMainAskInfo.getTitle_link();
            }

            // The asker's avatar is drawn as a circle, with user_icon used both while loading and
            // on error.
            Glide.with(getActivity()).load(modelMainAskInfo.getAvatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(getActivity())).into(icon_iv);
            name_tv.setText(modelMainAskInfo.getUsername());
            role_tv.setText(modelMainAskInfo.getCompany() + " | " + modelMainAskInfo.getPosition());
            title_tv.setText(modelMainAskInfo.getTitle());

            if (!TextUtils.isEmpty(modelMainAskInfo.getTag()) && !modelMainAskInfo.getTag().equals("null")) {
                classroom_tv.setVisibility(View.VISIBLE);
                classroom_tv.setText(String.format(getActivity().getString(R.string.class_name), modelMainAskInfo.getTag()));
            } else {
                classroom_tv.setVisibility(View.GONE);
            }

            // Comment and like counts are shown as the raw strings from the server; a successful
            // like or unlike later overwrites zan_tv with the server's new count.
            comment_count_tv.setText(modelMainAskInfo.getCount());
            zan_tv.setText(modelMainAskInfo.getZan());

            icon_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail(getActivity(), modelMainAskInfo.getUser_id());
                }
            });

            PlayerBean playerBean = new PlayerBean();
            // The bean's playKey is the wid, the same key used in voiceViewMap and tempAudioMap,
            // which lets updateVoiceViews and the playlist find this row.
            playerBean.setAvatar(modelMainAskInfo.getTeacher_avatar())
                    .setName(modelMainAskInfo.getTitle())
                    .setCorp(modelMainAskInfo.getTeacher_name())
                    .setPosition(modelMainAskInfo.getTeacher_name() + " " + modelMainAskInfo.getCompany() + " | " + modelMainAskInfo.getPosition())
                    .setAudio_url(modelMainAskInfo.getTeacher_answer_url())
                    .setVoice_time_tv(modelMainAskInfo.getTeacher_duration())
                    .setPlayKey(modelMainAskInfo.getWid());

            voiceView.setValue(playerBean);
            // Views are stored by play key; a repeated key replaces the earlier view.
            // updateVoiceViews walks every stored entry.
            voiceViewMap.put(playerBean.getPlayKey(), voiceView);
            voiceView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MySelfUtil.appInsideLogin(getActivity())) {
                        // The local index shadows the loop's counter. handleVoiceData copies the
                        // temporary playlist into the play list and returns this wid's position
                        // there, and the player opens at that position.
                        int index = handleVoiceData(modelMainAskInfo.getWid());
                        Intent it = new Intent(getActivity(), AudioPlayActivity.class);
                        it.putExtra("position", index);
                        startActivity(it);
                    }
                }
            });

            classroom_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String is_enroll = modelMainAskInfo.getIs_enroll();
                    Bundle bundle = new Bundle();
                    // Opens the classroom detail by classroom_id without a login check and reports
                    // the classroom id as the click target.
                    bundle.putString("room_id", modelMainAskInfo.getClassroom_id());
                    DHRosterUIUtils.startActivity(getActivity(), VisitorsLessonDetailActivity.class, bundle);
                    CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
                            ReportConstant.tag_homepageTodayAsk,
                            modelMainAskInfo.getClassroom_id(), ReportConstant.event_click, "");
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MySelfUtil.appInsideLogin(getActivity())) {
                        Bundle bundle = new Bundle();
                        // Opening the Q&A detail requires login and passes the row's sid. The
                        // report adds a "detail" argument that the live and topic reports do not
                        // send.
                        bundle.putString("sid", modelMainAskInfo.getSid());
                        DHRosterUIUtils.startActivity(getActivity(), QueAnsDetailActivity.class, bundle);
                        CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
                                ReportConstant.tag_homepageTodayAsk,
                                modelMainAskInfo.getSid(), "detail", ReportConstant.event_click, "");
                    }
                }
            });

            // Sets this row's icon and colour from its own like state.
            if (modelMainAskInfo.getIszan() == 1) {
                // Liked rows use the red icon and colour and others the gray ones; makeAskSupport
                // and cancelAskSupport apply the same resources when the state flips.
                zan_iv.setImageResource(R.drawable.v2_i_dz1);
                zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_red1));
            } else {
                zan_iv.setImageResource(R.drawable.v2_i_dz);
                zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_gray1));
            }

            zan_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads and flips this row's own like state.
                    if (modelMainAskInfo.getIszan() == 1) {
                        // The model is flipped before the request is sent, and both failure
                        // handlers only dismiss the progress dialog. The local state and icon
                        // therefore stay flipped whatever the server answers, and
                        // handlerVoiceListData later copies this state into the AudioBeans.
                        modelMainAskInfo.setIszan(0);
                        cancelAskSupport(modelMainAskInfo.getSid(), zan_iv, zan_tv);
                    } else {
                        modelMainAskInfo.setIszan(1);
                        makeAskSupport(modelMainAskInfo.getSid(), zan_iv, zan_tv);

                        // The "+1" label is shown with the shared animation and hidden again 1000
                        // ms later by a Handler bound to the current thread's looper.
                        tv_support_plus.setVisibility(View.VISIBLE);
                        tv_support_plus.startAnimation(plusAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_support_plus.setVisibility(View.GONE);
                            }
                        }, 1 * 1000);
                    }
                }
            });

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // ll_ask was emptied by UIHandler before this call, so each Q&A row is added once per
            // load.
            ll_ask.addView(view);
        }
    }

    /**
     * 处理语音数据
     */
    private void handlerVoiceListData() {
        // tempAskInfos is null until the first Q&A load, so a resume before any data leaves the
        // temporary playlist untouched.
        if (tempAskInfos != null) {
            // The rebuild uses the stored model objects, so like flips made on this screen are
            // carried into the beans' audio_is_zan; indices skip rows without a wid exactly as in
            // setAskInfo.
            RosterData.getInstance().clearTempAudioInfo();
            int index = 0;
            for (ModelMainAskInfo modelMainAskInfo : tempAskInfos) {
                if (!StringUtils.isEmpty(modelMainAskInfo.getWid())) {
                    RosterData.tempAudioMap.put(modelMainAskInfo.getWid(), index);
                    AudioBean audioBean = new AudioBean();
                    audioBean.setAudio_id(modelMainAskInfo.getWid());
                    audioBean.setAudio_author(modelMainAskInfo.getTeacher_name());
                    audioBean.setAudio_author_info(modelMainAskInfo.getTeacher_company() + "|" + modelMainAskInfo.getTeacher_position());
                    audioBean.setAudio_title(modelMainAskInfo.getTitle());
                    audioBean.setAudio_timelength(modelMainAskInfo.getTeacher_duration());
                    audioBean.setAudio_url(modelMainAskInfo.getTeacher_answer_url());
                    audioBean.setAudio_is_zan(modelMainAskInfo.getIszan());
                    audioBean.setFrom(modelMainAskInfo.getTag());
                    audioBean.setClassroom_id(modelMainAskInfo.getClassroom_id());
                    audioBean.setAudio_author_avatar(modelMainAskInfo.getTeacher_avatar());
                    audioBean.setIndex(index);
                    audioBean.setSid(modelMainAskInfo.getSid());
                    RosterData.tempPlayAudioList.add(audioBean);
                    index++;
                }
            }
        }
    }

    private int handleVoiceData(String currentWid) {
        // The wid must already be in tempAudioMap; a missing key yields null, and unboxing it to
        // int throws NullPointerException.
        int index = RosterData.tempAudioMap.get(currentWid);
        // The play list becomes a copy of the home page's temporary list, so the returned index
        // points at the same bean in both lists.
        RosterData.playAudioList.clear();
        RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);
        return index;
    }

    /**
     * 设置话题信息
     *
     * @param newsInfos
     */
    private void setNewsInfo(List<ModelMainNewsInfo> newsInfos) {
        // As for live rows, one LayoutParams instance is shared and every topic row is inflated
        // fresh with no parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < newsInfos.size(); i++) {
            View view = inflater.inflate(R.layout.main_news_list_item, null, false);
            view.setLayoutParams(lp);

            final View line = view.findViewById(R.id.line);
            final ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            final TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            final TextView role_tv = (TextView) view.findViewById(R.id.role_tv);
            final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            final TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
            final TextView classroom_tv = (TextView) view.findViewById(R.id.classroom_tv);
            final TextView num_tv = (TextView) view.findViewById(R.id.num_tv);
            final TextView view_tv = (TextView) view.findViewById(R.id.view_tv);
            final ImageView one_img = (ImageView) view.findViewById(R.id.one_img);

            final NoScrollGridView gridView_img = (NoScrollGridView) view.findViewById(R.id.gridview_img);
            final RelativeLayout rl_data_file = (RelativeLayout) view.findViewById(R.id.rl_data_file);
            final TextView size_data_file = (TextView) view.findViewById(R.id.size_data_file);
            final TextView title_data_file = (TextView) view.findViewById(R.id.title_data_file);
            final ImageView img_data_file = (ImageView) view.findViewById(R.id.img_data_file);

            // All three media areas start hidden; the branches below reveal at most one of them.
            one_img.setVisibility(View.GONE);
            gridView_img.setVisibility(View.GONE);
            rl_data_file.setVisibility(View.GONE);

            // The first row hides its top separator and later rows show it.
            if (i == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            final ModelMainNewsInfo modelMainNewsInfo = newsInfos.get(i);

            if (!TextUtils.isEmpty(modelMainNewsInfo.getCategory())) {
                news_title_tv.setText(modelMainNewsInfo.getCategory());
            }

            if (!TextUtils.isEmpty(modelMainNewsInfo.getTitle_link())) {
                news_title_link = modelMainNewsInfo.getTitle_link();
            }

            // A video with a non-empty file path takes precedence: the file block is shown and the
            // image list is ignored for this row.
            if (modelMainNewsInfo.getModelMainVideoInfo() != null && !TextUtils.isEmpty(modelMainNewsInfo.getModelMainVideoInfo().getFile())) {
                rl_data_file.setVisibility(View.VISIBLE);
                title_data_file.setText(modelMainNewsInfo.getModelMainVideoInfo().getFilename());
                size_data_file.setText(modelMainNewsInfo.getModelMainVideoInfo().getSize());
                Glide.with(getActivity()).load(modelMainNewsInfo.getModelMainVideoInfo().getVideo_icon()).placeholder(R.drawable.default_bg1).into(img_data_file);
                final String path = modelMainNewsInfo.getModelMainVideoInfo().getFile();
                final String fileStr = modelMainNewsInfo.getModelMainVideoInfo().getType();
                rl_data_file.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        // The player screen receives only the file path under the key "path".
                        DHRosterUIUtils.startActivity(getActivity(), PlayerActiviy.class, bundle);

                    }
                });
            } else {
                // A null image list leaves both image views hidden.
                if (modelMainNewsInfo.getChat_img_list() != null) {

                    final int list_size = modelMainNewsInfo.getChat_img_list().size();
                    // One image shows a single picture that opens the full picture on tap. More
                    // than one image fills a grid with 2 columns for exactly 4 images, giving a
                    // 2x2 layout, and 3 columns otherwise; for example, 5 images give two rows of
                    // 3 and 2. An empty list hides both views.
                    if (list_size == 1) {
                        one_img.setVisibility(View.VISIBLE);
                        RosterApplication.getContext().displayImage(modelMainNewsInfo.getChat_img_list().get(0), one_img, 1001);
                        one_img.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The path is read again from the model at click time rather than
                                // captured during binding.
                                final String OrgPicPath = modelMainNewsInfo.getChat_img_list().get(0);
                                Intent intent = new Intent(getActivity(), DisplayOrgPicActivity.class);
                                intent.putExtra("filePath", OrgPicPath);
                                getActivity().startActivity(intent);
                            }
                        });
                    } else if (list_size > 1) {
                        gridView_img.setVisibility(View.VISIBLE);
                        gridView_img.setStretchMode(GridView.NO_STRETCH);
                        if (modelMainNewsInfo.getChat_img_list().size() == 4)
                            gridView_img.setNumColumns(2);
                        else
                            gridView_img.setNumColumns(3);

                        GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), modelMainNewsInfo.getChat_img_list());
                        gridView_img.setAdapter(gridViewAdapter);
                        // The adapter is notified right after being attached so the grid lays out
                        // its cells for this row.
                        gridViewAdapter.notifyDataSetChanged();

                    } else {
                        one_img.setVisibility(View.GONE);
                        gridView_img.setVisibility(View.GONE);
                    }
                }
            }
            Glide.with(getActivity()).load(modelMainNewsInfo.getAvatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(getActivity())).into(icon_iv);

            name_tv.setText(modelMainNewsInfo.getUsername());
            role_tv.setText(modelMainNewsInfo.getCompany() + " | " + modelMainNewsInfo.getPosition());
            title_tv.setText(modelMainNewsInfo.getTitle());
            desc_tv.setText(modelMainNewsInfo.getDesc());

            // An empty comment count hides the number, but "0" is still shown, unlike the views
            // count below, which hides on "0" too.
            if (TextUtils.isEmpty(modelMainNewsInfo.getCount())) {
                num_tv.setVisibility(View.GONE);
            } else {
                num_tv.setVisibility(View.VISIBLE);
                num_tv.setText(modelMainNewsInfo.getCount());
            }

            if (!TextUtils.isEmpty(modelMainNewsInfo.getViews()) && !modelMainNewsInfo.getViews().equals("0")) {
                view_tv.setVisibility(View.VISIBLE);
                view_tv.setText(modelMainNewsInfo.getViews());
            } else {
                view_tv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(modelMainNewsInfo.getTag()) && !modelMainNewsInfo.getTag().equals("null")) {
                classroom_tv.setVisibility(View.VISIBLE);
                classroom_tv.setText(String.format(getActivity().getString(R.string.class_name), modelMainNewsInfo.getTag()));
            } else {
                classroom_tv.setVisibility(View.GONE);
            }

            // The count icon defaults to the discussion icon; type "1" switches to the vote icon,
            // and type "2" and every other type keep the default.
            Drawable nav_up = getActivity().getResources().getDrawable(R.drawable.v2_i_tl);

            if (modelMainNewsInfo.getType().equals("1")) {
                nav_up = getActivity().getResources().getDrawable(R.drawable.v2_icon_toupiao);
            } else if (modelMainNewsInfo.getType().equals("2")) {
                nav_up = getActivity().getResources().getDrawable(R.drawable.v2_i_tl);
            }

            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first or the icon would not appear.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

            num_tv.setCompoundDrawables(nav_up, null, null, null);

            classroom_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String is_enroll = modelMainNewsInfo.getIs_enroll();
                    Bundle bundle = new Bundle();
                    // Classroom taps open the detail by classroom_id without a login check and
                    // report the classroom id.
                    bundle.putString("room_id", modelMainNewsInfo.getClassroom_id());
                    DHRosterUIUtils.startActivity(getActivity(), VisitorsLessonDetailActivity.class, bundle);

                    CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
                            ReportConstant.tag_homepageTodayDried,
                            modelMainNewsInfo.getClassroom_id(), ReportConstant.event_click, "");
                }
            });
            icon_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatUIUitl.startUserDetail(getActivity(), modelMainNewsInfo.getUser_id());
                }
            });

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MySelfUtil.appInsideLogin(getActivity())) {
                        // After the login check, type "1" opens the vote detail by sid, and type
                        // "3" opens the note screen with sid as note_id plus group_id. Other types
                        // open nothing but are still reported.
                        String type = modelMainNewsInfo.getType();
                        if (type.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sid", modelMainNewsInfo.getSid());
                            DHRosterUIUtils.startActivity(getActivity(), VoteDetailsActivity.class, bundle);
                        } else if (type.equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("note_id", modelMainNewsInfo.getSid());
                            bundle.putString("group_id", modelMainNewsInfo.getGroup_id());
                            DHRosterUIUtils.startActivity(getActivity(), ChatReceiveNoteActivity.class, bundle);
                        }

                        CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
                                ReportConstant.tag_homepageTodayDried,
                                modelMainNewsInfo.getSid(), ReportConstant.event_click, "");
                    }
                }
            });


            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeAllViews();
            }
            ll_news.addView(view);
        }
    }

    /**
     * Runs on the looper uiHandler was created on, so all view updates for a fetch result happen
     * there.
     */
    class UIHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIGGLIST) {
                // Dismisses the progress dialog shown by the reload button; it is called for every
                // result, including failures.
                ProgressUtil.dismissProgressDialog();
                if (msg.obj != null) {
                    // Slot order in the result array: 0 ad banners, 1 live rows, 2 Q&A rows, 3
                    // topic rows, 4 recommended items, 5 classroom columns, 6 recommendation
                    // banner. The all-null array posted on ApiException hides every header block
                    // and takes the error path below.
                    Object[] objects = (Object[]) msg.obj;
                    ListData<BaseItem> modelLiveBanners = (ListData<BaseItem>) objects[0];
                    List<ModelMainLiveInfo> liveInfos = (List<ModelMainLiveInfo>) objects[1];
                    List<ModelMainAskInfo> askInfos = (List<ModelMainAskInfo>) objects[2];
                    List<ModelMainNewsInfo> newsInfos = (List<ModelMainNewsInfo>) objects[3];
                    List<ModelMainDiggInfo> diggInfos = (List<ModelMainDiggInfo>) objects[4];

                    List<ModelMainClassRoom> classRooms = (List<ModelMainClassRoom>) objects[5];
                    ModelBanner modelBanner = (ModelBanner) objects[6];

                    // A null banner list hides the ads. An empty but non-null list leaves their
                    // visibility as it was, and non-empty banners are loaded only on page 1.
                    if (modelLiveBanners == null) {
                        ll_ads.setVisibility(View.GONE);
                    } else if (modelLiveBanners != null && modelLiveBanners.size() > 0) {
                        if (page == 1) {
                            ll_ads.setVisibility(View.VISIBLE);
                            fc_ads.initAds(modelLiveBanners);
                        }
                    }

                    // A null or empty section hides its title and rows on any page. Non-empty data
                    // rebuilds the section only on page 1, after removing the old rows so none are
                    // duplicated.
                    if (liveInfos == null || liveInfos.size() == 0) {
                        ll_lives_title.setVisibility(View.GONE);
                        ll_lives.setVisibility(View.GONE);
                    } else if (liveInfos != null && liveInfos.size() > 0) {
                        if (page == 1) {
                            ll_lives_title.setVisibility(View.VISIBLE);
                            ll_lives.setVisibility(View.VISIBLE);
                            ll_lives.removeAllViews();
                            setLiveInfo(liveInfos);
                        }
                    }
                    if (askInfos == null || askInfos.size() == 0) {
                        ll_ask_title.setVisibility(View.GONE);
                        ll_ask.setVisibility(View.GONE);
                    } else if (askInfos != null && askInfos.size() > 0) {
                        if (page == 1) {
                            ll_ask_title.setVisibility(View.VISIBLE);
                            ll_ask.setVisibility(View.VISIBLE);
                            ll_ask.removeAllViews();
                            setAskInfo(askInfos);
                        }
                    }
                    if (newsInfos == null || newsInfos.size() == 0) {
                        ll_news_title.setVisibility(View.GONE);
                        ll_news.setVisibility(View.GONE);
                    } else if (newsInfos != null && newsInfos.size() > 0) {
                        if (page == 1) {
                            ll_news_title.setVisibility(View.VISIBLE);
                            ll_news.setVisibility(View.VISIBLE);
                            ll_news.removeAllViews();
                            setNewsInfo(newsInfos);
                        }
                    }

                    // Net effect: a non-null, non-empty classroom list shows the column block and
                    // loads it on page 1, and a null or empty list hides it.
                    if (classRooms != null && (classRooms == null || classRooms.size() != 0)) {
                        if (classRooms != null && classRooms.size() > 0) {
                            if (page == 1) {
                                column_ll.setVisibility(View.VISIBLE);
                                classTypeAdapter.setUsers(classRooms);
                                classTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        column_ll.setVisibility(View.GONE);
                    }
                    // The recommendation banner is applied on every page, and a null banner hides
                    // it.
                    setRecommendData(modelBanner);

                    // A null item list is the failure case: a toast is shown and the loading view
                    // is swapped for the error view. On page 1 the error view becomes the empty
                    // view, so it shows while the list has no rows.
                    if (diggInfos == null) {
                        ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            pull_refresh_list.setEmptyView(errorView);
                        }
                        pull_refresh_list.onRefreshComplete();
                    } else if (diggInfos != null) {
                        // When page 1 has no items, the mode is set back to pull-down only.
                        if (diggInfos.size() == 0) {
                            if (page == 1) {
                                pull_refresh_list.setMode(Mode.PULL_FROM_START);
                            }
                        }
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // Any non-null item list removes the loading or error placeholder, even an
                        // empty one.
                        pull_refresh_list.setEmptyView(null);
                        if (diggInfos != null && diggInfos.size() > 0) {
                            // The section title and link come from the first item only.
                            if (!TextUtils.isEmpty(diggInfos.get(0).getCategory())) {
                                digg_title_tv.setText(diggInfos.get(0).getCategory());
                            }

                            if (!TextUtils.isEmpty(diggInfos.get(0).getTitle_link())) {
                                digg_title_link = diggInfos.get(0).getTitle_link();
                            }
                        }
                        // Page 1 empties the old list, points diggInfoList at the server's list,
                        // and refills the adapter with those items. Any other page appends to both
                        // lists, and page then advances by one; for example, a page 2 result is
                        // appended and page becomes 3.
                        if (page == 1) {
                            diggInfoList.clear();
                            diggInfoList = diggInfos;
                            adapter.getList().clear();
                            adapter.getList().addAll(diggInfoList);
                        } else {
                            page++;
                            diggInfoList.addAll(diggInfos);
                            adapter.getList().addAll(diggInfos);
                        }
                        adapter.notifyDataSetChanged();
                        // Notify first so the rows are in place, then end the pull-to-refresh
                        // spinner.
                        pull_refresh_list.onRefreshComplete();
                    }
                }
            }
        }
    }

    /**
     * 加载网络错误页
     */
    private void initErrorView() {
        // Inflated without a parent; it is shown only when UIHandler makes it visible or sets it
        // as the list's empty view.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新请求
                page = 1;
                // The reload button restarts from page 1 and shows a progress dialog, which
                // UIHandler dismisses when any result arrives.
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                refreshMainDiggList(page);
            }
        });
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions 0 and 1 are not item rows and are ignored; position 2 maps to
                // diggInfoList index 0, position 3 to index 1, and so on.
                if (arg2 != 0 && arg2 != 1) {
                    ModelMainDiggInfo modelMainDiggInfo = diggInfoList.get(arg2 - 2);
                    if (modelMainDiggInfo != null) {
                        String scheme = modelMainDiggInfo.getScheme();
                        if (!TextUtils.isEmpty(scheme)) {
                            if (CommonUtils.isScheme(scheme)) {
                                CommonUtils.handleScheme(getActivity(), scheme);
                            } else {
                                GeneralWebViewActivity.startActivity(getActivity(), "", scheme);
                            }
                        }
                        // The click is reported even when the item has no link and nothing opens.
                        CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
                                ReportConstant.tag_homepageTodayCommend,
                                modelMainDiggInfo.getSource_id(), ReportConstant.event_click, "");
                    }
                }
            }
        });
        playerTopView.setOnClickCallBack(new PlayerTopView.Callback() {

            @Override
            public void clickCallback() {
                // The top player bar can change playback, so its callback refreshes every Q&A
                // voice view to the new state.
                updateVoiceViews();
            }
        });

    }

    /**
     * 刷新首页数据
     *
     * @param page
     */
    public void refreshMainDiggList(final int page) {
        // The network call runs off the main thread, and the result comes back through uiHandler.
        // On ApiException a result without lists is posted, as a failed request gives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The application supplies getMainIndexData, whose return value is the array
                    // UIHandler reads from slot 0 to 6.
                    RosterApplication app = (RosterApplication) getActivity().getApplication();
                    Message msg = new Message();
                    // The page number is sent as a string; the final parameter, not the field, is
                    // captured, so a later change of the field does not affect a request already
                    // running.
                    msg.obj = app.getUsers().getMainIndexData(page + "", "homepage/index_v24");
                    msg.what = DIGGLIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // new Object[7] holds only nulls, which UIHandler treats as missing data in
                    // every slot, hiding the blocks and showing the error view.
                    uiHandler.obtainMessage(DIGGLIST, new Object[7]).sendToTarget();
                }
            }
        }).start();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter null check keeps refreshes from running before initView has built the list.
        if (adapter != null) {
            // Pull-down always reloads page 1 and reports a down-slide event.
            page = 1;
            refreshMainDiggList(page);
            CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.modules_homepage, "", ReportConstant.event_downSlide, "");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Pull-up requests the current page without changing it; UIHandler advances page after
            // appending a non-first page.
            refreshMainDiggList(page);
            CommonUtils.reportAppInfo(ReportConstant.modules_homepage, ReportConstant.modules_homepage, "", ReportConstant.event_upSlide, "");
        }
    }

    @Override
    public void initData() {
        // 发送消息加载数据
        refreshMainDiggList(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 不可见的时候停止广告栏轮播
        if (fc_ads != null && fc_ads.isshow) {
            fc_ads.stopAdsTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 可见的时候继续广告栏轮播
        if (fc_ads != null && fc_ads.isshow) {
            fc_ads.startAdsTimer();
        }
        // The order matters: the playlist is rebuilt before the views that read playback state are
        // refreshed, so voice views, the top bar and the top-right icon reflect any playback
        // changed on another screen.
        handlerVoiceListData();
        handlePlayerTopView();
        updateVoiceViews();
        updateTopRightIcon();
    }

    private void updateTopRightIcon() {
        // With no current audio bean the icon is hidden; otherwise it shows the animated GIF while
        // audio plays and the static icon when it is paused.
        if (MediaPlayService.currentPlayAudioBean != null) {
            right_iv.setVisibility(View.VISIBLE);
            if (MediaPlayService.currentAudioIsPlaying) {
                Glide.with(getActivity()).load(R.drawable.audio_icon_gif_big).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(right_iv);
            } else {
                Glide.with(getActivity()).load(R.drawable.audio_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(right_iv);
            }
        } else {
            right_iv.setVisibility(View.GONE);
        }
    }

    private void handlePlayerTopView() {
        // While audio plays, the top bar is always shown. Otherwise it stays visible only when
        // getTopViewStatus returns 2. updateUI runs in both cases.
        if (PlayerUtil.getInstance().getPlayStatus()) {
            playerTopView.setVisibility(View.VISIBLE);
            playerTopView.updateUI();
        } else {
            if (playerTopView.getTopViewStatus() == 2) {
                playerTopView.setVisibility(View.VISIBLE);
            } else {
                playerTopView.setVisibility(View.GONE);
            }
            playerTopView.updateUI();
        }
    }

    private void updateVoiceViews() {
        // Each stored voice view is updated with its own play key, so only the view whose key
        // matches the current audio can show as playing.
        if (!voiceViewMap.isEmpty()) {
            for (Object key : voiceViewMap.keySet()) {
                String keyStr = (String) key;
                VoiceView voiceView = (VoiceView) voiceViewMap.get(keyStr);
                voiceView.updateUI(keyStr);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // One bundle serves every branch; only the title text is put into it, and only when no
        // section link exists.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_ask_title:
                // An empty section link opens the matching full list screen titled with the
                // section's current title text. A non-empty link goes straight to
                // CommonUtils.handleScheme, without the isScheme check used by other link clicks
                // on this screen.
                if (TextUtils.isEmpty(ask_title_link)) {
                    bundle.putString("titleStr", ask_title_tv.getText().toString());
                    DHRosterUIUtils.startActivity(getActivity(), MainAskListForActivity.class, bundle);
                } else {
                    CommonUtils.handleScheme(getActivity(), ask_title_link);
                }
                break;
            case R.id.ll_lives_title:
                if (TextUtils.isEmpty(live_title_link)) {
                    bundle.putString("titleStr", live_title_tv.getText().toString());
                    DHRosterUIUtils.startActivity(getActivity(), MainLiveListForActivity.class, bundle);
                } else {
                    CommonUtils.handleScheme(getActivity(), live_title_link);
                }
                break;
            case R.id.ll_news_title:
                if (TextUtils.isEmpty(news_title_link)) {
                    bundle.putString("titleStr", news_title_tv.getText().toString());
                    DHRosterUIUtils.startActivity(getActivity(), MainNewsListForActivity.class, bundle);
                } else {
                    CommonUtils.handleScheme(getActivity(), news_title_link);
                }
                break;
            case R.id.ll_digg_title:
                if (TextUtils.isEmpty(digg_title_link)) {
                    bundle.putString("titleStr", digg_title_tv.getText().toString());
                    DHRosterUIUtils.startActivity(getActivity(), MainDiggListForActivity.class, bundle);
                } else {
                    CommonUtils.handleScheme(getActivity(), digg_title_link);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    private void makeAskSupport(final String sid, final ImageView zan_iv, final TextView zan_tv) {
        // The liked icon and colour are set before the request, so the row reacts at once whatever
        // the server answers.
        zan_iv.setImageResource(R.drawable.v2_i_dz1);
        zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_red1));
        ChatApi.makeAskSupport(sid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] header, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                // The response bytes are decoded with the platform default charset before JSON
                // parsing.
                String result = new String(arg2);
                LogFactory.createLog().d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    // A missing or non-Integer code throws here, and the catch routes it to
                    // onFailure, which only dismisses the dialog. Code 0 replaces the count with
                    // the server's zan value. Code 2000 is forwarded to the application handler as
                    // TOKEN_CODE_ERROR, and any other code leaves the row as it is.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        zan_tv.setText(zan);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(arg0, header, arg2, e);
                }
            }

            @Override
            public void onFailure(int code, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelAskSupport(final String sid, final ImageView zan_iv, final TextView zan_tv) {
        // Mirrors makeAskSupport: the gray icon and colour are applied before the unlike request
        // is sent.
        zan_iv.setImageResource(R.drawable.v2_i_dz);
        zan_tv.setTextColor(RosterApi.mContext.getResources().getColor(R.color.c_gray1));
        ChatApi.cancelAskSupport(sid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] header, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(arg2);
                LogFactory.createLog().d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    // Same result handling as a like: code 0 sets the new count, code 2000 raises
                    // TOKEN_CODE_ERROR, and a parse or cast failure goes to onFailure.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        zan_tv.setText(zan);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(arg0, header, arg2, e);
                }
            }

            @Override
            public void onFailure(int code, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

}
