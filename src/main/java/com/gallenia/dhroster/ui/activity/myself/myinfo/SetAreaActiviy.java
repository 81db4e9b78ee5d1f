/*
 * Lets the user pick their area from the list cached in RosterData and sends the choice to the
 * server. onCreate sets up the title bar, then initView fills the list, scrolls to the user's
 * current area and installs a tap handler. When the network is connected, a tap calls commit.
 * commit shows a progress dialog and posts the area id and name. On code 0 it writes them into the
 * cached user and closes the screen. The adapter marks the row whose id equals the user's area id.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.AreaBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 选择地区
 */
public class SetAreaActiviy extends RosterAbscractActivity{

    @InjectView(R.id.left_iv)ImageView left_iv;
    @InjectView(R.id.center_tv_title)TextView center_tv_title;
    @InjectView(R.id.right_btn)Button right_btn;
    @InjectView(R.id.listview)ListView listview;

    private Activity activity;
    private List<AreaBean> list;
    /**
     * The cached user is read once in initView. The adapter compares each row's id with this
     * user's area id.
     */
    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        setTitle();
        initView();
    }

    private void initView() {
        // The cast needs getAreaList to return an ArrayList, or it throws a ClassCastException.
        list = (ArrayList<AreaBean>)RosterData.getInstance().getAreaList();
        user = RosterData.getInstance().getMy();
        listview.setAdapter(new AreaAdapter());

        // Scrolls to the index stored in the matching bean, not to its position in list. The loop
        // stops at the first match, and it leaves the list at the top when no area matches.
        for(AreaBean bean:list){
            if(user.getArea_id()==bean.getId()){
                listview.setSelection(bean.getIndex());
                break;
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The network check runs before each commit. When offline, only a toast appears
                // and nothing is sent.
                if(DHRosterUIUtils.isNetworkConnected(activity)){
                    int area_id = list.get(position).getId();
                    String name = list.get(position).getAreaName();
                    commit(area_id, name);
                }else{
                    ToastUtil.showToast(activity, getString(R.string.net_broken));
                }

            }
        });
    }

    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.my_info_area));

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispose();
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return getString(R.string.my_info_area);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_area_activity;
    }

    private void commit(final int area_id, final String name) {
        // The dialog is dismissed at the end of onSuccess and in onFailure.
        ProgressUtil.showProgressDialog(activity, "提交中");
        UserApi.updateUserArea(area_id, name, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:" + json.toString());
                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(json.toString());
                try {
                    // A missing code makes the Integer unboxing throw, and the catch then sends
                    // the reply down the failure path with its toast.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {

                        // Only on code 0 is the cached user changed. It receives the same id and
                        // name that were posted.
                        RosterData.getInstance().getMy().setArea_id(area_id);
                        RosterData.getInstance().getMy().setArea(name);
                        ToastUtil.showToast(activity, getString(R.string.update_success));
                        dispose();
                    } else if(code == 2000){
                        // code 2000 is passed on to the application-wide handler
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }else{
                        ToastUtil.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    // Parse errors reuse onFailure, so the user sees the same failure toast. The
                    // dialog is then dismissed a second time at the end of onSuccess.
                    onFailure(statusCode, headers, responseBody, e);
                }
                ProgressUtil.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // There are no cases, so every id falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void dispose(){
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    /**
     * Row ids are list positions. getView inflates a new row on every call without reusing
     * convertView. The check icon is shown only for the user's area and hidden for the others.
     * When user or the bean is null, the icon is left as the layout inflates it.
     */
    class AreaAdapter extends BaseAdapter {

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
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.common_listitem, null);
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            ImageView item_iv = (ImageView)view.findViewById(R.id.item_iv);
            AreaBean bean = list.get(position);
            if (bean != null) {
                item_tv.setText(bean.getAreaName());
                if (user != null) {
                    if (user.getArea_id() == bean.getId()) {
                        item_iv.setVisibility(View.VISIBLE);
                    } else {
                        item_iv.setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }
    }
}
