/*
 * Binds each news or post entry to a recycled row that shows an author header, text, an optional
 * attachment area and counters. getView inflates the layout once and keeps the child views in a
 * ViewHolder on the view's tag. On every call it hides all three attachment views and then shows
 * at most one of them: a video file card when the item has a file, otherwise a single image or an
 * image grid from the item's image list. Taps open the video player, the full-size picture, the
 * author's detail screen or the classroom lesson detail, each for the item captured at bind time.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelMainNewsInfo;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.qav.activity.PlayerActiviy;
import com.gallenia.dhroster.qav.adapter.PayBestListAdapter;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.widget.NoScrollGridView;

public class MainNewsListForAdapter extends RosterListAdapter {
	/**
	 * The constructor's activity, used for Glide, resources and starting screens. It is cast to
	 * Activity where the helpers need one.
	 */
	private Context context;
	
	
    public MainNewsListForAdapter(RosterAbscractActivity context, ListData<BaseItem> articleList) {
        super(context, articleList);
        this.context = context;
        
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelMainNewsInfo getItem(int position) {
        // The backing list must hold only ModelMainNewsInfo items, or this cast throws
        // ClassCastException.
        return (ModelMainNewsInfo) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflated once per row view. The parent only supplies layout params because attachToRoot
        // is false.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_news_list_item, parent, false);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        	viewHolder.role_tv = (TextView) convertView.findViewById(R.id.role_tv);
        	viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        	viewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
        	viewHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
        	viewHolder.classroom_tv = (TextView) convertView.findViewById(R.id.classroom_tv);

        	viewHolder.one_img = (ImageView) convertView.findViewById(R.id.one_img);
        	viewHolder.gridView_img = (NoScrollGridView) convertView.findViewById(R.id.gridview_img);
        	
        	viewHolder.rl_data_file = (RelativeLayout) convertView.findViewById(R.id.rl_data_file);
        	viewHolder.size_data_file = (TextView) convertView.findViewById(R.id.size_data_file);
        	viewHolder.title_data_file = (TextView) convertView.findViewById(R.id.title_data_file);
        	viewHolder.img_data_file = (ImageView) convertView.findViewById(R.id.img_data_file);
        	
        	viewHolder.view_tv = (TextView) convertView.findViewById(R.id.view_tv);
       		
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The divider is hidden only above the first row and shown otherwise, because recycled
        // views move between positions.
        if (position==0) {
        	viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
        // All three attachment views are hidden on every bind, so a recycled row never keeps the
        // previous item's video card or images. The branches below turn on only the view they use.
        viewHolder.one_img.setVisibility(View.GONE);
	    viewHolder.gridView_img.setVisibility(View.GONE);
	    viewHolder.rl_data_file.setVisibility(View.GONE);
	    
        final ModelMainNewsInfo modelMainNewsInfo = getItem(position);
        
        // A video info object with a non-empty file takes priority over any image list. The file
        // card shows the name, the size and the video icon, with default_bg1 shown while the icon
        // loads.
        if (modelMainNewsInfo.getModelMainVideoInfo()!=null && !TextUtils.isEmpty(modelMainNewsInfo.getModelMainVideoInfo().getFile())) {
        	viewHolder.rl_data_file.setVisibility(View.VISIBLE);
            viewHolder.title_data_file.setText(modelMainNewsInfo.getModelMainVideoInfo().getFilename());
			viewHolder.size_data_file.setText(modelMainNewsInfo.getModelMainVideoInfo().getSize());
            
			Glide.with(context).load(modelMainNewsInfo.getModelMainVideoInfo().getVideo_icon()).placeholder(R.drawable.default_bg1).into(viewHolder.img_data_file);
		      
			// The file path is held in a final local so the click listener can open PlayerActiviy
			// with it under the "path" key.
			final String path = modelMainNewsInfo.getModelMainVideoInfo().getFile();
			modelMainNewsInfo.getModelMainVideoInfo().getType();
			
			viewHolder.rl_data_file.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					DHRosterUIUtils.startActivity((Activity) context, PlayerActiviy.class,bundle);
				}
			});
	        
		}else if (modelMainNewsInfo.getChat_img_list() != null) {

			// The layout follows the image count: one image goes to the single view, more than one
			// goes to the grid, and an empty list leaves both hidden.
			int list_size = modelMainNewsInfo.getChat_img_list().size();
			if(list_size==1){
				viewHolder.one_img.setVisibility(View.VISIBLE);
				// The image is loaded through the application's displayImage helper with the
				// argument 1001. A tap opens DisplayOrgPicActivity with the same entry as
				// "filePath".
				RosterApplication.getContext().displayImage((String) modelMainNewsInfo.getChat_img_list().get(0),viewHolder.one_img,1001);
				viewHolder.one_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String OrgPicPath = (String) modelMainNewsInfo.getChat_img_list().get(0);
						Intent intent = new Intent(context, DisplayOrgPicActivity.class);
						intent.putExtra("filePath", OrgPicPath);
						context.startActivity(intent);
					}
				});

			}else if (list_size>1) {
				viewHolder.gridView_img.setVisibility(View.VISIBLE);
				viewHolder.gridView_img.setStretchMode(GridView.NO_STRETCH);
				// Exactly four images use two columns, which gives a 2 by 2 block. Any other count
				// above one uses three columns, e.g. five images fill one row of three and one row
				// of two.
				if(modelMainNewsInfo.getChat_img_list().size()==4){
					viewHolder.gridView_img.setNumColumns(2);
				}else {
					viewHolder.gridView_img.setNumColumns(3);
				}
				// A new grid adapter is built on every bind from this item's image list, so the
				// grid never shows another row's images.
				PayBestListAdapter.GridViewAdapter gridViewAdapter = new PayBestListAdapter.GridViewAdapter((Activity)context, modelMainNewsInfo.getChat_img_list());
				viewHolder.gridView_img.setAdapter(gridViewAdapter);
				gridViewAdapter.notifyDataSetChanged();
			}else{
				viewHolder.one_img.setVisibility(View.GONE);
		        viewHolder.gridView_img.setVisibility(View.GONE);
			}
        }
        
        // The avatar is drawn as a circle, with user_icon shown both while loading and when the
        // load fails.
        Glide.with(context).load(modelMainNewsInfo.getAvatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).
        transform(new GlideCircleTransform(context)).into(viewHolder.icon_iv);
        
        viewHolder.name_tv.setText(modelMainNewsInfo.getUsername());
        viewHolder.role_tv.setText(modelMainNewsInfo.getCompany()+" | "+ modelMainNewsInfo.getPosition());
        viewHolder.title_tv.setText(modelMainNewsInfo.getTitle());
        viewHolder.desc_tv.setText(modelMainNewsInfo.getDesc());
        
        // The count icon defaults to v2_i_tl. Type "1" switches it to the vote icon, and type "2"
        // keeps the default.
        Drawable nav_up=context.getResources().getDrawable(R.drawable.v2_i_tl);
        if (modelMainNewsInfo.getType().equals("1")) {//type 1=投票
			nav_up=context.getResources().getDrawable(R.drawable.v2_icon_toupiao);
		}else if (modelMainNewsInfo.getType().equals("2")) {
			nav_up=context.getResources().getDrawable(R.drawable.v2_i_tl);
		}
        // setCompoundDrawables draws the drawable within its own bounds, unlike the
        // intrinsic-bounds variant, so the bounds are first set to the drawable's minimum width
        // and height.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        viewHolder.num_tv.setCompoundDrawables(nav_up,null,null,null);
        
        // The count is hidden only when it is empty or null; unlike the view count, "0" is still
        // shown.
        if (TextUtils.isEmpty(modelMainNewsInfo.getCount())) {
        	viewHolder.num_tv.setVisibility(View.GONE);
		}else{
			viewHolder.num_tv.setVisibility(View.VISIBLE);
			viewHolder.num_tv.setText(modelMainNewsInfo.getCount());
		}
        
        // The text "null" counts as a missing tag and hides the class label.
        if (TextUtils.isEmpty(modelMainNewsInfo.getTag()) || modelMainNewsInfo.getTag().equals("null")) {
        	viewHolder.classroom_tv.setVisibility(View.GONE);
		}else{
			viewHolder.classroom_tv.setVisibility(View.VISIBLE);
			viewHolder.classroom_tv.setText(String.format(context.getString(R.string.class_name),modelMainNewsInfo.getTag()));
		}
        
        // The view count is hidden when it is empty, null or "0".
        if (TextUtils.isEmpty(modelMainNewsInfo.getViews()) || modelMainNewsInfo.getViews().equals("0")) {
        	viewHolder.view_tv.setVisibility(View.GONE);
		}else{
			viewHolder.view_tv.setVisibility(View.VISIBLE);
			viewHolder.view_tv.setText(modelMainNewsInfo.getViews());
		}
       
       
        // Tapping the avatar opens the author's detail screen by user_id. Listeners are set again
        // on each bind so they follow the current item.
        viewHolder.icon_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail((Activity) context, modelMainNewsInfo.getUser_id());
			}
        });
       
        // Tapping the class label opens the lesson detail for the item's classroom, which is
        // passed as "room_id".
        viewHolder.classroom_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modelMainNewsInfo.getIs_enroll();
				Bundle bundle = new Bundle();
				bundle.putString("room_id", modelMainNewsInfo.getClassroom_id());
				DHRosterUIUtils.startActivity((Activity) context, VisitorsLessonDetailActivity.class,bundle);
			}
        });
        
        return convertView;
    }

    /**
     * Child views cached for one row. The attachment group holds the single image, the grid and
     * the file card fields.
     */
    class ViewHolder {
    	View line;
        ImageView icon_iv;
        TextView name_tv;
        TextView role_tv;
        TextView title_tv;
        TextView desc_tv;
        TextView num_tv;
        
        TextView view_tv;
        
        TextView classroom_tv;
        
        ImageView one_img;
        NoScrollGridView gridView_img;
        
        RelativeLayout rl_data_file;
        TextView size_data_file;
        TextView title_data_file;
        ImageView img_data_file;

    }
}
