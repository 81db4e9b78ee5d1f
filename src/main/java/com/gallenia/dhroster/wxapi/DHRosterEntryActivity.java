/*
 * Lets the user choose a payment channel ("wx", "alipay", or "heidou" for course purchases) and
 * pay for one of several order kinds, selected by the "pay_from" extra. onCreate reads the extras
 * that kind needs and shows the price. The pay button dispatches on pay_type to a method that asks
 * the server, through UserApi or ChatApi, for a charge object. That charge goes to the
 * com.pingplusplus PaymentActivity via startActivityForResult, after MainActivity's message
 * listener is removed. onActivityResult reacts to the pay result per order kind (toasts, follow-up
 * screens, an H5 callback, finishing this screen) and re-adds the listener. The "heidou" path
 * skips that activity: payClassByHD settles the course in one server call.
 */
package com.gallenia.dhroster.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.ModelActiveDetail;
import com.gallenia.dhroster.bean.active.ModelSubjectDetail;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.adapter.GiftAdapter;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.jsBridge.impl.RosterBridgeUtil;
import com.gallenia.dhroster.qav.activity.AvActivity;
import com.gallenia.dhroster.qav.activity.BestLessionFragment1;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountTotal;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingplusplus.android.PaymentActivity;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道选择与各类支付结果处理
 */
public class DHRosterEntryActivity extends Activity implements
        OnClickListener {
	/**
	 * Each PAYMENT_FROM_* value is compared with the "pay_from" extra in onCreate, the pay button
	 * handler and onActivityResult, so a new order kind needs a branch in all three places.
	 */
	public static final String PAYMENT_FROM_BUYCLASS = "subject_class";
	public static final String PAYMENT_FROM_BUYLIVE = "subject_live";

	public static final String PAYMENT_FROM_SUBJECT = "subject_pay";  // 专题支付

	public static final String PAYMENT_FROM_ACTIVITY = "activity_pay";  // 活动支付
	
	public static final String PAYMENT_FROM_HMH = "hmh_pay";  // 加入俱乐部支付
	public static final String PAYMENT_FROM_H5_PAY = "h5_pay";  // H5支付

	public static final String PAYMENT_FROM_CROWD = "subject_crowd"; // 专题众筹支付
	public static final String PAYMENT_FROM_GIFT = "subject_gift"; // 礼物支付
	public static final String PAYMENT_FROM_NOTE_GIFT = "subject_note_gift"; // 打赏礼物支付
	public static final String PAYMENT_FROM_RECHARGE = "subject_recharge"; // 充值支付
	
	/**
	 * Read from the PAYMENT_SUCCESS_GO_STR extra, but only for PAYMENT_FROM_ACTIVITY orders; any
	 * value other than PAYMENT_SUCCESS_GO_REPLAY opens ActivePayEntryActivity after a successful
	 * payment.
	 */
	public static final int PAYMENT_SUCCESS_GO_DEFAULT = 0;   // 支付成功后的默认状态
	public static final int PAYMENT_SUCCESS_GO_REPLAY = 1;   // 支付成功后不进入支付结果页
	public static final String PAYMENT_SUCCESS_GO_STR = "payment_success_go_str";   // 支付成功后的跳转状态标志
	
	/**
	 * The three check icons are swapped by onClick so that exactly one channel row shows the
	 * checked drawable.
	 */
	private ImageView icon_check, zfb_icon_check, heidou_icon_check, img_back;
	private TextView active_pay, tv2_money;
	private RelativeLayout rl_wx, rl_zfb, rl_heidou;

	/**
	 * Holds the "pay_from" extra for the activity's whole life, because every later dispatch
	 * compares against it with equals.
	 */
	private String pay_type = "";
	/**
	 * Static, so all instances share it; onCreate resets it to CHANNEL_WX, which makes "wx" the
	 * default channel until a row is tapped.
	 */
	private static String channelType;
	
	/**
	 * The pay button tests CHANNEL_HD with ==, which matches only because channelType is only ever
	 * assigned one of these constants.
	 */
	private static final String CHANNEL_WX = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_HD = "heidou";
	/**
	 * Shown in tv2_money and formatted as the amount for the "wx" and "alipay" channels; the
	 * "heidou" row shows coin instead.
	 */
	private String price = ""; // 活动价格或专题价格
	/**
	 * Stays null unless the starting intent of a PAYMENT_FROM_BUYCLASS order carries a "coin"
	 * extra.
	 */
	private String coin; //黑豆价格
	private String orderId = "";
	private String charge = "";
	private String studio_id;
    private String classroom_id; //课程id
    private String group_id;//课程所属系列课id
    private String classroom_name; //系列课名
	/**
	 * Only set for PAYMENT_FROM_GIFT orders; onActivityResult uses 1 to send the gift into an open
	 * ChatNewActivity.
	 */
	private int pay_from_type = 0;
	  /**
	   * Assigned when the insufficient-balance dialog is shown, so the dialog's own button
	   * listener can dismiss it.
	   */
	  private Dialog payDialog;
	/**
	 * When true, a successful live purchase also calls UserApi.makeOrdered before entering the
	 * live room.
	 */
	private boolean is_need_yuyue = false;
	
	private ModelActiveDetail modelActiveDetail;
	private ModelSubjectDetail modelSubjectDetail;

	/**
	 * Must match the requestCode checked in onActivityResult; every charge-based pay method
	 * launches PaymentActivity with it.
	 */
	private int REQUEST_CODE_PAYMENT = 1000;
	
	/**
	 * Looked up from AppManager in onCreate; each pay method calls removeMessageListener on it
	 * before launching PaymentActivity, and onActivityResult calls addMessageListener on
	 * RESULT_OK.
	 */
	private MainActivity mainTabActivity=null;
	private int pay_success_go_where = PAYMENT_SUCCESS_GO_DEFAULT;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this screen with AppManager, which is how VisitorsLessonDetailActivity,
		// AvActivity and dispose() find or close activities by class.
		AppManager.getAppManager().addActivity(this);
		AppManager.getAppManager();
		// The cast assumes any activity AppManager returns for MainActivity.class is a
		// MainActivity; the reference is kept for the listener calls around a payment.
		mainTabActivity = (MainActivity) AppManager
				.getActivity(MainActivity.class);
		// Installs the crash handler with this activity and the application object before the
		// layout is set.
		RosterCrashHandler crashHandler = RosterCrashHandler
				.getInstance();
		// 注册crashHandler
		crashHandler.init(DHRosterEntryActivity.this,
				RosterApplication.application);
		// The entry layout must contain all the view ids looked up below; findViewById returns
		// null for a missing id.
		setContentView(R.layout.entry);
		
		// Precondition: the intent must carry "pay_from", because equals is called on this value
		// immediately and in every later dispatch.
		pay_type=getIntent().getStringExtra("pay_from");
		
		// Resets the shared static channel so a previous screen's choice is not carried over.
		channelType = CHANNEL_WX;
		active_pay = (TextView)findViewById(R.id.active_pay);
		img_back = (ImageView)findViewById(R.id.img_back);
		tv2_money = (TextView)findViewById(R.id.tv2_money);
		
		/**
		 *  支付渠道选择
		 */
		icon_check = (ImageView)findViewById(R.id.icon_check);
		zfb_icon_check = (ImageView)findViewById(R.id.zfb_icon_check);
		heidou_icon_check = (ImageView)findViewById(R.id.heidou_icon_check);
		rl_wx = (RelativeLayout)findViewById(R.id.rl_wx);
		rl_zfb = (RelativeLayout)findViewById(R.id.rl_zfb);
		rl_heidou =(RelativeLayout)findViewById(R.id.rl_heidou);
		
		// The three channel rows share this activity's onClick, which switches on the view id.
		rl_wx.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
		rl_heidou.setOnClickListener(this);
		 
		//根据不同支付类型进行支付
			if (pay_type.equals(PAYMENT_FROM_ACTIVITY)) {
				// Activity, subject and crowd orders take their price from a serialized model
				// object, so the intent must carry that extra. The other kinds take "orderId" and
				// "price" strings directly.
				charge=getIntent().getStringExtra("charge");
				modelActiveDetail = (ModelActiveDetail) getIntent().getSerializableExtra("modelActiveDetail");
				price=String.valueOf(modelActiveDetail.getPrice());
				// Defaults to PAYMENT_SUCCESS_GO_DEFAULT when the caller passes no flag.
				pay_success_go_where = getIntent().getIntExtra(DHRosterEntryActivity.PAYMENT_SUCCESS_GO_STR,DHRosterEntryActivity.PAYMENT_SUCCESS_GO_DEFAULT);
			}else if (pay_type.equals(PAYMENT_FROM_HMH)) {
					orderId=getIntent().getStringExtra("orderId");
					price=getIntent().getStringExtra("price");
				}else if (pay_type.equals(PAYMENT_FROM_H5_PAY)) {
					orderId=getIntent().getStringExtra("orderId");
					price=getIntent().getStringExtra("price");
				}else if (pay_type.equals(PAYMENT_FROM_SUBJECT)) {
				charge=getIntent().getStringExtra("charge");
				modelSubjectDetail = (ModelSubjectDetail) getIntent().getSerializableExtra("modelSubjectDetail");
				price=String.valueOf(modelSubjectDetail.getSubject_price());
				//专题众筹类型
			}else if (pay_type.equals(PAYMENT_FROM_CROWD)) {
		 		charge=getIntent().getStringExtra("charge");
				modelActiveDetail = (ModelActiveDetail) getIntent().getSerializableExtra("modelActiveDetail");
				price=String.valueOf(modelActiveDetail.getPrice());
				//礼物支付
			}else if (pay_type.equals(PAYMENT_FROM_GIFT)) {
				orderId=getIntent().getStringExtra("orderId");
				price=getIntent().getStringExtra("price");
				pay_from_type=getIntent().getIntExtra("pay_from_type", 0);
				//打赏礼物
			}else if (pay_type.equals(PAYMENT_FROM_NOTE_GIFT)) {
				orderId=getIntent().getStringExtra("orderId");
				price=getIntent().getStringExtra("price");
			}else if (pay_type.equals(PAYMENT_FROM_RECHARGE)) {  //充值
				orderId=getIntent().getStringExtra("orderId");
				price=getIntent().getStringExtra("price");
			}else if (pay_type.equals(PAYMENT_FROM_BUYCLASS)) {  //购买课程
				// The "heidou" row is only made visible when a coin price is supplied, so bean
				// payment is offered just for course orders that have one.
				if (getIntent().getStringExtra("coin") != null) {
					coin = getIntent().getStringExtra("coin");
					rl_heidou.setVisibility(View.VISIBLE);
				}
				orderId = getIntent().getStringExtra("orderId");
				price = getIntent().getStringExtra("price");
                // classroom_id is what payClassByHD sends, and together with group_id and
                // classroom_name it builds the LessionDetailActivity1 bundle after an SDK payment.
                classroom_id = getIntent().getStringExtra("classroom_id");
                group_id = getIntent().getStringExtra("group_id");
                classroom_name = getIntent().getStringExtra("room_name");
            }else if (pay_type.equals(PAYMENT_FROM_BUYLIVE)) {  //购买直播
                orderId=getIntent().getStringExtra("orderId");
				price=getIntent().getStringExtra("price");
                studio_id = getIntent().getStringExtra("studio_id");
                // Missing extra defaults to false, so no reservation call is made.
                is_need_yuyue = getIntent().getBooleanExtra("is_need_yuyue",false);
            }
		 
		// The two-argument overload formats the price into the active_detail_money resource. The
		// channel rows later replace this text with the "元" or "豆" unit form.
		tv2_money.setText(getHighlightString("#ee414c",price));

		//点击立即支付按钮
		active_pay.setOnClickListener(new OnClickListener() {
			
			// Shows a progress dialog and then starts the server call for the current pay_type and
			// channelType; each call's handler dismisses the dialog. Activity and crowd orders
			// share payActivityMoney and parse activity_id with Integer.parseInt, so a non-numeric
			// id throws here. Gift and note-gift orders share payGiftMoney. Subject and crowd are
			// tested in separate if statements after the else-if chain, but only one branch can
			// match a given pay_type.
			@Override
			public void onClick(View v) {
				//活动支付
				if (pay_type.equals(PAYMENT_FROM_ACTIVITY)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payActivityMoney(Integer.parseInt(modelActiveDetail.getActivity_id()), channelType);
				}else if (pay_type.equals(PAYMENT_FROM_HMH)) {  
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payJoinHmhMoney(orderId, channelType);
				}else if (pay_type.equals(PAYMENT_FROM_H5_PAY)) {  
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payH5PayMoney(orderId, channelType);
				//礼物支付
				}else if (pay_type.equals(PAYMENT_FROM_GIFT)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payGiftMoney(orderId, channelType);
					//打赏礼物
				}else if (pay_type.equals(PAYMENT_FROM_NOTE_GIFT)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payGiftMoney(orderId, channelType);
				 //充值
				}else if (pay_type.equals(PAYMENT_FROM_RECHARGE)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payRechargeMoney(orderId, channelType);
				 //购买课程
				}else if (pay_type.equals(PAYMENT_FROM_BUYCLASS)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					// The "heidou" channel pays with the user's balance and never opens
					// PaymentActivity; every other channel requests a charge for the SDK.
					if (channelType == CHANNEL_HD) {
						payClassByHD();
					} else {
						payRechargeClass(orderId, channelType);
					}
					//购买直播
                } else if (pay_type.equals(PAYMENT_FROM_BUYLIVE)) {
		 			ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payRechargeLive(orderId, channelType);
				}
				//专题支付
				if (pay_type.equals(PAYMENT_FROM_SUBJECT)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					paySubjectMoney(modelSubjectDetail.getSubject_id(), channelType);
				}
				//众筹支付
				if (pay_type.equals(PAYMENT_FROM_CROWD)) {
					ProgressUtil.showProgressDialog(DHRosterEntryActivity.this, getString(R.string.please_wait));
					payActivityMoney(Integer.parseInt(modelActiveDetail.getActivity_id()), channelType);
				}
			}
		});
		
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requests a charge for an activity or crowd order. Unlike the handlers that check "code", it
	 * launches PaymentActivity whatever the reply contains, passing the "content" object as a JSON
	 * string. If "content" is absent or parsing fails, charge stays null.
	 */
	private void payActivityMoney(int activity_id, String channel) {

		UserApi.payActivityMoney(activity_id, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("content")) {
								JSONObject chargeJson = j.getJSONObject("content"); 
								charge = chargeJson.toString();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogFactory.createLog().v("===payActivityMoney==onSuccess==" + charge);
						Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
						// The result arrives in onActivityResult under REQUEST_CODE_PAYMENT. The
						// message listener is removed right after launch and restored there on
						// RESULT_OK.
						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						mainTabActivity.removeMessageListener();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showToast(DHRosterEntryActivity.this, "支付失败");
					}
				});
	}

	//加入俱乐部 支付
	private void payJoinHmhMoney(String orderID, String channel) {

		// Same pattern as the other code-checked handlers. The reply must have "code" equal to "0"
		// and a "content" object, serialized back to a string, to launch PaymentActivity. Code
		// "5102" shows a retry-later toast. Any other code, a missing "content" or a JSONException
		// only prints or ends silently after the progress dialog is dismissed.
		UserApi.formatOrderJoinClub(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payJoinHmhMoney==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}
	
	//H5支付
	private void payH5PayMoney(String orderID, String channel) {

		// Same flow as payJoinHmhMoney against formatOrderH5Pay. On the later result, the H5 page
		// is notified through RosterBridgeUtil.
		UserApi.formatOrderH5Pay(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payH5PayMoney==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}

	// 购买礼物支付
	private void payGiftMoney(String orderID, String channel) {

		// Used for both PAYMENT_FROM_GIFT and PAYMENT_FROM_NOTE_GIFT, so both go through
		// ChatApi.payHeart with the order id. They are only told apart in onActivityResult.
		ChatApi.payHeart(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payGiftMoney==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}

	//充值支付
	private void payRechargeMoney(String orderID, String channel) {

		// Code-checked charge request for a recharge order. Its log tag reads payGiftMoney even
		// though it calls UserApi.payRecharge.
		UserApi.payRecharge(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payGiftMoney==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}

	//购买课程
	private void payRechargeClass(String orderID, String channel) {

		// Charge request for a course bought through "wx" or "alipay". After success,
		// onActivityResult opens LessionDetailActivity1 with the ids read in onCreate.
		UserApi.payClassCharge(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payRechargeClass==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}

	//购买直播
	private void payRechargeLive(String orderID, String channel) {

		// Charge request for a live purchase; a successful result may reserve via makeOrdered and
		// always disposes any open AvActivity.
		UserApi.payLiveCharge(orderID, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("code")) {
								String code = j.getString("code");

								if (code.equals("0")) {
									if (j.has("content")) {
										JSONObject chargeJson = j.getJSONObject("content"); 
										charge = chargeJson.toString();
										LogFactory.createLog().v("===payRechargeLive==onSuccess==" + charge);
										Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
										intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
										startActivityForResult(intent, REQUEST_CODE_PAYMENT);
										mainTabActivity.removeMessageListener();
									}
								}else if (code.equals("5102")) {
									ToastUtil.showCustomToast(DHRosterEntryActivity.this, "操作太频繁,请稍后重试!", 3, 1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {
						
						
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!", 3, 1);
					}
				});
	}

	/**
	 * Pays for the course from the user's balance in one call using classroom_id; the reply is
	 * parsed by parseGenerateGiftOrder into a map with "code" and "msg".
	 */
	private void payClassByHD() {
		UserApi.payClassByHeiDou(classroom_id,  new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ProgressUtil.dismissProgressDialog();
				String res = new String(responseBody);
				Map<String, Object> rmap = JsonParse.getJsonParse()
						.parseGenerateGiftOrder(res);
				try {
					// A missing or non-Integer "code" throws inside the try and ends in the catch,
					// after the progress dialog is already gone.
					int code = (Integer) rmap.get("code");
					String msg = (String) rmap.get("msg");
					// Code 0 closes any VisitorsLessonDetailActivity, opens a new one with
					// "room_id", then disposes this screen. The detail screen is therefore
					// rebuilt, not reused. Code 1107 offers a recharge dialog. Code 2000 forwards
					// TOKEN_CODE_ERROR to the application's handler. Other codes do nothing.
					if (code == 0) {
						ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付成功!",  1,  1);
						VisitorsLessonDetailActivity  detail_activity = (VisitorsLessonDetailActivity) AppManager
								.getActivity(VisitorsLessonDetailActivity.class);
						if (detail_activity != null) {
							detail_activity.dispose();
						}
						Bundle bundle  = new Bundle();
						bundle.putString("room_id", classroom_id);
						DHRosterUIUtils.startActivity(DHRosterEntryActivity.this, VisitorsLessonDetailActivity.class,bundle);
						dispose();
					} else if (code == 1107) {
						payDialog = DialogHelper.showChooseDialogNoTitle(DHRosterEntryActivity.this, "余额不足!\n去充值后再买吧", 
								"去充值", 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Opens MyAccountTotal and closes the dialog but leaves
										// this payment screen open.
										DHRosterUIUtils.startActivity(DHRosterEntryActivity.this, MyAccountTotal.class);
										payDialog.dismiss();
									}
								});
					} else if(code == 2000){
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showCustomToast(DHRosterEntryActivity.this, "支付失败!",  3,  1);
			}
		});
	}
	
	//专题支付
	private void paySubjectMoney(String subject_id, String channel) {

		// Charge request for a subject order using the subject id from modelSubjectDetail. Like
		// payActivityMoney, it launches PaymentActivity without checking "code".
		UserApi.paySubjectMoney(subject_id, channel,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ProgressUtil.dismissProgressDialog();
						String str = new String(responseBody);
						String charge = null;
						JSONObject j = null;
						try {
							j = new JSONObject(str.toString());

							if (j.has("content")) {
								JSONObject chargeJson = j.getJSONObject("content");
								charge = chargeJson.toString();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogFactory.createLog().v("===paySubjectMoney==onSuccess==" + charge);
						Intent intent = new Intent(DHRosterEntryActivity.this, PaymentActivity.class);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						mainTabActivity.removeMessageListener();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable throwable) {

						ProgressUtil.dismissProgressDialog();
						ToastUtil.showToast(DHRosterEntryActivity.this, "支付失败");
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  //处理支付结果
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK is handled; any other result code leaves the listener removed by the
			// pay method.
			if (resultCode == Activity.RESULT_OK) {
				// data and its extras must be non-null here; "pay_result" is compared with
				// "success", and any other value is treated as not successful.
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				LogFactory.createLog().v("=====onActivityResult====errorMsg==" + errorMsg);
				LogFactory.createLog().v("=====onActivityResult====extraMsg==" + extraMsg);
				
				if (result.equals("success")) {
					//活动支付
					if (pay_type.equals(PAYMENT_FROM_ACTIVITY)) {
						// With PAYMENT_SUCCESS_GO_REPLAY, the result page is skipped and the
						// screen just closes through dispose() below.
						if (pay_success_go_where != PAYMENT_SUCCESS_GO_REPLAY) {
							Bundle bundle = new Bundle();bundle.putString("channelType", channelType);
							bundle.putSerializable("modelActiveDetail", modelActiveDetail);
							DHRosterUIUtils.startActivity(this, ActivePayEntryActivity.class, bundle);
						}
						//加入俱乐部支付成功
					}else if (pay_type.equals(PAYMENT_FROM_HMH)) {
						ToastUtil.showCustomToast(this, "恭喜您成功加入黑马会!",1,1);
					}else if (pay_type.equals(PAYMENT_FROM_H5_PAY)) {
						if (pay_type.equals(PAYMENT_FROM_H5_PAY)) {
							// The JSON string is passed to RosterBridgeUtil as the H5 payment
							// callback, code 0 for success. The failure branch below sends code 1.
							RosterBridgeUtil.getInstance().callBackfunction("{\"code\":0,\"message\":\"支付成功\"}");  //用于H5支付
						}
					//专题支付
					}else if (pay_type.equals(PAYMENT_FROM_SUBJECT)) {
						ToastUtil.showCustomToast(this, "恭喜您专题付费成功!",1,1);
						//众筹支付
					}else if (pay_type.equals(PAYMENT_FROM_CROWD)) {
						ToastUtil.showCustomToast(this, "恭喜您众筹付费成功!",1,1);
					}else if (pay_type.equals(PAYMENT_FROM_GIFT)) {
						ToastUtil.showCustomToast(this, "购买成功!",1,0);
						// Reads the first entry of GiftAdapter's static selection, so the gift
						// chosen before payment must still be selected. An empty list or a null
						// first entry returns at once.
						if (GiftAdapter.selectGistEntity.size() == 0 || GiftAdapter.selectGistEntity.get(0) == null)
                            return;
                        GiftEntity gistEntity = GiftAdapter.selectGistEntity.get(0);
                        //聊天支付滚回
                        if (pay_from_type == 1) {
							// For pay_from_type 1 the paid gift is sent into the open chat screen,
							// if there is one.
							ChatNewActivity chatNewActivity = (ChatNewActivity) AppManager.getActivity(ChatNewActivity.class);
                            if (chatNewActivity != null)
                                chatNewActivity.sendCustomGift(gistEntity);
                            //直播间滚回
                        } else if (pay_from_type == 2) {
                            AvActivity avActivity = (AvActivity) AppManager.getActivity(AvActivity.class);
                        } else if (pay_from_type == 3) {
                        }
                    //打赏礼物支付成功
					}else if (pay_type.equals(PAYMENT_FROM_NOTE_GIFT)) {
						ToastUtil.showCustomToast(this, "支付成功!",1,1);	
						//充值支付成功
					}else if (pay_type.equals(PAYMENT_FROM_RECHARGE)) {
						ToastUtil.showCustomToast(this, "支付成功!",1,1);
					}else if (pay_type.equals(PAYMENT_FROM_BUYCLASS)) {  //购买课程
						ToastUtil.showCustomToast(this, "支付成功!",1,1);
						// Setting this static flag asks BestLessionFragment1 to reload its data.
						// The lesson detail is opened before the old VisitorsLessonDetailActivity
						// is disposed.
						BestLessionFragment1.isGetData=true;
						Bundle bundle= new Bundle();
						bundle.putString("group_id", group_id);
						bundle.putString("room_id", classroom_id);
						bundle.putString("room_name", classroom_name);
						DHRosterUIUtils.startActivity(this, LessionDetailActivity1.class,bundle);
						VisitorsLessonDetailActivity  detail_activity= (VisitorsLessonDetailActivity)AppManager
								.getActivity(VisitorsLessonDetailActivity.class);
						if (detail_activity != null) {
							detail_activity.dispose();
						}
					}else if (pay_type.equals(PAYMENT_FROM_BUYLIVE)) {  //购买直播
						ToastUtil.showCustomToast(this, "支付成功!",1,1);
						if (is_need_yuyue) {
                            // The reservation reply is parsed by parseLiveOrdered. Its "msg" is
                            // toasted and the live room is entered whatever "code" holds. A failed
                            // request only prints the throwable.
                            UserApi.makeOrdered(studio_id, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    String res = new String(bytes);
                                    Map<String, Object> reslmap = JsonParse.getJsonParse().parseLiveOrdered(res);
                                    int code = (Integer) reslmap.get("code");
                                    String msg = (String) reslmap.get("msg");
                                    ToastUtil.showToast(DHRosterEntryActivity.this, msg);
                                    LiveUtils.startEnterLiveRoom(DHRosterEntryActivity.this, studio_id);
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
										throwable.printStackTrace();
                                }
                            });
						}
						// Closes any open AvActivity so the purchased live content is reached
						// through a fresh screen.
						AvActivity  av_activity= (AvActivity) AppManager.getActivity(AvActivity.class);
						if (av_activity != null) {
							av_activity.dispose();
						}
					}
					// Every successful branch except the gift early return ends by closing this
					// screen.
					dispose();
					//H5支付失败
				}else if (pay_type.equals(PAYMENT_FROM_H5_PAY)) {
					RosterBridgeUtil.getInstance().callBackfunction("{\"code\":1,\"message\":\"网络出问题了，请重试\"}");  //用于H5支付
				}
				// Re-adds MainActivity's message listener after any RESULT_OK outcome, matching
				// the removal before PaymentActivity was launched.
				mainTabActivity.addMessageListener();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces getIntent() for later callers; fields already read in onCreate are not re-read
		// here.
		setIntent(intent);
	}
	/****
	 * 部分文字设置高亮
	 * @param color
	 * @param highlightStr1
	 * @return
	 */
	public Spanned getHighlightString(String color, String highlightStr1) {
			    // Wraps the value in a font tag, and the resource string's placeholder receives
			    // it. Html.fromHtml turns the markup into a colored span.
			    String first="<font color=\""+color+"\">"+highlightStr1+"</font>";
			    String firstS=first;
			    /* 目标字符串*/
			    String str = String.format(getString(R.string.active_detail_money), firstS);
			    return  Html.fromHtml(str);
	}
	
		/****
		    * 部分文字设置高亮，并附加单位
		    * @param color
		    * @param highlightStr1
		    * @param unit
		    * @return
		    */
		  public Spanned getHighlightString(String color, String highlightStr1, String unit) {
			    // Example: color "#ee414c", value "9.9", unit "元" yields "需支付金额 <font
			    // color=\"#ee414c\">9.9</font>元". Html.fromHtml renders that as the label with
			    // only 9.9 colored.
			    String first="<font color=\""+color+"\">"+highlightStr1+"</font>";
			    String firstS=first;
			    /* 目标字符串*/
			    String str = "需支付金额 %s" + unit;
			    str = String.format(str, firstS);
			    return  Html.fromHtml(str);
		  }

		/**
		 * Calls dispose() from onDestroy as well, so the AppManager handoff also happens when the
		 * activity ends another way.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			dispose();
		}
		
	/**
	 * Passes this activity to AppManager.finishActivity and then calls finish(). It is called
	 * after a successful payment, after a successful bean purchase, and from onDestroy.
	 */
	public void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
 
	/**
	 * Each channel row sets channelType, rewrites the amount with its unit and swaps the check
	 * icons with Glide. "heidou" shows coin with "豆", while the others show price with "元".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//微信支付
		case R.id.rl_wx:
			channelType = CHANNEL_WX;
			tv2_money.setText(getHighlightString("#ee414c",price,"元"));
			Glide.with(this).load(R.drawable.pay_check).crossFade().into(icon_check);
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(zfb_icon_check);
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(heidou_icon_check);
			break;
			//支付宝
		case R.id.rl_zfb:
			channelType = CHANNEL_ALIPAY;
			tv2_money.setText(getHighlightString("#ee414c",price,"元"));
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(icon_check);
			Glide.with(this).load(R.drawable.pay_check).crossFade().into(zfb_icon_check);
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(heidou_icon_check);
			break;
			//黑豆支付
		case R.id.rl_heidou:
		 	channelType = CHANNEL_HD;
			// coin is null unless the intent carried it, in which case the highlighted text shows
			// "null".
			tv2_money.setText(getHighlightString("#ee414c", coin,"豆"));
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(icon_check);
			Glide.with(this).load(R.drawable.pay_uncheck).crossFade().into(zfb_icon_check);
			Glide.with(this).load(R.drawable.pay_check).crossFade().into(heidou_icon_check);
			break;
		default:
			break;
		}
	}
}
