/*
 * Shows recharge options and highlights at most one of them, at the position stored in the public
 * select_index field. -1 means nothing is selected. The caller sets that field and then redraws,
 * and getView chooses the highlighted or plain style by comparing each position with it. The label
 * shows the option name, and the price is parsed as a number before display.
 */
package com.gallenia.dhroster.ui.adapter.myself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.myself.RechargeBean;

import java.util.List;

/**
 * 我的钱包充值金额适配器
 */
public class MoneyAdapter extends BaseAdapter {
    private Context context;
    private List<RechargeBean> list;
    private LayoutInflater inflater;
    /**
     * Written directly by the caller; -1, set in the constructor, matches no position, so no row
     * is highlighted.
     */
    public int select_index;

    public List<RechargeBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference without redrawing.
     */
    public void setList(List<RechargeBean> list) {
        this.list = list;
    }

    public MoneyAdapter(Context context, List<RechargeBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        select_index = -1;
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
        if (getCount() == 0) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.money_listitem, parent,
                    false);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_rmb = (TextView) convertView.findViewById(R.id.tv_rmb);
            holder.money_lay = (LinearLayout) convertView.findViewById(R.id.money_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and both text colours, so a recycled row never keeps a
        // stale highlight.
        if (position == select_index) {
            holder.money_lay.setBackgroundResource(R.drawable.bg_color_btn_shape);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_rmb.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.money_lay.setBackgroundResource(R.drawable.bg_money_un_select);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.c_gray1));
            holder.tv_rmb.setTextColor(context.getResources().getColor(R.color.c_gray1));
        }

        RechargeBean money = list.get(position);
        if (money != null) {
            holder.tv_money.setText(money.getRecharge_name());
            // The price string is parsed as a double; for example "6" displays as 6.0. A null
            // price throws NullPointerException, and a non-numeric one throws
            // NumberFormatException.
            double rmb = Double.valueOf(money.getRecharge_price());
            holder.tv_rmb.setText("售价:" + rmb + "元");

        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_rmb, tv_money;
        private LinearLayout money_lay;
    }
}
