/*
 * Shows gift records as rows of avatar, name, amount and time. getList hands out the same list the
 * adapter reads, so callers can append a newly loaded page to it and then refresh the adapter.
 * getView recycles rows through a ViewHolder and loads avatars through Glide with a circle crop.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.GiftRecordBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 收到的打赏记录：打赏人头像、姓名、金额和时间
 */
public class GetGiftRecordAdapter extends BaseAdapter {
	private Activity activity;
	private List<GiftRecordBean> list;
	private LayoutInflater inflater;

	/**
	 * Returns the live backing list, not a copy. Changes made to it show after
	 * notifyDataSetChanged.
	 */
	public List<GiftRecordBean> getList() {
		return list;
	}

	public GetGiftRecordAdapter(Activity activity, List<GiftRecordBean> list) {
		this.list = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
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
		ViewHolder holder = null;
		// Inflating with the parent but without attaching to it lets the row keep the layout
		// params from its XML.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.get_gift_record_listitem, parent, false);
			holder = new ViewHolder();
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftRecordBean record = list.get(position);
		if (record != null) {
			// The small-head URL is built from the record's avatar and shown as a circle, with
			// user_icon as both placeholder and fallback.
			Glide.with(activity).load(OSSUtil.getSmallHeadUrl(record.getAvatar()))
					.placeholder(R.drawable.user_icon).crossFade()
					.transform(new GlideCircleTransform(activity))
					.error(R.drawable.user_icon).into(holder.iv_avatar);
			holder.tv_name.setText(record.getTruename());
			// Price and time are shown exactly as the server's strings, with no formatting here.
			holder.tv_price.setText(record.getPrice());
			holder.tv_time.setText(record.getCreated_at());
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_avatar;
		private TextView tv_name, tv_price, tv_time;
	}
}
