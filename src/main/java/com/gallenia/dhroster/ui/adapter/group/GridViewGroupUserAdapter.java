/*
 * Adapts a list of group members to a grid. getCount caps the number of visible cells. getView
 * inflates or recycles a cell through a ViewHolder and loads the member's small avatar through
 * Glide with a circle crop. The list is held by reference, so a list passed to setUsers shows only
 * after the caller refreshes the adapter.
 */
package com.gallenia.dhroster.ui.adapter.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 群设置里的群成员宫格，最多 20 格，每格是圆形头像和姓名。全部成员另有入口查看。
 */
public class GridViewGroupUserAdapter extends BaseAdapter {
    private Activity activity;
    private List<UserBean> users;

    /**
     * Only swaps the backing list. The caller must call notifyDataSetChanged afterwards.
     */
    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public GridViewGroupUserAdapter(Activity _activity, List<UserBean> users) {
        this.activity = _activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        // Caps the grid at 20 cells: 35 members give 20 and 5 members give 5, so positions past 19
        // are never requested.
        return users.size() <= 20 ? users.size() : 20;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserBean user = users.get(position);
        final ViewHolder holder;
        // A view is inflated only when no recycled cell is offered. The holder kept in the tag
        // saves repeated findViewById calls on recycled cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.class_room_gridview, parent, false);
            holder = new ViewHolder();
            holder.item_icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.item_name = (TextView) convertView.findViewById(R.id.ItemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (user != null) {
            // The same user_icon is shown while loading and on failure. The circle transform crops
            // the centre square of the avatar.
            Glide.with(activity)
                    .load(OSSUtil.getSmallHeadUrl(user.getAvatar()))
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(activity))
                    .into(holder.item_icon);
            holder.item_name.setText(user.getTruename());
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_icon;
        private TextView item_name;
    }
}
