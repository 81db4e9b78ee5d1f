/*
 * Builds one list of a class room's content: audio question items first, then live studio items,
 * counted and indexed from two lists taken from the same ModelClassRoomDtails. getView turns a
 * position into an index into one of the two lists and hands the item to handleAudioItem or
 * handleVideoItem. Both fill the same row layout and set every view they vary, because rows are
 * recycled. Dates come from two SimpleDateFormat fields shared by all rows. Tapping an audio row's
 * play icon disposes any open AudioPlayActivity, refreshes RosterData's play list through
 * handleVoiceData and starts the player at the stored index.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.mediaplay.AudioPlayActivity;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 讲堂和直播的适配器
 */
public class LessionLiveAdapter1 extends BaseAdapter {

	private final static String TAG = LessionLiveAdapter1.class.getSimpleName();

	/**
	 * Live studio rows, shown after every ask row; must be non-null, since getCount and getView
	 * call size() on it unconditionally.
	 */
	private List<ModelClassRoomDtails.Studio_ListBean> studioList;

	/**
	 * Audio question rows, occupying positions 0 to askList.size()-1; like studioList it must be
	 * non-null.
	 */
	private List<PayBestListBean.QueAnsItemBean> askList;

	private LayoutInflater inflater;

	private Activity activity;
	
	/**
	 * Shared by every row: zero-padded day, then month number, then 月, so 5 March becomes "053月".
	 * The date spans below rely on the day taking the first two characters.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("ddM月");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Keeps the two lists obtained from classRoomDtails and never replaces them, so refresh() only
	 * redraws whatever they hold at that time.
	 */
	public LessionLiveAdapter1(Activity activity, ModelClassRoomDtails classRoomDtails) {
		this.studioList = classRoomDtails.getStudio_list();
		this.askList = classRoomDtails.getAsk_list();
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * 获得当前数据
	 * @return
	 */
	public List<ModelClassRoomDtails.Studio_ListBean> getList() {
		return studioList;
	}

	@Override
	public int getCount() {
		// Ask rows come first, then studio rows; for example 2 asks and 3 studios give 5 rows.
		return askList.size() + studioList.size();
	}

	@Override
	public Object getItem(int position) {

		// Same mapping as getView: positions below askList.size() index askList, the rest index
		// studioList shifted by askList.size(). With 2 asks, position 3 returns studioList.get(1);
		// when one list is empty the position indexes the other list directly.
		return askList.size() == 0 ? studioList.get(position) : studioList.size() == 0 ? askList.get(position)
				: position < askList.size() ? askList.get(position) : (position >= askList.size() ? studioList
						.get(position - askList.size()) : studioList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflates and looks up the child views only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lession_list_item, null);

			viewHolder = new ViewHolder();

			viewHolder.oper_desc_tv = (TextView) convertView.findViewById(R.id.oper_desc_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
			viewHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
			viewHolder.audio_img = (ImageView) convertView.findViewById(R.id.audio_img);
			viewHolder.lay_head = (RelativeLayout) convertView.findViewById(R.id.lay_head);
			viewHolder.pinpu_iv = (ImageView) convertView.findViewById(R.id.pinpu_iv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (askList.size() == 0) { // 如果讲堂的语音数据没有,那么position就是studioList的下标，

			ModelClassRoomDtails.Studio_ListBean bean = studioList.get(position);
			if (bean != null) {
				handleVideoItem(viewHolder, bean);
			}
		} else if (studioList.size() == 0) { // 如果直播的数据没有,那么position就是askList的下标,

			PayBestListBean.QueAnsItemBean bean = askList.get(position);
			if (bean != null) {
				handleAudioItem(viewHolder, bean);
			}
		} else {

			// Both lists are non-empty here, so asks fill the first askList.size() positions and
			// studios follow.
			if (position < askList.size()) {

				PayBestListBean.QueAnsItemBean bean = askList.get(position);
				if (bean != null) {
					handleAudioItem(viewHolder, bean);
				}
			} else if (position >= askList.size()) {

				// With 2 asks, position 2 maps to studio index 0.
				int currentPosition = position - askList.size();

				ModelClassRoomDtails.Studio_ListBean bean = studioList.get(currentPosition);
				if (bean != null) {
					handleVideoItem(viewHolder, bean);
				}
			}
		}

		return convertView;
	}

	/**
	 * Sets lay_head and time_tv visibility explicitly, because a recycled row may last have shown
	 * a studio item with those views hidden.
	 */
	private void handleAudioItem(ViewHolder viewHolder, PayBestListBean.QueAnsItemBean bean) {

		// 姓名 | 公司 职位
		String info = bean.getTruename() + " | " + bean.getCorp() + " " + bean.getPosition();
		viewHolder.role_tv.setText(info);
		viewHolder.title_tv.setText(bean.getTitle());
		long time = bean.getShowtime();
		SpannableString spannableString;
		// A showtime of 0 means no date: the date cell shows the two-line placeholder and time_tv
		// is hidden, though it still receives the formatted epoch time below.
		if (time == 0) {
			String showStr = "敬请\n期待";
			// Characters from index 3 to the end, the second line "期待", are drawn at 0.75 size.
			spannableString = new SpannableString(showStr);
			// 设置敬请期待的大小
			spannableString.setSpan(new RelativeSizeSpan(0.75f), 3, spannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.time_tv.setVisibility(View.GONE);

		} else {

			String date = getDateString(time);
			// With "053月", "05" keeps full size and the span from index 2 shrinks "3月" to
			// 0.357142857 (5/14) of the size.
			spannableString = new SpannableString(date);

			// 设置date的大小
			spannableString.setSpan(new RelativeSizeSpan(0.357142857f), 2, spannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.time_tv.setVisibility(View.VISIBLE);
		}

		// 时长
		String desc = bean.getDuration(); // 追语音时长
		String result_desc = "语音分享: " + desc;

		// 字体的颜色
		viewHolder.oper_desc_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));

		Glide.with(activity).load(R.drawable.v27_lession_audio_icon).into(viewHolder.status_iv);

		// 头像 圆形处理
		Glide.with(activity).load(OSSUtil.getSmallHeadUrl(bean.getTeacheravatar())).crossFade()
				.placeholder(R.drawable.user_icon).error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(activity)).into(viewHolder.audio_img);

		// 当前正在播放的语音就是这一条
		if (MediaPlayService.currentAudioIsPlaying
				&& MediaPlayService.currentPlayAudioBean.getAudio_id().equals(bean.getWid())) {

			// The animated icon appears only while the service reports playback and its current
			// bean's audio id equals this item's wid. Otherwise the static icon is loaded, so a
			// recycled row drops a stale animation.
			Glide.with(activity).load(R.drawable.audio_icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewHolder.pinpu_iv);
		} else {

			Glide.with(activity).load(R.drawable.v27_audioplay_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewHolder.pinpu_iv);

		}

		// 设置播放的点击事件
		viewHolder.pinpu_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 销毁视图
                AudioPlayActivity activity = (AudioPlayActivity) AppManager.getActivity(AudioPlayActivity.class);
                // Any AudioPlayActivity registered with AppManager is disposed before a new one is
                // started for this item.
                if(activity != null) {
                    activity.dispose();
                }
                
				// Stays 0 when handleVoiceData cannot look up the wid.
				int index = 0;

				// 处理数据
				index = handleVoiceData(bean.getWid());

				// 跳转到播放当前语音的播放页面
				Intent i = new Intent(LessionLiveAdapter1.this.activity, AudioPlayActivity.class);
				// Only the index travels in the intent; the list itself was just copied into
				// RosterData.playAudioList.
				i.putExtra("position", index);

				LessionLiveAdapter1.this.activity.startActivity(i);

			}
		});

		// Audio rows show the avatar header and handleVideoItem hides it, so both must set it.
		viewHolder.lay_head.setVisibility(View.VISIBLE);

		viewHolder.date_tv.setText(spannableString);
		viewHolder.time_tv.setText(getTimeString(time));
		viewHolder.oper_desc_tv.setText(result_desc);
	}

	/**
	 * Returns the position stored for this wid in tempAudioMap, or 0 if the lookup throws. It then
	 * replaces playAudioList's contents with tempPlayAudioList; clearing first keeps earlier
	 * entries from piling up.
	 */
	private int handleVoiceData(String currentWid) {
		int index = 0;

		try {
			index = RosterData.tempAudioMap.get(currentWid);
		} catch (Exception e) {

		}

		RosterData.playAudioList.clear();
		RosterData.playAudioList.addAll(RosterData.tempPlayAudioList);

		return index;
	}

	/**
	 * 如果是直播的,将直播已经开始的,直播结束的,直播预告的都显示即可
	 * 
	 * @param viewHolder
	 */
	private void handleVideoItem(ViewHolder viewHolder, ModelClassRoomDtails.Studio_ListBean bean) {

		String info = bean.getTruename() + " | " + bean.getCorp() + " " + bean.getPosition();
		viewHolder.role_tv.setText(info);
		viewHolder.title_tv.setText(bean.getStudio_title());

		// A live_time of 0 takes the same placeholder path as audio rows, but here the second line
		// shrinks to 0.357142857 rather than 0.75.
		long time = bean.getLive_time();
		SpannableString spannableString;

		if (time == 0) {
			String showStr = "敬请\n期待";
			spannableString = new SpannableString(showStr);
			spannableString.setSpan(new RelativeSizeSpan(0.357142857f), 3, spannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.time_tv.setVisibility(View.GONE);
		} else {
			String date = getDateString(time);
			spannableString = new SpannableString(date);
			spannableString.setSpan(new RelativeSizeSpan(0.357142857f), 2, spannableString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.time_tv.setVisibility(View.VISIBLE);
		}

		String desc = bean.getStudio_operate_desc();

		String result_desc = null;
		boolean isEmpty = StringUtils.isEmpty(desc);
		// Reset to gray on every bind, because only live status "0" turns the text red and a
		// recycled row may still carry that red.
		viewHolder.oper_desc_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));

		// Status codes are "1" preview, "2" ended, "3" replay and "0" live. Any other value loads
		// no status icon and leaves result_desc null, so oper_desc_tv is cleared.
		if (bean.getStudio_status().equals("1")) { // 预告

			Glide.with(activity).load(R.drawable.v27_lession_live_unstart_icon).into(viewHolder.status_iv);
			if (isEmpty) {
				result_desc = "直播预告";
			} else {
				result_desc = "直播预告:" + desc;
			}

		} else if (bean.getStudio_status().equals("2")) { // 直播结束
			Glide.with(activity).load(R.drawable.v2_4_live_on).into(viewHolder.status_iv);

			if (isEmpty) {
				result_desc = "直播结束";
			} else {
				// An ended stream with a description shows the description alone, without a
				// prefix.
				result_desc = desc;
			}

		} else if (bean.getStudio_status().equals("3")) { // 直播回看
			Glide.with(activity).load(R.drawable.v27_lession_live_replay_icon).into(viewHolder.status_iv);
			if (isEmpty) {
				result_desc = "直播回看";
			} else {
				result_desc = "直播回看 " + desc;
			}
		} else if (bean.getStudio_status().equals("0")) { // 直播

			Glide.with(activity).load(R.drawable.zhibo_gif1).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewHolder.status_iv);

			// Live rows ignore desc entirely.
			result_desc = "正在直播...";
			viewHolder.oper_desc_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
		}

		// Studio rows hide the avatar header that handleAudioItem shows.
		viewHolder.lay_head.setVisibility(View.GONE);

		viewHolder.date_tv.setText(spannableString);
		viewHolder.time_tv.setText(getTimeString(time));

		viewHolder.oper_desc_tv.setText(result_desc);

	}

	/**
	 * 获取日期
	 */
	private String getDateString(long milltime) {
		// Formats a millisecond timestamp with the shared dateFormat in the device's default time
		// zone.
		return dateFormat.format(milltime);
	}

	/**
	 * 获取时间
	 */
	private String getTimeString(long milltime) {
		return timeFormat.format(milltime);
	}

	/**
	 * Caches a row's child views in the row's tag, so getView looks them up once per inflated row.
	 */
	private static class ViewHolder {
		TextView oper_desc_tv;
		TextView title_tv;
		TextView time_tv;
		TextView date_tv;
		TextView role_tv;
		ImageView status_iv;
		ImageView audio_img;
		ImageView pinpu_iv;
		RelativeLayout lay_head;
	}

}
