/*
 * Renders a list of purchased classrooms. Each row shows the classroom's title, tutor line,
 * description, pay method and circular icon, followed by a nested list of live-studio rows and
 * question rows. getView recycles row views through a ViewHolder stored as the view tag, binds the
 * bean at the position, then passes the holder to handlerList, which rebuilds the nested rows on
 * every bind. Nested rows open either a live room or a question detail screen, using the context
 * given to the constructor.
 */
package com.gallenia.dhroster.ui.adapter.active;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.bean.active.PurchasedClassBean;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.LiveUtils;

import java.util.List;

public class PurchasedClassAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    private List<PurchasedClassBean> beans;

    public PurchasedClassAdapter(Context context, List<PurchasedClassBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference only and does not notify the adapter, so callers must call
     * notifyDataSetChanged for the ListView to show the new data.
     */
    public void setList(List<PurchasedClassBean> newData) {
        this.beans = newData;
    }

    public List<PurchasedClassBean> getList() {
        return this.beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The item layout is inflated
        // against the parent without attaching it, and every child lookup is cached in a new
        // ViewHolder so later binds of recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_purclass_item, parent, false);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.item_layout = (RelativeLayout) convertView
                    .findViewById(R.id.item_layout);
            viewHolder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            viewHolder.lession_info_layout = (LinearLayout) convertView
                    .findViewById(R.id.lession_info_layout);
            viewHolder.tv_lession_title = (TextView) convertView
                    .findViewById(R.id.tv_lession_title);
            viewHolder.tv_info = (TextView) convertView
                    .findViewById(R.id.tv_info);
            viewHolder.tv_lesson_info = (TextView) convertView
                    .findViewById(R.id.tv_lesson_info);
            viewHolder.tv_num = (TextView) convertView
                    .findViewById(R.id.tv_num);
            viewHolder.tv_buy_away = (TextView) convertView
                    .findViewById(R.id.tv_buy_away);
            viewHolder.list_layout = (LinearLayout) convertView
                    .findViewById(R.id.list_layout);
            viewHolder.list_data_layout = (LinearLayout) convertView
                    .findViewById(R.id.list_data_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean's classroom and both nested lists are dereferenced without checks, so a
        // non-null bean must carry a classroom, a studio list and an ask list. A null bean leaves
        // the recycled row showing whatever it showed before.
        final PurchasedClassBean bean = beans.get(position);
        if (bean != null) {
            String tname = "";
            final NewRosterClassBean.TypesBean.ListBean.TutorBean tutor = bean.getClassroom().getTutor();
            if (tutor != null) {
                // The tutor line reads "truename | corp position", so a tutor with name A, corp B
                // and position C gives "A | B C". With no tutor the line stays an empty string, so
                // a recycled row does not keep the last tutor.
                tname = tutor.getTruename() + " | " + tutor.getCorp() + " " + tutor.getPosition();
            }
            viewHolder.tv_lession_title.setText(bean.getClassroom().getTitle());
            viewHolder.tv_info.setText(tname);
            viewHolder.tv_lesson_info.setText(bean.getClassroom().getDesc());
            viewHolder.tv_num.setText(bean.getClassroom().getEnroll_nums() + "");

            Glide.with(context).load(bean.getClassroom().getIcon())
                    .crossFade()
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(context)).into(viewHolder.iv_image);
            viewHolder.tv_buy_away.setText(bean.getClassroom().getPay_way());
            handlerList(viewHolder, bean);
            // The enrolment count is still written above, but the view is hidden with INVISIBLE.
            // This keeps its space in the layout instead of collapsing it as GONE would.
            viewHolder.tv_num.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout item_layout;
        ImageView iv_image;
        LinearLayout lession_info_layout;
        TextView tv_lession_title, tv_info, tv_lesson_info, tv_num,
                tv_buy_away;
        View line;
        LinearLayout list_layout;
        LinearLayout list_data_layout;
    }

    /**
     * Builds the nested rows under an item, all inflated from the same row layout into
     * list_data_layout. Studio rows come first, each with the live icon, and question rows follow
     * with the ask icon.
     */
    private void handlerList(ViewHolder mHolder, PurchasedClassBean bean) {

        List<PayBestListBean.QueAnsItemBean> askList = bean.getAskList();
        final List<ModelClassRoomDtails.Studio_ListBean> Studio_Listlist = bean.getStudio_listBeen();
        // With both lists empty the whole section is hidden; any old children stay in it but are
        // not visible.
        if (Studio_Listlist.size() == 0 && askList.size() == 0) {
            mHolder.list_layout.setVisibility(View.GONE);
        } else {
            // The holder may be recycled from another position, so its previous nested rows are
            // removed before new ones are added. Without this, rows would pile up on each bind.
            mHolder.list_data_layout.removeAllViews();
            mHolder.list_layout.setVisibility(View.VISIBLE);
            if (Studio_Listlist.size() > 0) {
                for (int i = 0; i < Studio_Listlist.size(); i++) {

                    final ModelClassRoomDtails.Studio_ListBean studioBean = Studio_Listlist.get(i);
                    View view = inflater.inflate(R.layout.fragment_purclass_list, null,false);
                    View content_line;
                    ImageView iv_content_icon;
                    TextView tv_content;
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    content_line = view.findViewById(R.id.content_line);
                    iv_content_icon = (ImageView) view.findViewById(R.id.iv_content_icon);
                    iv_content_icon.setImageResource(R.drawable.v31_purchase_live_icon);
                    tv_content.setText(studioBean.getStudio_title());
                    // The divider under the last studio row is hidden only when no question rows
                    // follow. For example, with two studios and one question, both studio rows
                    // keep their divider and only the question row's divider is hidden.
                    if (i == Studio_Listlist.size() - 1 && askList.size() == 0) {
                        content_line.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own final studioBean, so a tap opens the
                            // live room for that row's studio id.
                            LiveUtils.startEnterLiveRoom(context,studioBean.getStudio_id());
                        }
                    });
                    mHolder.list_data_layout.addView(view);
                }
            }
            if (askList.size() > 0) {
                for (int i = 0; i < askList.size(); i++) {
                    final PayBestListBean.QueAnsItemBean askBean = askList.get(i);
                    View view = inflater.inflate(R.layout.fragment_purclass_list, null,false);
                    View content_line;
                    ImageView iv_content_icon;
                    TextView tv_content;
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    content_line = view.findViewById(R.id.content_line);
                    iv_content_icon = (ImageView) view.findViewById(R.id.iv_content_icon);
                    iv_content_icon.setImageResource(R.drawable.v31_purchase_ask_icon);
                    tv_content.setText(askBean.getTitle());
                    if (i == askList.size() - 1) {
                        content_line.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sid", askBean.getSid());
                            // Opens the question detail screen with the question's sid under the
                            // key "sid". The cast requires the adapter's context to be an
                            // Activity.
                            DHRosterUIUtils.startActivity((Activity) context, QueAnsDetailActivity.class, bundle);

                        }
                    });
                    mHolder.list_data_layout.addView(view);
                }
            }

        }
    }
}
