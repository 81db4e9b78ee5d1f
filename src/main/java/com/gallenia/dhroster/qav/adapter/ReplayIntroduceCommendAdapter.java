/*
 * Binds evaluation rows: a circular avatar, the user's name, corp and position joined by a space,
 * the evaluation detail and a rating of up to five stars. Each ViewHolder keeps the unlit star
 * drawables taken from the freshly inflated layout, and every bind resets the stars to them before
 * lighting the rated number. getList returns the backing list itself, so a caller can change it
 * and then call refresh to redraw.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.qav.bean.ReplayIntroduceCommendBean;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

public class ReplayIntroduceCommendAdapter extends BaseAdapter {

    private static final String TAG = ReplayIntroduceCommendAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private List<ReplayIntroduceCommendBean> commendList;

    private Activity activity;

    public ReplayIntroduceCommendAdapter(Activity activity, List<ReplayIntroduceCommendBean> list) {
        this.commendList = list;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returns the same list the adapter draws from, not a copy. Changes made through it show after
     * refresh.
     */
    public List<ReplayIntroduceCommendBean> getList() {
        return commendList;
    }

    @Override
    public int getCount() {
        return commendList.size();
    }

    @Override
    public Object getItem(int position) {
        return commendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.replay_introduce_comment_item, null);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.comtent_tv = (TextView) convertView.findViewById(R.id.comtent_tv);
            holder.img_star_1 = (ImageView) convertView.findViewById(R.id.img_star_1);
            holder.img_star_2 = (ImageView) convertView.findViewById(R.id.img_star_2);
            holder.img_star_3 = (ImageView) convertView.findViewById(R.id.img_star_3);
            holder.img_star_4 = (ImageView) convertView.findViewById(R.id.img_star_4);
            holder.img_star_5 = (ImageView) convertView.findViewById(R.id.img_star_5);
            // Captured before any star is lit, so these hold the layout's own unlit images and can
            // reset recycled rows.
            holder.star_off_1 = holder.img_star_1.getDrawable();
            holder.star_off_2 = holder.img_star_2.getDrawable();
            holder.star_off_3 = holder.img_star_3.getDrawable();
            holder.star_off_4 = holder.img_star_4.getDrawable();
            holder.star_off_5 = holder.img_star_5.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplayIntroduceCommendBean replayIntroduceCommendBean = commendList.get(position);
        if (replayIntroduceCommendBean != null) {
            // The user_icon placeholder shows until Glide loads the avatar, which
            // GlideCircleTransform crops to a circle.
            Glide.with(activity).load(replayIntroduceCommendBean.getUser().getAvatar()).placeholder(R.drawable.user_icon).transform(new GlideCircleTransform(activity)).into(holder.img_avatar);
            holder.name_tv.setText(replayIntroduceCommendBean.getUser().getTruename());
            holder.company_tv.setText(replayIntroduceCommendBean.getUser().getCorp() + " " + replayIntroduceCommendBean.getUser().getPosition());
            holder.comtent_tv.setText(replayIntroduceCommendBean.getEvalu_detail());

            // 按评分点亮对应数量的星星
            holder.img_star_1.setImageDrawable(holder.star_off_1);
            holder.img_star_2.setImageDrawable(holder.star_off_2);
            holder.img_star_3.setImageDrawable(holder.star_off_3);
            holder.img_star_4.setImageDrawable(holder.star_off_4);
            holder.img_star_5.setImageDrawable(holder.star_off_5);
            // Fall-through is intended: a rating of 3 enters case 3 and lights stars 3, 2 and 1.
            // Any value outside 1–5 matches no case and leaves all five unlit after the reset
            // above. getStar_num is parsed with Integer.valueOf.
            switch (Integer.valueOf(replayIntroduceCommendBean.getStar_num())) {
                case 5:
                    holder.img_star_5.setImageResource(R.drawable.v3_3_yellow_star);
                case 4:
                    holder.img_star_4.setImageResource(R.drawable.v3_3_yellow_star);
                case 3:
                    holder.img_star_3.setImageResource(R.drawable.v3_3_yellow_star);
                case 2:
                    holder.img_star_2.setImageResource(R.drawable.v3_3_yellow_star);
                case 1:
                    holder.img_star_1.setImageResource(R.drawable.v3_3_yellow_star);
            }
        }

        return convertView;
    }

    /**
     * Star image views plus the unlit drawables used to reset them on each bind.
     */
    private static class ViewHolder {
        ImageView img_avatar;
        TextView name_tv;
        TextView company_tv;
        TextView comtent_tv;
        ImageView img_star_1;
        ImageView img_star_2;
        ImageView img_star_3;
        ImageView img_star_4;
        ImageView img_star_5;
        Drawable star_off_1;
        Drawable star_off_2;
        Drawable star_off_3;
        Drawable star_off_4;
        Drawable star_off_5;
    }
}
