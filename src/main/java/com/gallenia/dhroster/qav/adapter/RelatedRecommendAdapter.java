/*
 * Shows a list of RelatedRecommendBean entries as rows with a banner image, title, subscriber
 * count, name, company and position, and an optional tag. The list is held by reference and
 * returned by getBeans, so a caller can edit it and then call refresh to redraw. getView reuses
 * recycled rows through a ViewHolder kept in the view tag.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;

import java.util.List;

/**
 * 直播相关推荐列表适配器
 */
public class RelatedRecommendAdapter extends BaseAdapter
{
	private List<RelatedRecommendBean> beans;
	private LayoutInflater inflater;
	private Activity activity;
	public RelatedRecommendAdapter(Activity context, List<RelatedRecommendBean> dataSource) {
		this.beans =  dataSource;
		inflater = LayoutInflater.from(context);
		this.activity = context;
	}
	
	public List<RelatedRecommendBean> getBeans(){
		return beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.related_recommend_listitem, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.subscripte_num_tv = (TextView) convertView.findViewById(R.id.subscripte_num_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
            holder.tv_tag_title = (TextView) convertView.findViewById(R.id.tv_tag_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RelatedRecommendBean bean =  beans.get(position);
        // A null entry skips binding entirely, leaving a recycled row with its previous values.
        if (bean != null) {
            holder.title_tv.setText(bean.getTitle());
            // A subscriber count of 35 gives "35人订阅".
            holder.subscripte_num_tv.setText(bean.getAppointmentnums() + "人订阅");
            // The banner is center-cropped first and then passed to GlideRoundTransform with 0f.
            // The user_icon drawable shows only while loading, since no error image is set.
            Glide.with(activity)
                    .load(bean.getBanner())
                    .transform(new CenterCrop(activity),new GlideRoundTransform(activity,0f))
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .into(holder.icon_iv);
            holder.name_tv.setText(bean.getTruename());
            // Company and position are joined by a single space.
            holder.info_tv.setText(bean.getCorp() + " " + bean.getPosition());
            // The tag label is shown only for a non-empty tag. It is hidden otherwise, which
            // clears a tag left on a recycled row.
            if (!TextUtils.isEmpty(bean.getTag())) {
                holder.tv_tag_title.setText(bean.getTag());
                holder.tv_tag_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag_title.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's six child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView icon_iv;
        TextView title_tv, subscripte_num_tv, name_tv, info_tv, tv_tag_title;
    }
}
