/*
 * Shows the join-club agreement screen, whose single button label and action depend on an integer
 * stage passed in the intent extras. The stages run from incomplete profile, to ready to apply, to
 * awaiting review, to already a member, to ready to pay. onCreate loads the stage, wires the title
 * bar and applies the button state. initData needs the injected views already bound, since it
 * changes their visibility and enabled state. The checkbox flips isChecked, and the button is
 * enabled only while isChecked is true. A button tap opens the profile screen, submits the
 * application over HTTP, or forwards the order number and price to the payment screen, depending
 * on the stage.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

//加入黑马会协议界面
public class DhProtocolActivity extends RosterAbscractActivity {

    /**
     * Intent extra key holding one of the TYPE_ values 0 to 4.
     */
    public static final String FUNCTION_STR = "which_function";
    public static final int TYPE_COMPELETE_INFO = 0;
    public static final int TYPE_COMMIT_APPLY = 1;
    public static final int TYPE_WAIT_CHECK = 2;
    public static final int TYPE_ALREADY_PAY = 3;
    public static final int TYPE_CAN_PAY = 4;
    /**
     * Intent extra key holding a serializable HashMap with "order_no" and "price" entries, read
     * only for TYPE_CAN_PAY.
     */
    public static final String ORDER_STR = "order_map";

    private Activity activity;
    //单选框状态。选中后为true,否则为false
    private boolean isChecked = false;
    // 界面功能 :0===信息未完善；1===信息完善，提交申请；2===等待审核；3===已是会员；4===可以支付
    private int which_function = 0;
    /**
     * Button label, set by initData or by a successful application and written to pay_tv.
     */
    private String btnStr = "";
    /**
     * orderId and price stay empty unless the stage is TYPE_CAN_PAY and the order map is present.
     */
    private String orderId = "";
    private String price = "";

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.pay_tv)
    TextView pay_tv;
    @InjectView(R.id.comfirm_box)
    ImageButton comfirm_box;
    @InjectView(R.id.comfirm_rl)
    RelativeLayout comfirm_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered with AppManager so that dispose can remove this activity from it again.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initData();
        setTitle();
        initView();
    }

    //初始化数据
    private void initData() {
        // With no bundle, the defaults remain: stage 0, isChecked false and an empty label, so the
        // button is shown disabled and gray.
        if (DHRosterUIUtils.hasBundle(activity)) {
            //读取界面功能类型
            which_function = getIntent().getExtras().getInt(FUNCTION_STR, TYPE_COMPELETE_INFO);
            if (which_function == TYPE_COMPELETE_INFO) {
                isChecked = true;
                btnStr = "信息未完善，补填信息";
                // Stages 0 to 3 hide the checkbox row, so isChecked is fixed: true for stages 0
                // and 1 (button enabled) and false for stages 2 and 3 (button disabled).
                comfirm_rl.setVisibility(View.INVISIBLE);
            } else if (which_function == TYPE_COMMIT_APPLY) {
                comfirm_box.setEnabled(true);
                isChecked = true;
                btnStr = "信息已完善，提交申请";
                comfirm_rl.setVisibility(View.INVISIBLE);
            } else if (which_function == TYPE_WAIT_CHECK) {
                comfirm_box.setEnabled(false);
                isChecked = false;
                btnStr = "信息已提交，等待审核";
                comfirm_rl.setVisibility(View.INVISIBLE);
            } else if (which_function == TYPE_ALREADY_PAY) {
                comfirm_box.setEnabled(false);
                isChecked = false;
                btnStr = "您已是黑马会员";
                comfirm_rl.setVisibility(View.INVISIBLE);

            } else if (which_function == TYPE_CAN_PAY) {
                // Only the paying stage shows the checkbox row; the box starts ticked, so the user
                // must keep it ticked to pay.
                btnStr = "审核已通过，我要付款";
                comfirm_rl.setVisibility(View.VISIBLE);
                comfirm_box.setEnabled(true);
                isChecked = true;
                // Unchecked casts: a missing entry gives null, and a value that is not a String
                // throws ClassCastException.
                HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable(ORDER_STR);
                if (map != null) {
                    orderId = (String) map.get("order_no");
                    price = (String) map.get("price");
                }
            }
        }
    }

    //设置标题
    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.my_join_dh_equity));
        // The back icon closes the screen without any other action.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });
    }

    //初始化ui
    private void initView() {
        // The enabled state comes from isChecked as set by initData; the label is then applied
        // from btnStr.
        setBtnState();
        pay_tv.setOnClickListener(this);
        comfirm_box.setOnClickListener(this);
        //设置按钮的初始值
        pay_tv.setText(btnStr);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dh_protocol;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The box toggles, then the button state is recomputed at once. In the paying stage it
            // starts true; one tap makes it false and the button gray and disabled, and a second
            // tap enables it again.
            case R.id.comfirm_box:
                handleConfirmBox();
                setBtnState();
                break;
            case R.id.pay_tv:
                handleBtnEvent();
                break;
            default:
        }
    }

    //设置按钮点击事件触发后处理方法
    private void handleBtnEvent() {
        // Stages 2 and 3 do nothing, and their button is already disabled because isChecked is
        // false.
        if (which_function == TYPE_COMPELETE_INFO) {
            goMyInfo();
            // After launching the profile screen, this screen closes.
            dispose();
        } else if (which_function == TYPE_COMMIT_APPLY) {
            commitApply();
        } else if (which_function == TYPE_WAIT_CHECK) {

        } else if (which_function == TYPE_ALREADY_PAY) {

        } else if (which_function == TYPE_CAN_PAY) {
            pay();
        }
    }

    //申请加入黑马会
    private void commitApply() {
        // The dialog is dismissed at the end of onSuccess and in onFailure.
        ProgressUtil.showProgressDialog(activity, "提交中");
        UserApi.applyInfoJoinClub(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The body is decoded with the platform default charset.
                String result = new String(arg2);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                try {
                    // If the map or "code" is missing, unboxing throws NullPointerException; a
                    // non-Integer code throws ClassCastException. Either is caught below and
                    // treated as a failure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // On success the screen switches in place to the waiting-for-review look, with
                    // the button disabled and relabelled.
                    if (code == 0) {
                        //申请已提交，等待审核
                        comfirm_box.setEnabled(false);
                        isChecked = false;
                        btnStr = "信息已提交，等待审核";
                        comfirm_rl.setVisibility(View.INVISIBLE);
                        setBtnState();
                        pay_tv.setText(btnStr);
                        ToastUtil.showCustomToast(activity, msg, 1, 1);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        // Any other code shows the server message both as a plain toast and as a
                        // custom toast.
                        ToastUtil.showToast(activity, msg);
                        ToastUtil.showCustomToast(activity, msg, 2, 0);
                    }
                } catch (Exception e) {
                    // Parsing or casting errors reuse the failure path, which shows a generic
                    // failure toast.
                    onFailure(arg0, arg1, arg2, e);
                }
                ProgressUtil.dismissProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                arg3.printStackTrace();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    //处理多选框状态
    private void handleConfirmBox() {
        // Flips isChecked and swaps the box image to match.
        if (isChecked) {
            isChecked = false;
            comfirm_box.setImageResource(R.drawable.check_box1);
        } else {
            isChecked = true;
            comfirm_box.setImageResource(R.drawable.v2_checkbox2);
        }
    }

    //设置按钮的状态，根据多选框的状态，当多选框没有被选中的时候按钮无法点击。
    private void setBtnState() {
        // Ticked means enabled with the red background; unticked means disabled with the gray one.
        if (isChecked) {
            pay_tv.setEnabled(true);
            pay_tv.setBackground(getResources().getDrawable(R.drawable.v2_btn_tv_item_bk_red));
        } else {
            pay_tv.setEnabled(false);
            pay_tv.setBackground(getResources().getDrawable(R.drawable.v2_bg_gray_btn));
        }
    }

    //支付
    private void pay() {
        Bundle bundle = new Bundle();
        // The payment screen receives its source marker, the order number and the price under
        // these keys.
        bundle.putString("pay_from", "hmh_pay");
        bundle.putString("orderId", orderId);
        bundle.putString("price", price);
        DHRosterUIUtils.startActivity(this, DHRosterEntryActivity.class, bundle);
        // This screen closes once the payment screen has been started.
        dispose();
    }

    //进入个人信息
    private void goMyInfo() {
        DHRosterUIUtils.startActivity(activity, MyInfoActivity.class);
    }

    /**
     * Removes this activity from AppManager's tracking, then finishes it.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }


}
