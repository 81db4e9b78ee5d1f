/*
 * Shows the demand_direction string array as a single-choice list and saves the tapped choice to
 * the server. onCreate registers the activity with AppManager. setTitle then wires the back arrow,
 * and initView loads the labels, reads the cached user from RosterData and attaches
 * DemandDirectionAdapter. A tapped row becomes a 1-based code that commit sends. On a success
 * response commit updates the cached user and closes the screen through dispose, and the adapter
 * marks the row whose 1-based index equals the stored direction.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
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

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SetDemandDirectionActiviy extends RosterAbscractActivity {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.listview)
	ListView listview;
	/**
	 * Lets the anonymous listeners and the adapter use this activity as their Context.
	 */
	private Activity activity;
	/**
	 * Row labels in array order; index 0 corresponds to stored code 1.
	 */
	private List<String> list;
	/**
	 * Snapshot of RosterData's user taken in initView; the adapter compares its demand direction
	 * against each row.
	 */
	private UserBean user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTitle and initView dereference the injected views, so they come after the base-class
		// setup.
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	
		activity=this;
		setTitle();
		initView();
		
	}
	
	/**
	 *  初始化控件
	 */
	private void initView() {
		 String[] array = getResources().getStringArray(R.array.demand_direction);
		 // A null array falls back to an empty list, which gives the adapter zero rows rather than
		 // a null list.
		 if (array!=null) {
			list = Arrays.asList(array);
		}else {
			list=new ArrayList<>();
		}
		user = RosterData.getInstance().getMy();
		listview.setAdapter(new DemandDirectionAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// When offline, a tap only shows net_broken; nothing is sent and the stored choice
				// is unchanged.
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					// Rows are 0-based but codes are 1-based, so tapping the third row sends 3.
					commit(position+1);
				}else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}
			}
		});
	}

	/**
	 * 设置标题栏 
	 */
	private void setTitle(){
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.demand_direction));
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		
	}
	
	@Override
	public String getTitleCenter() {
		return getString(R.string.demand_direction);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_demand_direction_activity;
	}
	/**
	 * 提交信息
	 */
	private void commit(final int direction) {
		// The dialog is shown before the request; both onSuccess and onFailure dismiss it.
		ProgressUtil.showProgressDialog(activity, "提交中");
		UserApi.updateUserDemandDirection(direction, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset before JSON parsing.
				String result=new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:"+result);
				Map<String, Object> parseCommon = JsonParse.getJsonParse().parseCommon(result);
				try {
					// A missing code fails to unbox, and a non-integer code fails the cast; the
					// catch below routes either case to onFailure, which shows handle_fail.
					int code=(Integer) parseCommon.get("code");
					String msg=(String) parseCommon.get("msg");
					if (code==0) {
						// The submitted code is written into RosterData's cached user only after
						// the server reports code 0.
						RosterData.getInstance().getMy().setDemand_direction(direction);
						ToastUtil.showToast(activity, getString(R.string.update_success));
						dispose();
					}else if(code==2000){
						Message message=new Message();
						message.what=AppConstant.TOKEN_CODE_ERROR;
						message.obj=code;
						//交给应用的handler处理
						RosterApplication.getContext().handler.sendMessage(message);
					}else {
						// Any other code shows the server's msg text and leaves the screen open
						// for another choice.
						ToastUtil.showToast(activity, msg);
					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
				ProgressUtil.dismissProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
		
	}
	/**
	 * 退出该界面
	 */
	private void dispose(){
		// Pairs with addActivity in onCreate before the activity itself is finished.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	
	/**
	 * Builds one common_listitem row per label, showing item_iv only on the row that matches the
	 * user's current direction.
	 */
	class DemandDirectionAdapter extends BaseAdapter{
		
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(activity).inflate(R.layout.common_listitem, null);
			TextView item_tv=(TextView) view.findViewById(R.id.item_tv);
			ImageView item_iv=(ImageView) view.findViewById(R.id.item_iv);
			String itemString = list.get(position);
			if (itemString!=null) {
				item_tv.setText(itemString);
			}
			// With no cached user, item_iv keeps whatever visibility the row layout gives it.
			if (user!=null) {
				// Example: a stored direction of 2 shows the mark on position 1, the second row,
				// and hides it on every other row.
				if (user.getDemand_direction()==(position+1)) {
					item_iv.setVisibility(View.VISIBLE);
				}else {
					item_iv.setVisibility(View.GONE);
				}
			}
			
			return view;
		}
	}

}
