/*
 * Lists the user's recharge records in pages, with pull-down to reload and pull-up to load more.
 * onCreate builds the header, the list and an empty adapter. onResume then loads page 1 with the
 * INIT tag, and the refresh callbacks set or advance page before calling getPayRecord.
 * getPayRecord sends page and pageSize through UserApi.rechargeRecord, parses the reply, and
 * writes the records into both the activity list and the adapter's list before notifying the
 * adapter. A failed request undoes the page increment made by a pull-up.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.myself.RechargeRecordBean;
import com.gallenia.dhroster.ui.adapter.myself.PayRecordAdapter;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 充值记录
 */
public class MyAccountPayRecord extends RosterAbscractActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(R.id.left_iv)
    ImageView left_iv;

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.right_tv)
    TextView right_tv;

    @InjectView(R.id.pay_record_listview)
    PullToRefreshListView pullToRefreshListView;

    private List<RechargeRecordBean> list;
    private ListView listView;
    private Activity activity;
    private PayRecordAdapter payRecordAdapter;

    /**
     * Page number sent with the next request; set back to 1 on resume and pull-down.
     */
    private int page=1;
    private int pageSize=8;
    /**
     * Tags that tell getPayRecord how to merge a reply: 1000 replaces the list, 2000 appends once
     * page is above 1.
     */
    private static int INIT_PAY_RECORD_LIST=1000;
    private static int REFRESH_PAY_RECORD_LIST=2000;

    private final String TAG="MyAccountPayRecord";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registered with AppManager here and removed in dispose.
        AppManager.getAppManager().addActivity(this);
        activity=this;
        initView();
        // initData needs the listView that initView sets, so the two calls keep this order.
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page and drops pages loaded by earlier
        // pull-ups.
        page=1;
        getPayRecord(INIT_PAY_RECORD_LIST);
    }

    private void initView() {
        center_tv_title.setText("充值记录");
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
        // BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        listView=pullToRefreshListView.getRefreshableView();
        // The divider height is given as 12 dp and converted to pixels for the screen density.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity,12));
    }

    private void initData() {
        list=new ArrayList<>();
        // The adapter receives the empty list; later loads fill it through onSuccess.
        payRecordAdapter=new PayRecordAdapter(activity,list);
        listView.setAdapter(payRecordAdapter);
    }

    private void initListener() {
        right_tv.setOnClickListener(this);
    }

    /***
     * 充值记录
     */
    private void getPayRecord(final int type){
        UserApi.rechargeRecord(page,pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response bytes are decoded with the platform default charset.
                String result=new String(bytes);
                Map<String,Object> map= JsonParse.getJsonParse().parseRechargeRecord(result);
                try {
                    // A missing or non-Integer code makes this cast throw; the catch block only
                    // prints the stack trace.
                    int code=(int)map.get("code");
                    String msg=(String)map.get("msg");
                    if(code==0){
                        List<RechargeRecordBean> tempList=(List<RechargeRecordBean>)map.get("list");
                        // Initial load: non-null records replace both lists; null records show a
                        // toast, set the empty view and return early without notifying the
                        // adapter.
                        if(type==INIT_PAY_RECORD_LIST){
                            if(tempList!=null) {
                                list.clear();
                                list.addAll(tempList);
                                payRecordAdapter.getList().clear();
                                payRecordAdapter.getList().addAll(tempList);
                            }else{
                                ToastUtil.showCustomToast(activity, "充值列表为空", 3, 1);
                                pullToRefreshListView.setEmptyView(emptyView);
                                pullToRefreshListView.onRefreshComplete();
                                return;
                            }

                        }else{
                            // A REFRESH reply at page 1 is treated like a fresh load; from page 2,
                            // records are appended, and a null list is reported as no more data.
                            if(page==1){

                                list.clear();
                                list.addAll(tempList);
                                payRecordAdapter.getList().clear();
                                payRecordAdapter.getList().addAll(tempList);

                            }else{
                                if(tempList!=null)
                                    list.addAll(tempList);
                                else{
                                    ToastUtil.showCustomToast(activity,"没有更多数据了",3,1);
                                    pullToRefreshListView.setEmptyView(emptyView);
                                    pullToRefreshListView.onRefreshComplete();
                                    return;
                                }

                            }

                        }
                        // Only the success paths that changed data get here, so the list redraws
                        // before the indicator is dismissed.
                        payRecordAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }else{
                        // Unlike the withdrawal screen, a nonzero code with no message skips the
                        // toast but still stops the indicator.
                        if(msg!=null)
                            ToastUtil.showCustomToast(activity, msg, 3, 1);
                        pullToRefreshListView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Rolls back the pull-up increment, so page 4 failing leaves page at 3 and the
                // next pull-up requests 4 again.
                if(type==REFRESH_PAY_RECORD_LIST && page>1)
                    page--;
                pullToRefreshListView.onRefreshComplete();
            }

        });
    }


    @Override
    public String getTitleCenter() {
        return "充值记录";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account_pay_record;
    }

    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.right_tv:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests start only once initData has created the adapter.
        if(payRecordAdapter!=null) {
            page=1;
            getPayRecord(INIT_PAY_RECORD_LIST);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(payRecordAdapter!=null) {
            // Advanced before the call so that getPayRecord sends the next page.
            page++;
            getPayRecord(REFRESH_PAY_RECORD_LIST);
        }
    }



}
