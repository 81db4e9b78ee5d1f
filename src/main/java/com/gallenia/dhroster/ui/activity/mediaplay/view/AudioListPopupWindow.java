/*
 * Shows the shared play queue as a list in a focusable PopupWindow and hands the chosen track to
 * the media service binder. The constructor stores the activity and binder, then init runs four
 * steps in a fixed order: inflate the views, set up the list and adapter, attach listeners, then
 * set content, size and animation. Each step uses views created by the step before it. The adapter
 * and the initial scroll read MediaPlayService.currentPlayAudioBean to find the playing track. The
 * close button, a touch on the content, the back key and an item tap all close through
 * closePopupWindow.
 */
package com.gallenia.dhroster.ui.activity.mediaplay.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

//播放列表
public class AudioListPopupWindow extends PopupWindow implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    //当前类
    private AudioListPopupWindow audioListPopupWindow = this;
    /**
     * Used to inflate every view, to read colours and dimensions, and to write the alpha of its
     * window.
     */
    private Activity activity;
    private View popupWindow_view;
    private ImageButton close_iv;
    private ListView listView;
    /**
     * Wraps listView, which is taken from it in initView rather than found by id.
     */
    private PullToRefreshListView pull_refresh_list;
    private LessionAdapter adapter;
    private View errorView;
    private View emptyView;
    private LoadingView loadingView;
    /**
     * Item taps start playback through this binder.
     */
    private MediaPlayService.MyBinder mBinder;

    //构造方法
    public AudioListPopupWindow(Activity activity, MediaPlayService.MyBinder mBinder) {
        // Both fields must be set before init runs, because inflation and the adapter read
        // activity.
        this.activity = activity;
        this.mBinder = mBinder;
        init();
    }

    //初始化
    private void init() {
        //初始化PopupWindow
        initPopuWindow();
        //初始化视图
        initView();
        //初始化事件
        initListener();
        //初始化基础设置
        initBaseSetting();
    }

    //初始化视图
    private void initView() {
        // The loading view stands in while the adapter has no rows, and pulling is disabled, so
        // the empty refresh callbacks below are never driven by a pull.
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_refresh_list.setOnRefreshListener(this);
        //获得ListView
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.list_divider_color)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0.5f));
        listView.setVisibility(View.GONE);
        adapter = new LessionAdapter();
        listView.setAdapter(adapter);

        // Posted so the scroll runs on a later UI-thread pass, after setup has finished.
        // currentPlayAudioBean must be non-null by then.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(MediaPlayService.currentPlayAudioBean.getIndex());
            }
        });


    }

    //初始化事件
    private void initListener() {
        close_iv.setOnClickListener(this);

        //listview的item事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and later positions are shifted down by one before
                // playing, so a tap at position 3 plays index 2.
                if (position > 0) {
                    mBinder.mPlayAudio(position - 1);
                    // The list closes as soon as playback of the chosen item is requested.
                    closePopupWindow();
                }
            }
        });


    }

    //初始化popuwindow
    private void initPopuWindow() {
        // These views must exist before initView, which installs loadingView and reads
        // pull_refresh_list.
        loadingView = new LoadingView(activity);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout, null);
        // Inflated with no parent so initBaseSetting can install it as the popup content.
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.play_list_popu, null, false);
        pull_refresh_list = (PullToRefreshListView) popupWindow_view.findViewById(R.id.pull_refresh_list);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
    }

    //设置基本功能
    private void initBaseSetting() {
        // Together with setFocusable(true), this lets the content view receive key events, so the
        // back-key listener below can fire.
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        //设置窗口背景透明度
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha stays at fully opaque, so the activity is not dimmed while the list is open;
        // closePopupWindow writes the same value.
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);


        //设置播放列表popup的进入动画
        this.setAnimationStyle(R.style.AnimationFade);
        //刷新PopupWindow
        this.update();

        //popup触摸消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content closes the list, and returning false leaves the event
                // unconsumed.
                closePopupWindow();

                return false;
            }
        });

        //菜单响应键监听
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                audioListPopupWindow.setFocusable(false);
                // Only the back key is consumed after closing; other keys return false and pass
                // on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键
                    //取消popu
                    closePopupWindow();
                    return true;
                }
                return false;
            }
        });
    }

    //关闭播放列表
    public void closePopupWindow() {
        // A second call after dismissal does nothing, because isShowing is then false.
        if (audioListPopupWindow != null && audioListPopupWindow.isShowing()) {
            //设置popup弹窗消失后背景为正常
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);

            audioListPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button id is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.close_iv:
                closePopupWindow();
                break;

            default:
        }
    }


    /**
     * Both pull callbacks are empty, since pulling is disabled in initView.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }


    class LessionAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(activity);
        /**
         * Holds the same list object that RosterData.playAudioList referred to when the adapter
         * was built. Items changed in that list show after refresh, but a list assigned to the
         * field later is not seen.
         */
        private ArrayList<AudioBean> aList = RosterData.playAudioList;

        private class ViewHolder {
            /**
             * Caches the row's text views in the row tag, so recycled rows skip findViewById.
             */
            TextView tv_title, tv_info, tv_record, tv_size, tv_time;
        }

        public LessionAdapter() {
        }

        @Override
        public int getCount() {
            return aList.size();
        }

        @Override
        public Object getItem(int position) {
            return aList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        /**
         * Must be called after the shared list changes so the rows are rebuilt.
         */
        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.audio_listitem, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                holder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
                holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry skips binding for that row.
            AudioBean audioBean = aList.get(position);
            if (audioBean != null) {
                holder.tv_title.setText(audioBean.getAudio_title());
                // Author and author info are joined by four spaces.
                holder.tv_info.setText(audioBean.getAudio_author() + "    "
                        + audioBean.getAudio_author_info());
                // A fixed prefix followed by the track's time length.
                holder.tv_time.setText("\u65F6\u957F\uFF1A"
                        + audioBean.getAudio_timelength());
                holder.tv_size.setText(audioBean.getAudio_size());

                //当前播放高亮显示
                if (position == MediaPlayService.currentPlayAudioBean.getIndex()) {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.c_red1));
                } else {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.c_black1));
                }

            }
            return convertView;
        }

    }


}
