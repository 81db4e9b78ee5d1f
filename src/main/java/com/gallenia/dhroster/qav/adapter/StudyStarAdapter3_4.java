/*
 * Binds the study-star ranking to rows of a shared list-item layout. getView reads the caller's
 * member list by index, so a row's rank comes from its position rather than from any field of the
 * member. Each row view keeps a ViewHolder in its tag, so a recycled row skips the child lookups
 * and is only rebound.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.group.StudyStarBean;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 学习之星排行adapter：按名次排列，前三名显示皇冠，其余显示名次数字。
 * 行布局与群组详情排行共用，本榜没有火箭标记。
 */
public class StudyStarAdapter3_4 extends BaseAdapter {
    /**
     * This is the caller's list itself, changed in place by the caller before it notifies.
     */
    private List<StudyStarBean.MembersBean> members;
    /**
     * Created once from the activity and reused for every row that is inflated.
     */
    private LayoutInflater inflater;
    /**
     * Used for Glide loads and for reading colour resources when a row is bound.
     */
    private Activity activity;

    public StudyStarAdapter3_4(Activity activity, List<StudyStarBean.MembersBean> members) {
        this.members = members;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so changes the caller makes appear once it notifies the
        // adapter.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so ids follow positions and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list does not apply the layout parameters of the
            // item's root.
            convertView = inflater.inflate(R.layout.group_detail_list_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.chat_num_tv = (TextView) convertView.findViewById(R.id.chat_num_tv);
            holder.crown_icon = (ImageView) convertView.findViewById(R.id.crown_icon);
            holder.rank_change_num_tv = (TextView) convertView.findViewById(R.id.rank_change_num_tv);
            holder.flower_num = (TextView) convertView.findViewById(R.id.flower_num);
            holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            // The rocket is hidden only here, at inflation, because recycled rows come from this
            // adapter and already have it hidden.
            convertView.findViewById(R.id.rocket_iv).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled row keeps whatever the member it showed
        // before left in it.
        StudyStarBean.MembersBean membersBean = members.get(position);
        if (membersBean != null) {
            // Indexes 0, 1 and 2 take crown1, crown2 and crown3. From index 3 on, the number shown
            // is the index plus one, so index 3 shows 4.
            if (position < 3) {
                holder.crown_icon.setVisibility(View.VISIBLE);
                holder.num_tv.setVisibility(View.GONE);
                holder.crown_icon.setImageResource(position == 0 ? R.drawable.crown1
                        : position == 1 ? R.drawable.crown2 : R.drawable.crown3);
            } else {
                holder.crown_icon.setVisibility(View.GONE);
                holder.num_tv.setVisibility(View.VISIBLE);
                holder.num_tv.setText(position + 1 + "");
            }

            // Same colours as the "my rank" header of the study-star screen: a rise is green, a
            // fall is c_red1, no change is c_gray1.
            int rank_change_num = membersBean.getCrank();
            // The signed value is shown as it is, so a fall of two reads -2 in c_red1.
            holder.rank_change_num_tv.setText(rank_change_num + "");
            if (rank_change_num > 0) {
                holder.rank_change_num_tv.setTextColor(0xFF2FB6A1);
            } else if (rank_change_num < 0) {
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            } else {
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));
            }

            holder.title_tv.setText(membersBean.getTruename());
            holder.chat_num_tv.setText(membersBean.getPosition());
            // Each bind starts a new Glide load into the same ImageView, cropped round, with
            // user_icon shown until the image arrives.
            Glide.with(activity).load(membersBean.getAvatar()).transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.user_icon).into(holder.icon_iv);
            holder.flower_num.setText(membersBean.getScore());
        }
        return convertView;
    }

    /**
     * Caches the row's child views once at inflation, so rebinding does not call findViewById
     * again.
     */
    private static class ViewHolder {
        ImageView icon_iv;
        TextView title_tv;
        TextView chat_num_tv;
        ImageView crown_icon;
        TextView rank_change_num_tv;
        TextView flower_num;
        TextView num_tv;
    }
}
