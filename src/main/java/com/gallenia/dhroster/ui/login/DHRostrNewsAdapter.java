/*
 * Adapts a list of ModelActivityInfo entries into news rows showing a thumbnail, title,
 * description and publish time. getView reuses row views through a ViewHolder kept in the view's
 * tag, and fills each row from getItem. The published value is read as seconds since the epoch and
 * shown as today, yesterday, or month-day with time. Items in the list must be ModelActivityInfo,
 * or the cast in getItem fails.
 */
package com.gallenia.dhroster.ui.login;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.ModelActivityInfo;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DHRostrNewsAdapter extends RosterListAdapter {
	private Context context;
	public DHRostrNewsAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
		super(context, articleList);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// list is the adapter's backing data, the same ListData the activity adds to through
		// getList().
		return list.size();
	}

	@Override
	public ModelActivityInfo getItem(int position) {
		// Throws ClassCastException if an entry is some other BaseItem.
		return (ModelActivityInfo) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row to reuse, so one is inflated and its child views are
		// cached once in a ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_dhroster_news_item, null);
			viewHolder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
			viewHolder.activity_thumb = (ImageView) convertView.findViewById(R.id.activity_thumb);
			viewHolder.title_next = (TextView) convertView.findViewById(R.id.title_next);
			viewHolder.activity_description = (TextView) convertView.findViewById(R.id.activity_description);
			viewHolder.title_time = (TextView) convertView.findViewById(R.id.title_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Used only for the fallback label when the item is neither today's nor yesterday's.
		SimpleDateFormat sdf =new SimpleDateFormat("MM-dd HH:mm");
		 
		// The thumbnail is loaded asynchronously with the shared display options from
		// RosterApplication.
		ImageLoader.getInstance().displayImage(getItem(position).getThumb(), viewHolder.activity_thumb,
				RosterApplication.getOptions());
		viewHolder.activity_description.setText(getItem(position).getDescription());
		viewHolder.title_next.setText(getItem(position).getTitle());
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf2= new SimpleDateFormat("yyyyMMdd");
		// published is parsed as an int count of seconds; the 1000L makes the multiply long, since
		// e.g. 1700000000 * 1000 would overflow an int. A non-numeric value makes Integer.valueOf
		// throw NumberFormatException out of getView.
		String day = sdf2.format(new Date(Integer.valueOf(getItem(position).getPublished())*1000L));
		String day3 = sdf3.format(new Date(Integer.valueOf(getItem(position).getPublished())*1000L));
		String day4 = sdf.format(new Date(Integer.valueOf(getItem(position).getPublished())*1000L));
		// The whole date is compared with today's and yesterday's (normalize carries the day back
		// across a month or year), e.g. 20240301 is "今天" on March 1 and 20240229 "昨天".
		// Anything other than today or the day before shows MM-dd HH:mm.
		String nowDay = sdf2.format(new Date(t.toMillis(false)));
		// Moving the Time back one day gives yesterday's date, but only after normalize.
		t.monthDay = t.monthDay - 1;
		String yesterday = sdf2.format(new Date(t.normalize(false)));
		// Today's and yesterday's labels keep just HH:mm after a word prefix, e.g. 09:30 today
		// shows 今天09:30.
		if(day.equals(nowDay)){
			viewHolder.title_time.setText("今天"+day3);
		}else if(day.equals(yesterday)){
			viewHolder.title_time.setText("昨天"+day3);
		}else{
			viewHolder.title_time.setText(day4);
		}
		return convertView;
	}
	
	@Override
	public int getMaxid() {
		return 0;
	}

	class ViewHolder {
		TextView activity_title;
		TextView activity_content;
		ImageView activity_thumb;
		TextView title_next;
		TextView activity_description;
		TextView title_time;
	}
}
