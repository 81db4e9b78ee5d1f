/*
 * Binds each live-studio entry of the inherited list to a recycled row view for a list screen.
 * getView inflates the row once, keeps its child views in a ViewHolder stored as the view's tag,
 * and then fills those cached views from the ModelMainLiveInfo at that position on every call.
 * Because rows are reused, each visibility and text that depends on the item is set on both sides
 * of its condition. Tapping the class label opens the lesson detail screen for the item's
 * classroom.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.util.DateUtil;

public class MainLiveListForAdapter extends RosterListAdapter {
	/**
	 * The activity passed to the constructor, kept for Glide loads, string resources and starting
	 * screens, where it is cast to Activity.
	 */
	private Context context;
	
	
    public MainLiveListForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
        
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public int getCount() {
        // Row count follows the list held by RosterListAdapter directly.
        return list.size();
    }

    @Override
    public ModelMainLiveInfo getItem(int position) {
        // Narrows the base item to ModelMainLiveInfo; the list must hold only that type or the
        // cast throws ClassCastException.
        return (ModelMainLiveInfo) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // First use of a row view: inflate without attaching, since the parent only supplies
        // layout params, and look up every child view once so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_live_listitem, parent, false);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        	viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
        	viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        	viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
        	viewHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
        	viewHolder.classroom_tv = (TextView) convertView.findViewById(R.id.classroom_tv);

        	viewHolder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
        	viewHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
        	
        	viewHolder.tip_ll = (LinearLayout) convertView.findViewById(R.id.tip_ll);
        	viewHolder.tip_tv = (TextView) convertView.findViewById(R.id.tip_tv);
       		viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
       		viewHolder.paytag_layout = (LinearLayout) convertView.findViewById(R.id.paytag_layout);
       		
       		
            // The holder is stored on the view's tag, and the else branch below depends on this to
            // recover it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The divider is hidden above the first row only. Both branches are needed because a view
        // that was once the first row can be reused at another position.
        if (position==0) {
        	viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
        final ModelMainLiveInfo modelMainLiveInfo = getItem(position);
        // The studio cover is preferred, and an empty or null cover falls back to the host avatar.
        // Both paths center-crop the image and then round it with GlideRoundTransform given the
        // argument 4.
        if (TextUtils.isEmpty(modelMainLiveInfo.getStudio_cover())) {
            Glide.with(context).load(modelMainLiveInfo.getAvatar()).crossFade().transform(new CenterCrop(context),
            		new GlideRoundTransform(context,4)).into(viewHolder.icon_iv);
		}else{
			Glide.with(context).load(modelMainLiveInfo.getStudio_cover()).crossFade().transform(new CenterCrop(context),
            		new GlideRoundTransform(context,4)).into(viewHolder.icon_iv);
		}

        // The countdown tip appears only when countdown text exists and the status is "1". Any
        // other status hides it even when a countdown is present.
        if (!TextUtils.isEmpty(modelMainLiveInfo.getCountdown()) && modelMainLiveInfo.getStudio_status().equals("1")) {
        	viewHolder.tip_tv.setVisibility(View.VISIBLE);
            viewHolder.tip_tv.setText(modelMainLiveInfo.getCountdown());
		}else{
			viewHolder.tip_tv.setVisibility(View.GONE);
		}
        
        // live_time holds seconds as text. It is parsed to int and multiplied by 1000L so the
        // product is long milliseconds, e.g. "1500" becomes 1500000 before formatting. A
        // non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(modelMainLiveInfo.getLive_time())) {
        	viewHolder.time_tv.setVisibility(View.VISIBLE);
        	if (!TextUtils.isEmpty(modelMainLiveInfo.getLive_time())) {
        		viewHolder.time_tv.setText(DateUtil.getPrjFileDateStr(Integer.parseInt(modelMainLiveInfo.getLive_time())*1000L));
			}
		}else{
			viewHolder.time_tv.setVisibility(View.GONE);
		}

        // The pay tag shows only for the exact value "1"; empty, null or any other value hides it.
        if (!TextUtils.isEmpty(modelMainLiveInfo.getHomepage_needpay()) && modelMainLiveInfo.getHomepage_needpay().equals("1")) {
        	viewHolder.paytag_layout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.paytag_layout.setVisibility(View.GONE);
		}
        viewHolder.name_tv.setText(modelMainLiveInfo.getName());
        // Company and position are always joined with " | ", even when either one is empty.
        viewHolder.role_tv.setText(modelMainLiveInfo.getCompany()+" | "+ modelMainLiveInfo.getPosition());
        viewHolder.title_tv.setText(modelMainLiveInfo.getTitle());
        viewHolder.desc_tv.setText(modelMainLiveInfo.getDesc());
        // Count decides visibility: empty, null or "0" hides the number. Otherwise status "1"
        // shows the appointment count through the yuyue_num format, and every other status shows
        // the count through live_num, so the raw count set first is replaced in both cases.
        if (TextUtils.isEmpty(modelMainLiveInfo.getCount())) {
        	viewHolder.num_tv.setVisibility(View.GONE);
		}else if (modelMainLiveInfo.getCount().equals("0")) {
			viewHolder.num_tv.setVisibility(View.GONE);
		}else{
			viewHolder.num_tv.setVisibility(View.VISIBLE);
			viewHolder.num_tv.setText(modelMainLiveInfo.getCount());
	        
	        if (modelMainLiveInfo.getStudio_status().equals("1")) {//1 未开播
	        	viewHolder.num_tv.setText(String.format(context.getString(R.string.yuyue_num),modelMainLiveInfo.getAppointmentnums()));
			}else{
	        	viewHolder.num_tv.setText(String.format(context.getString(R.string.live_num),modelMainLiveInfo.getCount()));
	        }
		}
        
        // The literal text "null" is treated like a missing tag, so the class label is hidden for
        // it as well.
        if (TextUtils.isEmpty(modelMainLiveInfo.getTag()) || modelMainLiveInfo.getTag().equals("null")) {
        	viewHolder.classroom_tv.setVisibility(View.GONE);
		}else{
			viewHolder.classroom_tv.setVisibility(View.VISIBLE);
			viewHolder.classroom_tv.setText(String.format(context.getString(R.string.class_name),modelMainLiveInfo.getTag()));
		}
        
        
        // Status picks the badge. "0" shows the animated icon and hides the text, "1" shows a
        // preview label, and "2" and "3" share the same replay label. The GIF is loaded with
        // DiskCacheStrategy.SOURCE, so its original data is what goes into the disk cache.
        if (modelMainLiveInfo.getStudio_status().equals("0")) {//0已开播 1 未开播 2、3结束直播
        	viewHolder.status_iv.setVisibility(View.VISIBLE);
        	viewHolder.status_tv.setVisibility(View.GONE);
        	
        	Glide.with(context).load(R.drawable.main_live_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.status_iv);
        	
		}else if (modelMainLiveInfo.getStudio_status().equals("1")) {
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_tv.setText("直播预告");
		}else if (modelMainLiveInfo.getStudio_status().equals("2")) {
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_tv.setText("直播回看");
		}else if (modelMainLiveInfo.getStudio_status().equals("3")) {
			viewHolder.status_iv.setVisibility(View.GONE);
			viewHolder.status_tv.setVisibility(View.VISIBLE);
			viewHolder.status_tv.setText("直播回看");
		}
        
        // The listener is set again on every bind so a recycled row opens the classroom of its
        // current item, which is passed as "room_id".
        viewHolder.classroom_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modelMainLiveInfo.getIs_enroll();
				Bundle bundle = new Bundle();
				bundle.putString("room_id", modelMainLiveInfo.getClassroom_id());
				DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class,bundle);
			}
        });
       	
        return convertView;
    }

    /**
     * Cached child views of one row, filled once when the row is inflated and read on every bind.
     */
    class ViewHolder {
    	View line;
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView title_tv;
        TextView desc_tv;
        TextView num_tv;
        TextView time_tv;
        
        TextView classroom_tv;
        
        ImageView status_iv;
        TextView status_tv;
        
        LinearLayout tip_ll;
        TextView tip_tv;
        LinearLayout paytag_layout;

    }
}
