/*
 * Shows a replay's catalog of recorded segments and a list of related recommendations inside one
 * scroll view, and sets the host player's cover image to start the first segment. initView builds
 * both lists over empty backing lists and their adapters. initIntentData then reads the studio id
 * and status from the arguments, registers a download broadcast receiver on the host activity and
 * requests the catalog; the success handler refills both lists in place. Playback goes through
 * casts to RePlayActivity3_3, so those casts fail under any other host activity.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.qav.adapter.RelatedRecommendAdapter;
import com.gallenia.dhroster.qav.adapter.ReplayCatalogAdapter;
import com.gallenia.dhroster.qav.bean.BacklivesBean3_3;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.NoScrollListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class ReplayCatalogFragment extends RosterFragment {

    private NoScrollListView catalogListView;
    private NoScrollListView relatedRecommendlistView;

    /**
     * Backing list shared with catalogAdapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<BacklivesBean3_3> catalogArrayList;
    private RelatedRecommendAdapter recommendAdapter;
    /**
     * Recommendation rows map one-to-one to this list's indices because the recommendation list
     * has no header views.
     */
    private ArrayList<RelatedRecommendBean> recommendBeanArrayList;

    private ReplayCatalogAdapter catalogAdapter;
    private Activity activity;
    private MyReceiver myReceiver;
    /**
     * Both default to empty and are overwritten from the arguments; Bundle.getString returns null
     * for an absent key.
     */
    private String studio_id = "";
    private String studio_status = "";
    private LinearLayout recommend_layout;
    private ScrollView main_layout;

    @Override
    public int getLayoutId() {
        return R.layout.replay_catalog_frg;
    }

    @Override
    public void initView() {
        // The catalog response handler in initIntentData writes to these lists, adapters and
        // main_layout, so this method must have run before that response arrives.
        catalogListView = (NoScrollListView) findViewById(R.id.catalog_list);
        relatedRecommendlistView = (NoScrollListView) findViewById(R.id.relatedRecommendlist);
        recommend_layout = (LinearLayout) findViewById(R.id.recommend_layout);
        main_layout = (ScrollView) findViewById(R.id.main_layout);
        recommendBeanArrayList = new ArrayList<>();
        recommendAdapter = new RelatedRecommendAdapter(getActivity(), recommendBeanArrayList);
        relatedRecommendlistView.setAdapter(recommendAdapter);
        catalogArrayList = new ArrayList<>();
        catalogAdapter = new ReplayCatalogAdapter(getActivity(), catalogArrayList);
        catalogListView.setAdapter(catalogAdapter);
        initErrorView();
    }

    /**
     * 初始化数据错误
     */
    private View errorView;
    private TextView text_reload;

    /**
     * Builds a retry view whose click shows a wait dialog and a toast and then finishes the host
     * activity; the toast uses the activity field set in initIntentData.
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                ToastUtil.showCustomToast(activity, "出错了,请重试", 2, 1);
                getActivity().finish();
            }
        });

    }

    /**
     * 没更多数据的布局。
     */
    protected View emptyView;

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
    }

    @Override
    public void initIntentData() {
        // Cached here and reused by the toast, the broadcast registration, the player casts and
        // onDestroy.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            studio_id = bundle.getString("studio_id");
            studio_status = bundle.getString("studio_status");
        }
        // 回看目录
        myReceiver = new MyReceiver();
        // Subscribes to two download actions on the host activity; MyReceiver only reacts to one
        // of them.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.gallenia.dhroster.DownloadFileService.Complete");
        ifilter.addAction("com.gallenia.dhroster.DownloadFileService.Ing");
        activity.registerReceiver(myReceiver, ifilter);
        ProgressUtil.showProgressDialog(getActivity(), "");
        UserApi.replayCatalog(studio_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonParse mJsonParse = JsonParse.getJsonParse();
                Map<String, Object> map = mJsonParse.parseReplayCatalog(new String(responseBody));
                try {
                    // A missing code entry unboxes null and throws, and the catch routes that to
                    // onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {   //推荐
                        // Each list is replaced only when its key is present, so a missing key
                        // leaves the previous contents on screen.
                        ArrayList<RelatedRecommendBean> relatedRecommendBeanArrayList = (ArrayList<RelatedRecommendBean>) map.get("relevant");
                        if (relatedRecommendBeanArrayList != null) {
                            recommendBeanArrayList.clear();
                            recommendBeanArrayList.addAll(relatedRecommendBeanArrayList);
                            recommendAdapter.notifyDataSetChanged();
                        }
                        ArrayList<BacklivesBean3_3> backliveList = (ArrayList<BacklivesBean3_3>) map.get("backlives");
                        if (backliveList != null) {
                            catalogArrayList.clear();
                            catalogArrayList.addAll(backliveList);
                            catalogAdapter.notifyDataSetChanged();
                        }
                        // The cover click is bound only when a first segment exists and has a URL.
                        // Statuses 4, 5 and 6 also require that segment's sort to be "3". Example:
                        // status "5" with sort "3" binds it, status "5" with sort "1" binds
                        // nothing, and status "1" binds it whatever the sort.
                        if (catalogArrayList.size() > 0 && !TextUtils.isEmpty(catalogArrayList.get(0).getLive_url())) {
                            if (studio_status.equals("4") || studio_status.equals("6") || studio_status.equals("5")) { //付费预约
                                if (catalogArrayList.get(0).getSort().equals("3")) {   //免费 默认第一个
                                    ((RePlayActivity3_3) activity).getPlay_Big_Img().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((RePlayActivity3_3) activity).replaceVideoUrl(catalogArrayList.get(0).getLive_url());
                                            ((RePlayActivity3_3) activity).getPlay_Big_Img().setVisibility(View.GONE);
                                            catalogAdapter.setSelect_pos(0);
                                            catalogAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else {   //免费预约
                                ((RePlayActivity3_3) activity).getPlay_Big_Img().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((RePlayActivity3_3) activity).replaceVideoUrl(catalogArrayList.get(0).getLive_url());
                                        ((RePlayActivity3_3) activity).getPlay_Big_Img().setVisibility(View.GONE);
                                        catalogAdapter.setSelect_pos(0);
                                        catalogAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                    }

                    // Runs for any parsed code, not only 0: returns the outer ScrollView and the
                    // catalog list to the top and closes the progress dialog.
                    main_layout.fullScroll(ScrollView.FOCUS_UP);
                    catalogListView.setSelection(0);
                    ProgressUtil.dismissProgressDialog();

                } catch (Exception e) {
                    // Exceptions from casts, unboxing or equals on a null value end up here;
                    // onFailure only logs and dismisses the dialog, and the lists keep whatever
                    // was applied before the throw.
                    this.onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public void initListener() {
        catalogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        relatedRecommendlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pauses the host's playback before handing the recommendation link to
                // CommonUtils.handleScheme.
                RelatedRecommendBean relatedRecommendBean = recommendBeanArrayList.get(position);
                if (relatedRecommendBean != null) {
                    ((RePlayActivity3_3) activity).pause();
                    CommonUtils.handleScheme(getActivity(), relatedRecommendBean.getLink());

                }

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        if (myReceiver != null) {
            // myReceiver is non-null only after initIntentData registered it with this same
            // activity, so the unregister matches that registration.
            activity.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the Complete action redraws the catalog rows; Ing broadcasts are received and
            // ignored.
            if (intent.getAction().equals("com.gallenia.dhroster.DownloadFileService.Complete")) {
                catalogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the status from the arguments: empty when there were no arguments, null when the key
     * was absent.
     */
    public String getStudio_status() {
        return studio_status;
    }
}
