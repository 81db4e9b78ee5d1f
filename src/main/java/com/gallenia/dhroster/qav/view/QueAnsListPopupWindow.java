/*
 * Shows a full-width popup holding a paged, pull-to-refresh list of question items for one group
 * and room, fetched through ChatApi. The constructor builds and wires the views, configures the
 * window and requests page 1, but nothing here shows the window, so callers must do that. The
 * shared page counter holds the next page to request: pulling down resets it to 1 and replaces the
 * list, pulling up appends, and each loaded page advances it. Each row can toggle a like state,
 * which changes the icon at once and the count when the server answers, and can play the item's
 * audio. Closing restores the activity window's alpha to 1.
 */
package com.gallenia.dhroster.qav.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.PayBestListBean.QueAnsItemBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.util.SoundHelper;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The popup listens to its own close button through OnClickListener and to both pull directions of
 * the list through OnRefreshListener2.
 */
public class QueAnsListPopupWindow extends PopupWindow implements OnClickListener,
        OnRefreshListener2<ListView> {

    private ImageButton close_iv;

    /**
     * Set as the list's empty view first, so it shows while the first request runs; it is later
     * replaced by emptyView or errorView.
     */
    private LoadingView loadingView;

    private View emptyView;

    private View errorView;

    private View popupWindow_view;

    private PullToRefreshListView pull_refresh_list;

    private ListView listView;

    private QuesAnsAdapter adapter;

    private final int INIT_TYPE = 0;

    private final int REFRESH_TYPE = 1;

    /**
     * Number of the next page to request. Example: construction loads page 1 and leaves it at 2, a
     * pull up asks for page 2 and leaves 3, and a pull down resets it to 1.
     */
    private int page = 1;

    /**
     * The adapter holds this same list instance, so the list is only cleared and appended to,
     * never reassigned, and notifyDataSetChanged then redraws it.
     */
    private List<QueAnsItemBean> quesAnsList;

    private Activity activity;
    private String roomId;
    private String groupId;
    /**
     * Always this popup; closePopupWindow checks it to see whether the window is still showing.
     */
    private QueAnsListPopupWindow rewardPopupWindow;

    public QueAnsListPopupWindow(Activity activity, String groupId, String roomId) {
        this.roomId = roomId;
        this.groupId = groupId;
        this.rewardPopupWindow = this;
        this.activity = activity;
        init();
    }

    /**
     * The order is required: initPopuWindow inflates the views that initView and initListener use,
     * and the request goes last because its callback writes into the list and adapter that
     * initView creates.
     */
    private void init() {
        initPopuWindow();
        initView();
        initListener();
        initBaseSetting();
        getQuesAnsList(INIT_TYPE);
    }

    /**
     * Mode.BOTH turns on both pull gestures, which arrive in onPullDownToRefresh and
     * onPullUpToRefresh.
     */
    private void initView() {
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        listView.setVisibility(View.GONE);
        // The list is created before the adapter because the adapter keeps a reference to it
        // rather than a copy.
        quesAnsList = new ArrayList<>();
        adapter = new QuesAnsAdapter(quesAnsList);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        close_iv.setOnClickListener(this);
    }

    /**
     * Inflates three alternative empty-state views with no parent, so they can later be handed to
     * setEmptyView, then pulls the list and the close button out of the content layout.
     */
    private void initPopuWindow() {
        loadingView = new LoadingView(activity);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout, null);
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.live_que_ans_activity_dialog1, null, false);
        pull_refresh_list = (PullToRefreshListView) popupWindow_view.findViewById(R.id.pull_refresh_list);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
        pull_refresh_list.setMode(Mode.BOTH);
    }

    private void initBaseSetting() {
        // Lets the content view take focus, so its OnKeyListener below receives the Back key.
        popupWindow_view.setFocusableInTouchMode(true);
        setContentView(popupWindow_view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the popup focusable so that key events reach it and not the activity.
        setFocusable(true);
        // Keeps the activity window fully opaque; closePopupWindow sets the same value again when
        // it dismisses.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        setAnimationStyle(R.style.AnimationFade);
        update();
        // Any touch on the content view closes the popup
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });
        // Each key event first clears the popup's focusable flag. Back closes the popup and is
        // consumed, and any other key returns false and passes on.
        popupWindow_view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                setFocusable(false);
                boolean rst = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    rst = true;
                }
                return rst;
            }
        });
    }

    /**
     * The touch listener, the Back key and the close button all end here. The isShowing guard
     * turns repeated calls into no-ops, because after dismiss the window no longer reports itself
     * as showing.
     */
    public void closePopupWindow() {
        if (rewardPopupWindow != null && rewardPopupWindow.isShowing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.close_iv:
                closePopupWindow();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // The page is reset before the request, so page 1 is loaded again, the list is
            // replaced and page becomes 2.
            page = 1;
            getQuesAnsList(INIT_TYPE);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Requests the current value of page with REFRESH_TYPE, so the result is appended
            // through handlerAllList.
            getQuesAnsList(REFRESH_TYPE);
        }
    }

    /**
     * Loads one page of items for this group and room. INIT_TYPE replaces the list and
     * REFRESH_TYPE appends to it. Only a response with code 0 changes the list. A parse or cast
     * failure inside the try block is passed to onFailure, which logs it, closes the progress
     * dialog, shows the error view and ends the refresh.
     */
    private void getQuesAnsList(final int type) {
        ChatApi.getQuesAnsList(groupId, roomId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                // The response bytes are decoded with the platform default charset before parsing.
                String result = new String(arg2);
                LogFactory.createLog("getQuesAnsList").d("getQuesAnsList result:" + result);
                // The parser returns a map whose keys code, msg and allQAEntityList are read
                // below.
                Map<String, Object> map = ImJsonParse.getJsonParse().parseQueAnsList(result);
                try {
                    // If code is missing, unboxing throws a NullPointerException, and if it is not
                    // an Integer the cast throws; both are caught below and sent to onFailure.
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        final List<QueAnsItemBean> allQAEntityList = (List<QueAnsItemBean>) map.get("allQAEntityList");
                        // A null list with code 0 shows a toast and the error view and stops the
                        // refresh spinner.
                        if (allQAEntityList == null) {
                            ToastUtil.showCustomToast(activity, "获取数据错误!!", 3, 1);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();
                        } else {
                            // A page with no items swaps in the empty view; the replace or append
                            // branch below still runs with that empty list.
                            if (allQAEntityList.size() == 0) {
                                loadingView.setVisibility(View.GONE);
                                pull_refresh_list.setEmptyView(emptyView);
                                pull_refresh_list.onRefreshComplete();
                            }
                            if (type == INIT_TYPE) {
                                // Clearing and refilling keeps the instance the adapter already
                                // holds.
                                quesAnsList.clear();
                                quesAnsList.addAll(allQAEntityList);
                                pull_refresh_list.setVisibility(View.VISIBLE);
                                pull_refresh_list.onRefreshComplete();
                                adapter.notifyDataSetChanged();
                                // After page 1 has loaded, page is 2, so the next pull up asks for
                                // the second page.
                                page++;
                                loadingView.setVisibility(View.GONE);
                            } else {
                                handlerAllList(allQAEntityList);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Passes the same status, headers and body with the caught exception, so both
                    // paths share one error display.
                    onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Logs the failure, closes any progress dialog and swaps in the error view, then
                // ends the refresh so the spinner stops.
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * Append path for a pull up. Example: with page at 2, the items of page 2 are added after the
     * current ones and page becomes 3.
     */
    private void handlerAllList(List<QueAnsItemBean> tempAllList) {
        quesAnsList.addAll(tempAllList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
        page++;
    }

    /**
     * Sets the liked icon and red text before the request. On code 0 the text takes the server's
     * count and the bean is marked 1, so the next tap on the row calls cancelAskSupport.
     */
    private void makeAskSupport(final QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        ib.setBackgroundResource(R.drawable.v2_i_dz1);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));
        ChatApi.makeAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(arg2);
                LogFactory.createLog("makeAskSupport").d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        tv.setText(zan);
                        bean.setAsk_is_zan(1);
                    } else if (code == 2000) {
                        // Code 2000 is forwarded to the application's handler as a message whose
                        // what is AppConstant.TOKEN_CODE_ERROR and whose obj is the boxed code.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A missing or mistyped code or zan value lands here, and the failure path
                    // only logs and closes the progress dialog.
                    onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * The reverse of makeAskSupport: it sets the plain icon and gray text first, and on code 0
     * shows the server's count and marks the bean 0, so the next tap likes again.
     */
    private void cancelAskSupport(final QueAnsItemBean bean, final ImageView ib, final TextView tv) {
        ib.setBackgroundResource(R.drawable.v2_i_dz);
        tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));
        ChatApi.cancelAskSupport(bean.getSid(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(arg2);
                LogFactory.createLog("cancelAskSupport").d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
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
                    onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Binds the shared item list to recycled row views, caching each row's child views in a
     * ViewHolder stored as the row's tag.
     */
    class QuesAnsAdapter extends BaseAdapter {
        private List<QueAnsItemBean> list;
        private LayoutInflater inflater;
        AnimationDrawable animateDrawable = null;
        Animation animation = null;

        /**
         * The support animation is loaded once here and reused for every row's "+1" label.
         */
        public QuesAnsAdapter(List<QueAnsItemBean> list) {
            this.inflater = LayoutInflater.from(activity);
            this.list = list;
            animateDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.anim.que_ans_stop);
            animation = AnimationUtils.loadAnimation(activity, R.anim.support_anim);
        }

        public List<QueAnsItemBean> getList() {
            return this.list;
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
            // The position doubles as the id, so ids change whenever items are inserted or
            // removed.
            return position;
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.best_list_que_ans_dialog_item, null);
                holder = new ViewHolder();
                holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.answer_layout = (RelativeLayout) convertView.findViewById(R.id.answer_layout);
                holder.answer_icon_iv = (ImageView) convertView.findViewById(R.id.answer_icon_iv);
                holder.answer_user_name_tv = (TextView) convertView.findViewById(R.id.answer_user_name_tv);
                holder.answer_role_tv = (TextView) convertView.findViewById(R.id.answer_role_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.comment_ib = (ImageButton) convertView.findViewById(R.id.comment_ib);
                holder.comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
                holder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
                holder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
                holder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
                holder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
                holder.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                holder.play_anim = (ImageView) convertView.findViewById(R.id.play_anim);
                holder.play_logo = (ImageView) convertView.findViewById(R.id.play_logo);
                holder.play_tv = (TextView) convertView.findViewById(R.id.play_tv);
                holder.voice_time_tv = (TextView) convertView.findViewById(R.id.voice_time_tv);
                holder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                holder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                holder.tv_support_plus = (TextView) convertView.findViewById(R.id.tv_support_plus);
                holder.teacher_user_role = (TextView) convertView.findViewById(R.id.teacher_user_role);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (QuesAnsAdapter.ViewHolder) convertView.getTag();
            }
            // The top line is shown on the first row only.
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            final QueAnsItemBean entity = list.get(position);
            if (entity != null) {
                // The like icon and colour follow the bean's ask_is_zan flag: 1 gives the liked
                // look, and any other value gives the plain one.
                if (entity.getAsk_is_zan() == 1) {
                    holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz1);
                    holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_red1));
                } else {
                    holder.zan_iv.setBackgroundResource(R.drawable.v2_i_dz);
                    holder.zan_tv.setTextColor(RosterApplication.getContext().getResources().getColor(R.color.c_gray2));
                }
                // Loads the avatar's small-size URL cropped to a circle, and shows the default
                // user icon while loading and on error.
                Glide.with(activity).load(OSSUtil.getSmallHeadUrl(entity.getAvatar())).placeholder(R.drawable.user_icon)
                        .crossFade().error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(activity))
                        .into(holder.icon_iv);
                holder.icon_iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                    }
                });
                holder.name_tv.setText(entity.getTruename());
                // Example: corp "A" and position "B" give the text "A | B".
                String info = entity.getCorp() + " | " + entity.getPosition();
                holder.role_tv.setText(info);
                holder.title_tv.setText(entity.getTitle());
                // The answer block, the second line and the teacher role label are hidden for
                // every row.
                holder.answer_layout.setVisibility(View.GONE);
                holder.line1.setVisibility(View.GONE);
                holder.teacher_user_role.setVisibility(View.GONE);
                holder.time_tv.setText(entity.getCreated_at());
                // Appending "" makes it a string, because setText with an int would treat the
                // number as a resource id.
                holder.comment_count_tv.setText(entity.getCount() + "");
                holder.zan_tv.setText(entity.getZan());
                // Playback of the item's audio_url into this row's views starts only when
                // stopCurrentPttMedia returns false for this row's animation view; a true result
                // ends the tap there.
                holder.voice_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean flag = SoundHelper.getInstance().stopCurrentPttMedia(holder.play_anim);
                        if (!flag) {
                            SoundHelper.getInstance().playSound(entity.getAudio_url(), holder.play_anim,
                                    holder.play_logo, holder.play_tv);
                        }
                    }
                });
            }
            // The entity captured here is the one bound to this row now, so a recycled row acts on
            // its current item. A tap likes when the flag is 0 and cancels otherwise.
            holder.zan_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getAsk_is_zan() == 0) {
                        makeAskSupport(entity, holder.zan_iv, holder.zan_tv);
                        // The "+1" label is shown and animated, then hidden 1000 ms later.
                        holder.tv_support_plus.setVisibility(View.VISIBLE);
                        holder.tv_support_plus.startAnimation(animation);
                        // The click runs on the UI thread, so this Handler posts the hide back to
                        // the main looper.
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
            // The level badge takes its text from the level object, and its text and border
            // colours from hex values prefixed with "#". Example: a font_color of "FF0000" becomes
            // "#FF0000".
            if (entity.getLevel() != null) {
                holder.user_role.setVisibility(View.VISIBLE);
                holder.user_role.setText(entity.getLevel().getLevel());
                holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
                DHRosterUIUtils.changeShapeStroke(holder.user_role,
                        DHRosterUIUtils.dip2px(activity, 1), "#" + entity.getLevel().getDegree_color());
            } else {
                holder.user_role.setVisibility(View.GONE);
            }
            // is_best is parsed as a string number: 1 shows the best label, and any other number
            // hides it.
            int bestInt = Integer.valueOf(entity.getIs_best());
            if (bestInt == 1) {
                holder.best_tv.setVisibility(View.VISIBLE);
            } else {
                holder.best_tv.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the child views found once when a row is inflated, so rebinding skips the
         * findViewById lookups.
         */
        private class ViewHolder {
            ImageView icon_iv;
            ImageView answer_icon_iv;
            ImageView zan_iv;
            ImageView play_anim;
            ImageView play_logo;
            TextView name_tv;
            TextView role_tv;
            TextView title_tv;
            TextView answer_user_name_tv;
            TextView answer_role_tv;
            TextView time_tv;
            TextView comment_count_tv;
            TextView zan_tv;
            TextView play_tv;
            TextView voice_time_tv;
            TextView user_role;
            TextView best_tv;
            ImageButton comment_ib;
            RelativeLayout answer_layout;
            RelativeLayout zan_layout;
            RelativeLayout voice_layout;
            TextView tv_support_plus;
            LinearLayout comment_layout;
            TextView teacher_user_role;
            View line, line1;
        }
    }
}
