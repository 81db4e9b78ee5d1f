/*
 * Supplies a grid with up to twenty class-type entries, each cell showing an icon with rounded
 * corners loaded by Glide and a name. It inflates the same cell layout as the classroom grid,
 * differing only in the item type, transform and fallback image. The list is held by reference and
 * replaced through setUsers, and a ViewHolder kept in each cell's tag lets recycled cells skip the
 * view lookups.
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
import com.gallenia.dhroster.bean.active.ModelClassType;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;

import java.util.List;

public class GridViewClassTypeAdapter extends BaseAdapter{
    private Activity activity;
    private List<ModelClassType> classTypes;

    /**
     * Only swaps the list reference; the caller must notify the adapter for the grid to pick up
     * the new entries.
     */
    public void setUsers(List<ModelClassType> users){
        this.classTypes = users;
    }

    public List<ModelClassType> getClassTypes(){
        return this.classTypes;
    }

    public GridViewClassTypeAdapter(Activity _activity, List<ModelClassType> users) {
        this.activity = _activity;
        this.classTypes = users;
    }

    @Override
    public int getCount() {
        // Limits the grid to twenty cells: 30 entries give 20, 7 entries give 7.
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
        final ModelClassType eatMall = classTypes.get(position);

        final ViewHolder holder;

        // Inflates a cell and caches its two child views in a new holder only when nothing is
        // being recycled; a recycled cell already carries its holder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.class_room_gridview, parent, false);
            holder = new ViewHolder();
            holder.item_icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.item_name = (TextView) convertView.findViewById(R.id.ItemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves both icon and name unset for this call.
        if (eatMall != null) {
            // Rounded-corner transform with one default picture serving as both placeholder and
            // error image.
            Glide.with(activity)
                    .load(eatMall.getCrt_icon())
					.crossFade()
                    .placeholder(R.drawable.defaultpic)
                    .error(R.drawable.defaultpic)
                    .transform(new GlideRoundTransform(activity))
                    .into(holder.item_icon);
            holder.item_name.setText(eatMall.getCrt_name());
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_icon;
        private TextView item_name;
    }
}
