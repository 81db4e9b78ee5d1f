/*
 * Renders a list of PayBestListBean.VoteItemBean entries as rows showing an avatar, name, company
 * and position, title, like and view counts, up to two vote option labels and a rocket icon. The
 * list is held by reference and returned by getList, so a caller can edit it and then call refresh
 * to redraw. Tapping a row's avatar opens that user's detail screen through ChatUIUitl, which
 * requires the context passed in to be an Activity.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.List;

/**
 * 直播答疑列表
 */
public class LiveVoteListAdapter_3_4 extends BaseAdapter {
	
	private List<PayBestListBean.VoteItemBean> list;
	private LayoutInflater inflater;
	private Context context;
    private Animation plusAnimation = null;


	/**
	 * The support_anim animation is loaded once here and held for the adapter's lifetime.
	 */
	public LiveVoteListAdapter_3_4(Context context, List<PayBestListBean.VoteItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
        plusAnimation = AnimationUtils.loadAnimation(context, R.anim.support_anim);
	}

	public List<PayBestListBean.VoteItemBean> getList() {
        return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


    /**
     * Only redraws; the caller must already have changed the list returned by getList.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent with attach set to false applies the parent's layout
            // params without adding the view twice.
            convertView = inflater.inflate(R.layout.av_vote_list_item_3_4, parent, false);
            viewHolder.line2 = convertView.findViewById(R.id.line2);
            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
            viewHolder.views_tv = (TextView) convertView.findViewById(R.id.views_tv);
            viewHolder.vote_frist_tv = (TextView) convertView.findViewById(R.id.vote_frist_tv);
            viewHolder.vote_second_tv = (TextView) convertView.findViewById(R.id.vote_second_tv);
            viewHolder.rocket_iv = (ImageView) convertView.findViewById(R.id.rocket_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hides the divider on the last row only; with three items, position 2 hides it. The else
        // branch restores the divider on recycled rows.
        if (position==list.size()-1){
            viewHolder.line2.setVisibility(View.GONE);
        }else{
            viewHolder.line2.setVisibility(View.VISIBLE);
        }
        final PayBestListBean.VoteItemBean entity = list.get(position);
        /**
         * 图像
         */
        Glide.with(context)
                .load(entity.getAvatar())
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.icon_iv);

        /**
         * 名字
         */
        viewHolder.name_tv.setText(entity.getTruename());
        /**
         * 公司|职位
         */
        viewHolder.role_tv.setText(entity.getCorp() + " | " + entity.getPosition());
        /**
         * 标题
         */
        viewHolder.title_tv.setText(entity.getTitle());
        /**
         * 点赞数
         */
        viewHolder.count_tv.setText(entity.getCount() + "");
        /**
         * 浏览数
         */
        viewHolder.views_tv.setText(entity.getViews());
        /**
         * 投票选项
         */
        List<PayBestListBean.VoteItemBean.OptionslistBean> optionslistBean = entity.getOptionslist();
        // A null or empty option list hides both labels. One option shows only the first label,
        // and two or more show the first two, so further options are not displayed.
        if (optionslistBean != null && optionslistBean.size() > 0) {
            if (optionslistBean.size() == 1) {
                viewHolder.vote_frist_tv.setVisibility(View.VISIBLE);
                viewHolder.vote_second_tv.setVisibility(View.GONE);
                viewHolder.vote_frist_tv.setText(optionslistBean.get(0).getValue());
            } else {
                viewHolder.vote_frist_tv.setVisibility(View.VISIBLE);
                viewHolder.vote_second_tv.setVisibility(View.VISIBLE);
                viewHolder.vote_frist_tv.setText(optionslistBean.get(0).getValue());
                viewHolder.vote_second_tv.setText(optionslistBean.get(1).getValue());
            }
        } else {
            viewHolder.vote_frist_tv.setVisibility(View.GONE);
            viewHolder.vote_second_tv.setVisibility(View.GONE);
        }

        /**
         * 火箭显示与隐藏
         * 0隐藏  1显示
         */
        if (entity.getRocket() == 0) {
            // A rocket value of 0 hides the icon, and any other value shows it.
            viewHolder.rocket_iv.setVisibility(View.GONE);
        } else {
            viewHolder.rocket_iv.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled avatar opens the user of the row now
        // shown rather than an earlier one. The cast to Activity throws if the adapter was built
        // with another kind of Context.
        viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUIUitl.startUserDetail((Activity) context, entity.getUser_id());
            }
        });

        return convertView;
    }


    /**
     * Holds the row's views, found once per inflation and reused through the view tag.
     */
    class ViewHolder {
        View line2;
        ImageView icon_iv, rocket_iv;
        TextView name_tv, role_tv, title_tv, count_tv, views_tv, vote_frist_tv, vote_second_tv;
    }
}
