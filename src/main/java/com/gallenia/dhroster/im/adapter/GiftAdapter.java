/*
 * Shows one page of a gift grid: the constructor copies that page's slice of the full gift list,
 * and getView binds each gift's icon, name and coin price through a recycled view holder. The
 * selection is shared by every page's adapter through static fields, namely the chosen gift and
 * the page it sits on, so only one check mark shows across the popup. Each click first calls
 * finishTime on the popup, then updates the shared selection. When the selection moves between
 * pages, the popup's static instance is asked to redraw the page that was selected before.
 */
package com.gallenia.dhroster.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.view.RewardPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    public static final int GIFT_PAGE_SIZE = 8;//每一页显示的数量

    /**
     * Starts at -1, which no non-negative page number equals, so nothing shows as checked before
     * the first click.
     */
    public static int selectPage = -1; //被选中的项所在的页

    /**
     * Holds at most one gift, because every click path clears the list before adding to it.
     */
    public static List<GiftEntity> selectGistEntity = new ArrayList<>();

    public static boolean isCanClick = true;

    private List<GiftEntity> mList;// 该页的数据源
    private Context mContext;
    private int currentPage = 0;// 该适配器对应的页
    private int type = 0;

    private RewardPopupWindow rewardPopupWindow;

    public GiftAdapter(Context context, RewardPopupWindow rewardPopupWindow, int type, List<GiftEntity> dataD, int currentpage) {

        this.mContext = context;
        this.type = type;
        this.currentPage = currentpage;
        this.rewardPopupWindow = rewardPopupWindow;

        //取该页的数据
        mList = new ArrayList<>();
        // Takes indices from page*8 up to but not including (page+1)*8, stopping at the end of the
        // data; for example, page 2 of 20 gifts gets indices 16 to 19, four items, and a page past
        // the data gets an empty list.
        for (int i = currentpage * GIFT_PAGE_SIZE; i < dataD.size() && i < (currentpage + 1) * GIFT_PAGE_SIZE; i++) {
            mList.add(dataD.get(i));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are relative to this page, so the same id repeats on every page.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_gridview_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);

            viewHolder.icon_layout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);
            viewHolder.gift_ll = (LinearLayout) convertView.findViewById(R.id.gift_ll);
            viewHolder.gift_choose_iv = (ImageView) convertView.findViewById(R.id.gift_choose_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GiftEntity giftEntity = mList.get(position);

        // When not on the main thread, no load is started and a recycled icon keeps its previous
        // image.
        if(Util.isOnMainThread()){
            Glide.with(mContext.getApplicationContext()).load(giftEntity.getGiftUrl()).crossFade().into(viewHolder.icon_iv);
        }
        viewHolder.name_tv.setText(giftEntity.getGiftName());
        if(type == 1){ //type 为 1 时文字颜色为棕色
            viewHolder.name_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_brown1));
        }else{ //其他情况文字颜色为白色
            viewHolder.name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        viewHolder.money_tv.setText(giftEntity.getGiftCoin() + "黑豆");

        // The page check stops a gift that equals the selection from being marked on a page other
        // than the one it was picked on.
        if (currentPage == selectPage && selectGistEntity.contains(giftEntity)) {
            check(viewHolder);
        } else {

            cancelcheck(viewHolder);
        }

        // The listener captures this holder and gift, and each new bind replaces the listener.
        final ViewHolder holder = viewHolder;
        viewHolder.gift_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPopupWindow.finishTime();
                //暂无选择状态时，点击某条目赋予选择状态，显示选中标记
                if (selectGistEntity.size() == 0) {
                    selectGistEntity.add(giftEntity);
                    selectPage = currentPage;

                    check(holder);
                }
                // 取消不同page的选择时，涉及到其他页的holder，只能刷新原先被选中的那一页
                else if (selectPage != currentPage) {

                    selectGistEntity.clear();
                    selectGistEntity.add(giftEntity);

                    // Must run before selectPage is overwritten, because it redraws the old page,
                    // whose holders this adapter cannot reach.
                    RewardPopupWindow.rewardPopupWindow.refreshGridView(selectPage);

                    selectPage = currentPage;

                    check(holder);
                }
                //在相同page下，如果当前为选中状态，则点击后回复原状
                else if (selectGistEntity.contains(giftEntity)) {
                    // selectPage stays on this page, but with the list empty nothing renders as
                    // checked.
                    cancelcheck(holder);
                    selectGistEntity.clear();
                }
                // 在相同page下，如果非当前选中状态，则点击后选中
                else {
                    selectGistEntity.clear();
                    selectGistEntity.add(giftEntity);
                    check(holder);
                    // The previously checked item on this page still shows its mark until every
                    // visible item is rebound from the shared state.
                    notifyDataSetChanged(); //刷新以清除其他条目的选中标记
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView icon_iv;
        TextView name_tv;
        TextView money_tv;
        RelativeLayout icon_layout;
        LinearLayout gift_ll;
        ImageView gift_choose_iv;
    }

    private void check(ViewHolder viewHolder) {
        viewHolder.gift_choose_iv.setVisibility(View.VISIBLE);
    }

    private void cancelcheck(ViewHolder viewHolder) {
        // GONE hides the mark and also gives up its layout space.
        viewHolder.gift_choose_iv.setVisibility(View.GONE);
    }
}
