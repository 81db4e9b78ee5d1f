/*
 * Renders group note posts as list rows of avatar, author name, creation time and title. Rows read
 * their GroupNoteBean by position from the list inherited from RosterListAdapter and reuse their
 * child views through a tagged ViewHolder. Tapping the avatar opens the author's user detail
 * screen by casting the stored context to Activity.
 */
package com.gallenia.dhroster.ui.adapter.group;

import android.app.Activity;
import android.content.Context;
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
import com.gallenia.dhroster.bean.group.GroupNoteBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class GroupNoteForAdapter extends RosterListAdapter {
	private Context context;


	public GroupNoteForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;
	}
	
	/**
	 * The separate context must be an Activity, since the avatar click casts it to one.
	 */
	public GroupNoteForAdapter(RosterFragment fragment, ListData<BaseItem> articleList,Context context) {
		super(fragment, articleList);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Row count is the full size of the inherited list.
		return list.size();
	}

	@Override
	public GroupNoteBean getItem(int position) {
		// Every entry must be a GroupNoteBean, otherwise this cast throws.
		return (GroupNoteBean) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Only a missing convertView triggers inflation and view lookups; recycled rows take their
		// holder from the tag.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_note_listitem, parent, false);
			viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.option_tv = (TextView) convertView.findViewById(R.id.option_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final GroupNoteBean groupNoteBean = getItem(position);
		// The avatar URL is built by OSSUtil from the stored avatar value, cropped to a circle,
		// with the user icon as placeholder and error image.
		Glide.with(context)
				.load(OSSUtil.getBigHeadUrl(groupNoteBean.getAvatar()))
				.placeholder(R.drawable.user_icon)
				.crossFade()
				.error(R.drawable.user_icon)
				.transform(new GlideCircleTransform(context))
				.into(viewHolder.icon_iv);
		viewHolder.title_tv.setText(groupNoteBean.getTruename());
		viewHolder.time_tv.setText(groupNoteBean.getCreated_at());
		viewHolder.content_tv.setText(groupNoteBean.getTitle());
		// Rebinding the listener each time ties the tap to the note currently in this row.
		viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity) context,groupNoteBean.getUser_id());
			}
		});
		return convertView;
	}

	@Override
	public int getMaxid() {
		// Returns 0 for any list contents.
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
