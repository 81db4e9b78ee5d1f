/*
 * Binds a list of classroom entries to rows that show a title, a two-part date badge, the
 * lecturer's name and employer, and a play area whose content depends on the entry type. Rows are
 * recycled through a ViewHolder stored as the row's tag, so each bind must set every view it
 * relies on. Taps on the row, the play icon and the paid mask all pass MySelfUtil.appInsideLogin
 * first. After that they either open a screen directly (live room or Q&A detail) or hand off to
 * the BuyClassListener or PlayAudioListenner set by the host. The context is cast to Activity
 * inside each tap handler, so the adapter must be built with an Activity.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.LiveUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 在线资源Adapter
 *
 */
public class OnlineResourceAdapter extends BaseAdapter {

    /**
     * Optional; while it is null, a tap on the paid mask does nothing after the login check.
     */
    private BuyClassListener buyClassListener;
    /**
     * Optional; while it is null, a tap on an audio play icon does nothing after the login check.
     */
    private PlayAudioListenner playAudioListenner;
    private Context context;
    private List<ModelClassRoomDtails.BestListBean> list;
    private LayoutInflater inflater;
    private String group_id;//加入的圈子id
    /**
     * Formats epoch milliseconds as a two-digit day, then the month number, then the 月 character,
     * in the device's default time zone, e.g. the 5th of May gives "055月".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("ddM月");
    /**
     * 24-hour clock for the second time line, e.g. 8:01 in the evening gives "20:01".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public OnlineResourceAdapter(Context context, List<ModelClassRoomDtails.BestListBean> list, String group_id) {
        this.list = list;
        this.context = context;
        this.group_id = group_id;
        // Created once from the constructor's context and reused for every newly inflated row.
        inflater = LayoutInflater.from(context);
    }

    public void setBuyClassListener(BuyClassListener buyClassListener) {
        this.buyClassListener = buyClassListener;
    }

    //音频播放回调
    public interface PlayAudioListenner {
        /**
         * Receives the wid of the tapped row; it fires only for type 2 rows with a usable
         * audio_url, and only after the login check passes.
         */
        public void callBack(String aid);
    }

    public void setPlayAudioListenner(PlayAudioListenner playAudioListenner) {
        this.playAudioListenner = playAudioListenner;
    }

    //购买课程回调
    public interface BuyClassListener {
        /**
         * Fired when the mask of a row whose had_pay is "1" is tapped, after the login check; it
         * carries no item data, so the listener cannot tell which row was tapped.
         */
        public void callBack();
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the list
     * view to redraw.
     */
    public void setList(List<ModelClassRoomDtails.BestListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list yields zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        } else {
            ViewHolder viewHolder;
            // Child views are looked up only when a new row is inflated; a recycled row gets its
            // holder back through getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.classroom_best_listitem, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.best_title = (TextView) convertView.findViewById(R.id.best_title);
                viewHolder.update_time = (TextView) convertView.findViewById(R.id.update_time);
                viewHolder.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                viewHolder.play_logo = (ImageView) convertView.findViewById(R.id.play_logo);
                viewHolder.play_tv = (TextView) convertView.findViewById(R.id.play_tv);
                viewHolder.p_tv = (TextView) convertView.findViewById(R.id.p_tv);
                viewHolder.play_iv = (ImageView) convertView.findViewById(R.id.play_iv);
                viewHolder.mask_img = (ImageView) convertView.findViewById(R.id.mask_img);
                viewHolder.tv_true_name = (TextView) convertView.findViewById(R.id.tv_true_name);
                viewHolder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
                viewHolder.update_time_2 = (TextView) convertView.findViewById(R.id.update_time2);
                viewHolder.main_layout = (FrameLayout) convertView.findViewById(R.id.main_layout);
                viewHolder.play_iv_avator = (ImageView) convertView.findViewById(R.id.play_iv_avator);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoomDtails.BestListBean entity = list.get(position);

            //标题
            viewHolder.best_title.setText(entity.getTitle());

            //时间
            SpannableString spannableString;
            // showtime is treated as epoch milliseconds, and 0 means no time is scheduled yet.
            long time = entity.getShowtime();

            // With no time, the badge shows the two-line placeholder and the clock line is hidden.
            // The span runs from 3 to the end, which covers only the second line because index 2
            // is the newline, so that line draws at three quarters size.
            if (time == 0) {
                String showStr = "敬请\n期待";
                spannableString = new SpannableString(showStr);
                spannableString.setSpan(new RelativeSizeSpan(0.75f), 3, spannableString.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.update_time_2.setVisibility(View.GONE);
            } else {
                String date = getDateString(time);
                spannableString = new SpannableString(date);
                // Shrinks everything after the two-digit day: for "055月" the span covers "5月", and
                // the day stays at full size.
                spannableString.setSpan(new RelativeSizeSpan(0.35714287f), 2, spannableString.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.update_time_2.setVisibility(View.VISIBLE);
            }
            viewHolder.update_time.setText(spannableString);
            // 时间24小时制
            viewHolder.update_time_2.setText(getTimeString(time));

            //讲师名字
            viewHolder.tv_true_name.setText(entity.getTruename());
            viewHolder.tv_job.setText(entity.getCorp() + "|" + entity.getPosition());

            //观看视频
            viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MySelfUtil.appInsideLogin((Activity) context)) {
                        if (entity.getType() != null && "2".equals(entity.getType())) {//问答直播
                            String sid = entity.getExtra_id();
                            Bundle bundle = new Bundle();
                            bundle.putString("sid", sid);
                            DHRosterUIUtils.startActivity((Activity) context, QueAnsDetailActivity.class, bundle);
                        } else if (entity.getType() != null && "0".equals(entity.getType())) {//属于0直播
                            LiveUtils.startEnterLiveRoom(context, entity.getExtra_id());
                        }
                    }
                }
            });

            if (entity.getType() != null) {
                // The type string must parse as an integer; only 0 (live) and 2 (audio) touch the
                // play area and mask, and other values change nothing below.
                switch (Integer.valueOf(entity.getType())) {
                    case 0://属于直播
                        // An empty or "0" extra_id means there is no room to enter, so the play
                        // icon and label are hidden and no tap handler is attached.
                        if (TextUtils.isEmpty(entity.getExtra_id()) || "0".equals(entity.getExtra_id())) {
                            viewHolder.play_iv.setVisibility(View.GONE);
                            viewHolder.p_tv.setVisibility(View.GONE);
                        } else {
                            viewHolder.play_iv.setVisibility(View.VISIBLE);
                            viewHolder.p_tv.setVisibility(View.VISIBLE);
                            viewHolder.play_iv.setImageResource(R.drawable.v27_audioplay_icon);

                            // Loads the lecturer avatar cropped to a circle, showing the user icon
                            // while it loads.
                            Glide.with(context).load(entity.getAvatar()).crossFade()
                                    .transform(new GlideCircleTransform(context))
                                    .placeholder(R.drawable.user_icon).into(viewHolder.play_iv_avator);

                            viewHolder.p_tv.setText("观看直播");
                            viewHolder.play_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (MySelfUtil.appInsideLogin((Activity) context)) {
                                        LiveUtils.startEnterLiveRoom(context, entity.getExtra_id());
                                    }
                                }
                            });
                        }
                        // When had_pay is "1", the mask is shown and a tap on it is forwarded to
                        // buyClassListener; "0" hides the mask.
                        if ("1".equals(entity.getHad_pay())) {//付费
                            viewHolder.mask_img.setVisibility(View.VISIBLE);
                            viewHolder.mask_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (MySelfUtil.appInsideLogin((Activity) context)) {
                                        if (null != buyClassListener) {
                                            buyClassListener.callBack();
                                        }
                                    }
                                }
                            });
                        } else if ("0".equals(entity.getHad_pay())) {//未付费
                            viewHolder.mask_img.setVisibility(View.GONE);
                        }
                        break;
                    case 2://音频
                        // An audio row shows the play icon and the duration only when audio_url is
                        // non-empty and not "0".
                        if (TextUtils.isEmpty(entity.getAudio_url()) || "0".equals(entity.getAudio_url())) {
                            viewHolder.play_iv.setVisibility(View.GONE);
                            viewHolder.p_tv.setVisibility(View.GONE);
                        } else {
                            viewHolder.play_iv.setVisibility(View.VISIBLE);
                            viewHolder.p_tv.setVisibility(View.VISIBLE);

                            Glide.with(context).load(entity.getAvatar()).crossFade()
                                    .transform(new GlideCircleTransform(context))
                                    .placeholder(R.drawable.user_icon).into(viewHolder.play_iv_avator);

                            // The icon animates only when the service reports playback and its
                            // current audio_id equals this row's wid; otherwise the static icon
                            // loads. Both loads use the application context, and
                            // currentPlayAudioBean must be set whenever currentAudioIsPlaying is
                            // true.
                            if (MediaPlayService.currentAudioIsPlaying && MediaPlayService.currentPlayAudioBean.getAudio_id().equals(entity.getWid())) {
                                Glide.with(RosterApplication.getContext())
                                        .load(R.drawable.audio_icon_gif).asGif()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(viewHolder.play_iv);

                            } else {
                                Glide.with(RosterApplication.getContext())
                                        .load(R.drawable.v27_audio_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(viewHolder.play_iv);

                            }
                            // In audio rows p_tv holds the duration text instead of the live
                            // caption.
                            viewHolder.p_tv.setText(entity.getDuration());
                            viewHolder.play_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (MySelfUtil.appInsideLogin((Activity) context)) {
                                        if (null != playAudioListenner) {
                                            // Passes wid, the same id that is compared against the
                                            // playing audio above.
                                            playAudioListenner.callBack(entity.getWid());
                                        }
                                    }
                                }
                            });
                        }
                        // Mask handling is the same as for live rows.
                        if ("1".equals(entity.getHad_pay())) {//付费
                            viewHolder.mask_img.setVisibility(View.VISIBLE);
                            viewHolder.mask_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (MySelfUtil.appInsideLogin((Activity) context)) {
                                        if (null != buyClassListener) {
                                            buyClassListener.callBack();
                                        }
                                    }
                                }
                            });
                        } else if ("0".equals(entity.getHad_pay())) {//未付费
                            viewHolder.mask_img.setVisibility(View.GONE);
                        }
                        break;
                    default:

                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views, so the findViewById lookups run only once for each inflated
     * row.
     */
    private class  ViewHolder {
        private FrameLayout main_layout;

        private TextView best_title;
        private TextView update_time;
        private TextView update_time_2;
        private RelativeLayout voice_layout;

        private ImageView play_logo;    //视频
        private TextView play_tv;             //播放数
        private TextView voice_time_tv;  //音频时长

        private ImageView mask_img;

        private ImageView play_iv_avator; //头像
        private ImageView play_iv;        //播放图标

        private ImageView play_anim;      //播放中动画

        private TextView tv_true_name;
        private TextView tv_job;

        private TextView p_tv;         //音频位置
    }

    //获取 ddM月 格式
    private String getDateString(long milltime) {
        // SimpleDateFormat.format takes the long as a Number of epoch milliseconds.
        return dateFormat.format(milltime);
    }

    //获取20:01格式
    private String getTimeString(long milltime) {
        // 时间24小时制
        return timeFormat.format(milltime);
    }
}
