/*
 * Supplies a grid with up to twenty classroom entries, each cell showing a circular icon loaded by
 * Glide and a title. The list is held by reference and can be swapped through setUsers, and
 * getCount, getItem and getView all read from that same list. Cells are recycled: a ViewHolder
 * stored in each inflated view's tag saves repeated view lookups.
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
import com.gallenia.dhroster.bean.active.ModelMainClassRoom;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

public class GridViewClassRoomAdapter extends BaseAdapter{
    private Activity activity;
    private List<ModelMainClassRoom> classTypes;

    /**
     * Only replaces the backing list reference; nothing here calls notifyDataSetChanged, so the
     * grid keeps its current cells until the caller notifies it.
     */
    public void setUsers(List<ModelMainClassRoom> users){
        this.classTypes = users;
    }

    public List<ModelMainClassRoom> getClassTypes(){
        return this.classTypes;
    }

    public GridViewClassRoomAdapter(Activity _activity, List<ModelMainClassRoom> users) {
        this.activity = _activity;
        this.classTypes = users;
    }

    @Override
    public int getCount() {
        // Caps the cell count at twenty: a list of 25 entries yields 20, while a list of 5 yields
        // all 5, so getView is only asked for positions the list holds.
        return classTypes.size() <= 20 ? classTypes.size() : 20;
    }

    @Override
    public Object getItem(int position) {
        return classTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ModelMainClassRoom eatMall = classTypes.get(position);

        final ViewHolder holder;

        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder attached with setTag; otherwise the holder from that earlier inflate is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.class_room_gridview, parent, false);
            holder = new ViewHolder();
            holder.item_icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.item_name = (TextView) convertView.findViewById(R.id.ItemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry is skipped, and the cell is returned without setting its icon or title.
        if (eatMall != null) {
            // The icon is cropped to a circle, and the same background drawable is shown while
            // loading and if loading fails.
            Glide.with(activity)
                    .load(eatMall.getColumn_icon())
				    .crossFade()
                    .placeholder(R.drawable.reco_index_bg)
                    .error(R.drawable.reco_index_bg)
                    .transform(new GlideCircleTransform(activity))
                    .into(holder.item_icon);
            holder.item_name.setText(eatMall.getColumn_title());
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_icon;
        private TextView item_name;
    }
}
