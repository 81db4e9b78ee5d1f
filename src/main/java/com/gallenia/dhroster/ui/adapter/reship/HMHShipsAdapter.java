/*
 * Lists ModelShip entries as rows with a title and a formatted count, reusing recycled rows
 * through a ViewHolder kept in the view tag. Each bind reads the item for the position and
 * rewrites both texts.
 */
package com.gallenia.dhroster.ui.adapter.reship;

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
import com.gallenia.dhroster.bean.reship.ModelShip;

public class HMHShipsAdapter extends RosterListAdapter {

	/**
	 * Needed to read the string resource used to format the count.
	 */
	private Context context;

	public HMHShipsAdapter(RosterAbscractActivity context,
			ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getMaxid() {
		// Always reports 0 instead of deriving an id from the items.
		return 0;
	}

	@Override
	public ModelShip getItem(int position) {
		return (ModelShip) super.getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and child lookups happen only when no row is offered for reuse.
		if (view == null) {

			viewHolder = new ViewHolder();

			view = inflater.inflate(R.layout.activity_dhroster_hmh_item,
					parent, false);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			viewHolder.tv_next = (ImageView) view.findViewById(R.id.tv_next);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_title.setText(getItem(position).getName());
		// The activity_pay_num resource is used as a format pattern, and the item's count is
		// inserted into it by String.format.
		viewHolder.tv_count.setText(String.format(
				context.getString(R.string.activity_pay_num), getItem(position)
						.getCount()));
		return view;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_count;
		ImageView tv_next;
	}

}
