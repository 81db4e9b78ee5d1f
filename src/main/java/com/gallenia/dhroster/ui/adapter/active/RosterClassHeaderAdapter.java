/*
 * Adapts a list of featured items to a RecyclerView, giving the first item a large card and every
 * other item a small one. getItemViewType picks the type by position, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches on the holder's class to the bind method
 * for that type. Both bind methods set the title and description, load the image with Glide, and
 * route a tap on the item to CommonUtils.handleScheme with the item's URL.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.CommonUtils;

import java.util.List;

public class RosterClassHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int BIG_GRID_LAYOUT = 0;
    public final int SMALL_GRID_LAYOUT = BIG_GRID_LAYOUT + 1;
    public final int LIST_LAYOUT = SMALL_GRID_LAYOUT + 1;
    List<NewRosterClassBean.HotPushBean> hotPushBeans;
    Context context;
    LayoutInflater mLayoutInflater;

    public RosterClassHeaderAdapter(Context context,
                                    List<NewRosterClassBean.HotPushBean> hotPushBeans) {
        this.context = context;
        this.hotPushBeans = hotPushBeans;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference only; the caller must notify the adapter for the RecyclerView to redraw.
     */
    public void setList(List<NewRosterClassBean.HotPushBean> newData) {
        this.hotPushBeans = newData;
    }

    public List<NewRosterClassBean.HotPushBean> getList() {
        return this.hotPushBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than BIG_GRID_LAYOUT inflates the small layout.
        if (viewType == BIG_GRID_LAYOUT) {
            return new BigViewHolder(mLayoutInflater.inflate(R.layout.fragment_class_big_view, parent, false));
        } else {
            return new SmallViewHolder(mLayoutInflater.inflate(R.layout.fragment_class_small_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatching on the holder's class, rather than on the view type, keeps the bind matched
        // to what onCreateViewHolder actually built.
        if (holder instanceof BigViewHolder) {
            bindTypeBig((BigViewHolder) holder, position);
        } else if (holder instanceof SmallViewHolder) {
            bindTypeSmall((SmallViewHolder) holder, position);
        }
    }

    /**
     * The big card loads the image without a transform and uses default_bg1 as its placeholder and
     * error image. The small card instead uses a circular user_icon treatment.
     */
    private void bindTypeBig(BigViewHolder holder, int position) {
        final NewRosterClassBean.HotPushBean hotPushBean = hotPushBeans.get(position);
        holder.tv_title.setText(hotPushBean.getTitle());
        holder.tv_info.setText(hotPushBean.getDesc());
        Glide.with(context).load(hotPushBean.getImg())
                .crossFade()
                .placeholder(R.drawable.default_bg1)
                .error(R.drawable.default_bg1)
                .into(holder.iv_image);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity; what the URL opens is
                // decided by handleScheme.
                CommonUtils.handleScheme((Activity) context, hotPushBean.getUrl());
            }
        });
    }

    private void bindTypeSmall(SmallViewHolder holder, int position) {
        // The data binding is the same as for the big card; only the image placeholder and the
        // circular transform differ.
        final NewRosterClassBean.HotPushBean hotPushBean = hotPushBeans.get(position);
        holder.tv_title.setText(hotPushBean.getTitle());
        holder.tv_info.setText(hotPushBean.getDesc());
        Glide.with(context).load(hotPushBean.getImg())
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(context)).into(holder.iv_image);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.handleScheme((Activity) context, hotPushBean.getUrl());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the big card and every later position is small, so four items give one big
        // card and three small ones.
        if (position == 0) {
            return BIG_GRID_LAYOUT;
        } else {
            return SMALL_GRID_LAYOUT;
        }
    }

    @Override
    public int getItemCount() {
        return hotPushBeans.size();
    }

    /**
     * Both holders look up the same four view ids and differ only in the layout each is inflated
     * from.
     */
    public static class SmallViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info;
        ImageView iv_image;
        RelativeLayout item_layout;

        public SmallViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    public static class BigViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info;
        ImageView iv_image;
        RelativeLayout item_layout;

        public BigViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
