/*
 * Binds a ranked list of class chat groups to rows of lession_chat_list_item3_4. The first three
 * positions show crown images and later ones show a 1-based number. The rank-change string is
 * parsed to choose a color by its sign. Each row also shows the title, join count phrase, avatar
 * and group score. Views are cached in a ViewHolder on the row tag, and the list is held by
 * reference, with refresh redrawing after changes.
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
import com.gallenia.dhroster.bean.group.ClassGroupBean3_4;
import com.gallenia.dhroster.util.StringUtils;

import java.util.List;

/**
 * 课堂热聊adapter
 */

public class LessionChatAdapter3_4 extends BaseAdapter {
    public static final String TAG = LessionChatAdapter3_4.class.getSimpleName();
    /**
     * Held by reference, not copied; getCount reads its size, so it must be non-null.
     */
    private List<ClassGroupBean3_4.GrouplistBean> grouplist;
    private LayoutInflater inflater;
    private Activity activity;

    public LessionChatAdapter3_4(Activity activity,List<ClassGroupBean3_4.GrouplistBean> grouplist) {
        this.grouplist = grouplist;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returns the live list the adapter draws, not a copy.
     */
    public List<ClassGroupBean3_4.GrouplistBean> grouplist(){
        return grouplist;
    }

    @Override
    public int getCount() {

        return grouplist.size();
    }

    @Override
    public Object getItem(int position) {
        return grouplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the slot, not the group.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Redraws visible rows after the shared list is changed.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row inflates and finds its children; later reuse goes through the tag.
            convertView = (View) inflater.inflate(R.layout.lession_chat_list_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.chat_num_tv = (TextView) convertView.findViewById(R.id.chat_num_tv);
            holder.crown_icon = (ImageView) convertView.findViewById(R.id.crown_icon);
            holder.rank_change_num_tv = (TextView) convertView.findViewById(R.id.rank_change_num_tv);
            holder.flower_num = (TextView) convertView.findViewById(R.id.flower_num);
            holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClassGroupBean3_4.GrouplistBean classgroupBean = grouplist.get(position);
        if (classgroupBean!=null){
            // Positions 0 to 2 show crown1 to crown3 and hide the number; both views are set in
            // each branch because rows are recycled.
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
                // Left-to-right evaluation gives position 5 as 5+1=6, then "6".
                holder.num_tv.setText(position+ 1 +"");
            }

            // grank arrives as text; when StringUtils.isEmpty reports it empty, the number stays 0
            // and the gray branch is used.
            String rank_change_num_str = classgroupBean.getGrank();
            int rank_change_num = 0;
            if (!StringUtils.isEmpty(rank_change_num_str)){
                // Parsed only for choosing the color, e.g. "-3" gives -3 and so the fixed ARGB
                // value 0xff2fb6a1, while "5" gives c_red1.
                rank_change_num = Integer.parseInt(rank_change_num_str);
            }
            // The raw string, not the parsed number, is displayed.
            holder.rank_change_num_tv.setText(rank_change_num_str);

            if (rank_change_num > 0){
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_red1));
            }else if (rank_change_num < 0){
                holder.rank_change_num_tv.setTextColor(0xff2fb6a1);
            }else {
                holder.rank_change_num_tv.setTextColor(activity.getResources().getColor(R.color.c_gray1));
            }

            holder.title_tv.setText(classgroupBean.getGroup_title());

            // The join count sits inside a fixed phrase, e.g. 8 becomes 共8人在热聊.
            holder.chat_num_tv.setText("共"+classgroupBean.getJoin_num()+"人在热聊");

            // No circle transform here, and user_icon shows while loading.
            Glide.with(activity).load(classgroupBean.getGroup_avatar()).placeholder(R.drawable.user_icon).into(holder.icon_iv);

            // The score is already a string and is shown unchanged.
            holder.flower_num.setText(classgroupBean.getGroup_score());

        }
        return convertView;
    }


    /**
     * Cached child views of one row.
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
