/*
 * Shows the members of one group in a pull-to-refresh list, with a letter index strip beside it.
 * onCreate reads the tag and title extras, sets up the list and adapter, then starts a fetch on a
 * background thread. The fetch result is posted as a message to UIHandler, which replaces or
 * extends the member list and adapter data on the UI thread. The fetch also receives the selector
 * map that the index strip's touch handler later reads to jump to a letter's rows. The strip
 * itself is built once, on the first window focus change, after the index layout has a measured
 * height.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.reship.ModelShipMember;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.adapter.reship.HMHShipsMemberAdapter;
import com.gallenia.dhroster.ui.util.AddressUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成员展示
 */
public class HMHShipsMemberActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Message code shared by the fetch thread and UIHandler; both the success path and the
	 * ApiException path send it, the latter with a null obj.
	 */
	private static final int HMHMEMBERLIST = 1000;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	private ListView listView;
	/**
	 * Sent to the fetch as a string; when it is 1, UIHandler replaces the list instead of
	 * appending to it.
	 */
	private int page = 1;
	private HMHShipsMemberAdapter adapter;
	private List<ModelShipMember> hmhMemberList;
	private ListData<BaseItem> items;
	private UIHandler uiHandler;
	private String title;
    private int tag  = 0;
    private String id;
    //索引
  	@InjectView(R.id.index_layout)
  	LinearLayout layoutIndex;
  	@InjectView(R.id.show_tv)
  	TextView show_tv;
  	/**
  	 * Created anew on each fetch and handed to it; the index touch handler reads it as
  	 * letter-to-position entries.
  	 */
  	private HashMap<String, Integer> selector = null;
  	/**
  	 * Pixel height of each index letter row, computed once in onWindowFocusChanged and used both
  	 * to size the letters and to map touches to them.
  	 */
  	private int height;
  	/**
  	 * Set once the index strip is built, so later focus changes don't add a second set of letters.
  	 */
  	private boolean flag = false;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
		hmhMemberList = new ArrayList<ModelShipMember>();
		items = new ListData<BaseItem>();
		Intent intent = getIntent();
		// These extras come from the sub-list screen's item click: tag is the parsed type and
		// title the name; title is both the header text and a fetch argument.
		tag = intent.getIntExtra("tag",0);
		title = intent.getStringExtra("title");
		id  = intent.getStringExtra("id");
		// initView must run before initData and initListener, since the handler and the click
		// listener both use the listView and adapter it creates.
		initView();
		initData(1);
		initListener();
	}

	private void initView() {
		show_tv.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText(title);
		// Only pull-down is enabled, so onPullDownToRefresh is the gesture that reloads the list.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0f));
		adapter = new HMHShipsMemberAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The code treats list position 0 as a header row, so the tapped position is
				// shifted down by one: tapping the first member gives arg2 = 1 and index 0.
				String uid = hmhMemberList.get(arg2-1).getUser_id();
				// Members without a user id are ignored instead of opening a detail screen.
				if (!TextUtils.isEmpty(uid)) {
					ChatUIUitl.startUserDetail(HMHShipsMemberActivity.this,
							hmhMemberList.get(arg2-1).getUser_id());
				}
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
		// type 1 is the first load and shows a blocking progress dialog; type 2 comes from
		// pull-down, where the list's own refresh indicator is already showing.
		if (type == 1) {
			ProgressUtil.showProgressDialog(this,
					getString(R.string.please_wait));
		}
		// The fetch runs off the UI thread; its result comes back through uiHandler, which was
		// created on the main thread in onCreate and so handles the message there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getApplication();
					Message msg = new Message();
					selector = new HashMap<String, Integer> ();
					msg.obj = app.getUsers().getHMHMemberListForReship(tag, page+"",title,selector);
					msg.what = HMHMEMBERLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HMHMEMBERLIST);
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
	public void onClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes UIHandler replace the list rather than append.
		if (adapter != null) {
			page = 1;
			initData(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
		}
	}
	
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HMHMEMBERLIST) {
				List<ModelShipMember> modelShipMembers =  ((List<ModelShipMember>) msg.obj);
				// A null obj marks a failed fetch; the refresh indicator is closed here as well,
				// since this path returns early.
				if (null == modelShipMembers) {
					ProgressUtil.dismissProgressDialog();
					Toast.makeText(HMHShipsMemberActivity.this, "获取数据错误!!", Toast.LENGTH_LONG).show();
					pull_refresh_list.onRefreshComplete();
					return;
				}
				// An empty result only shows a notice; processing continues, so on page 1 the list
				// ends up empty.
				if (modelShipMembers.size() == 0) {
					ToastUtil.showCustomToast(HMHShipsMemberActivity.this, "没有更多数据了",
							1, Toast.LENGTH_LONG);
				}
				// On page 1 hmhMemberList becomes the returned list itself, while the adapter's
				// own list is cleared and refilled from it, so both hold the same members in the
				// same order, which the item click relies on for its index.
				if (page == 1) {
					hmhMemberList.clear();
					adapter.getList().clear();
					hmhMemberList = modelShipMembers;
					adapter.getList().addAll(hmhMemberList);
				}else {
					hmhMemberList.addAll(modelShipMembers);
					adapter.getList().addAll(modelShipMembers);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			// Runs for every message that arrives, whatever its code, so the progress dialog
			// closes whenever a reply comes back.
			ProgressUtil.dismissProgressDialog();
		}
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		// Measured heights are only known after layout, so the first focus change is used.
		// Example: a 600-pixel strip with 30 entries gives 20 pixels per letter, and integer
		// division drops any remainder.
		if(!flag){
			height = layoutIndex.getMeasuredHeight() / AddressUtils.indexStr.length;
			getIndexView();
			flag = true;
		}
	}
	
	/**
     * 获得索引View
     */
    public void getIndexView() {
        // All letters share these params, so every row has the computed height, which the touch
        // handler relies on when it divides y by height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                height);
        for (int i = 0; i < AddressUtils.indexStr.length; i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(AddressUtils.indexStr[i]);
            tv.setTextColor(Color.parseColor("#ee414c"));
            tv.setPadding(10, 0, 10, 0);
            layoutIndex.addView(tv);
            // The listener is on the whole strip, not on each letter, so a touch anywhere along it
            // maps to a letter by its y position.
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // 当前触摸位置的Y坐标
                    float y = event.getY();
                    // Example: with height 20, y = 45 gives index 2, while a y past the last row
                    // gives an index beyond the array, which the bounds check ignores.
                    int selectedIndex = (int) (y / height);
                    if (selectedIndex > -1
                            && selectedIndex < AddressUtils.indexStr.length) {
                        String key = AddressUtils.indexStr[selectedIndex];
                        // 如果Selector中存在key
                        if (selector.containsKey(key)) {
                        	int pos = selector.get(key);
                        	// List positions count header views, so the letter's position from the
                        	// map is shifted by the header count before scrolling.
                        	if (listView.getHeaderViewsCount() > 0) {
                        		listView.setSelectionFromTop(listView.getHeaderViewsCount() + pos, 0);
	                        } else {
	                        	listView.setSelectionFromTop(pos, 0);
	                        }
                            // The selected letter is shown while the finger is down; ACTION_UP
                            // below hides it again.
                            show_tv.setVisibility(View.VISIBLE);
                            show_tv.setText(AddressUtils.indexStr[selectedIndex]);
                        }
                    }
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
                        show_tv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                    // Returning true consumes the event, so the strip keeps receiving the move and
                    // up events of the same gesture.
                    return true;
                }
            });
        }
    } 
}
