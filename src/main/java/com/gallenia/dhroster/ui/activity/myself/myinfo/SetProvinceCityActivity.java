/*
 * Lets the user pick a province and then a city from two side-by-side lists, and saves the choice
 * to the server. The province list comes from the shared RosterData cache, and the right list
 * shows the cities of the province at provincePosition. On open, initView preselects the cached
 * user's current province and city. Tapping a city marks it, sends both ids through UserApi and,
 * on success, writes them back into the cached user and closes the screen. If the cache has no
 * provinces, a reload request is sent and the screen is closed.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.content.res.AssetManager;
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
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.CityModel;
import com.gallenia.dhroster.bean.myself.ProvinceModel;
import com.gallenia.dhroster.bean.myself.XmlParserHandler;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.adapter.myself.CityAdapter;
import com.gallenia.dhroster.ui.adapter.myself.ProvinceAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;

/**
 * 设置地区
 */
public class SetProvinceCityActivity extends RosterAbscractActivity {


    @InjectView(R.id.one_level_listview)
    ListView             one_level_listview;
    @InjectView(R.id.two_level_listview)
    ListView             two_level_listview;
    @InjectView(R.id.left_iv)
    ImageView            left_iv;
    @InjectView(R.id.center_tv_title)
    TextView             center_tv_title;

    /**
     * Provinces shown in the left list, read from RosterData in initView; the click handlers set
     * isSelected on its entries.
     */
    private List<ProvinceModel> provinceList   = null;
    private Activity            activity;
    private ProvinceAdapter     provinceAdapter;
    private CityAdapter         cityAdapter;
    /**
     * Cities of the currently chosen province, shown in the right list; it is replaced whenever a
     * province is picked.
     */
    private List<CityModel>     cityList       = null;
    /**
     * Index into provinceList of the province whose cities are shown. The city click handler reads
     * it to get the province id, so it must change together with cityList.
     */
    private int                 provincePosition = 0;// 点击省的卡标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        /** 添加到堆栈管理 */
        AppManager.getAppManager().addActivity(this);
        // Assigned before initView, which hands it to the toast and to both adapters.
        activity = this;
        initView();
        // 设置标题
        setTitle();
        // 初始各事件监听
        initListener();
    }

    /**
     * Shows the back arrow and the area title; the arrow closes the screen without saving
     * anything.
     */
    private void setTitle() {
        // 设置标题
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.my_info_position));
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

    }

    /**
     * Fills both lists from the cache, then restores the cached user's saved province and city.
     */
    private void initView() {
        provinceList = RosterData.getInstance().getProvinceList();
        // No province data is cached: show the error, ask the server for the province and city
        // data again and close, with nothing bound to the lists.
        if (provinceList.size() == 0) {
            ToastUtil.showCustomToast(activity, getString(R.string.get_data_error), 3, 1);
            UserApi.getProvinceAndCity();
            dispose();
        } else {
            // The default view is the first province and its cities; it stays when there is no
            // cached user or the saved province cannot be found.
            cityList = provinceList.get(0).getCityList();

            provinceAdapter = new ProvinceAdapter(activity, provinceList);
            one_level_listview.setAdapter(provinceAdapter);
            cityAdapter = new CityAdapter(activity, provinceList.get(0).getCityList());
            two_level_listview.setAdapter(cityAdapter);

            // 设置初始化显示
            UserBean user = RosterData.getInstance().getMy();
            if (user != null) {
                int provinceId = user.getProvinceId();// 获取个人中的provinceId
                int cityId = user.getCityId();
                try {

                    // Looks up the saved province by id; a null result leaves the first-province
                    // default in place.
                    ProvinceModel p = RosterData.getInstance().getProvinceMap(provinceId);// 从map中匹配

                    if (p != null) {
                        // The flag is set before the index check, so it stays set even when p is
                        // not found in provinceList.
                        p.setIsSelected(true);
                        // indexOf matches by equals, so p must equal an entry of provinceList for
                        // the saved selection to be shown.
                        int index = provinceList.indexOf(p);// 通过p获取位置索引
                        // Example: a saved province at index 3 whose city is at index 2 gives
                        // provincePosition 3, the left list scrolled to row 3, and the right list,
                        // now holding that province's cities, scrolled to row 2.
                        if (index >= 0) {
                            provincePosition = index;
                            one_level_listview.setSelection(index);
                            cityList = p.getCityList();
                            cityAdapter.setCity(cityList);
                            cityAdapter.notifyDataSetChanged();
                            for (int i = 0; i < cityList.size(); i++) {
                                CityModel city = cityList.get(i);
                                // Only the first city with the saved id is marked; when no city
                                // matches, nothing is marked.
                                if (city.getId() == cityId) {
                                    city.setIsSelected(true);
                                    two_level_listview.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while restoring falls back to showing both lists from their
                    // first row.
                    one_level_listview.setSelection(0);
                    two_level_listview.setSelection(0);
                }
            }
        }
    }

    /**
     * Reloads provinceList and resets cityList to the first province's cities. With no data it
     * shows the net_broken toast and requests a reload, without closing the screen.
     */
    private void init() {
        provinceList = RosterData.getInstance().getProvinceList();

        if (provinceList.size() == 0) {
            ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
            UserApi.getProvinceAndCity();
        } else {
            cityList = provinceList.get(0).getCityList();
        }

    }

    private void initListener() {
        one_level_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //重置省份中选择状态，设置省份列表显示状态
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (i == position) {
                            provinceList.get(i).setIsSelected(true);
                            cityList = provinceList.get(position).getCityList();
                            provincePosition = position;
                            // A fresh CityAdapter is set for the new province's cities; the
                            // selection flags already on those cities are left as they were.
                            cityAdapter = new CityAdapter(activity, cityList);
                            two_level_listview.setAdapter(cityAdapter);

                            provinceAdapter.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();
                        } else {
                            provinceList.get(i).setIsSelected(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        two_level_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The city id is read from the city list of the province at provincePosition,
                    // at the tapped row.
                    int provinceId = provinceList.get(provincePosition).getId();
                    int cityId = provinceList.get(provincePosition).getCityList()
                            .get(position).getId();

                    //重置城市中选择状态，设置城市列表显示状态
                    for (int i = 0; i < cityList.size(); i++) {
                        if (i == position) {
                            cityList.get(i).setIsSelected(true);
                        } else {
                            cityList.get(i).setIsSelected(false);
                        }
                    }
                    if (DHRosterUIUtils.isNetworkConnected(activity)) {
                        commit(provinceId, cityId);
                    } else {
                        ToastUtil.showToast(activity, getString(R.string.net_broken));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the chosen ids while a progress dialog is shown; each path through the response
     * handler dismisses the dialog.
     */
    private void commit(final int provinceId, final int cityId) {

        // 提示
        ProgressUtil.showProgressDialog(activity, "提交中...");

        UserApi.updateUserProvinceCity(provinceId, cityId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                try {
                    // A missing code, or one of another type, throws here and is passed to
                    // onFailure, which shows the generic failure toast.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // Code 0 stores the new ids on the cached user and closes the screen. Code
                    // 2000 posts TOKEN_CODE_ERROR with the code to the application's handler. Any
                    // other code shows the server's msg and leaves the screen open.
                    if (code == 0) {
                        //更新当前用户的省市ID
                        RosterData.getInstance().getMy().setProvinceId(provinceId);
                        RosterData.getInstance().getMy().setCityId(cityId);

                        //显示提示语
                        ToastUtil.showToast(activity, getString(R.string.update_success));
                        dispose();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = (Object) code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                    ProgressUtil.dismissProgressDialog();
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Reached both from request failures and from responses onSuccess cannot read; it
                // shows the failure toast and dismisses the dialog.
                error.printStackTrace();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Removes the activity from AppManager's stack and finishes it; used for back, after a saved
     * change, and when data is missing.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }


    @Override
    public String getTitleCenter() {
        return getString(R.string.my_info_position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_position;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Parses assets/province_data.xml with SAX through XmlParserHandler and replaces provinceList
     * with the parsed list. Any Throwable is printed, and provinceList then keeps its previous
     * value.
     */
    protected void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 获取解析器
            SAXParser parser = null;

            parser = spf.newSAXParser();
            // 创建xml解析的处理器
            XmlParserHandler handler = new XmlParserHandler();

            parser.parse(input, handler);

            input.close();

            // 获取解析出来的数据
            provinceList = handler.getDataList();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
