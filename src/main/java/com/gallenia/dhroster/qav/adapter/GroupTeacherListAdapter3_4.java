/*
 * Binds the gentleman entries of a group member list to rows, using the same
 * group_mem_list_item3_4 layout as the common-member list. Each row shows a circular avatar, real
 * name and corp. A level badge appears only when the level text is non-empty, and its background
 * is recolored from the degree color. Views are cached in a ViewHolder on the row tag, and the
 * list is held by reference, so refresh redraws after changes.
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
 * 老师列表adapter
 */

public class GroupTeacherListAdapter3_4 extends BaseAdapter {
    public static final String TAG = GroupTeacherListAdapter3_4.class.getSimpleName();
    /**
     * Held by reference, not copied; getCount reads its size directly, so it must not be null.
     */
    private List<GroupMemList.MembersBean.GentlemanBean> gentlemanBeen;
    private LayoutInflater inflater;
    private Activity activity;

    public GroupTeacherListAdapter3_4(Activity activity, List<GroupMemList.MembersBean.GentlemanBean> gentlemanBeen) {
        this.gentlemanBeen = gentlemanBeen;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returns the same list the adapter draws, so edits through it show after refresh.
     */
    public List<GroupMemList.MembersBean.GentlemanBean> getGentlemanBeen() {
        return gentlemanBeen;
    }

    @Override
    public int getCount() {

        return gentlemanBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return gentlemanBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not bean identities.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Redraws visible rows from the shared list; call it after changing that list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows only: inflate, look up children once, then keep them in the tag.
            convertView = inflater.inflate(R.layout.group_mem_list_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
            holder.corp_tv = (TextView) convertView.findViewById(R.id.corp_tv);
            holder.line = convertView.findViewById(R.id.line);
            holder.bottom_layout = convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            // Recycled rows keep the last item's state, so every view below is set again.
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMemList.MembersBean.GentlemanBean gentlemanBean = gentlemanBeen.get(position);
        // A null entry is skipped, and the row is returned as it stands.
        if (gentlemanBean != null){
            // Visibility is set in both branches because the row may be recycled with
            // bottom_layout shown.
            if(position == gentlemanBeen.size()){
                holder.bottom_layout.setVisibility(View.VISIBLE);
            }else {
                holder.bottom_layout.setVisibility(View.GONE);
            }

            // Avatar is cropped round by GlideCircleTransform, and user_icon shows while it loads.
            Glide.with(activity).load(gentlemanBean.getAvatar()).transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.user_icon).into(holder.icon_iv);
            holder.name_tv.setText(gentlemanBean.getTruename());
            holder.corp_tv.setText(gentlemanBean.getCorp());
            String level_text = gentlemanBean.getLevel_text();
            // Null and empty level text both hide the badge.
            if (!TextUtils.isEmpty(level_text)){
                holder.role_tv.setVisibility(View.VISIBLE);
                holder.role_tv.setText(level_text);
                try {
                    // The hex text gets a "#" prefix, e.g. "1a2b3c" becomes "#1a2b3c". Failures
                    // are caught and printed so the rest of the row still binds.
                    DHRosterUIUtils.changeShapeBgColor(holder.role_tv, "#"+gentlemanBean.getDegree_color());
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
     * Child views of one row, cached at inflation.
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
