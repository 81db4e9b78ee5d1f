/*
 * Detail page that lists title/content pairs passed in its starting intent and closes with a
 * slide-down animation. onCreate reads the list in initData, builds one inflated row per entry
 * into info_lay in initView, then hooks up the close button in initListener. The close button and
 * the back key both go through dispose, which removes the activity from AppManager before
 * finishing. finish always applies the exit animation.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.OnTouchListListener;

import java.util.ArrayList;
import java.util.Map;

public class LiveInfoActivity extends RosterAbscractActivity implements View.OnClickListener{
    private Activity activity;

    /**  直播详情数据  **/
    private ArrayList<Map<String,String>> studioDetailList = null;

    @InjectView(R.id.close_iv)
    ImageButton close_iv;
    @InjectView(R.id.info_lay)
    LinearLayout info_lay;


    @Override
    public OnTouchListListener getListView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, which reads the list it fills, and close_iv and
        // info_lay must already be bound by this point.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initData();
        initView();
        initListener();
    }

    private void initView() {
        // A null or empty list leaves info_lay with no rows; each map contributes its "title" and
        // "content" values, e.g. two maps give two rows.
        if(studioDetailList != null && studioDetailList.size() > 0){
            for (Map<String, String> mapItem : studioDetailList) {
                String title = mapItem.get("title");
                String content = mapItem.get("content");
                View view = getItemView(title, content);
                info_lay.addView(view);
            }
        }
    }

    /**
     *
     * @param title1  标签内容
     * @param title2  标签内容
     */
    private View getItemView(String title1, String title2) {
        // Inflated with a null parent, so the row is attached only when initView adds it to
        // info_lay.
        View view = LayoutInflater.from(activity).inflate(R.layout.live_host_info_dialog_item, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        tv1.setText(DHRosterUIUtils.handlerHtmlContent(activity, title1));
        tv2.setText(DHRosterUIUtils.handlerHtmlContent(activity, title2));
        return view;
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /** 关闭页面 **/
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    public void initListener() {
        close_iv.setOnClickListener(this);
    }

    /**
     * The intent must carry extras whose "studio_detail_list" entry is a serializable ArrayList of
     * string maps; the cast is unchecked.
     */
    public void initData() {
        this.studioDetailList = (ArrayList<Map<String, String>>) getIntent().getExtras().getSerializable("studio_detail_list");
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_info_activity_dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dispose();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up and routed through dispose, so it closes the page the same
        // way the close button does; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            dispose();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void finish(){
        super.finish();
        // Called after super.finish, so the page leaves with no enter animation and slides out to
        // the bottom on both close paths.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
