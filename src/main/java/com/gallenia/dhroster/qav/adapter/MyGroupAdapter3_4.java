/*
 * Shows the caller's list of ClassGroupBean3_4.MygroupBean as rows with a group avatar, title and
 * joined-count line. The list is kept by reference and returned by grouplist, so a caller can edit
 * it and then call refresh to redraw.
 */
package com.gallenia.dhroster.qav.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.group.ClassGroupBean3_4;

import java.util.List;

/**
 * 我的小组列表
 */
public class MyGroupAdapter3_4 extends BaseAdapter {
	
	public static final String TAG = MyGroupAdapter3_4.class.getSimpleName();

	private List<ClassGroupBean3_4.MygroupBean> mygroupBeen;
	private LayoutInflater inflater;
	private Activity activity;
	public MyGroupAdapter3_4(Activity context, List<ClassGroupBean3_4.MygroupBean> dataSource) {
		this.mygroupBeen =  dataSource;
		inflater = LayoutInflater.from(context);
		this.activity = context;
	}
	public List<ClassGroupBean3_4.MygroupBean> grouplist(){
		return mygroupBeen;
	}

	@Override
	public int getCount() {
		return mygroupBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return mygroupBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.lession_chat_mygrouplist_item3_4, null);
            holder = new ViewHolder();
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.chat_num_tv = (TextView) convertView.findViewById(R.id.chat_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassGroupBean3_4.MygroupBean classgroupBean =  mygroupBeen.get(position);
        // A null entry skips binding, so a recycled row would still show the previous group's
        // content.
        if (classgroupBean != null) {
            holder.title_tv.setText(classgroupBean.getGroup_title());
            // The join count goes inside fixed text; a count of 12 gives "共12人在热聊".
            holder.chat_num_tv.setText("共"+classgroupBean.getJoin_num()+"人在热聊");
            // Glide is tied to the Activity, and it sets a placeholder but no error image.
            Glide.with(activity)
                    .load(classgroupBean.getGroup_avatar())
                    .placeholder(R.drawable.user_icon)
                    .into(holder.icon_iv);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon_iv;
        TextView title_tv, chat_num_tv;
    }

}
