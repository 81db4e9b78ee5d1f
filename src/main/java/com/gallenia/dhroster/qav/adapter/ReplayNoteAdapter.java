/*
 * Binds message rows from PayBestListBean.LessionBean entries. Only entries of type 3 are filled:
 * their nested bean is cast to DataItemBean and supplies the circular avatar, name, corp and
 * position, and message. getList hands back the backing list, so a caller can change it and then
 * call refresh to redraw.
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
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

public class ReplayNoteAdapter extends BaseAdapter {

    private static final String TAG = ReplayNoteAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private List<PayBestListBean.LessionBean> dataList;
    private Activity activity;

    public ReplayNoteAdapter(final Activity activity,
                             List<PayBestListBean.LessionBean> list) {
        this.dataList = list;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returns the adapter's own list, not a copy. Edits show after refresh.
     */
    public List<PayBestListBean.LessionBean> getList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.replay_note_item, null);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.comtent_tv = (TextView) convertView.findViewById(R.id.comtent_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayBestListBean.LessionBean bean = dataList.get(position);
        // Only type 3 entries are bound. Rows of other types, or type 3 entries whose nested bean
        // is null, are returned without setting any view.
        if (3 == bean.getType()) {
            PayBestListBean.DataItemBean payBestListBean = (PayBestListBean.DataItemBean) bean.getPayBestListBean();
            if (payBestListBean != null) {
                // user_icon stays in place until Glide loads the avatar and crops it round with
                // GlideCircleTransform.
                Glide.with(activity).load(payBestListBean.getAvatar()).placeholder(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into(holder.img_avatar);
                holder.name_tv.setText(payBestListBean.getTruename());
                holder.company_tv.setText(payBestListBean.getCorp() + " " + payBestListBean.getPosition());
                holder.comtent_tv.setText(payBestListBean.getMessage());
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView img_avatar;
        TextView name_tv;
        TextView company_tv;
        TextView comtent_tv;
    }
}
