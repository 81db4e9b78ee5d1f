/*
 * Shows the user's coin balance and a grid of recharge options, and starts payment for the option
 * tapped. onCreate sets up the title bar, installs an empty adapter and asks the server for the
 * balance and the option list. onResume shows the balance cached in RosterData and asks the server
 * again. A reply with code 0 replaces the balance text and the adapter's list. Tapping an option
 * marks it selected and requests an order for its id. On success the payment activity opens with
 * the order number and price, while the right title text opens the recharge record screen.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GetCurrentUserInfo;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.RechargeBean;
import com.gallenia.dhroster.ui.adapter.myself.MoneyAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.NoScrollGridView;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountTotal extends RosterAbscractActivity implements View.OnClickListener {

    @InjectView(R.id.tv_xueba_b)TextView tv_xueba_b;
    /**
     * Balance text. onResume fills it from the cached user, and a successful load replaces it with
     * the server's value.
     */
    private String coin;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.ray_lay)
	RelativeLayout ray_lay;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_tv)
	TextView right_tv;

	@InjectView(R.id.gridview_money)
	NoScrollGridView gridview_money;

	@InjectView(R.id.scroll_view)
	ScrollView scroll_view;
	@InjectView(R.id.my_account_layout)
	RelativeLayout my_account_layout;

	/**
	 * Both are replaced on every initData call, an empty list before the request and the parsed
	 * list on code 0, so a tap always indexes the list the grid currently shows.
	 */
	private MoneyAdapter moneyAdapter;
	private List<RechargeBean> list;
	private Activity activity;
	private final String TAG = "MyAccountTotal";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		
		
		initView();
		initData();
		initListener();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cached balance appears at once, and the reply to the request in initData then
		// overwrites it.
		GetCurrentUserInfo.getInstance().getCurrentUser();
		coin = String.valueOf(RosterData.getInstance().getMy().getCoin());
		tv_xueba_b.setText(coin);
		
		// initData runs from onCreate and again from every onResume, so each return to this screen
		// resets the grid and reloads it.
		initData();
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_account_total;
	}

	private void initView() {
		center_tv_title.setText("我的黑豆");
		right_tv.setText("充值记录");

		// loadingView comes from the base activity. It sits inside ray_lay and is shown while
		// initData's request is pending.
		ray_lay.addView(loadingView);
		right_tv.setVisibility(View.VISIBLE);
		left_iv.setVisibility(View.VISIBLE);
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				dispose();
			}
		});

	}

	private void initListener() {

		right_tv.setOnClickListener(this);

		gridview_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The index is set before notifyDataSetChanged so the redraw sees the new
				// selection.
				moneyAdapter.select_index = position;
				moneyAdapter.notifyDataSetChanged();
				// position indexes list, which matches the adapter's data because initData and the
				// success handler set both together.
				RechargeBean rechargeBean = list.get(position);
				String rid = rechargeBean.getCid();
				String price = rechargeBean.getRecharge_price();
				generateRechargeOrder(rid,price);

			}
		});

	}

	private void initData() {

		list = new ArrayList<RechargeBean>();
		moneyAdapter = new MoneyAdapter(activity, list);
		gridview_money.setAdapter(moneyAdapter);
		scroll_view.smoothScrollTo(0, 0);
		ray_lay.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		UserApi.getAccountAndRechargeType(new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String result = new String(responseBody);
				// parseRechargeType gives a map, and the code reads its keys code, msg, coin and
				// list below.
				Map<String, Object> m = JsonParse.getJsonParse().parseRechargeType(result);
				try {
					// If "code" is missing, the unboxing throws into the catch below. That leaves
					// loadingView visible.
					int code = (Integer) m.get("code");
					String msg = (String) m.get("msg");
					// Only code 0 updates the balance and list. Any other code still hides the
					// loader and logs msg, leaving the empty list set before the request.
					if (code == 0) {
							// Here coin must be a String in the map, whereas onResume builds it
							// with String.valueOf. A value of another type throws into the catch.
							coin = (String) m.get("coin");
							tv_xueba_b.setText(coin);
							list = ((List<RechargeBean>) m.get("list"));
							moneyAdapter.setList(list);
							moneyAdapter.notifyDataSetChanged();
						} 
					loadingView.setVisibility(View.GONE);
					ray_lay.setVisibility(View.VISIBLE);
					LogFactory.createLog(TAG).d(msg);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only the trace is printed, so the loader and the empty grid stay as initData
				// left them.
				error.printStackTrace();
				
			}
		});
		

	}

	/**
	 * Only rid is sent to the server. price goes unchanged into the payment bundle.
	 */
	private void generateRechargeOrder(final String rid,final String price) {
		 UserApi.generateRechargeOrder(rid, new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
			String result = new String(responseBody);
			// -10000 is kept when the reply has no code, so it never equals 0 and no payment
			// screen opens.
			int retCode = -10000;
			String retMsg = null;
			try {
				JSONObject result2 = new JSONObject(result.toString());
				if (!result2.isNull("code")) {
					retCode = result2.getInt("code");
				}
				if (!result2.isNull("msg")) {
					retMsg = result2.getString("msg");
				}
				// Payment opens only when code is 0 and content.order_no is present. Any other
				// reply, and any JSON error swallowed by the empty catch, has no visible effect.
				if (retCode == 0 ) {
					JSONObject content;
					String order_no;
					if (!result2.isNull("content")) {
						content = result2.getJSONObject("content");
						if(!content.isNull("order_no")){
							order_no = content.getString("order_no");
							Bundle bundle = new Bundle();
							// The payment screen is started with pay_from, orderId and price,
							// where price is the recharge_price of the tapped option.
							bundle.putString("pay_from", "subject_recharge");
							bundle.putString("orderId", order_no);
							bundle.putString("price", price);
							DHRosterUIUtils.startActivity(MyAccountTotal.this, DHRosterEntryActivity.class, bundle);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
		}
	});
	}

	@Override
	public String getTitleCenter() {
		return "我的黑豆";
	}

	private void dispose(){
		// Removes this activity from AppManager's tracking, which onCreate added it to, before
		// finishing it.
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		// Only right_tv is registered with this listener, and other ids fall through to default.
		switch (v.getId()) {
		case R.id.right_tv:
			DHRosterUIUtils.startActivity(activity, MyAccountPayRecord.class);
			break;

		default:
			break;
		}
	}
}
