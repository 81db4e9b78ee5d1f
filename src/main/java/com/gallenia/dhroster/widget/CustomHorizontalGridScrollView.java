/*
 * Shows a horizontally scrolling strip of online-user avatars in a non-scrolling grid, and opens a
 * user's detail screen when an avatar is tapped. A single LinkedList is shared by this view and
 * its adapter. It holds users with the most recently added first, followed by one empty UserBean
 * kept as the last entry. initData refills the list from a whole batch, while setData moves or
 * inserts one user at the front and stops the list growing once it exceeds 30 entries. Both then
 * call notifyDataSetChanged, so the grid redraws from the same list.
 */
package com.gallenia.dhroster.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.util.LogFactory;

import java.util.LinkedList;
import java.util.List;

public class CustomHorizontalGridScrollView extends HorizontalScrollView {
    /**
     * The same instance is handed to the adapter, so edits here are exactly what the grid
     * displays.
     */
    private LinkedList<UserBean> userlist;
    private LiveGridViewAdapter adapter;
    private Context context;
    private NoScrollGridView gridView;
    /**
     * Total online-count text, which the adapter writes into the trailing entry's hidden count
     * label.
     */
    private String room_online;//在线人数

    public CustomHorizontalGridScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalGridScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.live_memb_grid_list, this);
        gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
        userlist = new LinkedList<>();
        adapter = new LiveGridViewAdapter(userlist);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the trailing empty entry, and tapping it does nothing.
                if (position != userlist.size() - 1) {
                    UserBean userBean = userlist.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", userBean.getUser_id());
                    // Passes the user id under the "friendId" key to the detail activity; the
                    // Context must be an Activity for this cast.
                    DHRosterUIUtils.startActivity((Activity) context, NoFriendDetailActivity.class, bundle);
                }
            }
        });
        this.setHorizontalScrollBarEnabled(false);

    }
    public void initData(List<UserBean> list,String room_online){
        if(list != null && list.size() != 0){
            this.room_online = room_online;
            // Clearing the adapter's list also clears userlist, because both fields point to one
            // LinkedList. A null or empty batch leaves both the list and the online count
            // untouched.
            adapter.getList().clear();
            userlist.addAll(list);
            // Re-appends the trailing entry after the batch.
            userlist.addLast(new UserBean());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * synchronized serialises concurrent setData calls on this view; initData does not take the
     * lock.
     */
    public synchronized void setData(UserBean userBean, String room_online) {
        if (userBean == null) {
            return;
        }
        this.room_online = room_online;
        boolean isContain = false;
        UserBean ub = null;
        if (userlist.size() > 0) {
            for (UserBean tempUb : userlist) {
                // The incoming user's id must not be null. A match moves that user to the front
                // instead of adding a duplicate.
                if (userBean.getUser_id().equals(tempUb.getUser_id())) {
                    isContain = true;
                    ub = tempUb;
                    break;
                }
            }
        }
        if (isContain) {
            userlist.remove(ub);
            userlist.addFirst(userBean);
        } else {
            // 总共30人 超过30时去掉最后一个+(将+作为一个bean计算)
            if (userlist.size() > 30) {
                // Example: with 31 entries (30 users plus the trailing one), both the trailing
                // entry and the oldest user are dropped. The new user goes first and a fresh
                // trailing entry is added, leaving 31 entries again.
                userlist.removeLast();
                userlist.removeLast();
                userlist.addFirst(userBean);
                userlist.addLast(new UserBean());
            } else {
                userlist.addFirst(userBean);
                // When the list was empty, the first user also gets the trailing entry; otherwise
                // the existing trailing entry stays last.
                if (userlist.size() == 1) {
                    userlist.addLast(new UserBean());
                }
            }
        }
        LogFactory.createLog().e("linkedlistsize====>"+userlist.size());
        for (UserBean tempUb : userlist) {
            LogFactory.createLog().e("linkedlistid====>"+tempUb.getUser_id());
        }
        // The grid reads the shared list directly, so this call is what makes the changes visible.
        adapter.notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView iv_live_online;
        public ImageView iv_count_view;
        public TextView count;

    }

    /**
     * Declared as an inner class so it can read the outer context and room_online.
     */
    class LiveGridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(context);
        private LinkedList<UserBean> list;

        public LiveGridViewAdapter(LinkedList<UserBean> list) {
            this.list = list;
        }

        public LinkedList<UserBean> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.online_live_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_live_online = (ImageView) convertView.findViewById(R.id.iv_live_online);
                viewHolder.count = (TextView) convertView.findViewById(R.id.count);
                viewHolder.iv_count_view = (ImageView) convertView.findViewById(R.id.iv_count_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The trailing entry hides every view in its cell, and the online count is written to
            // the hidden label.
            if (position == list.size() - 1) {
                viewHolder.count.setVisibility(View.GONE);
                viewHolder.count.setText(room_online);
                viewHolder.iv_live_online.setVisibility(View.GONE);
                viewHolder.iv_count_view.setVisibility(View.GONE);
            } else {

                UserBean userBean = list.get(position);
                // A recycled cell is made visible again here, because it may have been hidden
                // while showing the trailing entry.
                if (userBean != null) {
                    Glide.with(context)
                            .load(userBean.getAvatar())
                            .placeholder(R.drawable.user_icon)
                            .crossFade().transform(new GlideCircleTransform(context))
                            .error(R.drawable.user_icon)
                            .into(viewHolder.iv_live_online);
                    viewHolder.iv_live_online.setVisibility(View.VISIBLE);
                    viewHolder.count.setVisibility(View.GONE);
                    viewHolder.iv_count_view.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

}
