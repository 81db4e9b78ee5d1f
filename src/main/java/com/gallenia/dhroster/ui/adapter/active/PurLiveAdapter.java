/*
 * Fills rows of a live-broadcast list from ModelMainLiveInfo items: cover image, start time,
 * countdown, pay tag, payment way, host name and role, title, description, a viewer or booking
 * count, a classroom tag and a status marker. The studio status drives several branches. "1"
 * (preview) shows the countdown and the booking count, "0" shows an animated live icon, and "2" or
 * "3" show a replay caption. Rows are recycled through a ViewHolder kept in the view's tag.
 * Tapping the classroom tag opens the lesson detail screen for that item's classroom.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.util.DateUtil;

import java.util.ArrayList;

/**
 * 观看直播adapter
 */
public class PurLiveAdapter extends BaseAdapter {

    private ArrayList<ModelMainLiveInfo> beans;
    private Context context;

    /**
     * Takes an Activity because the classroom tap casts the context to Activity; it keeps the
     * caller's list reference as is.
     */
    public PurLiveAdapter(Activity context, ArrayList<ModelMainLiveInfo> beans) {
        this.context = context;
        this.beans = beans;
    }


    @Override
    public int getCount() {
        // beans must not be null; an empty list yields zero rows.
        return beans.size();
    }

    @Override
    public ModelMainLiveInfo getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.main_live_listitem, parent, false);

            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            viewHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            viewHolder.classroom_tv = (TextView) convertView.findViewById(R.id.classroom_tv);
            viewHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            viewHolder.tip_ll = (LinearLayout) convertView.findViewById(R.id.tip_ll);
            viewHolder.tip_tv = (TextView) convertView.findViewById(R.id.tip_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.paytag_layout = (LinearLayout) convertView.findViewById(R.id.paytag_layout);
            viewHolder.tv_buy_away =(TextView)convertView.findViewById(R.id.tv_buy_away);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden on every bind.
        viewHolder.line.setVisibility(View.GONE);
        final ModelMainLiveInfo modelMainLiveInfo = getItem(position);
        viewHolder.tv_buy_away.setText(modelMainLiveInfo.getPay_way());
        viewHolder.tv_buy_away.setVisibility(View.VISIBLE);

        // Prefers the studio cover and falls back to the host avatar when the cover is empty;
        // either image is center-cropped and then given rounded corners of radius 4.0.
        if (TextUtils.isEmpty(modelMainLiveInfo.getStudio_cover())) {
            Glide.with(context).load(modelMainLiveInfo.getAvatar()).crossFade()
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 4.0f))
                    .into(viewHolder.icon_iv);
        } else {
            Glide.with(context).load(modelMainLiveInfo.getStudio_cover()).crossFade()
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 4.0f))
                    .into(viewHolder.icon_iv);
        }
        // The countdown appears only for preview status "1" with non-empty text; studio_status
        // must be non-null here and in the branches below.
        if (!TextUtils.isEmpty(modelMainLiveInfo.getCountdown())
                && modelMainLiveInfo.getStudio_status().equals("1")) {
            viewHolder.tip_tv.setVisibility(View.VISIBLE);
            viewHolder.tip_tv.setText(modelMainLiveInfo.getCountdown());
        } else {
            viewHolder.tip_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(modelMainLiveInfo.getLive_time())) {
            viewHolder.time_tv.setVisibility(View.VISIBLE);
            // live_time is a string of seconds, and multiplying by the long literal 1000l makes
            // the product a long, so it cannot overflow an int, e.g. "90" becomes 90000
            // milliseconds.
            viewHolder.time_tv.setText(DateUtil.getShortDateStr(Integer.parseInt(modelMainLiveInfo.getLive_time()) * 1000l));
        } else {
            viewHolder.time_tv.setVisibility(View.GONE);
        }
        // The pay tag shows only when homepage_needpay is exactly "1".
        if (!TextUtils.isEmpty(modelMainLiveInfo.getHomepage_needpay())
                && modelMainLiveInfo.getHomepage_needpay().equals("1")) {
            viewHolder.paytag_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.paytag_layout.setVisibility(View.GONE);
        }
        viewHolder.name_tv.setText(modelMainLiveInfo.getName());

        viewHolder.role_tv.setText(modelMainLiveInfo.getCompany() + " | " + modelMainLiveInfo.getPosition());
        viewHolder.title_tv.setText(modelMainLiveInfo.getTitle());

        viewHolder.desc_tv.setText(modelMainLiveInfo.getDesc());

        // The count is hidden when it is empty or "0". Otherwise preview rows show the booking
        // count through the yuyue_num format, and other statuses show count through live_num, so
        // the plain count set first is always replaced.
        if (TextUtils.isEmpty(modelMainLiveInfo.getCount())) {
            viewHolder.num_tv.setVisibility(View.GONE);
        } else if (modelMainLiveInfo.getCount().equals("0")) {
            viewHolder.num_tv.setVisibility(View.GONE);
        } else {
            viewHolder.num_tv.setVisibility(View.VISIBLE);
            viewHolder.num_tv.setText(modelMainLiveInfo.getCount());
            if (modelMainLiveInfo.getStudio_status().equals("1")) {
                viewHolder.num_tv.setText(String.format(context.getString(R.string.yuyue_num), modelMainLiveInfo.getAppointmentnums()));
            } else {
                viewHolder.num_tv.setText(String.format(context.getString(R.string.live_num), modelMainLiveInfo.getCount()));
            }
        }

        // Besides empty text, the literal string "null" is treated as having no classroom tag.
        if (TextUtils.isEmpty(modelMainLiveInfo.getTag())
                || modelMainLiveInfo.getTag().equals("null")) {
            viewHolder.classroom_tv.setVisibility(View.GONE);
        } else {
            viewHolder.classroom_tv.setVisibility(View.VISIBLE);
            viewHolder.classroom_tv.setText(String.format(context.getString(R.string.class_name), modelMainLiveInfo.getTag()));
        }

        // Status "0" loads the animated live icon and hides the caption; "1" captions the row as a
        // preview, and "2" and "3" share the replay caption.
        if (modelMainLiveInfo.getStudio_status().equals("0")) {
            viewHolder.status_iv.setVisibility(View.VISIBLE);
            viewHolder.status_tv.setVisibility(View.GONE);

            Glide.with(context).load(R.drawable.main_live_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.status_iv);
        } else if (modelMainLiveInfo.getStudio_status().equals("1")) {
            viewHolder.status_iv.setVisibility(View.GONE);
            viewHolder.status_tv.setVisibility(View.VISIBLE);
            viewHolder.status_tv.setText("直播预告");
        } else if (modelMainLiveInfo.getStudio_status().equals("2")) {
            viewHolder.status_iv.setVisibility(View.GONE);
            viewHolder.status_tv.setVisibility(View.VISIBLE);
            viewHolder.status_tv.setText("直播回看");
        } else if (modelMainLiveInfo.getStudio_status().equals("3")) {
            viewHolder.status_iv.setVisibility(View.GONE);
            viewHolder.status_tv.setVisibility(View.VISIBLE);
            viewHolder.status_tv.setText("直播回看");
        }
        // Reattached on every bind so that a recycled row opens its current item; passes
        // classroom_id under the key "room_id" to VisitorsLessonDetailActivity.
        viewHolder.classroom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelMainLiveInfo.getIs_enroll();

                Bundle bundle = new Bundle();
                bundle.putString("room_id", modelMainLiveInfo.getClassroom_id());
                DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views so they are looked up only once for each inflated row.
     */
    class ViewHolder {
        View line;
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView title_tv;
        TextView desc_tv;
        TextView num_tv;
        TextView classroom_tv;
        ImageView status_iv;
        TextView status_tv;
        TextView tip_tv;
        LinearLayout tip_ll;
        TextView time_tv;
        LinearLayout paytag_layout;
        TextView tv_buy_away;
    }
}
