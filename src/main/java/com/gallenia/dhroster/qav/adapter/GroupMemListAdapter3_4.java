/*
 * Binds the common-member entries of a group member list to rows of group_mem_list_item3_4. Each
 * row shows a circular avatar, real name and corp. A level badge appears when the level text is
 * non-empty, with its background recolored from the bean's degree color. Rows are reused through a
 * ViewHolder kept in the view tag. The list is held by reference, and refresh redraws after it
 * changes.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.group.GroupMemList;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 群成员列表adapter
 */

public class GroupMemListAdapter3_4 extends BaseAdapter {
    public static final String TAG = GroupMemListAdapter3_4.class.getSimpleName();
    /**
     * Held by reference; a null list would make getCount throw, and edits made through
     * getMembersBeen show after refresh.
     */
    private List<GroupMemList.MembersBean.CommonBean> commonBeen;
    private LayoutInflater inflater;
    private Activity activity;

    public GroupMemListAdapter3_4(Activity activity,List<GroupMemList.MembersBean.CommonBean> commonBeen) {
        this.commonBeen = commonBeen;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public List<GroupMemList.MembersBean.CommonBean> getMembersBeen(){
        return commonBeen;
    }

    @Override
    public int getCount() {

        return commonBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return commonBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Triggers a redraw of visible rows from the shared list after callers mutate it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new rows inflate and find their children; the holder is stored in the tag so
            // recycled rows reuse it.
            convertView = (View) inflater.inflate(R.layout.group_mem_list_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
            holder.corp_tv = (TextView) convertView.findViewById(R.id.corp_tv);
            holder.line = convertView.findViewById(R.id.line);
            holder.bottom_layout = convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupMemList.MembersBean.CommonBean commonBean = commonBeen.get(position);
        // A null entry is skipped, and the row is returned unchanged.
        if (commonBean!=null){
            // bottom_layout visibility is set in both branches because a recycled row may still
            // have it shown.
            if (position == commonBeen.size()){
                holder.bottom_layout.setVisibility(View.VISIBLE);
            }else {
                holder.bottom_layout.setVisibility(View.GONE);
            }

            // Circular avatar via GlideCircleTransform, with user_icon while loading.
            Glide.with(activity).load(commonBean.getAvatar()).transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.user_icon).into(holder.icon_iv);
            holder.name_tv.setText(commonBean.getTruename());
            holder.corp_tv.setText(commonBean.getCorp());
            String level_text = commonBean.getLevel_text();
            // TextUtils.isEmpty treats null and "" alike, so both hide the badge.
            if (!TextUtils.isEmpty(level_text)){
                holder.role_tv.setVisibility(View.VISIBLE);
                holder.role_tv.setText(level_text);
                try {
                    // The color string is formed by prefixing "#", e.g. degree color "1a2b3c"
                    // becomes "#1a2b3c". Any exception from the recolor is caught and printed, so
                    // a bad value does not stop the row from binding.
                    DHRosterUIUtils.changeShapeBgColor(holder.role_tv, "#"+commonBean.getDegree_color());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                holder.role_tv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Cached child views of one row, filled once at inflation.
     */
    private static class ViewHolder {
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView corp_tv;
        View line;
        View bottom_layout;
    }
}
