/*
 * Binds the chat groups of a classroom details bean to rows of lession_chat_list_item. Each row
 * shows the group title, a join count inside a fixed Chinese phrase, and the group avatar. Rows
 * are inflated once, and their views are cached in a ViewHolder on the tag. The list is held by
 * reference, so refresh redraws after changes.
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
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;

import java.util.List;

/**
 * 课堂热聊adapter
 */

public class LessionChatAdapter extends BaseAdapter {
    public static final String TAG = LessionChatAdapter.class.getSimpleName();
    /**
     * Held by reference and read directly by getCount, getItem and getView.
     */
    private List<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> classgroupBeanList;
    private LayoutInflater inflater;
    private Activity activity;

    public LessionChatAdapter(Activity activity,List<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> classgroupBeanList) {
        this.classgroupBeanList = classgroupBeanList;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public List<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> getClassgroupBeanList(){
        return classgroupBeanList;
    }

    @Override
    public int getCount() {

        return classgroupBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return classgroupBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }


    /*****
     * 刷新
     */
    public void refresh() {
        // Redraws visible rows after the shared list is mutated.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new rows inflate and look up children; the holder then rides in the tag.
            convertView = (View) inflater.inflate(R.layout.lession_chat_list_item, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModelClassRoomDtails.ClassroomBean.ClassgroupBean classgroupBean = classgroupBeanList.get(position);
        // A null entry is skipped, and the row is returned unchanged.
        if (classgroupBean!=null){
            holder.title_tv.setText(classgroupBean.getGroup_title());

            // The join count is spliced into the phrase, so a count of 12 reads 共12人在热聊.
            holder.num_tv.setText("共"+classgroupBean.getJoin_num()+"人在热聊");

            // Loaded without a circle transform, unlike the member lists, with user_icon as the
            // placeholder.
            Glide.with(activity).load(classgroupBean.getGroup_avatar()).placeholder(R.drawable.user_icon).into(holder.icon_iv);

        }
        return convertView;
    }


    /**
     * Cached child views of one row.
     */
    private static class ViewHolder {
        ImageView icon_iv;
        TextView title_tv;
        TextView num_tv;
    }
}
