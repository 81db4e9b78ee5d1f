/*
 * Shows the how_know string array as a single-choice list and saves the tapped answer to the
 * server. After AppManager registration, setTitle wires the back arrow and initView builds the
 * label list, takes the cached user from RosterData and installs HowKnowAdapter. A row tap turns
 * into a 1-based code passed to commit. A success response writes the code into the cached user
 * and leaves through dispose, and the adapter checks the row whose position plus one equals the
 * stored value.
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

public class SetHowKnowActiviy extends RosterAbscractActivity {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.listview)
	ListView listview;
	/**
	 * Used as the Context by the listeners and the adapter.
	 */
	private Activity activity;
	/**
	 * Labels in array order; position 0 maps to stored value 1.
	 */
	private List<String> list;
	/**
	 * The cached user as of initView, used only to decide which row shows the check mark.
	 */
	private UserBean user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		 String[] array = getResources().getStringArray(R.array.how_know);
		 // If the array is null, an empty list is used, so the list shows no rows.
		 if (array!=null) {
			list = Arrays.asList(array);
		}else {
			list=new ArrayList<>();
		}
		user = RosterData.getInstance().getMy();
		listview.setAdapter(new HowKnowAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Without a connection the tap only shows net_broken and sends nothing.
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					// Rows are 0-based but codes are 1-based, so the first row submits 1.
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
		center_tv_title.setText(getString(R.string.my_info_know_hm));
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		
	}
	
	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_know_hm);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_how_know_activity;
	}
	/**
	 * 提交信息
	 */
	private void commit(final int how_know) {
		// The dialog stays up until a callback runs; onSuccess and onFailure both dismiss it.
		ProgressUtil.showProgressDialog(activity, "提交中");
		UserApi.updateUserHowKnow(how_know, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The response is decoded with the platform default charset and parsed into a
				// code/msg map.
				String result=new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:"+result);
				Map<String, Object> parseCommon = JsonParse.getJsonParse().parseCommon(result);
				try {
					// If code is absent or not an Integer, unboxing or the cast throws, and the
					// catch passes the exception to onFailure.
					int code=(Integer) parseCommon.get("code");
					String msg=(String) parseCommon.get("msg");
					if (code==0) {
						// The cached user is changed only after the server reports code 0, so a
						// rejected answer leaves the old check mark in place.
						RosterData.getInstance().getMy().setHow_know(how_know);
						ToastUtil.showToast(activity, getString(R.string.update_success));
						dispose();
					}else if(code==2000){
						Message message=new Message();
						message.what=AppConstant.TOKEN_CODE_ERROR;
						message.obj=code;
						//交给应用的handler处理
						RosterApplication.getContext().handler.sendMessage(message);
					}else {
						// Any other code shows the server's msg and keeps the list open.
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
		// Undoes the addActivity registration from onCreate, then finishes the activity.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	
	/**
	 * Inflates common_listitem for each label and shows item_iv only on the row matching the
	 * user's how_know value.
	 */
	class HowKnowAdapter extends BaseAdapter{
		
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
			// If no user was cached, item_iv keeps the layout's default visibility on every row.
			if (user!=null) {
				// Example: a stored value of 3 marks position 2, the third row, and hides the mark
				// on the others.
				if (user.getHow_know()==(position+1)) {
					item_iv.setVisibility(View.VISIBLE);
				}else {
					item_iv.setVisibility(View.GONE);
				}
			}
			
			return view;
		}
	}

}
