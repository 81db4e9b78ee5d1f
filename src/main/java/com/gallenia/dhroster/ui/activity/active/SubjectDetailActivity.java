/*
 * Shows a subject detail screen: a header with title, description, price and a pay button sits
 * above a pull-to-refresh list of the subject's activities. onCreate builds the header and the
 * list. Each resume, pull or reload tap then runs initData, which fetches the detail for the
 * intent's activity_id on a worker thread and posts it to UIHandler. The handler fills the header
 * through setSubjectDetailInfo, replaces or extends the list, and keeps the detail in
 * modelSubjectDetail. The pay button's onClick reads that detail to start paySubjectMoney, whose
 * reply either toasts a result or opens the payment screen with the charge.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActive;
import com.gallenia.dhroster.bean.active.ModelSubjectDetail;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.SubjectDetailAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SubjectDetailActivity 专题详情
 */
public class SubjectDetailActivity extends RosterAbscractActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>
{
	/**
	 * Static, so the value is shared by every instance; onCreate sets it from the intent before
	 * any fetch reads it.
	 */
	private static String subjectId = "";

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState)
	{
		// Uses the base class's no-title setup in place of super.onCreate, hence the suppressed
		// lint check. The header is built before initView because initView attaches it to the
		// list, and initListener comes last because it needs listView and the header's group_pay.
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		uiHandler = new UIHandler();
		subjectList = new ArrayList<ModelActive>();
		items = new ListData<BaseItem>();
		subjectId = getIntent().getStringExtra("activity_id");
		initHeaderView();
		initView();
		initListener();
	}

	private void initView()
	{
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText(getString(R.string.title_detail));
		
		// loadingView shows while the list is empty; the handler swaps it for errorView when a
		// fetch fails.
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		// 0 dip gives a 0-pixel divider, so rows sit flush whatever the divider colour.
		listView.setDividerHeight(DHRosterUnit.dip2px(this,  0));
		// Added before setAdapter, since older Android versions reject addHeaderView once an
		// adapter is set.
		listView.addHeaderView(headerView);

		adapter = new SubjectDetailAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	
	
	/** 列表头部 **/
	protected View headerView;
	/** 描述 **/
	private TextView subject_desc;
	/** 金额 **/
	private TextView subject_money;

	private void initHeaderView()
	{
		headerView = LayoutInflater.from(this).inflate(
				R.layout.subject_detail_header, null);
		subject_desc = (TextView) headerView.findViewById(R.id.subject_desc);
		subject_money = (TextView) headerView.findViewById(R.id.subject_money);
		group_pay = (TextView) headerView.findViewById(R.id.group_pay);
		subject_title = (TextView) headerView.findViewById(R.id.subject_title);
	}

	private void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// 前两项为列表头部
				if (position == 0 || position ==1)
				{
					return;
				}
				// Offset by the two header rows: position 2 opens subjectList.get(0), position 5
				// opens get(3).
				ModelActive modelActive = subjectList.get(position - 2);
				if (modelActive != null)
				{
					Bundle bundle = new Bundle();
					String activityId = modelActive.getActivity_id();
					bundle.putString("activity_id", activityId);
					DHRosterUIUtils.startActivity(SubjectDetailActivity.this,
							ActivityDetailForActivity.class, bundle);
				}
			}
		});

		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Routes taps to this activity's onClick, which only acts on them once a detail has
		// loaded.
		group_pay.setOnClickListener(this);
	}

	/**
	 * Fetches on a background thread and hands the result to uiHandler. On ApiException an empty
	 * message is posted, so the handler's null branch runs then too.
	 */
	private void initData(final int type)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					RosterApplication app = RosterApplication.getContext();
					Message msg = new Message();
					// A null result from the API reaches the handler's failure branch just as an
					// ApiException does.
					msg.obj = app.getRosterApi().getSubjectDetail(subjectId);
					msg.what = SUBJECTDETAIL;
					uiHandler.sendMessage(msg);
				}
				catch (ApiException e)
				{
					e.printStackTrace();
					uiHandler.sendEmptyMessage(SUBJECTDETAIL);
				}
			}
		}).start();
	}

	private static final int SUBJECTDETAIL = 1000;

	@Override
	public void onResume()
	{
		super.onResume();
		// Refetches on every resume, so the header and pay button are reloaded after returning
		// from another screen.
		initData(1);
	}

	private void setSubjectDetailInfo(ModelSubjectDetail modelSubjectDetail)
	{
		subject_title.setText(modelSubjectDetail.getBanner_title());
		subject_desc.setText(modelSubjectDetail.getBanner_desc());
		// 支付金额
		subject_money.setText(String.format(
				getString(R.string.subject_pay_money),
				modelSubjectDetail.getSubject_price()));

		// Identity 1 shows the price and pay button, and 2 hides both; for any other value,
		// visibility stays as the layout or an earlier call left it. getSubject_identity() must
		// not return null here.
		if (modelSubjectDetail.getSubject_identity().equals("1"))
		{
			bottom_layout.setVisibility(View.GONE);
			subject_money.setVisibility(View.VISIBLE);
			group_pay.setVisibility(View.VISIBLE);
		}
		else if (modelSubjectDetail.getSubject_identity().equals("2"))
		{
			bottom_layout.setVisibility(View.GONE);
			subject_money.setVisibility(View.GONE);
			group_pay.setVisibility(View.GONE);
		}
		
		// 专题状态 0--可以报名 1--已付款 2--已退款 3--即将开始 4--已结束
		int subject_status = Integer.parseInt(modelSubjectDetail.getIs_pay());

		// States 0 and 1 change only the text, so colours set by an earlier 2, 3 or 4 stay in
		// place; values outside 0 to 4 leave the button untouched.
		if (subject_status == 0) // 可以报名
		{
			group_pay.setText("报名抢座");
		}
		else if (subject_status == 1)// 已付款
		{
			group_pay.setText("已付款");
		}
		else if (subject_status == 2)
		{
			group_pay.setText("已退款");
			group_pay.setBackgroundColor(getResources().getColor(
					R.color.text_color_gray1));
			group_pay.setTextColor(getResources().getColor(
					R.color.text_color_gray3));
		}
		else if (subject_status == 3)
		{
			group_pay.setText("即将开始");
			group_pay.setBackgroundColor(getResources().getColor(
					R.color.text_color_btn1));
			group_pay.setTextColor(getResources().getColor(
					R.color.text_color_btn2));
		}
		else if (subject_status == 4)
		{
			group_pay.setText("已结束");
			group_pay.setBackgroundColor(getResources().getColor(
					R.color.text_color_gray1));
			group_pay.setTextColor(getResources().getColor(
					R.color.text_color_gray3));

		}

	}

	@Override
	public String getTitleCenter()
	{
		return this.getResources().getString(R.string.dhroster_data);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_subject_detail;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (adapter != null)
		{
			// Resets to the first page so the handler replaces the list instead of appending.
			page = 1;
			initData(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (adapter != null)
		{
			// getSubjectDetail has no page: the whole list comes again and replaces the current one.
			page = 1;
			initData(1);
		}
	}

	private SubjectDetailAdapter adapter;
	private List<ModelActive> subjectList;
	private ListView listView;
	private int page = 1;
	private ListData<BaseItem> items;

	class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Runs on the main thread, where onCreate created the handler, so it can touch views
			// directly.
			if (msg.what == SUBJECTDETAIL)
			{
				// Dismissed on both outcomes because a reload tap may have shown it.
				ProgressUtil.dismissProgressDialog();
				if (msg.obj == null)
				{
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(errorView);
					pull_refresh_list.onRefreshComplete();
					ToastUtil.showCustomToast(SubjectDetailActivity.this,
							"获取数据错误!!", 3, 1);
				}
				else
				{
					// Kept for the pay button, and replaced by every successful fetch.
					modelSubjectDetail = (ModelSubjectDetail) msg.obj;
					List<ModelActive> modelActives = modelSubjectDetail
							.getSubjects();
					setSubjectDetailInfo(modelSubjectDetail);
					// On page 1, the response list becomes subjectList and the adapter's list is
					// refilled from it; otherwise both get the new items appended.
					if (page == 1)
					{
						subjectList.clear();
						subjectList = modelActives;
						adapter.getList().clear();
						adapter.getList().addAll(subjectList);
					}
					else
					{
						subjectList.addAll(modelActives);
						adapter.getList().addAll(modelActives);
					}
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();

				}
			}
		}
	}

	private UIHandler uiHandler;

	TextView group_pay;

	private LinearLayout bottom_layout;
	private static final String CHANNEL_WX="wx";
	private ModelSubjectDetail modelSubjectDetail ;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Restarts from page 1 behind a progress dialog that the handler dismisses when the
			// fetch ends.
			case R.id.text_reload:
				page = 1;
				ProgressUtil.showProgressDialog(this,
						getString(R.string.please_wait));
				initData(1);
				break;
				
			case R.id.group_pay:/** 专题开始报名 **/
				if (modelSubjectDetail != null)
				{
					// Only status 0 starts a payment; taps in any other state, or before the first
					// fetch, do nothing.
					int subject_status = Integer.parseInt(modelSubjectDetail.getIs_pay());
					LogFactory.createLog().v("======PAYMENT_FROM_SUBJECT======"+subject_status);
					if (subject_status == 0) // 可以报名
					{
						ProgressUtil.showProgressDialog(this,
								getString(R.string.please_wait));
						paySubjectMoney(modelSubjectDetail.getSubject_id(),CHANNEL_WX);
					}

				}
				break;

			default:
				break;
		}
	
	}
	TextView subject_title;
	
	private void paySubjectMoney(String subject_id,String channel)
	{
		
		
		// The progress dialog opened by onClick is closed first in both callbacks.
		UserApi.paySubjectMoney(subject_id, channel, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
			{
				ProgressUtil.dismissProgressDialog();
				// Decoded with the platform default charset.
				String content = new String(bytes);
				String charge = null;
				try
				{
					JSONObject jsonObject = new JSONObject(content.toString());
					// A reply without code shows no toast at all. Code 0 toasts success, 1000
					// opens the payment screen, 1111 shows the server's msg, and anything else
					// shows a generic failure.
					if (jsonObject.has("code"))
					{
						String code = jsonObject.getString("code");
						if (code.equals("0"))
						{
							ToastUtil.showCustomToast(
									SubjectDetailActivity.this,
									"报名成功", 1, 1);
						}
						else if (code.equals("1000")) // 需要支付
						{
							// Without a content object, a 1000 reply does nothing visible.
							if (jsonObject.has("content")) // charge
							{
								JSONObject jsonCharge = jsonObject
										.getJSONObject("content");
								charge = jsonCharge.toString();

								// The payment screen gets the charge JSON as a string, pay_from
								// set to subject_pay, and the detail itself as a Serializable.
								Bundle bundle = new Bundle();
								bundle.putString("pay_from", "subject_pay");
								bundle.putString("charge", charge);
								bundle.putSerializable("modelSubjectDetail", modelSubjectDetail);
								DHRosterUIUtils
										.startActivity(
												SubjectDetailActivity.this,
												DHRosterEntryActivity.class,
												bundle);
							}
						}
						else if (code.equals("1111"))
						{
							String msg = jsonObject.getString("msg");

							ToastUtil.showCustomToast(
									SubjectDetailActivity.this,
									msg, 1, 1);
						}
						else
						{
							ToastUtil.showCustomToast(
									SubjectDetailActivity.this,
									"报名失败", 2, 1);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// charge stays null unless the 1000 branch with content ran, including when
				// parsing failed.
				LogFactory.createLog().v(
						"===paySubjectMoney==onSuccess==" + charge);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable)
			{
				// Any HTTP error status or network failure ends in the same failure toast.
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showCustomToast(SubjectDetailActivity.this,
						"报名失败", 2, 1);
			}
		});
	}

}
