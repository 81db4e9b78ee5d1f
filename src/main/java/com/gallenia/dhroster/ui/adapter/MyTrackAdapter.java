/*
 * Shows a user's track entries in a ListView. Each entry becomes a recycled row with an avatar, a
 * title, a type label with the time, and an optional day-and-month block. Rows are reused through
 * a ViewHolder stored in the view's tag, so every bind must set each field again. Timestamps come
 * from the bean in seconds and are turned into milliseconds before they are formatted.
 */
package com.gallenia.dhroster.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.TrackBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyTrackAdapter extends BaseAdapter {

    /**
     * Two-digit day followed by the month number and the 月 character. Because the day always takes
     * exactly two characters, the span in getView can start at index 2 to reach the month part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("ddM月");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");

    private Context context;
    private List<TrackBean.DataBean> beans;

    public MyTrackAdapter(Activity context, List<TrackBean.DataBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_track_listitem, parent, false);
            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TrackBean.DataBean bean = beans.get(position);
        if (bean != null) {
            //头像
            Glide.with(context).load(bean.getIcon()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).into(viewHolder.icon_iv);

            //内容
            viewHolder.content_tv.setText(bean.getTitle());

            //时分
            String time = getTimeString(bean.getCreated_at() * 1000L);
            // For example, a type label of "签到" and a created_at of 08:05 local time display as
            // "签到   8:05", because the time pattern has no leading zero on the hour.
            viewHolder.type_tv.setText(bean.getIcon_msg() + "   " + time);

            //几号月色块
            if (bean.getDate() != 0) {
                // A date of 0 means the row has no date block. Any other value is taken as seconds
                // and scaled to milliseconds before formatting.
                String date = getDateString(bean.getDate() * 1000L);
                SpannableString spannableString = new SpannableString(date);
                // Shrinks everything from index 2 to the end, which is the month number and 月, so
                // the two-digit day stays at full size.
                spannableString.setSpan(new RelativeSizeSpan(0.35714287f), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.date_tv.setText(spannableString);

                viewHolder.date_tv.setBackgroundColor(context.getResources().getColor(R.color.main_background));
            } else {
                // Clearing both the text and the background matters: without it, a recycled row
                // would keep the previous entry's date block.
                viewHolder.date_tv.setText("");
                viewHolder.date_tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

        }
        return convertView;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone. The formatter field is shared
     * by every call.
     */
    private String getDateString(long milltime) {//ms
        return dateFormat.format(milltime);
    }

    private String getTimeString(long milltime) {//ms
        return timeFormat.format(milltime);
    }

    class ViewHolder {
        ImageView icon_iv;
        TextView content_tv;
        TextView type_tv;
        TextView date_tv;
    }
}
