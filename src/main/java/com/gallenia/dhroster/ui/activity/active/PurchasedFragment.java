/*
 * Hosts the "purchased" screen: a ViewPager with two tabs, purchased classes (PurClassFragment)
 * and purchased live sessions (PurLiveFragment), kept in step with two radio buttons. Taps on a
 * radio button and page swipes both call setSelected. setSelected posts the tab index through a
 * background thread to ActivityHandler, which checks the matching radio button, moves the pager
 * and records currentFragment. The tab strip is built only once, guarded by isHomeInit.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ui.util.OnTouchListListener;

public class PurchasedFragment extends RosterFragment implements View.OnClickListener {
    /**
     * Tab indices sent as message codes to ActivityHandler. SELECTED_JPKC has no case there, so it
     * would be ignored.
     */
    private static final int SELECTED_WMZX = 0;
    private static final int SELECTED_SQXX = 1;
    private static final int SELECTED_JPKC = 2;

    public ViewPager viewPager;
    public RadioGroup rg_home_title;
    public RadioButton rb_active_wmzx, rb_active_sqxx;
    private boolean isHomeInit = false;
    private AdapterViewPager adapter_Home;
    private Fragment currentFragment;
    @SuppressLint("HandlerLeak")
    private ActivityHandler handler;

    @Override
    public OnTouchListListener getListView() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        ((TextView) findViewById(R.id.center_tv_title)).setText("已购");
        viewPager = (ViewPager) findViewById(R.id.vp_home);
        rg_home_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_active_wmzx = (RadioButton) findViewById(R.id.rb_active_wmzx);
        rb_active_sqxx = (RadioButton) findViewById(R.id.rb_active_sqxx);
        // The handler is created here, on the thread running initView, and setSelected relies on
        // it.
        handler = new ActivityHandler();
        rb_active_wmzx.setChecked(true);
        setSelected(SELECTED_WMZX);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        rb_active_wmzx.setOnClickListener(this);
        rb_active_sqxx.setOnClickListener(this);
        // Re-colors every child of the group, red for the checked button and black for the rest;
        // the cast assumes each child is a RadioButton.
        rg_home_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radio = (RadioButton) group.getChildAt(i);
                    if (radio.getId() == checkedId) {
                        radio.setTextColor(getResources().getColor(R.color.c_red1));
                    } else {
                        radio.setTextColor(getResources().getColor(R.color.c_black1));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        initHome();
    }

    /**
     * Sends the index from a new thread as a message, so the UI changes themselves run on the
     * handler's thread after this call returns.
     */
    protected void setSelected(final int selected) {
        new Thread(new Runnable() {
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = selected;
                msg.sendToTarget();
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase;
    }

    public void initHome() {
        // isHomeInit keeps repeated initData calls from adding the tabs a second time.
        if (!isHomeInit) {
            adapter_Home = new AdapterViewPager(getActivity().getSupportFragmentManager(), viewPager);
            // Each tab gets a Bundle whose "bundle_key" is 1 for classes or 2 for live sessions.
            adapter_Home.addTab(getString(R.string.tab_active_wmzx), "active_wmzx", PurClassFragment.class, getBundle(1))
                    .addTab(getString(R.string.tab_active_sqxx), "active_sqxx", PurLiveFragment.class, getBundle(2));
            // With two tabs the limit is 1, so the pager keeps both tab fragments alive when
            // switching.
            viewPager.setOffscreenPageLimit(adapter_Home.getCount() - 1);
            initHomeViewPagerListener();
            adapter_Home.notifyDataSetChanged();
            isHomeInit = true;
        }
    }

    private Bundle getBundle(int newType) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key", newType);
        return bundle;
    }

    private void initHomeViewPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // Page indices 0 and 1 match SELECTED_WMZX and SELECTED_SQXX, so a swipe also
                // updates the radio buttons.
                setSelected(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_active_wmzx:
                setSelected(SELECTED_WMZX);
                break;
            case R.id.rb_active_sqxx:
                setSelected(SELECTED_SQXX);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {
        /**
         * Checks the radio button, shows the page and records which tab fragment is current, so
         * getCurrentFragment reflects the last handled selection.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELECTED_WMZX:
                    rb_active_wmzx.setChecked(true);
                    viewPager.setCurrentItem(0);
                    currentFragment = adapter_Home.getItem(0);
                    break;
                case SELECTED_SQXX:
                    rb_active_sqxx.setChecked(true);
                    viewPager.setCurrentItem(1);
                    currentFragment = adapter_Home.getItem(1);
                    break;

            }
        }
    }
}
