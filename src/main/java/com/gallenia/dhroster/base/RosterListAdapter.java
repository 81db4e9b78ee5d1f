/*
 * Backs a list view with a ListData of BaseItem and runs each load away from the UI thread through
 * two handlers. A public do... method posts a request code to ActivityHandler on the Worker's
 * looper. That handler calls the matching overridable fetch method (refreshHeader, refreshFooter,
 * refreshNew, searchNew, refresState) and wraps the result, or the exception message, in a new
 * message for ResultHandler. ResultHandler merges the data through addHeader, addFooter,
 * changeListData or changeListDataNew, sets the pull mode and footer by page size, and then stops
 * the refresh animations. The Worker, the title's refresh view, Type and cache are static, so
 * every adapter instance shares them.
 */
package com.gallenia.dhroster.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ApiUsers;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.exception.DataInvalidException;
import com.gallenia.dhroster.exception.ListAreEmptyException;
import com.gallenia.dhroster.exception.VerifyErrorException;
import com.gallenia.dhroster.ui.util.ListenerRefreshComplete;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.gallenia.dhroster.ui.util.Worker;
import com.gallenia.dhroster.util.Anim;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 列表的适配器，这里抽象了一套列表的数据刷新和列表布局改变等操作，主要是网络请求完毕后的数据处理和UI改变，
 * 方便列表上的操作，不请求网络也可以继承该方法
 */
@SuppressLint("HandlerLeak")
public abstract class RosterListAdapter extends BaseAdapter {

	protected static final String TAG = "RosterListAdapter                                                                   ";
	
	/**
	 * Used here only in the Worker's name; as a static field, one value serves every adapter.
	 */
	protected static String Type;// 当前的类型：weibo，message,comment等,简单
									// 直接当前的类名，则一Type 的数据为准
	protected static Worker thread;// Hanlder线程管理，负责执行Hanlder，将反复的任务独立到子线程，提高效率
	/**
	 * Replaced together with the static thread and resultHander in the constructors,
	 * doRefreshHeader and doRefreshFooter, so the newest Worker replaces the one that all
	 * instances see through thread.
	 */
	protected ActivityHandler handler;// 子线程的Handler，负责将耗时操作放入子线程中去做
	/**
	 * Built with Handler's no-argument constructor, so its handleMessage runs on the looper of the
	 * thread that created it.
	 */
	protected ResultHandler resultHander;// 主线程的Handler，负责把结果更新到UI
	public ListenerRefreshComplete completeListener;
	
	/**
	 * Set to true by addFooter, changeListData and changeListDataNew whenever they get a non-empty
	 * page; nothing here resets it.
	 */
	public boolean hasRefreshFootData;					//是否刷新过底部数据
	
	/**
	 * When true, suppresses the toasts from addHeader, addFooter, changeListData,
	 * changeListDataNew and ResultHandler's failure branch.
	 */
	public boolean isHideFootToast=false;				//是否隐藏底部的提示框
	
	protected boolean isSelectButtom;					//是否选中了底部
	
	public boolean isCleanAllData=false;			    //是否点击了右上角的全部已读标识

	/**
	 * True after a merge that got at least PAGE_COUNT items and showed the footer; false when the
	 * footer was hidden.
	 */
	public boolean isShowFooter=false;				//是否显示了底部
	
	protected RosterFragment fragment;
	protected LayoutInflater inflater;
	protected RosterAbscractActivity context;
	
	/**
	 * List size recorded after addFooter, changeListData or changeListDataNew change the list.
	 */
	public int lastNum;
	
	/**
	 * Static; each constructor reads it from the custom title's right view, and a failed read
	 * keeps the previous value. It spins and stays unclickable while a request runs, until
	 * ResultHandler calls cleanRightButtonAnim.
	 */
	protected static View refresh;//刷新按钮的View 
	
	protected RosterHolder holder;                      //当前列表适配器Holer
	
	
	public static final int STATE_EMPTY_ITEM = 0;	//空挂起
	public static final int STATE_LOAD_MORE = 1; 	//滚动很多
	public static final int STATE_NO_MORE = 2;		//没有更多
	public static final int STATE_NO_DATA = 3; 		//没有数据
    public static final int STATE_LESS_ONE_PAGE = 4;	//小于一页
    public static final int STATE_NETWORK_ERROR = 5;	//网络连接错误
    public static final int STATE_OTHER = 6; 		//其他错误
	/**
	 * Holds one of the STATE_ codes above, written by addHeader, addFooter and changeListData
	 * after each merge.
	 */
	protected int state=STATE_LESS_ONE_PAGE;					//刷新的状态

	protected ListData<BaseItem> list;								//数据
    
    /**
     * Set to 0 for header, new and UPDATA_LIST loads and to 1 for footer loads;
     * refreshNewRosterList stores REFRESH_NEW, which is 2.
     */
    public int REFRESH_STATE=0;//刷新的状态，0为下刷新，1为上刷新
    
	/**
	 * Static copy of the first page, rebuilt by cacheHeaderPageCount and read back by the first
	 * loadInitData overload.
	 */
	public static ListData<BaseItem> cache;
	/**
	 * A load with at least this many items counts as a full page, so more may follow; fewer items
	 * means the end of the data.
	 */
	public final static int PAGE_COUNT = 20;//每页的加载条数
	
    /**
     * Codes 0 to 8 travel as what to ActivityHandler and come back in arg1; SUCCESS and ERROR are
     * the what codes that ResultHandler receives.
     */
    public final static int REFRESH_HEADER=0;//刷新上部，获取最新的数据
	
	/**添加刷新:REFRESH_HEADER后面,同上*/
	public final static int REFRESH_FOOTER=1;//刷新下部，后面继续
	/**添加刷新:REFRESH_FOOTER后面,同上*/
	public final static int REFRESH_NEW=2;//刷新全部，重新加载
	/**添加刷新:REFRESH_NEW后面,同上*/
	public final static int SEARCH_NEW=3;//搜索,拿数据
	/**添加刷新:SEARCH_NEW后面,同上*/
	public final static int UPDATA_LIST=4;//更新列表
	/**添加刷新:UPDATA_LIST后面,同上*/
	public final static int UPDATA_LIST_ID=5;
	/**添加刷新:UPDATA_LIST_ID后面,同上*/
	public final static int UPDATA_LIST_TYPE=6;
	/**添加刷新:UPDATA_LIST_TYPE后面,同上*/
	public final static int SEARCH_NEW_BY_ID=7;
	/**添加刷新:SEARCH_NEW_BY_ID后面,同上*/
	public final static int FAV_STATE=8;

    /**添加刷新:FAV_STATE后面,同上*/
	public final static int SUCCESS=9;//加载网络成功
	
	/**添加刷新:SUCCESS后面,同上*/
	public final static int ERROR=10;//加载网络失败
	
	/**添加刷新:ERROR后面,同上*/
	public final static int NOTIFY_ADAPTER=11;//刷新ListAdapter
	
	
	
	public final static int LIST_FIRST_POSITION=0;//列表开始的位置
	/**
	 * mId, mState and mUpdateView are set only by loadInitData(View,int,int); mState is the
	 * fallback for FAV_STATE, and mUpdateView is passed to context.updateView.
	 */
	private int mId;
	private int mState;//刷新的View对应的输入
	public ImageView animView;//动画的view
	private View mUpdateView;//更新状态的图标View
	
	public String isRefreshActivity;//是否刷新主页
	
	
	/**
	 * The fragment is kept only if it is a RosterFragment. The host activity is cast to
	 * RosterAbscractActivity, so any other host throws ClassCastException.
	 */
	public RosterListAdapter(Fragment fragment, ListData<BaseItem> list) {
		this.list = list;
		if (fragment instanceof RosterFragment) {
			this.fragment = (RosterFragment) fragment;
		}
		if (fragment != null) {
			this.context = (RosterAbscractActivity) fragment.getActivity();
			if (context != null) {
				this.inflater = LayoutInflater.from(context);
			}
		}
		// A failure to read the title's right view is ignored, leaving refresh as it was.
		try {
			refresh=this.context.getCustomTitle().getRight();
		}catch (Exception e) {
		}
		
		// Each adapter builds a fresh Worker named after Type, plus a worker-side handler bound to
		// its looper.
		thread = new Worker((RosterApplication) this.context.getApplicationContext(), Type + " Refresh");
		handler = new ActivityHandler(thread.getLooper(), this.context);
		resultHander = new ResultHandler();
	}

	@SuppressLint("LongLogTag")
	public RosterListAdapter(RosterAbscractActivity activity, ListData<BaseItem> list) {
		// In this constructor fragment stays null, so getListView and getPullListView fall back to
		// the activity's views.
		Log.i(TAG, "---adapter---RosterListAdapter()activity构造函数----------");

		this.list = list;
		this.context = activity;
		this.inflater = LayoutInflater.from(context);
		try {
			refresh=this.context.getCustomTitle().getRight();
		}catch (Exception e) {
			Log.d(TAG, "rosterlistadapter construct method get rigth res of custom title error "+e.toString());
		}
		thread = new Worker((RosterApplication) this.context.getApplicationContext(), Type + " Refresh");
		handler = new ActivityHandler(thread.getLooper(), this.context);
		resultHander = new ResultHandler();
		
	}

	
	
	/**监听上拉刷新，下拉刷新的完成，便于完成某些操作
	 * @param listener
	 */
	public void setOnCompleteListener(ListenerRefreshComplete listener){
		   completeListener = listener;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	public int getState(){
		return this.state;
	}
	
	/**
	 * 刷新上部
	 * @param obj
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<BaseItem> refreshHeader(BaseItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// Default for subclasses. It is called on the worker looper with the current first item;
		// returning null makes addHeader set STATE_EMPTY_ITEM and leave the list unchanged.
		return null;
	}

	/**
	 * 刷新下部
	 * @param obj
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<BaseItem> refreshFooter(BaseItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// Called with the current last item; returning null sends addFooter into its empty branch,
		// which hides the footer, allows only PULL_FROM_START and shows the no-more-data toast.
		return null;
	}
	
	
	/**
	 * 刷新新的
	 * @param page
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<BaseItem> refreshNew(int page) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		// ActivityHandler always passes 20 here for REFRESH_NEW and UPDATA_LIST.
		return null;
	}
	
	/** 执行刷新头部的方法 */
	public void doRefreshHeader() {
		// Without network, shows a toast, collapses the list header and returns before any request
		// is made.
		RosterApplication app = (RosterApplication) context.getApplicationContext();
		
		// 网络设置不正确
		if (!app.isNetWorkOn()) {
			Toast.makeText(context, "网络设置不正确，请设置网络", Toast.LENGTH_SHORT).show();
			if (getListView() != null) {
				getListView().headerHiden();
			}
			return;
		}
		
		// 执行刷新头部的线程的方法
		thread = new Worker((RosterApplication) context.getApplicationContext(), Type + " Refresh");
		handler = new ActivityHandler(thread.getLooper(), context);
		resultHander = new ResultHandler();
		
		// 正在刷新中
		if (refresh != null) {
			// Clears any running animation before starting the spinner; the button stays
			// unclickable until ResultHandler re-enables it.
			refresh.clearAnimation();
			Anim.refresh(context, refresh, R.drawable.spinner_black_60);
			refresh.setClickable(false);//点击键返回时，还在刷新中，点击返回键
		}

		if (getListView() != null) {
			getListView().headerRefresh();//pulltorefresh
			getListView().headerShow();
		}
		
		// 获取列表第一项的msg对象
		Message msg = handler.obtainMessage();
		//如果第一项为空
		if (getFirst() == null) {
			// An empty list has no first item to anchor on, so a full reload is requested; its
			// result is merged through addFooter.
			msg.what = REFRESH_NEW;
		}
		//不为空，msg.obj为第一项，msg.what为刷新头部项
		else {
			// The first item serves as the anchor that refreshHeader loads newer items against.
			msg.obj = getFirst();
			msg.what = REFRESH_HEADER;
		}
		// 刷新头部
		handler.sendMessage(msg);
	}
	
	/**
	 * 添加下拉的新数据
	 */
	public void addHeader(ListData<BaseItem> data) {
		//添加下拉的数据为空
		if (data == null) {
			// Null data sets STATE_EMPTY_ITEM silently, while an empty list sets STATE_NO_DATA and
			// shows a toast.
			state = STATE_EMPTY_ITEM;
		}else if(data.size()==0) {
			state = STATE_NO_DATA;
			if(!isHideFootToast)
				Toast.makeText(context, "没有最新数据了", Toast.LENGTH_LONG).show();
		} else {
			//下拉的数据小于20
			if (data.size()>0&&data.size() < PAGE_COUNT) {
				// A partial page is merged at the top in its own order, skipping items the list
				// already contains. For example, data [a,b,c] inserts c, then b, then a at
				// position 0, leaving [a,b,c,old...].
				state = STATE_LESS_ONE_PAGE;
				for(int i=1;i<=data.size();i++){
					BaseItem bean = data.get(data.size()-i);
					if(!this.list.contains(bean)){
						list.add(LIST_FIRST_POSITION,bean);
					}
				}
				
				notifyDataSetChanged();
				if(!isHideFootToast)
					Toast.makeText(context, "刷新完成", Toast.LENGTH_SHORT).show();
			}
			//下拉的数据大于等于20
			else if (data.size() >= PAGE_COUNT) {
				// A full page replaces the whole list, so older items are dropped; for example, 25
				// new items leave exactly those 25.
				state = STATE_OTHER;
				list.clear();
				list.addAll(data);
				
				notifyDataSetChanged();
				if(!isHideFootToast){
					Toast.makeText(context, R.string.refresh_success, Toast.LENGTH_SHORT).show();
				}
			}
			// The footer is shown only when the page was full, because only then can more data
			// follow.
			if(data.size()>=PAGE_COUNT){
				if(getListView()!=null)
					getListView().showFooterView();
				setShowFooter(true);
			}else{
				if(getListView()!=null)
					getListView().hideFooterView();
				setShowFooter(false);
			}
		}
	}
	
	/**刷新,适用于改变父view*/
	public ListData<BaseItem> searchNew(String searchKey)throws ApiException{
		// The default returns null; changeListDataNew then leaves the list unchanged and hides the
		// footer.
		return null;
	}
	
	public ListData<BaseItem> searchNew(int id) throws ApiException {
		return null;
	}
	
	/**
	 * 刷新新的
	 * @param page
	 * @return
	 * @throws VerifyErrorException
	 * @throws ApiException
	 * @throws ListAreEmptyException
	 * @throws DataInvalidException
	 */
	public ListData<BaseItem> refreshNew(int page, String id) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		return null;
	}
	
	/**
	 * Both UPDATA_LIST_ID and UPDATA_LIST_TYPE requests call this overload.
	 */
	public ListData<BaseItem> refreshNew(BaseItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException{
		return null;
	}
	
	/**
	 * Backs FAV_STATE requests; a non-Integer return makes the result carry mState instead.
	 */
	public Object refresState(int star) throws ApiException{
		return null;
	}
	
	/**
	 * 通过子Handler，切换将要刷新的对象,并刷新
	 */
	class ActivityHandler extends Handler {

		/**
		 * Stored but not read by handleMessage, which works through the outer adapter's members.
		 */
		private Context context = null;

		public ActivityHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ListData<BaseItem> data = null;
			// Starts as ERROR, so a caught exception leaves a failure result unless the try block
			// completes.
			Message mainMsg = new Message();
			mainMsg.what = ERROR;

			try {
				switch (msg.what) {
				
					//刷新头部
					case REFRESH_HEADER:
						// REFRESH_STATE is written here on the worker looper, not on the UI
						// thread.
						REFRESH_STATE = 0;
						data = refreshHeader((BaseItem) msg.obj);
						if(data!=null&&!"".equals(data.toString())&&data.toString()!=null){
							Log.v("RosterListAdapter", data.toString()+"XXXX");
						}
						break;
						
					//刷新底部
					case REFRESH_FOOTER:
						REFRESH_STATE = 1;
						data = refreshFooter((BaseItem) msg.obj);
						break;
					
					//刷新新的	
					case REFRESH_NEW:
						REFRESH_STATE=0;
						
						// The fixed 20 matches PAGE_COUNT, so a full first page turns on pull-up
						// in addFooter.
						data=refreshNew(20);
						
						break;
						
					//搜索	
					case SEARCH_NEW:
						data=searchNew((String) msg.obj);
						break;
						
					//更新列表
					case UPDATA_LIST:
						REFRESH_STATE=0;
						data=refreshNew(20);
						break;
						
					//更新列表通过ID更新	
					case UPDATA_LIST_ID:
						data=refreshNew((BaseItem) msg.obj);
						break;
						
					//更新列表通过类型	
					case UPDATA_LIST_TYPE:
						data=refreshNew((BaseItem) msg.obj);
						break;
						
					//搜索通过ID
					case SEARCH_NEW_BY_ID:
						data=searchNew(msg.arg1);
						break;
					
					//更新状态：没有新状态时保持传入的状态
					case FAV_STATE:
						// For example, if refresState returns 3, arg2 is 3; if it returns null,
						// arg2 is the mState that loadInitData stored.
						Object state = refresState(msg.arg1);
						mainMsg.arg2 = state instanceof Integer ? (Integer) state : mState;
						break;
				}
				// Reached only when no exception was thrown. arg1 carries the request code so
				// ResultHandler can choose the merge; for FAV_STATE, data stays null.
				mainMsg.what = SUCCESS;
				mainMsg.obj = data;
				mainMsg.arg1 = msg.what;
			} catch (VerifyErrorException e) {
				mainMsg.obj = e.getMessage();
			} catch (ApiException e) {
				// 2 is neither SUCCESS nor ERROR. ResultHandler checks only for SUCCESS, so this
				// message is shown as a toast like the others. Exceptions outside these four are
				// not caught here.
				mainMsg.what = 2;
				mainMsg.obj = e.getMessage();
			} catch (ListAreEmptyException e) {
				mainMsg.obj = e.getMessage();
			} catch (DataInvalidException e) {
				mainMsg.obj = e.getMessage();
			}
			// Each request that reaches this point posts exactly one result message, whether it
			// succeeded or failed.
			resultHander.sendMessage(mainMsg);
		}
	}
	
	public Context getContext(){
		return this.context;
	}
	
	
	/**获取列表的首个数据， 如果列表没有数据，返回:null*/
	public BaseItem getFirst() {
		return list.size() == 0 ? null : list.get(0);
	}
	
	/**获取列表的最后一个,如果列表没有数据，返回:null*/
	public BaseItem getLast() {
		return list.size() > 0 ? list.get(list.size() - 1) : null;
	}
	
	/**[描述]:删除列表的一个元素
	 * @param position  要删除的 */
	public void deleteItem(int position) {
		// Guards only against an empty list, and notifies the view even when nothing was removed.
		if (list.size() > 0) {
			list.remove(position);
		}
		notifyDataSetChanged();
	}
	
	/**[描述]:依据刷新完成的数据，进行刷新列表，更新后，如果没有更多的数据，则屏蔽上拉加载，有，则开启上拉加载。 */
	public void addFooter(ListData<BaseItem> data) {
		// New items are always appended at the end. For example, 20 items enable Mode.BOTH and
		// show the footer; 7 items allow only PULL_FROM_START and hide it.
		if (data != null && data.size() != 0) {
			Log.e("RosterListAdapter", "list size:"+data.size());
			hasRefreshFootData=true;
			//刷新时的，刷新的页面大于一页-------进行开启刷新底部
			if (data.size() >= PAGE_COUNT) {
				state = STATE_LOAD_MORE;
				if (getPullListView() != null) {
					getPullListView().setMode(PullToRefreshBase.Mode.BOTH);
				}
				
				if(getListView()!=null){
					getListView().showFooterView();
				}
				
				setShowFooter(true);
			}
			//加载的页面内容较少，不到一页
			else if (data.size()>0&&data.size() < PAGE_COUNT) {
				state = STATE_NO_MORE;
				
				if (getPullListView() != null) {
					// 设置为上拉刷新
					getPullListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				if(getListView()!=null)
					getListView().hideFooterView();
				
				setShowFooter(false);
				
				if(!isHideFootToast){
				}
			}
			// The page is appended in both branches, and lastNum becomes the new total.
			list.addAll(data);	
			lastNum=list.size();
			notifyDataSetChanged();
		}
		//加载的页面为空
		else {
			state = STATE_EMPTY_ITEM;
			if(getListView()!=null)
				getListView().hideFooterView();
			setShowFooter(false);
			//设置可以下拉到底部
			if (getPullListView() != null) {
				getPullListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if(!isHideFootToast)
				Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
		}
	
		
	}
	

	/**底部刷新方法，是刷新全部列表，尽可能的避免频繁刷新*/
	public void changeListData(ListData<BaseItem> data){
		// The list is cleared first, so null or empty data leaves it empty and triggers the
		// refresh_error toast at the end.
		list.clear();
		
		//刷新头部成功
		if (data != null&&data.size()>0) {
			hasRefreshFootData=true;
			list.clear();
			list.addAll(data);
			lastNum=list.size();
			notifyDataSetChanged();
		}
		
		// Only a full page enables pulling from both ends; otherwise the footer is hidden and
		// loading stops at the start.
		if (data!=null&&data.size() != 0 && data.size() >= PAGE_COUNT){
			//进行底部刷新
			if (getPullListView() != null) {
				getPullListView().setMode(PullToRefreshBase.Mode.BOTH);
			}
			state = STATE_OTHER;
			
		} else {
			if(getListView()!=null)
				getListView().hideFooterView();
			
			if (getPullListView() != null) {
				getPullListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			state = STATE_LESS_ONE_PAGE;
		}
		
		//刷新列表失败
		if(list.size() == 0 && !isHideFootToast){
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**底部刷新方法，是刷新全部列表，尽可能的避免频繁刷新
	 * @param data */
	public void changeListDataNew(ListData<BaseItem> data){
		// A non-empty result becomes the backing list object itself, so the adapter and the caller
		// share one ListData. Null data leaves the list untouched.
		if(data!=null){
			if(data.size()>0){
				hasRefreshFootData=true;
				list=data;
				lastNum=list.size();
				notifyDataSetChanged();
			}else{
				list.clear();
				notifyDataSetChanged();
			}
		}
		
		// The footer is only ever hidden here, when the result is null or shorter than a page; it
		// is never shown.
		if (data==null||data.size() == 0 ||data.size() < PAGE_COUNT){
			if(getListView()!=null)
				getListView().hideFooterView();
		}
		if(list.size() == 0 && !isHideFootToast)
			Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public BaseItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift whenever items are inserted or removed.
		return position;
	}
	
	public void doRefreshFooter() {
		RosterApplication app = (RosterApplication) context.getApplicationContext();
		// Unlike doRefreshHeader, a missing network leaves the list header alone and only shows a
		// toast.
		if (!app.isNetWorkOn()) {
			Toast.makeText(context, "网络设置不正确，请设置网络", Toast.LENGTH_SHORT).show();
			return;
		}
		thread = new Worker((RosterApplication) context.getApplicationContext(), Type + " Refresh");
		handler = new ActivityHandler(thread.getLooper(), context);
		resultHander = new ResultHandler();
		
		if (getListView() != null) {
			getListView().footerShow();
		}
		if(refresh!=null){
			refresh.setClickable(false);//点击键返回时，还在刷新中，点击返回键
		}
		//正在刷新中
        if(list.size()!=0){
    		Message msg = handler.obtainMessage();
    		msg.obj = getLast();
    		msg.what = RosterListAdapter.REFRESH_FOOTER;
    		handler.sendMessage(msg); 
        }
	}
		
	/**此方法将现有的数据首先进行进行缓存,当重启程序时，首先加载上次缓存的数据*/
	public void cacheHeaderPageCount() {
		
		// Copies at most one page; for example, 35 items cache the first 20, and 7 items cache all
		// 7.
		cache=new ListData<BaseItem>();
		if(list!=null){
			for (int i = 0; i < PAGE_COUNT && i < list.size(); i++) {
				cache.add(list.get(i));
			}
			RosterApplication.setLastWeiboList(cache);
		}
		
	}
	
	/**刷新时在子Handler中执行,新的数据*/
	public void refreshNewRosterList(){
		if (refresh != null) {
			Anim.refresh(context, refresh, R.drawable.spinner_black_60);
			refresh.setClickable(false);//点击键返回时，还在刷新中，点击返回键
		}
		// 发送重新加载的消息
		Message msg = handler.obtainMessage();
		msg.what = RosterListAdapter.REFRESH_NEW;
		// Stores REFRESH_NEW (2) in REFRESH_STATE; ActivityHandler then sets it to 0 when it
		// handles the message.
		REFRESH_STATE = RosterListAdapter.REFRESH_NEW;
		handler.sendMessage(msg);
	}
	
	public void doUpdataList(){
		// The reload goes through refreshNew(20), and changeListData replaces the whole list with
		// the result.
		Message msg = handler.obtainMessage();
    	msg.what = RosterListAdapter.UPDATA_LIST;
    	handler.sendMessage(msg);
	}
	
	public void doUpdataList(String type){
		Message msg = handler.obtainMessage();
    	msg.what = RosterListAdapter.UPDATA_LIST;
    	handler.sendMessage(msg);
	}
	
	public void doUpdataListById(){
		// obj stays null, so refreshNew(BaseItem) receives null.
		Message msg = handler.obtainMessage();
    	msg.what = RosterListAdapter.UPDATA_LIST_ID;
    	handler.sendMessage(msg);
	}
	
	public void doUpdataListByType(BaseItem data){
		// Sends UPDATA_LIST_ID with the item; both sides handle it exactly like UPDATA_LIST_TYPE.
		Message msg = handler.obtainMessage();
    	msg.obj=data;
    	msg.what = RosterListAdapter.UPDATA_LIST_ID;
    	handler.sendMessage(msg);
	}
	
	/**搜索,适用余改变父view*/
	public void doSearchNew(String  name){
		Message msg = handler.obtainMessage();
		msg.what = RosterListAdapter.SEARCH_NEW;
		msg.obj = name;
		handler.sendMessage(msg);
	}
	
	/**搜索,适用余改变父view*/
	public void doSearchNewById(int id){
		Message msg = handler.obtainMessage();
		msg.what = RosterListAdapter.SEARCH_NEW_BY_ID;
		msg.arg1=id;
    	handler.sendMessage(msg);
	}
	
	public void updateState(int id){
		// The result reaches context.updateView with mUpdateView and the state carried in arg2.
		Message msg = handler.obtainMessage();
		msg.what=RosterListAdapter.FAV_STATE;
		msg.arg1=id;
    	handler.sendMessage(msg);
	}
	
	/**在主线程中接收子线程的结果，并更新列表和UI*/
	class ResultHandler extends Handler {

		public ResultHandler() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs for every result, success or failure, before the merge.
			if (getListView() != null) {
				getListView().setLastRefresh(System.currentTimeMillis());
			}
			//刷新动画的时间
			if (getPullListView() != null) {
				getPullListView().onRefreshComplete();
			}
			
			// Only a SUCCESS message picks a merge by arg1; any other what shows obj as a toast.
			if (msg.what == SUCCESS) {
				switch (msg.arg1) {
					//便于后面添加，此处只用了case 刷新头部
					case REFRESH_HEADER:
						addHeader((ListData<BaseItem>) msg.obj);
						if (getListView() != null) {
							getListView().headerHiden();
						}
						break;
					//刷新下部
					case REFRESH_FOOTER:
						//下拉刷新一页的数据
						if (getListView() != null) {
							getListView().hideFooterView();
						}
						addFooter((ListData<BaseItem>) msg.obj);
						break;
					//刷新新的数据	
					case REFRESH_NEW:
						if (getListView() != null) {
							getListView().headerHiden();
						}
						addFooter((ListData<BaseItem>) msg.obj);
						break;
					//刷新父view	
					case SEARCH_NEW:
						changeListDataNew((ListData<BaseItem>) msg.obj);
						break;
						
					//更新列表	
					case UPDATA_LIST:
						changeListData((ListData<BaseItem>) msg.obj);
						break;
						
					//更新列表通过ID刷新
					case UPDATA_LIST_ID:
						changeListDataNew((ListData<BaseItem>) msg.obj);
						break;
						
					//更新列表通过Type
					case UPDATA_LIST_TYPE:
						changeListDataNew((ListData<BaseItem>) msg.obj);
						break;
					//搜索	
					case SEARCH_NEW_BY_ID:
						changeListDataNew((ListData<BaseItem>) msg.obj);
						break;
						
					//更新状态图标
					case FAV_STATE:
						context.updateView(mUpdateView,msg.arg2);
						break;
						
					case NOTIFY_ADAPTER:
						notifyDataSetChanged();
						break;
						
					// Reached only by a SUCCESS message whose arg1 is 107.
					case 107:
						clearList();
						
						break;
						
					case 108:
						deleteList();
						break;
				}
			} else {
				if(!isHideFootToast)
					Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			
			try {
				// obj may be an error String, in which case the cast throws and the catch also
				// hides the footer. The footer is therefore hidden whenever the result is not a
				// non-empty list.
				if ((ListData<BaseItem>)msg.obj==null||((ListData<BaseItem>)msg.obj).size() == 0) {
					if(getListView()!=null)
						getListView().hideFooterView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(getListView()!=null)
					getListView().hideFooterView();
			}
			// Every result ends by collapsing the header, clearing animView and re-enabling the
			// refresh button.
			if(getListView()!=null)
				getListView().headerHiden();
			
			Anim.cleanAnim(animView);
			
			if(refresh!=null){
				cleanRightButtonAnim(refresh);
			}
		}
	}
	
	
	//复原按钮
	protected void cleanRightButtonAnim(View refresh2) {
		// Restores the title button that doRefreshHeader and refreshNewRosterList disabled and set
		// spinning.
		refresh2.setClickable(true);
		refresh2.clearAnimation();
	}
	
	
	//刷新列表
	public void deleteList() {
		notifyDataSetChanged();
	}

	/**清空列表*/
	public void doClearList() {
		// 获取列表对象
		Message msg = resultHander.obtainMessage();
		// Posts straight to the result handler with what 107 and no arg1, without going through
		// the worker.
		msg.what = 107;
		resultHander.sendMessage(msg);
	}
	
	//清空列表&&刷新列表
	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}
	
	
	/**
	 * 获取刷新的View
	 * @return
	 */
	public PullToRefreshListView getPullRefreshView(){
		// Prefers the fragment's view, then the activity's, and returns null when neither is set.
		return fragment!=null?fragment.getPullListView():context!=null?context.getPullListView():null;
	}
	
	
	/**添加到主线程中*/
	public void loadInitData(){
		RosterApplication application=(RosterApplication) context.getApplicationContext();
		// Without network, ends any pull in progress so its indicator does not keep spinning.
		if (!application.isNetWorkOn()) {
			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT).show();
			if(getPullRefreshView()!=null){
				getPullRefreshView().onRefreshComplete();//pulltorefresh
			}
			return;
		}
		
		 // Loads only into an empty adapter. A cached page goes through addHeader; for example, a
		 // cache of 20 replaces the list and shows the footer. With no cache, it shows the loading
		 // view and requests REFRESH_NEW.
		 if (this.getCount() == 0) {
			 cache = RosterApplication.getLastWeiboList();
			 if (cache != null) {
				 this.addHeader(cache);
			 }else {
				setLoadingView();
				refreshNewRosterList();
			 }
		 }
	}
	
	/**加载自己的菊花动画，有背景和圈圈，作为中心化视图显示*/
	protected void setLoadingView(){
	}

	
	/**widget中的刷新，用于显示星、♡、删除*/
	public void loadInitData(View v,int id,int state){
		RosterApplication application=(RosterApplication) context.getApplicationContext();
		
		//判断网络状态
		if (!application.isNetWorkOn()) {
			Toast.makeText(context, R.string.net_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//设置参数
		this.mId=id;
		this.mState=state;
		this.mUpdateView=v;
		
		//如果获取缓存
		if (this.getCount() == 0) {
			// This local cache shadows the static field, so the static cache is not updated here.
			ListData<BaseItem> cache = RosterApplication.getLastWeiboList();
			if (cache != null) {
				this.addHeader(cache);
			} else {
				setLoadingView();
				refreshNewRosterList();
				// Both messages go to the same handler queue, so FAV_STATE is handled after
				// REFRESH_NEW.
				updateState(mId);
			}
		}
	}
	
	
	
	/** 获取当前登陆账号的id */
	public String getMyUid() {
		// thread must already have been created by a constructor; the uid itself comes from the
		// RosterData singleton.
		thread.getApp();
		return RosterData.getInstance().getMy().getUser_id();
	}
	
	/** 获取Api请求类 */
	public ApiUsers getApiUsers() {
		RosterApplication app = thread.getApp();
		return app.getUsers();
	}
	
	/**获取当前登陆人的allsite-id*/
	public int getMySite(){
		thread.getApp();
		// Returns 0 when no site is stored.
		return RosterApplication.getMySite() == null ? 0 : RosterApplication.getMySite().getSite_id();
	}
	
	/**
	 * Subclasses must implement this; nothing in this class calls it.
	 */
	public abstract int getMaxid();
	
	public void clear(){
		// Does not notify the view; the caller must call notifyDataSetChanged.
		if(list!=null){
			list.clear();
		}
	}
	
	public void addData(ListData<BaseItem> data){
		// Notifies the view even when nothing was added.
		if(list!=null&&data!=null&&!data.isEmpty()){
			list.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	public OnTouchListListener getListView() {
		return fragment != null?fragment.getListView():context!=null?context.getListView():null;
	}
	
	public PullToRefreshListView getPullListView(){
		return fragment != null?fragment.getPullListView():context!=null?context.getPullListView():null;
	}

	public boolean isShowFooter() {
		return isShowFooter;
	}

	public void setShowFooter(boolean isShowFooter) {
		this.isShowFooter = isShowFooter;
	}

    public ListData<BaseItem> getList() {
        return list;
    }

    public void setList(ListData<BaseItem> list) {
    	 // An existing list keeps its object and only swaps its contents, so anyone holding
    	 // getList() sees the new items. The argument is adopted directly only when no list exists
    	 // yet.
    	 if (this.list != null) {
             this.list.clear();
             this.list.addAll(list);
         } else {
             this.list = list;
         }
    }

	public RosterFragment getFragment() {
		return fragment;
	}

	public void setFragment(RosterFragment fragment) {
		this.fragment = fragment;
	}
}
