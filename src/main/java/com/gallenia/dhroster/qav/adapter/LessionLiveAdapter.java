/*
 * Binds live studio entries from a classroom details bean to rows of lession_live_item_v2. Each
 * row shows the host's name, a corp and position line, the studio title and a circular avatar. The
 * studio status string picks between an animated live icon and a text label. Rows are inflated
 * once, and their views are cached in a ViewHolder on the tag. The list is held by reference, so
 * refresh redraws after changes.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 直播列表adapter
 */
public class LessionLiveAdapter extends BaseAdapter {
    private static final String TAG = LessionLiveAdapter.class.getSimpleName();
    /**
     * Held by reference and read directly by every adapter method.
     */
    private List<ModelClassRoomDtails.Studio_ListBean> studioList;
    private LayoutInflater inflater;
    private Activity activity;

    public LessionLiveAdapter(Activity activity,List<ModelClassRoomDtails.Studio_ListBean> studioList) {
        this.studioList = studioList;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returns the same list the adapter draws, so edits show after refresh.
     */
    public List<ModelClassRoomDtails.Studio_ListBean> getList(){
        return studioList;
    }

    @Override
    public int getCount() {

        return studioList.size();
    }

    @Override
    public Object getItem(int position) {
        return studioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not studio identities.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Redraws visible rows after the shared list changes.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new rows inflate and look up children; reused rows take the holder from the
            // tag.
            convertView = (View) inflater.inflate(R.layout.lession_live_item_v2, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModelClassRoomDtails.Studio_ListBean bean = studioList.get(position);
        // A null entry is skipped, and the row is returned unchanged.
        if (bean != null) {
            holder.name_tv.setText(bean.getTruename());

            // Built by string concatenation, e.g. corp "A" and position "B" give "A | B"; a null
            // part prints as "null".
            String role = bean.getCorp() + " | " + bean.getPosition();
            holder.role_tv.setText(role);

            holder.title_tv.setText(bean.getStudio_title());

            // user_icon serves as both placeholder and error image, and the loaded avatar
            // cross-fades in and is cropped round.
            Glide.with(activity).load(bean.getAvatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(activity)).into(holder.icon_iv);

            // Status is compared as a string: "0" hides the label and shows the animated icon
            // instead.
            if (bean.getStudio_status().equals("0")){
                holder.status_tv.setVisibility(View.GONE);
                holder.status_iv.setVisibility(View.VISIBLE);
                // A bundled drawable is loaded as a GIF, with DiskCacheStrategy.SOURCE caching its
                // source data.
                Glide.with(activity).load(R.drawable.main_live_icon).asGif().diskCacheStrategy( DiskCacheStrategy.SOURCE).into(holder.status_iv);
            }else {
                holder.status_tv.setVisibility(View.VISIBLE);
                holder.status_iv.setVisibility(View.GONE);
                // "1" shows the preview label, while "2" and "3" share the same replay label.
                if (bean.getStudio_status().equals("1")){
                    holder.status_tv.setText("直播预告");
                }else if (bean.getStudio_status().equals("2")){
                    holder.status_tv.setText("直播回看");
                }else if (bean.getStudio_status().equals("3")){
                    holder.status_tv.setText("直播回看");
                }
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
        TextView title_tv;
        TextView role_tv;
        TextView status_tv;
        ImageView status_iv;
    }
}
