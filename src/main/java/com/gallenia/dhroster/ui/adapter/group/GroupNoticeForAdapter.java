/*
 * Renders group notices as list rows of creation date, a status badge, title, content and an
 * image. The creation time arrives as a string of epoch seconds and is parsed and converted before
 * formatting. Status codes 0, 1 and 2 choose the badge text, background and text colour. Rows come
 * from the list inherited from RosterListAdapter, and their views are cached in a tagged
 * ViewHolder.
 */
package com.gallenia.dhroster.ui.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.group.GroupNoticeBean;
import com.gallenia.dhroster.util.DateUtil;

public class GroupNoticeForAdapter extends RosterListAdapter {
	private Context context;


	/**
	 * The activity is kept as the context used for colour lookups.
	 */
	public GroupNoticeForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Shows every entry of the inherited list.
		return list.size();
	}

	@Override
	public GroupNoticeBean getItem(int position) {
		// Entries must be GroupNoticeBean instances for this cast to succeed.
		return (GroupNoticeBean) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches the five child views only when no row is being recycled.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_notice_listitem, parent, false);
			viewHolder.notice_time_tv = (TextView) convertView.findViewById(R.id.notice_time_tv);
			viewHolder.notice_state_tv = (TextView) convertView.findViewById(R.id.notice_state_tv);
			viewHolder.notice_name = (TextView) convertView.findViewById(R.id.notice_name);
			viewHolder.notice_content_tv = (TextView) convertView.findViewById(R.id.notice_content_tv);
			viewHolder.notice_image = (ImageView) convertView.findViewById(R.id.notice_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final GroupNoticeBean groupNoticeBean = getItem(position);
		// Seconds to milliseconds: a created_at of "60" becomes 60000 ms before formatting; a
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		viewHolder.notice_time_tv.setText(DateUtil.getDateStr(Integer.parseInt(groupNoticeBean.getCreated_at())*1000L));
		// Status 0 gets the gray badge and gray text and makes the image visible.
		if(groupNoticeBean.getStatus()==0){
			viewHolder.notice_state_tv.setText("未开始");
			viewHolder.notice_state_tv.setBackgroundResource(R.drawable.roundbackground_gray_no_edge);
			viewHolder.notice_state_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));
			viewHolder.notice_image.setVisibility(View.VISIBLE);
		}else if(groupNoticeBean.getStatus()==1){
			viewHolder.notice_state_tv.setText("进行中");
			viewHolder.notice_state_tv.setBackgroundResource(R.drawable.roundbackground_red_notice);
			viewHolder.notice_state_tv.setTextColor(context.getResources().getColor(R.color.c_red1));
			viewHolder.notice_image.setVisibility(View.VISIBLE);
		}else if(groupNoticeBean.getStatus()==2){
			viewHolder.notice_state_tv.setText("已截止");
			viewHolder.notice_state_tv.setBackgroundResource(R.drawable.roundbackground_gray_no_edge);
			viewHolder.notice_state_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));
		}
		viewHolder.notice_name.setText(groupNoticeBean.getNotice_title());
		viewHolder.notice_content_tv.setText(groupNoticeBean.getNotice_content());
		return convertView;
	}

	@Override
	public int getMaxid() {
		// Reports 0 no matter what the list holds.
		return 0;
	}


	class ViewHolder {
		TextView notice_time_tv;
		TextView notice_state_tv;
		TextView notice_name;
		TextView notice_content_tv;
		ImageView notice_image;
	}
}
