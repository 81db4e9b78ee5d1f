/*
 * Base fragment that inflates the layout named by getLayoutId in onCreateView and keeps the root
 * view. Once the activity exists, it runs the four setup hooks in a fixed order, so each hook can
 * rely on the ones before it.
 */
package com.gallenia.dhroster.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.OnTouchListListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 标签页与列表页 Fragment 的基类。布局由 getLayoutId 给出；视图建好后依次调用
 * initIntentData、initView、initListener、initData。
 */
public abstract class RosterFragment extends Fragment {

    /** 加载中视图，由子类创建并加入布局 */
    protected LoadingView loadingView;

    private View rootView;

    public abstract int getLayoutId();

    /** 读取界面参数（Intent、arguments），在 initView 之前 */
    public abstract void initIntentData();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initIntentData();
        initView();
        initListener();
        initData();
    }

    public View findViewById(int id) {
        // Searches only this fragment's view; rootView is null before onCreateView, so calling
        // this earlier throws.
        return rootView.findViewById(id);
    }

    /** RosterListAdapter 刷新时回调的列表；没有时为 null */
    public OnTouchListListener getListView() {
        // Returns null here; a subclass overrides it to supply its own list.
        return null;
    }

    /** RosterListAdapter 刷新完成时通知的下拉列表；没有时为 null */
    public PullToRefreshListView getPullListView() {
        return null;
    }
}
