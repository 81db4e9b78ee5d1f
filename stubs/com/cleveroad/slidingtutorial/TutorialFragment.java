// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// the tutorial screen. It builds its views in code, with the ids the subclass names: a ViewPager of
// the pages the provider makes, the page indicator, a separator, and the left (随便看看), skip (注册)
// and right (登录) buttons, each firing the listener set in the options. getLayoutResId() is not
// inflated.
package com.cleveroad.slidingtutorial;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TutorialFragment extends Fragment {

    private final List<OnTutorialPageChangeListener> mListeners = new ArrayList<>();
    private TutorialOptions mOptions;

    protected abstract int getLayoutResId();

    protected abstract int getIndicatorResId();

    protected abstract int getSeparatorResId();

    protected abstract int getButtonSkipResId();

    public abstract int getLeftButtonResId();

    public abstract int getRightButtonResId();

    protected abstract int getViewPagerResId();

    protected abstract TutorialOptions provideTutorialOptions();

    public static TutorialOptions.Builder newTutorialOptionsBuilder(Context context) {
        return new TutorialOptions.Builder();
    }

    public boolean addOnTutorialPageChangeListener(OnTutorialPageChangeListener listener) {
        return mListeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOptions = provideTutorialOptions();
        Context context = getActivity();
        final FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        pager.setId(getViewPagerResId());
        pager.setAdapter(new PageAdapter());
        root.addView(pager);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        final IndicatorView indicator = new IndicatorView(context, mOptions.indicatorOptions, mOptions.pagesCount);
        indicator.setId(getIndicatorResId());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicator.width(), mOptions.indicatorOptions.elementSize);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = mOptions.indicatorOptions.elementSize;
        bottom.addView(indicator, lp);
        View separator = new View(context);
        separator.setId(getSeparatorResId());
        separator.setBackgroundColor(Color.LTGRAY);
        bottom.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(getLeftButtonResId(), "随便看看", mOptions.onLeftClickListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(getButtonSkipResId(), "注册", mOptions.onSkipClickListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(getRightButtonResId(), "登录", mOptions.onRightClickListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(buttons);
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (mOptions.pagesColors != null) {
            root.setBackgroundColor(mOptions.pagesColors[0]);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
                if (mOptions.pagesColors != null) {
                    // The background changes only once a page is selected here; the library blends
                    // between page colours while the pager scrolls.
                    root.setBackgroundColor(mOptions.pagesColors[position % mOptions.pagesColors.length]);
                }
                for (OnTutorialPageChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onPageChanged(position);
                }
            }
        });
        return root;
    }

    private TextView button(int id, String text, View.OnClickListener listener) {
        TextView tv = new TextView(getActivity());
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(listener);
        return tv;
    }

    /** Adds each page fragment to the pager through the child fragment manager. */
    private final class PageAdapter extends PagerAdapter {
        private FragmentTransaction mTransaction;

        @Override
        public int getCount() {
            return mOptions.pagesCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = mOptions.pageProvider.providePage(position);
            transaction().add(container.getId(), page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            transaction().remove((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (mTransaction != null) {
                mTransaction.commitNowAllowingStateLoss();
                mTransaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        private FragmentTransaction transaction() {
            if (mTransaction == null) {
                mTransaction = getChildFragmentManager().beginTransaction();
            }
            return mTransaction;
        }
    }

    /** One element per page, drawn by the options' renderer; the selected one is active. */
    private static final class IndicatorView extends View {
        private final IndicatorOptions mOptions;
        private final int mCount;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private int mSelected;

        IndicatorView(Context context, IndicatorOptions options, int count) {
            super(context);
            mOptions = options;
            mCount = count;
        }

        int width() {
            return mCount * mOptions.elementSize + (mCount - 1) * mOptions.elementSpacing;
        }

        void select(int position) {
            mSelected = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < mCount; i++) {
                float left = i * (mOptions.elementSize + mOptions.elementSpacing);
                mRect.set(left, 0, left + mOptions.elementSize, mOptions.elementSize);
                mPaint.setColor(i == mSelected ? mOptions.selectedElementColor : mOptions.elementColor);
                mOptions.renderer.draw(canvas, mRect, mPaint, i == mSelected);
            }
        }
    }
}
