/*
 * Shows the replay video catalog inside the hosting RePlayActivity3_3 and keeps the row at
 * select_pos styled as the current video. The constructor casts the activity and registers a
 * completion listener, so each finished video moves select_pos to the next row (wrapping to 0) and
 * asks the activity to load that row's live_url. Row taps either toggle play and pause on the
 * selected row or switch the activity to the tapped row's URL. When the activity's studio status
 * is "4", "5" or "6", only rows whose sort is "3" can play and downloads are refused. The download
 * icon is drawn from PreferenceUtil's local video map and DownloadFileService.prepareDownList, and
 * tapping it queues a DownloadFileBean that wraps a ReplayVideoBean.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.qav.activity.RePlayActivity3_3;
import com.gallenia.dhroster.qav.bean.BacklivesBean3_3;
import com.gallenia.dhroster.qav.bean.ReplayVideoBean;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ReplayCatalogAdapter extends BaseAdapter {

    private static final String TAG = ReplayCatalogAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private List<BacklivesBean3_3> dataList;
    private Activity activity;

    /**
     * Index of the current video's row. It starts at -1, so no row is highlighted until a row is
     * tapped, a video completes or the setter is called.
     */
    private int select_pos;
    /**
     * Only stores the index; it does not redraw, so the caller must call notifyDataSetChanged for
     * the highlight to move.
     */
    public void setSelect_pos(int select_pos) {
        this.select_pos = select_pos;
    }

    public ReplayCatalogAdapter(final Activity activity,
                                List<BacklivesBean3_3> list) {
        this.dataList = list;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.select_pos = -1;

        // Cast throws ClassCastException unless the adapter is built with a RePlayActivity3_3. The
        // listener below and getView both rely on that activity's status and player methods.
        final RePlayActivity3_3 rePlayActivity = (RePlayActivity3_3) activity;

        // Advances through the catalog on each completion. For example, with 4 rows and select_pos
        // 2 it moves to 3; at 3, the last row, it wraps to 0.
        rePlayActivity.setIjkOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // When video finish play
                if (select_pos == dataList.size() - 1) {
                    // Wrapping back to the first row also drops that row's saved entry in the play
                    // record map, which is keyed by live_url. The existing comment calls this the
                    // replay record.
                    select_pos = 0;

                    // 移除重播记录
                    ConcurrentHashMap<String, Integer> record = PreferenceUtil.loadVideoPlayRecordMap();
                    if (record.containsKey((dataList.get(select_pos)).getLive_url())) {
                        record.remove((dataList.get(select_pos)).getLive_url());
                    }

                    // Writes the edited map back through PreferenceUtil so the removal is kept.
                    PreferenceUtil.savaVidoePlayRecordMap(record);
                } else {
                    select_pos ++;
                }

                // select_pos has already moved even when the new row's URL is empty. In that case
                // nothing is loaded and the list is not redrawn.
                if (!TextUtils.isEmpty((dataList.get(select_pos)).getLive_url())) {
                    // With a locked status, only a sort "3" row replaces the video. Otherwise the
                    // selection still moves and the list still redraws, but the previous video is
                    // not replaced.
                    if (rePlayActivity.getStudio_status().equals("4") ||
                            rePlayActivity.getStudio_status().equals("6") ||
                            rePlayActivity.getStudio_status().equals("5")) {
                        if ((dataList.get(select_pos)).getSort().equals("3")) {
                            rePlayActivity.replaceVideoUrl((dataList.get(select_pos)).getLive_url());
                        }
                    } else {
                        rePlayActivity.replaceVideoUrl((dataList.get(select_pos)).getLive_url());
                    }

                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.replay_catalog_item, null);
            holder = new ViewHolder();
            holder.catalog_title = (TextView) convertView.findViewById(R.id.catalog_title);
            holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.test_listen_tv = (TextView) convertView.findViewById(R.id.test_listen_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.download_img = (ImageView) convertView.findViewById(R.id.download_img);
            holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
            holder.time_length_tv = (TextView) convertView.findViewById(R.id.time_length_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BacklivesBean3_3 backlivesBean = dataList.get(position);
        // A null entry returns the recycled or new row without rebinding any of its views.
        if (backlivesBean != null) {
            // An empty tag hides the section title. A non-empty tag shows it, which acts as a
            // header above this row.
            if (TextUtils.isEmpty(backlivesBean.getTag())) {
                holder.catalog_title.setVisibility(View.GONE);
            } else {
                holder.catalog_title.setText(backlivesBean.getTag());
                holder.catalog_title.setVisibility(View.VISIBLE);
            }
            holder.content_tv.setText(backlivesBean.getLive_title());
            holder.time_length_tv.setText(backlivesBean.getDuration());

            final RePlayActivity3_3 rePlayActivity = (RePlayActivity3_3) activity;

            // The test_listen_tv badge is shown only under a locked status ("4", "5" or "6") and
            // only for sort "3" rows. Every other case hides it, so a recycled row never keeps a
            // stale badge.
            if (rePlayActivity.getStudio_status().equals("4") ||
                    rePlayActivity.getStudio_status().equals("6") ||
                    rePlayActivity.getStudio_status().equals("5")) {
                if ("3".equals(backlivesBean.getSort())) {
                    holder.test_listen_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.test_listen_tv.setVisibility(View.GONE);
                }
            } else {
                holder.test_listen_tv.setVisibility(View.GONE);
            }

            // Background, icons and text colours are set in both branches. This resets a recycled
            // row that was previously selected or unselected.
            if (position == select_pos) {
                holder.content_layout.setBackgroundColor(activity.getResources().getColor(R.color.bg_color_main2));
                holder.download_img.setImageResource(R.drawable.v3_3_un_down_red);
                holder.play_img.setImageResource(R.drawable.v3_3_pause_catalog);
                holder.time_length_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
                holder.content_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            } else {
                holder.content_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.download_img.setImageResource(R.drawable.v3_3_un_down_gray);
                holder.play_img.setImageResource(R.drawable.v3_3_play_catalog_gray);
                holder.time_length_tv.setTextColor(activity.getResources().getColor(R.color.main_gray));
                holder.content_tv.setTextColor(activity.getResources().getColor(R.color.c_black1));
            }

            // 根据本地已下载的视频显示已下载标识
            final ConcurrentHashMap<String, DownloadFileBean> map = PreferenceUtil.loadLocalVideoMap();
            // The downloaded icon replaces the default download icon when the local video map
            // holds this row's live_id. The map is reloaded from preferences on every bind.
            if (map.containsKey(backlivesBean.getLive_id())) {
                if (position == select_pos) {
                    holder.download_img.setImageResource(R.drawable.v3_3_al_down_red);
                } else {
                    holder.download_img.setImageResource(R.drawable.v3_3_al_down_gray);
                }
            }

            // 根据下载列表中的内容进行应有的相关显示
            for (DownloadFileBean d : DownloadFileService.prepareDownList) {
                // Queued entries of type "video" whose videoId equals this row's live_id get the
                // in-progress drawable through Glide. That overrides both the default and the
                // downloaded icon.
                if (d.getFile_type().equals("video")) {
                    ReplayVideoBean replayVideoBean = (ReplayVideoBean) d.getFile_bean();
                    if (replayVideoBean.getVideoId().equals(backlivesBean.getLive_id())) {
                        // 正在下载的视频显示下载中标识
                        Glide.with(activity).load(Integer.valueOf(R.drawable.v3_3_video_down_ing)).into(holder.download_img);
                    }
                }
            }

            // Final copy so the click listeners below can reach this row's views.
            final ViewHolder holder1 = holder;

            // A new listener is attached on every bind. It captures this row's bean and the local
            // map as loaded during this bind.
            holder.download_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 用来表示当前的课程是否为解锁 从而确定是否能下载视频
                    if (rePlayActivity.getStudio_status().equals("4") ||
                            rePlayActivity.getStudio_status().equals("6") ||
                            rePlayActivity.getStudio_status().equals("5")) {
                        ToastUtil.showToast(activity, "付费后才能下载");
                    } else {
                        // Checks the map captured at bind time, so a download finished after the
                        // last redraw is not seen here until the row is bound again.
                        if (map.containsKey(backlivesBean.getLive_id())) {
                            ToastUtil.showToast(activity, "该文件已经下载");
                        } else {
                            // The icon is disabled while the queue is scanned and the request is
                            // made, which blocks repeat taps. Both exit paths below re-enable it.
                            holder1.download_img.setEnabled(false);
                            if (DownloadFileService.prepareDownList.size() > 0) {
                                for (DownloadFileBean d : DownloadFileService.prepareDownList) {
                                    if (d.getFile_type().equals("video")) {
                                        ReplayVideoBean videoBean = (ReplayVideoBean) d.getFile_bean();
                                        if (videoBean.getVideoId().equals(backlivesBean.getLive_id())) {
                                            ToastUtil.showToast(activity, "该文件正在下载中");
                                            holder1.download_img.setEnabled(true);
                                            return;
                                        }
                                    }
                                }
                            }

                            // 封装视频对象
                            ReplayVideoBean videoBean = new ReplayVideoBean();
                            // live_id becomes the videoId, which the queue checks in getView and
                            // in this listener compare against.
                            videoBean.setVideoUrl(backlivesBean.getLive_url());
                            videoBean.setVideoId(backlivesBean.getLive_id());
                            videoBean.setVideoName(backlivesBean.getLive_title());
                            videoBean.setVideoImg(backlivesBean.getCover_img());
                            videoBean.setVideo_time(backlivesBean.getDuration());
                            videoBean.setVideo_size(backlivesBean.getSize());

                            DownloadFileBean downloadFileBean = new DownloadFileBean();
                            downloadFileBean.setFile_type("video");
                            downloadFileBean.setFile_bean(videoBean);

                            // Hands the wrapped video to DownloadFileService to start the
                            // download.
                            DownloadFileService.downLoadCustomFile(activity, downloadFileBean);

                            ToastUtil.showToast(activity, "开始下载");

                            // Shows the in-progress icon at once rather than waiting for the next
                            // redraw.
                            Glide.with(activity).load(Integer.valueOf(R.drawable.v3_3_video_down_ing))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder1.download_img);

                            holder1.download_img.setEnabled(true);
                        }
                    }
                }
            });

            // Taps on a row with an empty live_url do nothing.
            holder.content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(backlivesBean.getLive_url())) {
                        if (rePlayActivity.getStudio_status().equals("4") ||
                                rePlayActivity.getStudio_status().equals("6") ||
                                rePlayActivity.getStudio_status().equals("5")) {
                            if ("3".equals(backlivesBean.getSort())) {
                                // Tapping the selected row toggles the player and only swaps its
                                // play icon. Tapping another row loads its URL, moves select_pos,
                                // and redraws so the old and new rows swap styles.
                                if (position == select_pos) {
                                    RePlayActivity3_3 rePlayActivity = (RePlayActivity3_3) activity;
                                    if (rePlayActivity.isPlaying()) {
                                        rePlayActivity.pause();
                                        holder1.play_img.setImageResource(R.drawable.v3_3_play_catalog);
                                    } else {
                                        rePlayActivity.play();
                                        holder1.play_img.setImageResource(R.drawable.v3_3_pause_catalog);
                                    }
                                } else {
                                    ((RePlayActivity3_3) activity).replaceVideoUrl(backlivesBean.getLive_url());
                                    select_pos = position;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // Under a locked status, rows whose sort is not "3" only show the
                                // toast telling the user to pay before watching.
                                ToastUtil.showToast(activity, "付费后才能观看");
                            }
                        } else {
                            // Without a locked status every row follows the same toggle-or-switch
                            // logic, whatever its sort.
                            if (position == select_pos) {
                                RePlayActivity3_3 rePlayActivity = (RePlayActivity3_3) activity;
                                if (rePlayActivity.isPlaying()) {
                                    rePlayActivity.pause();
                                    holder1.play_img.setImageResource(R.drawable.v3_3_play_catalog);
                                } else {
                                    rePlayActivity.play();
                                    holder1.play_img.setImageResource(R.drawable.v3_3_pause_catalog);
                                }
                            } else {
                                ((RePlayActivity3_3) activity).replaceVideoUrl(backlivesBean.getLive_url());
                                select_pos = position;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView catalog_title;
        LinearLayout content_layout;
        TextView test_listen_tv;
        TextView content_tv;
        ImageView download_img;
        ImageView play_img;
        TextView time_length_tv;
    }
}
