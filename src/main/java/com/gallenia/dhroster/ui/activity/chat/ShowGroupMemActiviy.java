/*
 * Shows the members of one group as a list and opens a member's detail screen when a row is
 * tapped. onCreate reads the group id and name from the intent extras and sets up the title bar.
 * It then looks up the group in RosterData and hands the group's member list to an inner adapter.
 * The adapter and the click listener both index that member list, so row positions match members.
 * Tapping the left icon hands the screen to AppManager.finishActivity and then finishes it.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员
 * */
public class ShowGroupMemActiviy extends RosterAbscractActivity{
	

	/**
	 * Set to this in onCreate and used as the context for inflating rows, loading avatars and
	 * starting the detail screen.
	 */
	private Activity activity; 
	/**
	 * Keys of the extras that initData reads from the launching intent.
	 */
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	
	/** 群id*/
	private String group_id;
	
	/** 群名称*/
	private String group_name;
	
	private UserBean user;
	private GroupBean groupBean;
	
	/**
	 * These four view fields are filled by ShowGroupMemActiviy$$ViewInjector.inject and cleared by
	 * its reset.
	 */
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	
	@InjectView(R.id.right_btn)
	Button right_btn; 
	
	@InjectView(R.id.listview)
	ListView listview;
	
	private List<String> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity=this;
		
		// initData has to run before initView, because initView looks up the group by group_id.
		initData();
		
		setTitle();
		
		initView();
	}
	
	
	private void initData() {
		// When hasBundle reports no extras, both fields stay null.
		if(DHRosterUIUtils.hasBundle(activity)){
			group_id = getIntent().getExtras().getString(GROUP_ID);
			group_name = getIntent().getExtras().getString(GROUP_NAME);
		}
		
	}

	private void initView() {
		
		groupBean = RosterData.getInstance(). getGroupMap(group_id);
		
		listview.setAdapter(new GroupMemAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UserBean userBean = null;
				// The adapter shows this same member list, so position maps straight to the tapped
				// member; a null entry opens nothing.
				userBean = groupBean.getMemberList().get(position);
				if(userBean != null){
					ChatUIUitl.startUserDetail(activity, userBean.getUser_id());
				}
				
			}
		});
		
	}
	
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.member_list));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}
	
	@Override
	public String getTitleCenter() {
		return "全部群成员";
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.show_group_member_activity;
	}
	
	/**
	 * Every id falls through to the default branch, so clicks routed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		ShowGroupMemActiviy.this.finish();
	}
	
	class GroupMemAdapter extends BaseAdapter {
		/**
		 * Starts empty, so getCount returns 0 when groupBean is null.
		 */
		List<UserBean> userBeans = new ArrayList<UserBean>();
		private LayoutInflater inflater;

		public GroupMemAdapter() {
			inflater = LayoutInflater.from(activity);
			if (groupBean != null) {
				userBeans = groupBean.getMemberList();
			}
		}

		@Override
		public int getCount() {
			return userBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return userBeans.get(position);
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
			ViewHolder holder = null;
			// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
			// row reuses the cached holder instead of calling findViewById again.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.show_group_mem_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.introduce = (TextView) convertView
						.findViewById(R.id.introduce);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.img_avatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserBean entity = userBeans.get(position);
			if (entity != null) {
				holder.introduce.setText(entity.getUser_introduction());
				holder.name.setText(entity.getTruename());
				// OSSUtil turns the avatar value into a small-size URL, and Glide draws the image
				// as a circle, showing user_icon while it loads and if it fails.
				String avatarUrl = OSSUtil.getSmallHeadUrl(entity.getAvatar());
				Glide.with(activity)
						.load(avatarUrl).placeholder(R.drawable.user_icon)
						.crossFade()
						.transform(new GlideCircleTransform(activity))
						.error(R.drawable.user_icon).into(holder.avatar);
			}

			return convertView;
		}
	}
	
	/**
	 * Caches a row's three child views on that row through setTag.
	 */
	private static class ViewHolder {
		TextView name;
		TextView introduce;
		ImageView avatar;
	}

}
