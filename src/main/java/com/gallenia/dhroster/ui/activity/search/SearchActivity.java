/*
 * Runs a keyword search screen with three categories: people, live streams and classrooms. The
 * category buttons set currentType, and the IME search action captures keywords, resets page to 1
 * and calls the matching search method. Pull-up calls the same method again for the next page. On
 * response code 0, each search method's success handler passes the parsed list to
 * handleSearchData, which replaces or extends searchCommonBeans and refreshes SearchAdapter.
 * Tapping a row opens a detail screen chosen by that item's search type.
 */
package com.gallenia.dhroster.ui.activity.search;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.SearchApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.search.ContactsBean;
import com.gallenia.dhroster.bean.search.LessionBean;
import com.gallenia.dhroster.bean.search.LiveBean;
import com.gallenia.dhroster.bean.search.SearchCommonBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.adapter.search.SearchAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.SearchEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends RosterAbscractActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	/**
	 * The refreshable ListView inside pull_refresh_list; it is assigned in initListView and used
	 * by initListener.
	 */
	private ListView listView;

	private SearchAdapter searchAdapter;
	@InjectView(R.id.title_back)
	ImageView title_back;
	@InjectView(R.id.search_class_btn)
	TextView search_class_btn;
	@InjectView(R.id.search_live_btn)
	TextView search_live_btn;
	@InjectView(R.id.search_person_btn)
	TextView search_person_btn;
	@InjectView(R.id.search_edittext)
	SearchEditText search_edittext;
	@InjectView(R.id.search)
	TextView search;
	@InjectView(R.id.search_choice_layout)
	LinearLayout search_choice_layout;
	@InjectView(R.id.content_flayout)
	FrameLayout content_flayout;
	@InjectView(R.id.loading_layout)
	LinearLayout loading_layout;
	private static final int LIVELIST = 1000;
	private Activity activity;


	/**
	 * Chooses which request the IME search and pull-up send. It starts at 2, which matches
	 * initData marking the class button as the current choice.
	 */
	private int currentType = 2;// 0 搜人脉 1直播 2课堂
	/**
	 * 当前页
	 */
	private int page = 1;

	private String titleStr = "";

	/**
	 * Fixed when the IME search action fires, so pull-up pages reuse the submitted text even if
	 * the box has been edited since.
	 */
	private String keywords = "";
	// 数据列表
	private ArrayList<SearchCommonBean> searchCommonBeans = new ArrayList<SearchCommonBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// initView must run before initListener, because initListView assigns listView and
		// initListener attaches the item click listener to it.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		initListView();
		search.setText("取消");
		// loadingView comes from the base class and is placed inside loading_layout, so the
		// visibility of loading_layout controls whether the loading indicator shows during
		// requests.
		loading_layout.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
	}
	private void initListView() {
		// Set a listener to be invoked when the list should be refreshed.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// With the PULL_FROM_END mode set above, the pull-up gesture reaches onPullUpToRefresh on
		// this activity.
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));
		// A height of 0 dip converts to 0 px, so the colored divider set above takes no space.
		listView.setDividerHeight(DHRosterUnit.dip2px(SearchActivity.this,
				0));
		// The list stays hidden until handleSearchData or a failed request makes it visible.
		pull_refresh_list.setVisibility(View.GONE);
		// The adapter is given searchCommonBeans, which handleSearchData later clears and appends
		// to in place before calling searchAdapter.refresh().
		searchAdapter = new SearchAdapter(activity, searchCommonBeans);
		listView.setAdapter(searchAdapter);
	}
	private TextView currentCheckTv = null;

	/**
	 * Moves the checked look from currentCheckTv to tv: the new view gets red text and its checked
	 * top icon, and the previous one gets gray text and its normal icon. Any view that is neither
	 * the live button nor the class button is treated as the person button in both lookups.
	 */
	private void handleCheck(TextView tv) {
		int checkbackGround = 0;
		if (tv == search_live_btn) {
			checkbackGround = R.drawable.v32_search_live_btn_check;
		} else if (tv == search_class_btn) {
			checkbackGround = R.drawable.v32_search_class_btn_check;
		} else {
			checkbackGround = R.drawable.v32_search_person_btn_check;
		}

		int currentCheckbackGround = 0;
		if (currentCheckTv == search_live_btn) {
			currentCheckbackGround = R.drawable.v32_search_live_btn;
		} else if (currentCheckTv == search_class_btn) {
			currentCheckbackGround = R.drawable.v32_search_class_btn;
		} else {
			currentCheckbackGround = R.drawable.v32_search_person_btn;
		}

		// With no previous choice, only tv is restyled; both branches end by making tv the current
		// choice.
		if (currentCheckTv == null) {
			tv.setTextColor(getResources().getColor(R.color.c_red1));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(checkbackGround), null, null);

			currentCheckTv = tv;
		} else {
			currentCheckTv.setTextColor(getResources()
					.getColor(R.color.c_gray1));
			currentCheckTv.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							currentCheckbackGround), null, null);

			tv.setTextColor(getResources().getColor(R.color.c_red1));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(checkbackGround), null, null);

			currentCheckTv = tv;
		}
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Row positions are reduced by one before indexing, so position 1 reads element 0
				// of searchCommonBeans.
				int type = searchCommonBeans.get(position - 1).getSearchType();
				Object obj = searchCommonBeans.get(position - 1).getSearchItem();
				// Type 0 opens a person's detail screen with friendId. Type 1 enters a live room
				// by studio id. Any other type is cast to LessionBean and opens the lesson detail
				// screen with room_id. A bean whose class does not match its type fails at the
				// cast.
				if (type == 0) {
					ContactsBean bean = (ContactsBean) obj;
					Bundle b = new Bundle();
					b.putString("friendId", bean.getUser_id());
					DHRosterUIUtils.startActivity(activity,
							NoFriendDetailActivity.class, b);
				} else if (type == 1) {
					LiveBean bean = (LiveBean) obj;
					LiveUtils.startEnterLiveRoom(activity, bean.getStudio_id());
				} else {
					LessionBean bean = (LessionBean) obj;
					Bundle b = new Bundle();
					b.putString("room_id", bean.getClassroom_id());
					DHRosterUIUtils.startActivity(activity,
							VisitorsLessonDetailActivity.class, b);
				}
			}
		});

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});

		search_edittext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the IME search action starts a request, and it is consumed by
						// returning true. Resetting page to 1 makes handleSearchData treat the
						// reply as a new first page and clear the old rows. Other actions return
						// false, so default handling continues.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// 隐藏键盘
							page = 1;
							DHRosterUIUtils.hideKeyboard(search_edittext);
							loading_layout.setVisibility(View.VISIBLE);
							// keywords must be set before dispatch, because every search method
							// sends this field rather than the box text.
							keywords = search_edittext.getText().toString();
							// Same dispatch as onPullUpToRefresh, except that an unknown type
							// falls through to the classroom search here.
							if (currentType == 0) {
								searchContacts();
							} else if (currentType == 1) {
								searchLive();
							} else {
								searchLession();
							}
							// 请求搜索事件

							return true;
						}
						return false;
					}
				});

		// Switching category changes only the box's icon, hint and text color plus currentType. No
		// request is sent, and page and keywords keep their values, so a pull-up right after
		// switching asks the new category for the current page.
		search_class_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edittext.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.v32_search_class),
						null, null, null);
				search_edittext.setHint("搜课堂");
				search_edittext.setTextColor(getResources().getColor(
						R.color.c_gray1));
				currentType = 2;
				// 切换事件
				handleCheck(search_class_btn);
			}
		});

		// Same as the class button, with the live icon and hint and currentType 1.
		search_live_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edittext.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.v32_search_live),
						null, null, null);
				search_edittext.setHint("搜直播");
				search_edittext.setTextColor(getResources().getColor(
						R.color.c_gray1));
				currentType = 1;
				handleCheck(search_live_btn);
			}
		});

		// Same as the class button, with the person icon and hint and currentType 0.
		search_person_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edittext.setCompoundDrawablesWithIntrinsicBounds(
						getResources()
								.getDrawable(R.drawable.v32_search_person),
						null, null, null);
				search_edittext.setHint("搜人脉");
				search_edittext.setTextColor(getResources()
						.getColor(R.color.c_gray1));
				currentType = 0;

				handleCheck(search_person_btn);
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher below with an empty string, which hides
				// the results and shows the category choices again.
				search_edittext.setText("");
			}
		});

		search_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the list and the loading indicator and brings back the category
				// chooser; any text hides the chooser. The clear icon is shown for empty text and
				// is hidden for non-empty text only while the box has focus.
				if (TextUtils.isEmpty(s.toString())) {
					pull_refresh_list.setVisibility(View.GONE);
					search_choice_layout.setVisibility(View.VISIBLE);
					search_edittext.setClearIconVisible(true);
					 loading_layout.setVisibility(View.GONE);
				} else {
					search_choice_layout.setVisibility(View.GONE);
					if (search_edittext.isFocused()) {
						search_edittext.setClearIconVisible(false);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sends keywords and page for the people search. On success the body is parsed twice:
	 * JsonParse builds the list map, and JSONObject reads code and msg, with code staying -1 if it
	 * is absent. Code 0 hands the list to handleSearchData, code 2000 posts TOKEN_CODE_ERROR with
	 * the code to the application handler, and other codes are only logged. For example, a reply
	 * with code 2000 leaves the shown rows untouched.
	 */
	private void searchContacts() {
		SearchApi.searchContacts(keywords, page,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the bytes with the platform default charset.
						String result = new String(responseBody);
						LogFactory.createLog().d(
								"remote result searchContacts:" + result);

						Map<String, Object> jsonValue = JsonParse
								.getJsonParse().parseSearchContacts(result);

						int code = -1;
						String msg = "";
						try {
							JSONObject obj = new JSONObject(result.toString());
							if (!obj.isNull("code")) {
								code = obj.getInt("code");
							}
							if (!obj.isNull("msg")) {
								msg = obj.getString("msg");
							}
							if (code == 0) {
								ArrayList<SearchCommonBean> tempSearchCommonBeans = (ArrayList<SearchCommonBean>) jsonValue
										.get("list");
								handleSearchData(tempSearchCommonBeans);
							} else if (code == 2000) {
								Message msg0 = new Message();
								msg0.what = AppConstant.TOKEN_CODE_ERROR;
								msg0.obj = code;
								RosterApplication.getContext().handler
										.sendMessage(msg0);
							} else {
								LogFactory.createLog().d("searchContacts" + msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The toast text is empty if the exception came before msg was read,
							// for example when the body is not a JSON object.
							ToastUtil.showToast(activity, msg);
						} finally {
							// Runs for every outcome of the success path, so the loading indicator
							// and the pull-up spinner are cleared.
							loading_layout.setVisibility(View.GONE);
							pull_refresh_list.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						// On a network failure the list is shown with the base class emptyView,
						// and rows already loaded are kept.
						pull_refresh_list.setVisibility(View.VISIBLE);
						pull_refresh_list.setEmptyView(emptyView);
						loading_layout.setVisibility(View.GONE);
						pull_refresh_list.onRefreshComplete();
					}
				});
	}

	/**
	 * Same flow as searchContacts, using the live-stream request and parser.
	 */
	private void searchLive() {
		SearchApi.searchLive(keywords, page, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog().d("remote result searchLive:" + result);

				Map<String, Object> jsonValue = JsonParse.getJsonParse()
						.parseSearchLive(result);

				int code = -1;
				String msg = "";
				try {
					JSONObject obj = new JSONObject(result.toString());
					if (!obj.isNull("code")) {
						code = obj.getInt("code");
					}
					if (!obj.isNull("msg")) {
						msg = obj.getString("msg");
					}
					if (code == 0) {
						ArrayList<SearchCommonBean> tempSearchCommonBeans = (ArrayList<SearchCommonBean>) jsonValue
								.get("list");
						handleSearchData(tempSearchCommonBeans);
					} else if (code == 2000) {
						Message msg0 = new Message();
						msg0.what = AppConstant.TOKEN_CODE_ERROR;
						msg0.obj = code;
						RosterApplication.getContext().handler.sendMessage(msg0);
					} else {
						LogFactory.createLog().d("searchLive" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(activity, msg);
				} finally {
					loading_layout.setVisibility(View.GONE);
					pull_refresh_list.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				pull_refresh_list.setVisibility(View.VISIBLE);
				pull_refresh_list.setEmptyView(emptyView);
				loading_layout.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			}
		});
	}

	/**
	 * Same flow as searchContacts, using the classroom request and parser.
	 */
	private void searchLession() {
		SearchApi.searchLession(keywords, page, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog()
						.d("remote result searchLession:" + result);

				Map<String, Object> jsonValue = JsonParse.getJsonParse()
						.parseSearchLession(result);

				int code = -1;
				String msg = "";
				try {
					JSONObject obj = new JSONObject(result.toString());
					if (!obj.isNull("code")) {
						code = obj.getInt("code");
					}
					if (!obj.isNull("msg")) {
						msg = obj.getString("msg");
					}
					if (code == 0) {
						ArrayList<SearchCommonBean> tempSearchCommonBeans = (ArrayList<SearchCommonBean>) jsonValue
								.get("list");
						handleSearchData(tempSearchCommonBeans);
					} else if (code == 2000) {
						Message msg0 = new Message();
						msg0.what = AppConstant.TOKEN_CODE_ERROR;
						msg0.obj = code;
						RosterApplication.getContext().handler.sendMessage(msg0);
					} else {
						LogFactory.createLog().d("searchLession" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(activity, msg);
				} finally {
					loading_layout.setVisibility(View.GONE);
					pull_refresh_list.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				pull_refresh_list.setVisibility(View.VISIBLE);
				pull_refresh_list.setEmptyView(emptyView);
				loading_layout.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			}
		});
	}

	private void initData() {
		// Marks the class button as the current choice without restyling it, so the first
		// handleCheck call sets the class button to its normal icon and gray text.
		currentCheckTv = search_class_btn;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_search;
	}

	/**
	 * Left empty, because the PULL_FROM_END mode gives no pull-down gesture.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Requests the next page with the saved keywords. page already points past the last loaded
	 * page, because handleSearchData advanced it.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		switch (currentType) {
		case 0:
			searchContacts();
			break;
		case 1:
			searchLive();
			break;
		case 2:
			searchLession();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * On page 1 the list is cleared first. An empty first page shows emptyView and leaves page at
	 * 1, while a non-empty one removes the empty view and advances page. Later pages always
	 * advance page and append. Example: a first search returning 10 rows sets page to 2, a pull-up
	 * returning 5 rows appends them and sets page to 3, and one returning 0 rows still sets page
	 * to 4.
	 */
	private void handleSearchData(
			ArrayList<SearchCommonBean> tempSearchCommonBeans) {
		// All three known types share one branch; any other currentType skips the list update but
		// still hides loading below.
		switch (currentType) {
		case 0:
		case 1:
		case 2:
			if (page == 1) {
				searchCommonBeans.clear();
				if (tempSearchCommonBeans.size() == 0) {
					pull_refresh_list.setEmptyView(emptyView);
				} else {
					pull_refresh_list.setEmptyView(null);
					page++;
				}
				pull_refresh_list.setVisibility(View.VISIBLE);
			} else {
				page++;
			}
			// Appending after the clear turns page 1 into a fresh list and makes later pages
			// additions to it.
			searchCommonBeans.addAll(tempSearchCommonBeans);
			searchAdapter.refresh();
			pull_refresh_list.onRefreshComplete();
			break;
		}
		loading_layout.setVisibility(View.GONE);
	}
}
