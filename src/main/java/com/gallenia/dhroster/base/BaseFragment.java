/*
 * Base fragment that registers the crash handler on each creation, keeps the inflater from
 * onCreateView for inflateView, and offers empty hooks (getLayoutId, initView, initData,
 * initListener, onClick) for subclasses. The static mState and its STATE_* codes are shared by
 * every instance.
 */
package com.gallenia.dhroster.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.ui.dialog.LoadingView;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
	public final static int STATE_NONE = 0;// 什么都不干
	public final static int STATE_REFRESH = 1;// 下拉刷新
	public final static int STATE_LOADMORE = 2;// 加载更多
	public final static int STATE_NOMORE = 3;// 加载更多被禁用，因为没有更多了
	public final static int STATE_PRESSNONE = 4;// 点击无效

	/**
	 * Static, so one value is shared by all fragments; BaseListFragment sets it to STATE_REFRESH
	 * during a pull and back to STATE_NONE when loading finishes.
	 */
	public static int mState = STATE_NONE;

	protected LoadingView loadingView;
	protected LayoutInflater mInflater;

	public RosterApplication getApplication() {
		return (RosterApplication) getActivity().getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RosterCrashHandler crashHandler=RosterCrashHandler.getInstance();
		// Runs in onCreate, after the fragment is attached, so getActivity() is available here.
		crashHandler.init(getActivity(), RosterApplication.application);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved so inflateView can use it later; inflateView throws NullPointerException if called
		// before onCreateView has run.
		mInflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 获取当前界面布局的layoutId
	 * 
	 * @return layoutId
	 */
	public int getLayoutId() {
		// 0 means no layout; subclasses return their own layout resource.
		return 0;
	}

	/**
	 * 用onCreateView中保存的inflater加载布局
	 * 
	 * @param layoutId
	 *            布局的id
	 * @return
	 */
	public View inflateView(int layoutId) {
		// Inflated with a null root, so the view is unattached and its XML root layout params are
		// ignored.
		return mInflater.inflate(layoutId, null);
	}

	/**
	 * 设置正在加载的界面
	 */
	public void setLoadingView() {
		loadingView = new LoadingView(getActivity());
	}

	/**
	 * 初始化界面View控件
	 * 
	 * @param view
	 */
	public void initView(View view) {

	}

	/**
	 * 初始化数据，这个方法会在initView后运行
	 */
	public void initData() {

	}

	/**
	 * 初始化点击，长按事件的监听
	 */
	public void initListener() {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
