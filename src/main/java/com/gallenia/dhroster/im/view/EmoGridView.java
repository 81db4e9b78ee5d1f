/*
 * An emoticon panel built as a ViewPager of GridViews, with one page for each 20 emoticons in
 * Emoparser's order. Each page shows 7 columns by 3 rows: the page's emoticons followed by a
 * delete cell. setAdapter() with no arguments must be called to build the pages. Taps are
 * forwarded to the listener given to setOnEmoGridViewItemClick.
 */
package com.gallenia.dhroster.im.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.adapter.MyViewPagerAdapter;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.util.DHRosterUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：按 Emoparser 的表情顺序分页，每页 20 个表情，最后一格是删除键。
 * 点击第 page 页里的表情时回调它在全部表情中的序号；点击删除键时回调的序号是
 * (page + 1) * 20，最后一页不满时是表情总数。
 */
public class EmoGridView extends ViewPager {
	/**
	 * Twenty faces plus the delete cell fill the 7x3 grid exactly, 21 cells.
	 */
	private static final int FACES_PER_PAGE = 20;
	private static final int COLUMNS = 7;
	private static final int ROWS = 3;
	private static final int CELL_HEIGHT_DP = 40;
	private OnEmoGridViewItemClick onEmoGridViewItemClick;

	public interface OnEmoGridViewItemClick {
		void onItemClick(int facesPos, int viewIndex);
	}

	public EmoGridView(Context context) {
		super(context);
	}

	public EmoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 面板高度固定为一页三行表情
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces an exact height of three 40dp rows whatever the parent offers. The width is
		// measured as given.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				ROWS * DHRosterUnit.dip2px(getContext(), CELL_HEIGHT_DP), MeasureSpec.EXACTLY));
	}

	public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick onEmoGridViewItemClick) {
		this.onEmoGridViewItemClick = onEmoGridViewItemClick;
	}

	/**
	 * 建好所有表情页并显示第一页
	 */
	public void setAdapter() {
		int[] resIds = Emoparser.getInstance(getContext()).getNewResIdList();
		List<GridView> pages = new ArrayList<GridView>();
		// With 40 emoticons this builds pages [0,20) and [20,40). With 45 it adds a third page
		// [40,45), holding 5 faces and the delete cell.
		for (int start = 0; start < resIds.length; start += FACES_PER_PAGE) {
			pages.add(buildPage(resIds, start, Math.min(start + FACES_PER_PAGE, resIds.length)));
		}
		setAdapter(new MyViewPagerAdapter(getContext(), pages));
	}

	private GridView buildPage(final int[] resIds, final int start, final int end) {
		GridView grid = new GridView(getContext());
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The extra item is the delete cell, so a full page has 21 items.
				return end - start + 1;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, DHRosterUnit.dip2px(getContext(), CELL_HEIGHT_DP)));
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				// 最后一格是删除键
				imageView.setImageResource(start + position < end ? resIds[start + position]
						: R.drawable.emo_delete);
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reports the absolute index and the page number. On the second page, position 3
				// gives 23 and page 1, and the delete cell there gives end, e.g. 40. The listener
				// must be set before the first tap.
				onEmoGridViewItemClick.onItemClick(start + position, start / FACES_PER_PAGE);
			}
		});
		return grid;
	}
}
