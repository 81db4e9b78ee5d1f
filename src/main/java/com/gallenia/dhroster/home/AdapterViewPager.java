/*
 * Feeds a ViewPager pages built from a list of tab descriptions. addTab and addFragment append
 * entries, and getItem creates a new fragment from an entry's class and arguments, recording it by
 * position for getFragmentPosition. The constructor binds the adapter to the pager at once, so
 * later additions appear through notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every change makes the pager rebuild its pages instead of reusing them.
 */
package com.gallenia.dhroster.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class AdapterViewPager extends FragmentStatePagerAdapter {
    private final Context mContext;
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<>();
    private final ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList=new ArrayList<>();

    public AdapterViewPager(FragmentManager fm, ViewPager pager) {
        super(fm);
        mViewPager = pager;
        mContext = pager.getContext();
        mViewPager.setAdapter(this);
    }

    public AdapterViewPager addTab(String title, String tag, Class<?> clss, Bundle args) {
        ViewPageInfo info = new ViewPageInfo(title, tag, clss, args);
        addFragment(info);
        return this;
    }

    public AdapterViewPager addFragment(ViewPageInfo info) {
        if (info != null) {
            mTabs.add(info);
            // A null info is ignored and triggers no notification.
            notifyDataSetChanged();
        }
        return this;
    }

    /*移除第一项*/
    public void remove() {
        remove(0);
    }

    /*移除
        position 需要移除项的坐标
     */
    public void remove(int position) {
        if (mTabs.isEmpty())
            return;
        // Out-of-range positions are clamped: with 3 tabs, -2 removes index 0 and 7 removes index
        // 2.
        if (position < 0)
            position = 0;
        if (position >= mTabs.size())
            position = mTabs.size() - 1;
        mTabs.remove(position);
        // Recorded fragments no longer match their positions after a removal, so they are dropped,
        // and getItem refills the list as pages are rebuilt.
        fragmentList.clear();
        notifyDataSetChanged();
    }

    /*清空所有
     */
    public void removeAll() {
        if (mTabs.isEmpty())
            return;
        mTabs.clear();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /*
    获得指定Fragment
     */
    public Class<?> getTab (int position){
        Class<?> clazz = mTabs.get(position).clss;
        return clazz;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so removed or shifted tabs are re-created from mTabs.
        return POSITION_NONE;
    }

    /*
    获得指定index的fragment
     */
    public Fragment getFragmentPosition( int position){
        Fragment fragment;
        // Returns null until getItem has recorded at least one fragment.
        if(fragmentList!=null && fragmentList.size()>0){
            fragment = fragmentList.get(position);
        }else{
            fragment = null;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        Fragment fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
        // Pads with nulls so that set works for any position: building position 2 first on an
        // empty list gives [null, null, fragment].
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }
}
