/*
 * Renders group votes as list rows of avatar, author name, creation time, title, an optional vote
 * tally and a status badge. Each row reads its GroupVoteBean by position from the list inherited
 * from RosterListAdapter and caches its six child views in a tagged ViewHolder. The tally shows
 * only when a sum is present, and status codes 0, 1 and 2 pick the badge label, background and
 * text colour. Tapping the avatar opens the author's detail screen through the context cast to
 * Activity.
 */
package com.gallenia.dhroster.ui.adapter.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.group.GroupVoteBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class GroupVoteForAdapter extends RosterListAdapter {

	private Context context;


	/**
	 * The activity serves as the context for Glide, strings, colours and the avatar click.
	 */
	public GroupVoteForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;
	}
	
	/**
	 * Fragment variant; the given context must be an Activity because the avatar click casts it.
	 */
	public GroupVoteForAdapter(RosterFragment fragment, ListData<BaseItem> articleList,Context context) {
		super(fragment, articleList);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Row count is the whole inherited list.
		return list.size();
	}

	@Override
	public GroupVoteBean getItem(int position) {
		// Every list entry must be a GroupVoteBean, or this cast throws ClassCastException.
		return (GroupVoteBean) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only an absent convertView leads to inflation and view lookups; otherwise the tag holds
		// the cached holder.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_vote_listitem, parent, false);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.option_tv = (TextView) convertView.findViewById(R.id.option_tv);
			viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final GroupVoteBean groupVoteBean = getItem(position);
		// OSSUtil builds the avatar URL; the image is cropped to a circle, with the user icon
		// while loading or on failure.
		Glide.with(context)
				.load(OSSUtil.getBigHeadUrl(groupVoteBean.getAvatar()))
				.placeholder(R.drawable.user_icon)
				.crossFade()
				.error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(context))
				.into(viewHolder.icon_iv);
		viewHolder.title_tv.setText(groupVoteBean.getTruename());
		viewHolder.time_tv.setText(groupVoteBean.getCreated_at());
		viewHolder.content_tv.setText(groupVoteBean.getTitle());
		// A null or empty sum hides the tally; otherwise group_vote_num is filled with the sum
		// first and the value second, both as given by the bean.
		if(TextUtils.isEmpty(groupVoteBean.getSum())){
			viewHolder.option_tv.setVisibility(View.GONE);
		}else{
			viewHolder.option_tv.setVisibility(View.VISIBLE);
			viewHolder.option_tv.setText(String.format(context.getString(R.string.group_vote_num), groupVoteBean.getSum(),groupVoteBean.getValue()));
		}
		// Status 0 and 2 share the gray badge and gray text with different labels; status 1 uses
		// the red badge and red text.
		if(groupVoteBean.getStatus()==0){
			viewHolder.status_tv.setText("未开始");
			viewHolder.status_tv.setBackgroundResource(R.drawable.roundbackground_gray_no_edge);
			viewHolder.status_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));
		}else if(groupVoteBean.getStatus()==1){
			viewHolder.status_tv.setText("进行中");
			viewHolder.status_tv.setBackgroundResource(R.drawable.roundbackground_red_notice);
			viewHolder.status_tv.setTextColor(context.getResources().getColor(R.color.c_red1));
		}else if(groupVoteBean.getStatus()==2){
			viewHolder.status_tv.setText("已截止");
			viewHolder.status_tv.setBackgroundResource(R.drawable.roundbackground_gray_no_edge);
			viewHolder.status_tv.setTextColor(context.getResources().getColor(R.color.c_gray1));
		}

		// The listener is set on every bind so a recycled row opens the user of its current vote.
		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity) context,groupVoteBean.getUser_id());
			}
		});
		return convertView;
	}

	@Override
	public int getMaxid() {
		// Always 0 for this adapter.
		return 0;
	}


	class ViewHolder {
		ImageView icon_iv;
		TextView title_tv;
		TextView time_tv;
		TextView content_tv;
		TextView option_tv;
		TextView status_tv;
	}
}
