/*
 * Lists downloaded files in one of two modes chosen by downloadType. In finished mode each entry's
 * file_bean is read as a Gson LinkedTreeMap by string keys. In in-progress mode it is cast to
 * AudioBean or ReplayVideoBean. Progress state for the one file currently downloading is pushed in
 * through setUpdateData and drawn only on the row whose id matches. Edit mode shows a checkbox per
 * row backed by chooseMap, keyed by list position. That map is rebuilt all-false on construction
 * and on each mode change, and checkbox changes are reported to ChooseListenner.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.qav.bean.ReplayVideoBean;
import com.gallenia.dhroster.ui.activity.myself.MyDownloadActivity;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter {
	private Context context;
	private List<DownloadFileBean> list;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	/**
	 * Keys are list positions, not file ids, so selections stay correct only while the list keeps
	 * the size and order it had when setAllChoosed last ran.
	 */
	private HashMap<Integer, Boolean> chooseMap; // 用于是否选择


	/**
	 * fileLength, file_id and downloadLength describe only the file currently downloading; every
	 * other in-progress row shows zero progress.
	 */
	private long fileLength;// 文件总大小
	private String file_id;// 文件唯一标识符
	private long downloadLength;// 已经下载的字节数
	/**
	 * Compared with MyDownloadActivity.DOWNLOADED; any other value renders the in-progress layout.
	 */
	private int downloadType = 0;

	private ChooseListenner chooseListenner;

	public DownloadAdapter(Context context, List<DownloadFileBean> list, ChooseListenner chooseListenner) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		chooseMap = new HashMap<Integer, Boolean>();
		this.chooseListenner = chooseListenner;
		// Gives every row an entry, because getView and getPositionChoose unbox the stored value
		// for each position.
		setAllChoosed(false);
	}
	/**
	 * Switching mode clears all selections, since positions in one mode do not refer to the same
	 * files in the other.
	 */
	public void setDownloadType(int type){
		downloadType = type;
		setAllChoosed(false);
		notifyDataSetChanged();
	}
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Only stores the flag; the checkboxes change on the next redraw.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Returns the live map, so changes the caller makes to it affect the checkboxes on the next
	 * redraw.
	 */
	public HashMap<Integer, Boolean> getChooseMap() {
		return chooseMap;
	}
	/**
	 * Counts the true values; for example {0:true, 1:false, 2:true} gives 2.
	 */
	public int chooseNum(){
		int num = 0;
		for (Integer key : chooseMap.keySet()) {
			if (chooseMap.get(key)) {
			    num ++;
			}
		}
		
		return num;
	}
	public void setPositionChoose(Integer position, Boolean isChoose) {
		chooseMap.put(position, isChoose);
	}

	/**
	 * Unboxes the stored value, so a position with no entry throws NullPointerException.
	 */
	public boolean getPositionChoose(Integer position) {
		return chooseMap.get(position);
	}

	/**
	 * Clears first so entries past the end of a shorter list do not remain.
	 */
	public void setAllChoosed(boolean isChoose) {
		chooseMap.clear();
		for (int i = 0; i < list.size(); i++) {
			chooseMap.put(i, isChoose);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getCount() == 0) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_listitem, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DownloadFileBean fileBean = list.get(position);
		if (downloadType == MyDownloadActivity.DOWNLOADED) {//已下载
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_record.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			// Finished entries carry a LinkedTreeMap, so its fields are copied into an AudioBean
			// by key before display.
			if (fileBean.getFile_type().equals("audio")) {
				AudioBean audio = null;
				Map<String, String> map = ((LinkedTreeMap<String, String>) (fileBean)
						.getFile_bean());
				audio = new AudioBean();
				audio.setAudio_id(map.get("audio_id"));
				audio.setAudio_author(map.get("audio_author"));
				audio.setAudio_author_info(map.get("audio_author_info"));
				audio.setAudio_author_avatar(map.get("audio_author_avatar"));
				audio.setAudio_lacal_path(map.get("audio_lacal_path"));
				audio.setAudio_timelength(map.get("audio_timelength"));
				audio.setAudio_title(map.get("audio_title"));
				audio.setAudio_size(map.get("audio_size"));
				audio.setClassroom_id(map.get("classroom_id"));
				audio.setFrom(map.get("from"));
				holder.tv_title.setText(audio.getAudio_title());
				holder.tv_time.setText("时长：" + audio.getAudio_timelength());
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.v33_download_voice_icon);
				holder.tv_time.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				holder.tv_record.setText(audio.getAudio_play_record());
				holder.tv_size.setText(audio.getAudio_size());
				Glide.with(context)
				.load(audio.getAudio_author_avatar())
				.crossFade().into(holder.image);
				
			} else if (fileBean.getFile_type().equals("video")) {
				// Finished video entries are read directly from the map by key, with no bean in
				// between.
				Map<String, String> map = ((LinkedTreeMap<String, String>) (fileBean)
						.getFile_bean());
				holder.tv_title.setText( map.get("videoName"));
				holder.tv_time.setText("时长：" +  map.get("video_time"));
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.v33_download_live_icon);
				holder.tv_time.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				holder.tv_size.setText( map.get("video_size"));
				Glide.with(context)
				.load(map.get("videoImg"))
				.crossFade().into(holder.image);
			}
		

		} else {//正在下载
			holder.tv_record.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			
			// In-progress entries hold the typed bean itself, so these casts succeed only in this
			// mode.
			if (fileBean.getFile_type().equals("audio")) {
				AudioBean audio = ((AudioBean) (fileBean.getFile_bean()));
				holder.tv_title.setText(audio.getAudio_title());
				holder.tv_time.setText("时长：" + audio.getAudio_timelength());
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.v33_download_voice_icon);
				holder.tv_time.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				holder.tv_record.setText(audio.getAudio_play_record());
				//当前音频正在下载
				if(audio.getAudio_id().equals(file_id)){
					// The percentage is computed in long arithmetic before widening to double. For
					// example, 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35.
					double p  = (downloadLength * 100 / fileLength);
					// formatsize delegates to Formatter.formatFileSize, so sizes appear in
					// locale-aware units such as "3.50 MB".
					holder.tv_size.setText(formatsize(downloadLength) + "/" + formatsize(fileLength));
		    		holder.progressBar.setProgress((int)p);
				}else{
					holder.tv_size.setText("0MB");
		    		holder.progressBar.setProgress(0);
				}
				
				Glide.with(context)
				.load(audio.getAudio_author_avatar())
				.crossFade().into(holder.image);
				
			} else if (fileBean.getFile_type().equals("video")) {
				ReplayVideoBean video = (ReplayVideoBean) fileBean.getFile_bean();
				holder.tv_title.setText(video.getVideoName());
				//当前视频正在下载
				if(video.getVideoId().equals(file_id)){
					double p  = (downloadLength * 100 / fileLength);
					holder.tv_size.setText(formatsize(downloadLength) + "/" + formatsize(fileLength));
		    		holder.progressBar.setProgress((int)p);
				}else{
					holder.tv_size.setText("0MB");
		    		holder.progressBar.setProgress(0);
				}
				holder.tv_time.setText("时长：" + video.getVideo_time());
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.v33_download_live_icon);
				holder.tv_time.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				Glide.with(context)
				.load(video.getVideoImg())
				.crossFade().into(holder.image);
				
			}
			
		}
		// Taps do not toggle the box; its state comes only from chooseMap, which the caller
		// changes before a redraw.
		holder.check_box.setClickable(false);
		if (isEdit) {
			holder.check_box.setVisibility(View.VISIBLE);
			holder.check_box.setChecked(chooseMap.get(position));
		} else {
			holder.check_box.setVisibility(View.GONE);
		}

		// Attached on every bind so any change in checked state notifies chooseListenner, if one
		// was given.
		holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (chooseListenner != null) {
					chooseListenner.chooseChange();
				}
			}
		});

		return convertView;
	}

	private String formatsize(long downloadLength) {
		return Formatter.formatFileSize(context, downloadLength);
	}

	private class ViewHolder {
		private CheckBox check_box;
		private TextView tv_title, tv_info, tv_time, tv_record, tv_size;
		private ImageView image;
		private ProgressBar progressBar;
		
	}

	/**
	 * Stores the progress of one file without redrawing; the caller must call notifyDataSetChanged
	 * for the rows to update.
	 */
	public void setUpdateData(String videoId,long fileLength2,long downloadLength2){
		file_id = videoId;
		fileLength = fileLength2;
		downloadLength = downloadLength2;
	}
	/**
	 * Implemented by the host to react when a row's checkbox state changes, for example to refresh
	 * a selected count.
	 */
	public interface ChooseListenner {
		public void chooseChange();
	}
}
