/*
 * Binds a list of group-member beans to ranked rows of the group_mem detail layout for a list
 * widget. Each new row is inflated once, and its child views are cached in a ViewHolder stored as
 * the row's tag, so recycled rows skip the lookups. For each member, getView shows a crown image
 * for the first three positions and a 1-based rank number for the rest. It also colors the
 * rank-change figure by its sign and shows a rocket icon when the member's rocket value is
 * nonzero. The list is kept by reference, so callers that change it call refresh to redraw.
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
import com.gallenia.dhroster.bean.group.GroupDetailBean3_4;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 群组详情adapter
 */

public class GroupDetailAdapter3_4 extends BaseAdapter {
    public static final String TAG = GroupDetailAdapter3_4.class.getSimpleName();
    /**
     * Held by reference, not copied, so changes made by the caller or through getMembersBeen
     * appear after refresh; getCount, getItem and getView all read it directly.
     */
    private List<GroupDetailBean3_4.MembersBean> membersBeen;
    private LayoutInflater inflater;
    /**
     * Used to read color resources and as the Glide context for avatar loads.
     */
    private Activity activity;

    public GroupDetailAdapter3_4(Activity activity,List<GroupDetailBean3_4.MembersBean> membersBeen) {
        this.membersBeen = membersBeen;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public List<GroupDetailBean3_4.MembersBean> getMembersBeen(){
        return membersBeen;
    }

    @Override
    public int getCount() {

        return membersBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return membersBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the member, when the list
        // changes.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Redraws the visible rows from the current list contents; needed after the shared list is
        // mutated because the adapter keeps no copy.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a brand-new row inflates and looks up its children; the holder is then stored
            // in the tag for later reuse.
            convertView = (View) inflater.inflate(R.layout.group_detail_list_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.chat_num_tv = (TextView) convertView.findViewById(R.id.chat_num_tv);
            holder.crown_icon = (ImageView) convertView.findViewById(R.id.crown_icon);
            holder.rank_change_num_tv = (TextView) convertView.findViewById(R.id.rank_change_num_tv);
            holder.flower_num = (TextView) convertView.findViewById(R.id.flower_num);
            holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.rocket_iv = (ImageView)convertView.findViewById(R.id.rocket_iv);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the previous item's visibility and text, which is why
            // every branch below sets both views explicitly.
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupDetailBean3_4.MembersBean membersBean = membersBeen.get(position);
        // A null entry is skipped and the row is returned as it stands.
        if (membersBean!=null){
            // Positions 0, 1 and 2 show crown1, crown2 and crown3 and hide the number; each branch
            // sets both views because rows are reused.
            if (position == 0){
                holder.crown_icon.setVisibility(View.VISIBLE);
                holder.num_tv.setVisibility(View.GONE);
                holder.crown_icon.setImageResource(R.drawable.crown1);
            }else if (position == 1){
                holder.crown_icon.setVisibility(View.VISIBLE);
                holder.num_tv.setVisibility(View.GONE);
                holder.crown_icon.setImageResource(R.drawable.crown2);
            }else if (position == 2){
                holder.crown_icon.setVisibility(View.VISIBLE);
                holder.num_tv.setVisibility(View.GONE);
                holder.crown_icon.setImageResource(R.drawable.crown3);
            }else {
                holder.crown_icon.setVisibility(View.GONE);
                holder.num_tv.setVisibility(View.VISIBLE);
                // Evaluated left to right, so position 3 gives 3+1=4, then "4": ranks shown are
                // 1-based and start at 4 here.
                holder.num_tv.setText(position+1+"");
            }

            // The sign picks the color: 2 uses c_red1, -1 uses the fixed ARGB value 0xff2fb6a1,
            // and 0 uses c_gray1; the number itself is shown as is, e.g. "-1".
            int rank_change_num = membersBean.getCrank();
            holder.rank_change_num_tv.setText(rank_change_num + "");

            if (rank_change_num > 0){
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            }else if (rank_change_num < 0){
                holder.rank_change_num_tv.setTextColor(0xff2fb6a1);
            }else {
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));
            }

            // Any nonzero rocket value, negative included, shows the icon.
            if(membersBean.getRocket() == 0){
                holder.rocket_iv.setVisibility(View.GONE);
            }else{
                holder.rocket_iv.setVisibility(View.VISIBLE);
            }

            holder.title_tv.setText(membersBean.getTruename());

            // This view shows the member's position text, despite its chat_num name.
            holder.chat_num_tv.setText(membersBean.getPosition());

            // The avatar is cropped by GlideCircleTransform, and user_icon is shown until the
            // image loads.
            Glide.with(activity).load(membersBean.getAvatar()).transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.user_icon).into(holder.icon_iv);

            holder.flower_num.setText(membersBean.getScore()+"");

        }
        return convertView;
    }


    /**
     * Child views of one row, looked up once at inflation and reused while the row is recycled.
     */
    private static class ViewHolder {
        ImageView icon_iv;
        TextView title_tv;
        TextView chat_num_tv;
        ImageView crown_icon;
        TextView rank_change_num_tv;
        TextView flower_num;
        TextView num_tv;
        ImageView rocket_iv;
    }
}
