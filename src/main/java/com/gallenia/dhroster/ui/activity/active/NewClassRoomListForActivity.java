/*
 * Shows a paged classroom list for the crt_id given in the intent extras, with pull-to-refresh at
 * both ends. onCreate reads the extras, builds the list and adapter, then fetches page 1. Every
 * fetch goes through getClassRoomList, whose response handler gives handlerUI either a parsed
 * TypesBean or null. handlerUI replaces or appends rows and advances page. page is the shared
 * state: pull-down and reload reset it to 1, pull-up keeps it, and tapping a row opens
 * VisitorsLessonDetailActivity with its room_id.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.adapter.active.AdapterForClassAdapter1;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NewClassRoomListForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    private ListView listView;

    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;

    @InjectView(R.id.img_back)
    ImageView img_back;

    private NewRosterClassBean.TypesBean typesBean;

    /**
     * handlerUI changes rows through adapter.getList(), not through this field.
     */
    private List<NewRosterClassBean.TypesBean.ListBean> listBeans ;

    private AdapterForClassAdapter1 adapter ;

    /**
     * This starts as the intent extra. Each successful response overwrites it with the server's
     * crt_id, which later pages then request.
     */
    private String crt_id;

    private String crt_name;

    /**
     * The next page to request. When it is 1, the next successful response replaces the list
     * instead of appending to it.
     */
    private int page = 1;
    private static final int CLASSROMLIST = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        listBeans = new ArrayList<>();
        // The activity must be started with extras, because getExtras() returns null otherwise and
        // this line throws.
        crt_id = getIntent().getExtras().getString("crt_id");
        crt_name = getIntent().getExtras().getString("crt_name");

        // initView must come first because it creates listView and adapter, which initData's
        // response and initListener both use.
        initView();
        initData();
        initListener();
    }

    private void initView(){

        img_back.setVisibility(View.VISIBLE);

        // The title stays hidden until handlerUI fills it with crt_name from the response.
        tv_title_center.setVisibility(View.INVISIBLE);

        // loadingView is the empty view while the first page loads. handlerUI later swaps in
        // errorView or emptyView.
        pull_refresh_list.setEmptyView(loadingView);

        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

        pull_refresh_list.setOnRefreshListener(this);

        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0));

        adapter = new AdapterForClassAdapter1(this,listBeans);

        listView.setAdapter(adapter);
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions include the pull-to-refresh header row, so position 1 is the first
                // classroom at index 0.
                NewRosterClassBean.TypesBean.ListBean listBean = (NewRosterClassBean.TypesBean.ListBean) adapter.getList().get(position-1);
                Bundle bundle = new Bundle();
                // Concatenating with "" turns the classroom id into the string the detail screen
                // reads under "room_id".
                bundle.putString("room_id", listBean.getClassroom_id() + "");
                DHRosterUIUtils.startActivity(NewClassRoomListForActivity.this,
                        VisitorsLessonDetailActivity.class, bundle);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initData(){
        // Resetting to 1 makes the first response clear the list instead of appending to it.
        page = 1;
        getClassRoomList();
    }

    private void getClassRoomList(){
        UserApi.getNewRosterClassList(crt_id, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(binaryData);
                LogFactory.createLog("getNewRosterClassDetail").e("remote result:getNewRosterClassDetail"+result);
                Map<String,Object> map = JsonParse.getJsonParse().parseGetNewRosterClassList(result);
                NewRosterClassBean.TypesBean tempTypesBean;

                try{
                    // A missing or non-integer code throws here and is caught below, so handlerUI
                    // is not called for that response.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    // Code 0 renders the content. Code 2000 is passed unchanged to the
                    // application-wide handler. Any other code shows the error view.
                    if (code == 0){
                        tempTypesBean = (NewRosterClassBean.TypesBean) map.get("content");
                        handlerUI(tempTypesBean);
                    }else if (code == 2000){
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                        // After the token message is posted, this screen still shows its own error
                        // state.
                        handlerUI(null);
                    }else{
                        handlerUI(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                ProgressUtil.dismissProgressDialog();
                // Network or HTTP failures show the same error state as a bad response code.
                handlerUI(null);
            }
        });
    }
    /**
     * A null bean shows a toast, puts errorView in place as the empty view and stops the refresh
     * animation. A non-null bean updates the title and crt_id, then replaces or appends rows.
     */
    private void handlerUI(NewRosterClassBean.TypesBean typesBean){
        if(typesBean == null){
            ProgressUtil.dismissProgressDialog();
            ToastUtil.showCustomToast(NewClassRoomListForActivity.this, "获取数据错误!!", 3, 1);
            loadingView.setVisibility(View.GONE);
            pull_refresh_list.setEmptyView(errorView);
            pull_refresh_list.onRefreshComplete();
        }else{
            List<NewRosterClassBean.TypesBean.ListBean> templistBean = typesBean.getList();
            crt_id = typesBean.getCrt_id();
            crt_name = typesBean.getCrt_name();
            tv_title_center.setText(crt_name);
            tv_title_center.setVisibility(View.VISIBLE);

            // An empty page shows emptyView and a "no more data" toast but still falls through. On
            // page 1 it clears the list, and page still advances; for example, an empty page 3
            // leaves page at 4.
            if(templistBean.size() == 0){
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setEmptyView(emptyView);
                ToastUtil.showCustomToast(NewClassRoomListForActivity.this, "没有更多数据了", 1, 1);
            }
            // Both branches advance page, so a pull-up always asks for the page after the last
            // successful one.
            if(page == 1){
                adapter.getList().clear();
                adapter.getList().addAll(templistBean);
                page++;
            }else{
                adapter.getList().addAll(templistBean);
                page++;
            }

            adapter.notifyDataSetChanged();
            // Without this call the pull header or footer would keep spinning.
            pull_refresh_list.onRefreshComplete();
        }
    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.dhroster_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dhroster_active;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter check ignores pulls that arrive before initView has built the list.
        if (adapter != null) {
            page = 1;
            getClassRoomList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // No reset here: the current page value already points past the last loaded page.
            getClassRoomList();
        }
    }

    @Override
    public void onClick(View v) {
        // For the reload button this restarts from page 1, like a pull-down.
        switch (v.getId()) {
            case R.id.text_reload://刷新
                page = 1;
                getClassRoomList();
                break;
            default:
                break;
        }
    }
}
