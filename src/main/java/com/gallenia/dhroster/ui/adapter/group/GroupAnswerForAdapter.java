/*
 * Renders group answer posts as list rows of avatar, author name, creation time, title and an
 * optional answer count. Data and the layout inflater come from RosterListAdapter, which this
 * class extends; each row reads its GroupAnswerBean by position through the narrowed getItem.
 * Tapping the avatar opens that user's detail screen, so the stored context must be an Activity.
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
import com.gallenia.dhroster.bean.group.GroupAnswerBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class GroupAnswerForAdapter extends RosterListAdapter {

	private Context context;


	/**
	 * The activity doubles as the context used for Glide, string lookup and the avatar click.
	 */
	public GroupAnswerForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;
	}
	
	/**
	 * For use inside a fragment, the context is passed separately; it is later cast to Activity on
	 * avatar taps, so passing a non-Activity context makes that tap throw ClassCastException.
	 */
	public GroupAnswerForAdapter(RosterFragment fragment, ListData<BaseItem> articleList,Context context) {
		super(fragment, articleList);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Counts every entry in the inherited list, with no cap.
		return list.size();
	}

	@Override
	public GroupAnswerBean getItem(int position) {
		// Casts the base item, so every entry in the list must be a GroupAnswerBean or this throws
		// ClassCastException.
		return (GroupAnswerBean) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated and their five child views cached in a holder; recycled rows reuse
		// the holder from their tag.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_answer_listitem, parent, false);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.option_tv = (TextView) convertView.findViewById(R.id.option_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final GroupAnswerBean groupAnswerBean = getItem(position);
		// The avatar name is turned into a full image URL by OSSUtil and shown as a circle, with
		// the default user icon while loading or on error.
		Glide.with(context)
				.load(OSSUtil.getBigHeadUrl(groupAnswerBean.getAvatar()))
				.placeholder(R.drawable.user_icon)
				.crossFade()
				.error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(context))
				.into(viewHolder.icon_iv);
		viewHolder.title_tv.setText(groupAnswerBean.getTruename());
		viewHolder.time_tv.setText(groupAnswerBean.getCreated_at());
		viewHolder.content_tv.setText(groupAnswerBean.getTitle());
		// The count is a string: null, empty or "0" hides the count view, while "3" shows it with
		// the formatted group_answer_num text.
		if(TextUtils.isEmpty(groupAnswerBean.getCount())||groupAnswerBean.getCount().equals("0")){
			viewHolder.option_tv.setVisibility(View.GONE);
		}else{
			viewHolder.option_tv.setVisibility(View.VISIBLE);
			viewHolder.option_tv.setText(String.format(context.getString(R.string.group_answer_num), groupAnswerBean.getCount()));
		}

		// A fresh listener is set on each bind, so a recycled row opens the user of the item it
		// now shows.
		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity) context,groupAnswerBean.getUser_id());
			}
		});
		return convertView;
	}

	@Override
	public int getMaxid() {
		// Always reports 0, whatever the list holds.
		return 0;
	}


	class ViewHolder {
		ImageView icon_iv;
		TextView title_tv;
		TextView time_tv;
		TextView content_tv;
		TextView option_tv;
	}
}
