/*
 * Lists the sub-groups carried inside a ModelShip that arrives as a serializable extra, so no
 * network call is made here. onCreate reads that extra, builds the list and adapter, then posts
 * the ship's list from a background thread to UIHandler, which fills the adapter on the UI thread.
 * Tapping a row opens the member screen with that row's type, id and name.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.reship.ModelShip;
import com.gallenia.dhroster.bean.reship.ModelShipSub;
import com.gallenia.dhroster.ui.adapter.reship.HMHShipsSubAdapter;
import com.gallenia.dhroster.ui.util.SmallDialog;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HMHShipsSubActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private static final int HMHLIST = 1000;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	private ListView listView;
	private int page = 1;
	private HMHShipsSubAdapter adapter;
	private List<ModelShipSub> hmhList;
	private ListData<BaseItem> items;
	private UIHandler uiHandler;
	private SmallDialog smallDialog;
	/**
	 * Read from the "modeship" extra; initView uses its name for the title and initData posts its
	 * list.
	 */
	private  ModelShip modelShip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Created before initData, which shows it on the first load; UIHandler dismisses it after
		// each message.
		smallDialog = new SmallDialog(this, getString(R.string.please_wait));
		uiHandler = new UIHandler();
		hmhList = new ArrayList<ModelShipSub>();
		items = new ListData<BaseItem>();
		Intent intent = getIntent();
		modelShip = (ModelShip) intent.getSerializableExtra("modeship");
		initView();
		initData(1);
		initListener();
	}


	private void initView() {
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText(modelShip.getName());
		// Pull gestures are disabled, so swiping does not reach the refresh callbacks below.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0f));
		adapter = new HMHShipsSubAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent  = new Intent(HMHShipsSubActivity.this,HMHShipsMemberActivity.class);
				// The keys match what HMHShipsMemberActivity reads. The type is parsed to an int,
				// so a non-numeric type throws NumberFormatException here, and arg2-1 skips the
				// header row as on the member screen.
				intent.putExtra("tag", Integer.parseInt(hmhList.get(arg2-1).getType()));
				intent.putExtra("id", hmhList.get(arg2-1).getId());
				intent.putExtra("title", hmhList.get(arg2-1).getName());
				startActivity(intent);
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
	}

	private void initData(final int type) {
		// Only type 1 shows the dialog; a pull refresh passes type 2 and relies on the list's own
		// indicator.
		if (type == 1) {
			smallDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg = new Message();
					// The data is already in memory, so the thread only hands the list over; a
					// null list reaches UIHandler as a failure.
					msg.obj = modelShip.getList();
					msg.what = HMHLIST;
					uiHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public String getTitleCenter() {
		return "黑马会";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dhroster_hmh;
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			page = 1;
			initData(2);
		}
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			initData(1);
		}

	}


	@Override
	public void onClick(View v) {
	}
	
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HMHLIST) {
				List<ModelShipSub> modelShips =  ((List<ModelShipSub>) msg.obj);
				// A null list shows an error and returns before onRefreshComplete is called.
				if (null == modelShips) {
					smallDialog.dismiss();
					Toast.makeText(HMHShipsSubActivity.this, "获取数据错误!!", Toast.LENGTH_LONG).show();
					return;
				}
				// page is only ever set to 1 in this class, so each message replaces both hmhList
				// and the adapter's data with the ship's list.
				if (page == 1) {
					hmhList.clear();
					hmhList = modelShips;
					adapter.getList().clear();
					adapter.getList().addAll(hmhList);
				}else {
					hmhList.addAll(modelShips);
					adapter.getList().addAll(modelShips);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			smallDialog.dismiss();
		}
	}
	
}
