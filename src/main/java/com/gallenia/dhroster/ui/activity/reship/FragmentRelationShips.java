/*
 * Shows the relationships screen: a list fragment whose header holds a search bar, shortcut rows
 * and an advertising strip, all filled from one request. sendRequestData asks GroupApi for the
 * data, and parseData splits the JSON content into nearby users, which feed the advertising strip
 * through fc_ads, and banners, which it returns as the list result and also keeps in
 * modelShipBanners for clicks. Header and row clicks open other activities, and the ads timer
 * follows the fragment's resume and pause.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.GroupApi;
import com.gallenia.dhroster.base.BaseListFragment;
import com.gallenia.dhroster.base.RosterListAdapter;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelShipBanner;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.ui.adapter.reship.RelationShipsAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.RosterFunctionAdvertise;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRelationShips extends BaseListFragment {

	@InjectView(R.id.rl_title)
	public RelativeLayout rl_title;

	@InjectView(R.id.iv_search)
	public ImageView iv_search;
	public LinearLayout ll_near; // 附近
	public LinearLayout ll_hmh;// 黑马会
	public LinearLayout ll_hmxy;
	public LinearLayout ll_more; // 附近更多
	public LinearLayout ll_ads; // 广告

	private RosterFunctionAdvertise fc_ads;

	/**
	 * Holds the same banners parseData returns; onItemClick indexes it by list position, and it
	 * stays null until a response with a banner array arrives.
	 */
	private List<ModelShipBanner> modelShipBanners = null;

	private RelativeLayout rl_search;


	/**
	 * Nearby users from the latest response that has an around array; a response without one
	 * leaves the previous value here.
	 */
	ListData<BaseItem> userNears;

	@Override
	public void initView(View view) {
		// Injection comes first because rl_title and iv_search are used below, and initHeaderView
		// must run before the ads strip and initListener, which use the rows it finds.
		ButterKnife.inject(this, view);
		if (showTitle()) {
			rl_title.setVisibility(View.VISIBLE);
		} else {
			rl_title.setVisibility(View.GONE);
		}
		initHeaderView();
		fc_ads = new RosterFunctionAdvertise(this.getActivity(), 0, 1);
		ll_ads.addView(fc_ads.getView());
		initListener();
		super.initView(view);
	}


	@Override
	public boolean disabledLoadMore() {
		return true;
	}

	private void initHeaderView() {
		// The header goes into the inherited headerView; only the more row and search bar get
		// listeners here, the other rows in initListener.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.relation_ship_header, null);
		rl_search = (RelativeLayout) headerView
				.findViewById(R.id.search_bar_skip);
		ll_ads = (LinearLayout) headerView.findViewById(R.id.ll_ads);
		ll_near = (LinearLayout) headerView.findViewById(R.id.ll_near);
		ll_more = (LinearLayout) headerView.findViewById(R.id.ll_more);
		ll_hmh = (LinearLayout) headerView.findViewById(R.id.ll_hmh);
		ll_hmxy = (LinearLayout) headerView.findViewById(R.id.ll_hmxy);
		ll_more.setOnClickListener(this);
		rl_search.setOnClickListener(this);

	}

	protected boolean showTitle() {
		return true;
	}

	@Override
	public void initListener() {
		ll_hmh.setOnClickListener(this);
		ll_hmxy.setOnClickListener(this);
		iv_search.setOnClickListener(this);

	}

	@Override
	public void initData() {

		// With no nearby users stored, the nearby section is hidden.
		if (userNears != null && userNears.size() > 0) {
			fc_ads.initAds(userNears);
			ll_near.setVisibility(View.VISIBLE);
		} else
			ll_near.setVisibility(View.GONE);

	}

	@Override
	public void sendRequestData() {
		GroupApi.getMyRelationShips(mHandler);
	}

	@Override
	protected Object parseData(Object result) throws Exception {
		// 数据为空时
		ListData<BaseItem> list = null;
		try {

			// A body of exactly null or [false] means no data, and null is returned as the result.
			if (result.equals("null") || result.equals("[false]")) {

				return list;
			}

			JSONObject jsonObj = new JSONObject(result.toString())
					.getJSONObject("content");
			if (jsonObj.has("around")) {
				JSONArray jsonArray = jsonObj.getJSONArray("around");
				int length = jsonArray.length();
				userNears = new ListData<BaseItem>();
				for (int i = 0; i < length; i++) {
					ModelUserNear modelUserNear = new ModelUserNear(
							jsonArray.getJSONObject(i));
					userNears.add(modelUserNear);
				}
				// The strip and its visibility are view changes, so they are posted to the UI
				// thread.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (userNears != null && userNears.size() > 0) {
							fc_ads.initAds(userNears);
							ll_near.setVisibility(View.VISIBLE);
						} else
							ll_near.setVisibility(View.GONE);
					}
				});
			}
			// Without a banner array the result is null, even when nearby users were found.
			if (!jsonObj.has("banner"))
				return list;
			JSONArray jsonArray = jsonObj.getJSONArray("banner");
			int length = jsonArray.length();
			list = new ListData<BaseItem>();
			modelShipBanners = new ArrayList<ModelShipBanner>();
			for (int i = 0; i < length; i++) {
				ModelShipBanner modelShipBanner = new ModelShipBanner(
						jsonArray.getJSONObject(i));
				list.add(modelShipBanner);
				modelShipBanners.add(modelShipBanner);
			}
		} catch (Exception e) {
			// A parse failure is only logged; the list built so far, or null, is returned, so a
			// bad third banner still yields the first two.
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onRefreshNetworkFailure(String error) {
		Log.e("FragmentRelationShips", "request error:" + error);
	}

	@Override
	protected void onRefreshNetworkSuccess(String result) {
		super.onRefreshNetworkSuccess(result);
	}

	@Override
	public void executeOnLoadDataSuccess(ListData<BaseItem> data) {
		super.executeOnLoadDataSuccess(data);
	}

	@Override
	public void executeOnLoadDataError() {
		super.executeOnLoadDataError();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_common_weiba_list;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The timer starts only once the strip exists and reports it is showing; onPause stops it
		// under the same test.
		if (fc_ads != null && fc_ads.isshow) {
			fc_ads.startAdsTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (fc_ads != null && fc_ads.isshow) {
			fc_ads.stopAdsTimer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (modelShipBanners == null || modelShipBanners.size() <= 0)
			return;
		// Positions are shifted by two to index modelShipBanners, so position 2 opens the first
		// banner.
		ModelShipBanner modelShipBanner = modelShipBanners.get(position - 2);
		String scheme = modelShipBanner.getBanner_link();
		// Links starting with roster go to the scheme handler; others containing new/user open the
		// user finder tagged user_new, and the rest open in a web view.
		if (scheme.startsWith("roster")) {
			CommonUtils.handleScheme(getActivity(), scheme);
		} else {
			if (scheme.contains("new/user")) {
				Bundle bundle = new Bundle();
				bundle.putString("userFrom", "user_new");
				DHRosterUIUtils.startActivity(getActivity(),
						FindUserNearActivity.class, bundle);
			} else
				GeneralWebViewActivity.startActivity(getActivity(), "", scheme);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header search bar and the title search icon open the same search screen.
		case R.id.search_bar_skip:
		case R.id.iv_search:
			DHRosterUIUtils.startActivity(getActivity(),
					ReShipSearchForActivity.class);
			break;
		case R.id.ll_hmh:
			DHRosterUIUtils.startActivity(getActivity(), HMHShipsActivity.class);
			break;
		case R.id.ll_hmxy:
			DHRosterUIUtils.startActivity(getActivity(),
					HMXYShipsActivity.class);
			break;
		case R.id.ll_more:
			Bundle bundle = new Bundle();
			// Opens the same finder as a new/user banner, but tagged user_near.
			bundle.putString("userFrom", "user_near");
			DHRosterUIUtils.startActivity(getActivity(),
					FindUserNearActivity.class, bundle);
			break;
		default:
			break;
		}
	}


	@Override
	public RosterListAdapter getListAdapter() {
		return new RelationShipsAdapter(this, new ListData<BaseItem>());

	}
}
