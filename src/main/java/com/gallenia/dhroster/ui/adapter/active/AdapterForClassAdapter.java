/*
 * Lists classrooms as recycled rows with a divider, a circular icon, a name, a short description
 * and a count. It can be built from an activity or from a fragment. The fragment form takes a
 * separate Context, which Glide uses to load the icons.
 */
package com.gallenia.dhroster.ui.adapter.active;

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
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

public class AdapterForClassAdapter extends RosterListAdapter{
	private Context context;

	public AdapterForClassAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context=context;
	}

	/**
	 * The fragment goes to the base adapter, while the given context is kept here for Glide and
	 * the circle transform.
	 */
	public AdapterForClassAdapter(RosterFragment fragment,ListData<BaseItem> articleList, Context context){
		super(fragment, articleList);
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ModelClassRoom getItem(int position) {
		return (ModelClassRoom) super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_classroom_list_item, parent, false);
			holder = new ViewHolder();

			holder.line=convertView.findViewById(R.id.line);
			holder.user_icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
			holder.desc_tv=(TextView)convertView.findViewById(R.id.desc_tv);
			holder.nums_tv = (TextView)convertView.findViewById(R.id.nums_tv);

			convertView.setTag(holder);
		} else {
			holder = (AdapterForClassAdapter.ViewHolder) convertView.getTag();
		}

		// Only the first row hides its top divider. Every other row sets it visible again, because
		// a recycled first row would otherwise stay hidden.
		if(position==0){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}

		final ModelClassRoom modelClassRoom = getItem(position);
		// Unlike the member lists, the icon value is passed to Glide as it is, without building a
		// URL first.
		Glide.with(context).load(modelClassRoom.getIcon()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).transform(new GlideCircleTransform(context)).into(holder.user_icon);

		holder.title_tv.setText(modelClassRoom.getClassroom_name());

		holder.desc_tv.setText(modelClassRoom.getBrief_desc());

		// The count is hidden only for the exact string "0". Comparing from the literal side means
		// a null count does not throw; it falls to the else branch instead.
		if("0".equals(modelClassRoom.getNums())){
			holder.nums_tv.setVisibility(View.GONE);
		}else {
			holder.nums_tv.setVisibility(View.VISIBLE);
			holder.nums_tv.setText(modelClassRoom.getNums());
		}

		return convertView;
	}

	public class ViewHolder {

		View line;
		ImageView user_icon;
		TextView title_tv;
		TextView desc_tv;
		TextView nums_tv;
	}

	@Override
	public int getMaxid() {
		return 0;
	}
}
