/*
 * A four-page sliding tutorial that FirstGuideActivity places in its container. newInstance stores
 * a skip code in the fragment arguments, and onCreate reads it back and registers this fragment as
 * its own page-change listener. provideTutorialOptions assembles the pager from the page count,
 * the indicator styling, the page provider and three button listeners. The page provider maps each
 * pager position to one of four page fragments. The skip, left and right buttons open the
 * register, main and login screens, and only the left button also finishes the host activity.
 */
package com.gallenia.dhroster.ui.activity.guide;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.guide.renderer.DrawableRenderer;
import com.gallenia.dhroster.ui.activity.login.FillUserInfoActivity;
import com.gallenia.dhroster.ui.activity.login.LoginActivity;
import com.gallenia.dhroster.ui.activity.login.RegisterActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.cleveroad.slidingtutorial.IndicatorOptions;
import com.cleveroad.slidingtutorial.OnTutorialPageChangeListener;
import com.cleveroad.slidingtutorial.PageFragment;
import com.cleveroad.slidingtutorial.TutorialFragment;
import com.cleveroad.slidingtutorial.TutorialOptions;
import com.cleveroad.slidingtutorial.TutorialPageProvider;
import com.cleveroad.slidingtutorial.TutorialSupportFragment;

public class CustomTutorialFragment extends TutorialFragment implements OnTutorialPageChangeListener {

    private static final String TAG = "CustomTutorialFragment";
    /**
     * TOTAL_PAGES is the page count given to the library, and ACTUAL_PAGES_COUNT is the modulus
     * the provider uses. With both at 4, positions 0 to 3 map one-to-one, and a position of 5
     * would wrap to page 1.
     */
    private static final int TOTAL_PAGES = 4;
    private static final int ACTUAL_PAGES_COUNT = 4;
    private int[] pagesColors;

    /**
     * Reports a click event for the register tag with value "0", then opens RegisterActivity
     * without finishing the host, so going back returns to the tutorial.
     */
    private final View.OnClickListener mOnSkipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtils.reportAppInfo(ReportConstant.modules_login, ReportConstant.tag_register, "0", ReportConstant.event_click, "");
            DHRosterUIUtils.startActivity(getActivity(), RegisterActivity.class);
        }
    };

    /**
     * Opens MainActivity and finishes the host activity, so pressing back on the main screen does
     * not return to the tutorial.
     */
    private final View.OnClickListener mOnLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DHRosterUIUtils.startActivity(getActivity(), MainActivity.class);
            getActivity().finish();
        }
    };
    /**
     * Opens LoginActivity without finishing the host, which leaves the tutorial underneath.
     */
    private final View.OnClickListener mOnRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DHRosterUIUtils.startActivity(getActivity(), LoginActivity.class);
        }
    };

    /**
     * Starts at -1 and is replaced in onCreate by the value that newInstance put into the
     * arguments.
     */
    private int skipCode = -1;

    private void judgeSkip() {
        if (skipCode == 0) {
            AppConstant.UID = PreferenceUtil.getUid();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            LogFactory.createLog().e("MagicWindowSDK====>1");
        } else if (skipCode == 1201) {
            DHRosterUIUtils.startActivity(getActivity(), FillUserInfoActivity.class);
            getActivity().finish();
        } else {
            DHRosterUIUtils.startActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * Passes skipCode through the fragment arguments rather than a constructor, so the value
     * survives when the system recreates the fragment.
     */
    public static CustomTutorialFragment newInstance(int skipCode) {

        CustomTutorialFragment customTutorialFragment = new CustomTutorialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("skipCode", skipCode);
        customTutorialFragment.setArguments(bundle);
        return customTutorialFragment;
    }

    private final TutorialPageProvider<Fragment> mTutorialPageProvider = new TutorialPageProvider<Fragment>() {
        @NonNull
        @Override
        public Fragment providePage(int position) {
            // The modulus keeps any requested position within 0 to 3; for example, position 6
            // gives 2, the third page. The default branch is reached only if ACTUAL_PAGES_COUNT is
            // raised without adding a case.
            final int actualPosition = position % ACTUAL_PAGES_COUNT;
            final PageFragment fragment;
            switch (actualPosition) {
                case 0:
                    fragment = new FirstCustomPageFragment();
                    break;
                case 1:
                    fragment = new SecondCustomPageFragment();
                    break;
                case 2:
                    fragment = new ThirdCustomPageFragment();
                    break;
                case 3:
                    fragment = new FourthCustomPageFragment();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown position: " + actualPosition);
            }

            // A new fragment is built on every call, and none is cached here.
            return fragment;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Requires the arguments to be set, as newInstance does; without them getArguments returns
       // null and this line throws.
       skipCode = getArguments().getInt("skipCode", -1);
        if (pagesColors == null) {
        }

        // Registers this fragment so that onPageChanged below receives the pager's page changes.
        addOnTutorialPageChangeListener(this);

    }

    /**
     * The id getters below tell the library which views of this layout act as the indicator, the
     * separator, the skip, left and right buttons, and the pager.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.custom_tutorial_layout_ids_example;
    }

    @Override
    protected int getIndicatorResId() {
        return R.id.indicatorCustom;
    }

    @Override
    protected int getSeparatorResId() {
        return R.id.separatorCustom;
    }

    @Override
    protected int getButtonSkipResId() {
        return R.id.tvSkipCustom;
    }

    @Override
    public int getLeftButtonResId() {
        return R.id.tv_travel;
    }

    @Override
    public int getRightButtonResId() {
        return R.id.tv_login;
    }

    @Override
    protected int getViewPagerResId() {
        return R.id.viewPagerCustom;
    }

    /**
     * The indicator dots use the indicator_size and indicator_spacing dimensions, dark gray for
     * unselected pages and green for the selected one, and DrawableRenderer draws them.
     */
    @Override
    protected TutorialOptions provideTutorialOptions() {
        return newTutorialOptionsBuilder(getActivity())
                .setPagesColors(pagesColors)
                .setPagesCount(TOTAL_PAGES)
                .setIndicatorOptions(IndicatorOptions.newBuilder(getActivity())
                        .setElementSizeRes(R.dimen.indicator_size)
                        .setElementSpacingRes(R.dimen.indicator_spacing)
                        .setElementColorRes(android.R.color.darker_gray)
                        .setSelectedElementColor(Color.GREEN)
                        .setRenderer(DrawableRenderer.create(getActivity()))
                        .build())
                .setTutorialPageProvider(mTutorialPageProvider)
                .setOnSkipClickListener(mOnSkipClickListener)
                .setOnLeftClickListener(mOnLeftClickListener)
                .setOnRightClickListener(mOnRightClickListener)
                .build();

    }

    @Override
    public void onPageChanged(int position) {
        Log.i(TAG, "onPageChanged: position = " + position);
        // The empty-page marker and every other position are only logged; no page change triggers
        // navigation.
        if (position == TutorialSupportFragment.EMPTY_FRAGMENT_POSITION) {
            Log.i(TAG, "onPageChanged: Empty fragment is visible");
        }
    }
}
