/*
 * Runs the phone-number registration screen: the user enters a mobile number, requests an SMS
 * code, types the code and a password, and submits them to the server. Text watchers and touch
 * listeners keep at most one clear button visible and enable the submit and send-code buttons only
 * when the inputs allow. A 60-second CountDownTimer locks the send-code button once a code has
 * gone out. Server replies arrive in AsyncHttpResponseHandler fields: smsHandler starts the
 * countdown, registerHandler stores the returned id and tokens and opens the fill-user-info
 * screen, and loginHandler handles a login by WeChat code.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.qav.LiveUserInfo;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as the shared click listener for every view that initListener registers, and onClick
 * dispatches on the view id.
 */
public class RegisterActivity extends RosterAbscractActivity implements
		OnClickListener
{

	private static final String TAG = "RegisterActivity";

	/**
	 * Holds this activity so that the anonymous handlers, spans and listeners can pass it to toast
	 * and navigation helpers. It is assigned in onCreate before any listener is attached.
	 */
	private Activity activity;

	/**
	 * These fields are assigned directly by RegisterActivity$$ViewInjector.inject in the same
	 * package, so they must stay non-private.
	 */
	@InjectView(R.id.phone_edit)
	EditText phone_edit;

	@InjectView(R.id.code_edit)
	EditText code_edit;

	@InjectView(R.id.send_authcode)
	TextView send_authcode;

	@InjectView(R.id.et_set_psd)
	EditText et_set_psd;

	@InjectView(R.id.phone_edit_clear)
	ImageView phone_edit_clear;

	@InjectView(R.id.ib_authcode_clear)
	ImageView ib_authcode_clear;

	@InjectView(R.id.ib_set_psd_clear)
	ImageView ib_set_psd_clear;

	@InjectView(R.id.register_text)
	TextView register_text;

	@InjectView(R.id.title_line)
	View title_line;

	@InjectView(R.id.next_tv)
	TextView next_tv;

	@InjectView(R.id.iv_show_pwd)
	ImageButton iv_show_pwd;

	@InjectView(R.id.left_iv)
	ImageView left_iv;

	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;

	@InjectView(R.id.register_layout)
	RelativeLayout register_layout;

	private LiveUserInfo mSelfLiveUserInfo;

	/**
	 * The countdown runs for 60000 ms and ticks every 1000 ms. It is one instance for the
	 * activity's life: smsHandler starts it, and setSendAuthCodeStatus and the phone clear button
	 * cancel it.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000)
	{// 最后一个参数是指 onTick的调用时间间隔。

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division truncates the remaining time, so 4500 ms left shows 4.
			send_authcode.setText(millisUntilFinished / 1000 + "秒后可重发");
			send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
			// The button is disabled again on every tick, so if a text change re-enables it
			// mid-countdown, it is locked again within a second.
			send_authcode.setEnabled(false);
		}

		@Override
		public void onFinish()
		{
			// The button is re-enabled when the countdown ends, whatever the phone field then
			// holds.
			send_authcode.setEnabled(true);
			send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
			send_authcode.setText("获取验证码");
		}
	};

	@Override
	public String getTitleCenter()
	{
		return "注册";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The rest of set-up dereferences the injected view fields, so those fields must already
		// be filled when initView, setTitle and initListener run below.
		super.onCreateNoTitle(savedInstanceState);
		// Pans the window so the focused field stays visible above the soft keyboard, rather than
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Registers with AppManager so that dispose can later remove this activity through
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		mSelfLiveUserInfo = ((RosterApplication) getApplication()).getMyselfUserInfo();
		mSelfLiveUserInfo.setEnv(0);
		activity = this;
		initView();
		setTitle();
		initListener();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.register_homepage;
	}

	/**
	 * Shows only the back arrow in the title bar. Tapping it hides the keyboard before finishing,
	 * so the keyboard does not stay up over the previous screen.
	 */
	private void setTitle()
	{
		left_iv.setVisibility(View.VISIBLE);
		title_line.setVisibility(View.GONE);
		center_tv_title.setVisibility(View.GONE);
		left_iv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				DHRosterUIUtils.hideKeyboard(left_iv);
				finish();
			}
		});
	}

	/**
	 * Routes every clickable view to onClick. Each of the three fields gets a watcher that toggles
	 * its clear button, re-checks the buttons and strips newlines, plus a touch listener that
	 * moves the visible clear button to that field.
	 */
	private void initListener()
	{
		send_authcode.setOnClickListener(this);
		phone_edit_clear.setOnClickListener(this);
		ib_authcode_clear.setOnClickListener(this);
		ib_set_psd_clear.setOnClickListener(this);
		iv_show_pwd.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		register_layout.setOnClickListener(this);

		phone_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				// An empty field hides its clear button. Non-empty text shows this field's clear
				// button and hides the other two, so at most one is visible.
				if (TextUtils.isEmpty(arg0.toString()))
				{
					phone_edit_clear.setVisibility(View.INVISIBLE);
				} else
				{
					if (phone_edit.isFocusable())
					{
						phone_edit_clear.setVisibility(View.VISIBLE);
						ib_set_psd_clear.setVisibility(View.INVISIBLE);
						ib_authcode_clear.setVisibility(View.INVISIBLE);
					}
				}
				// Only the phone watcher re-evaluates the send-code button, because only the phone
				// number affects it.
				setBtnStatus();
				setSendAuthCodeStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// A pasted or typed newline is removed. setText fires this watcher again, but the
				// second pass finds no newline and stops; for example, "138\n" becomes "138".
				String str = s.toString();
				if (str.contains("\n"))
				{
					str = str.replaceAll("\n", "");
					phone_edit.setText(str);
				}
			}
		});

		code_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				if (TextUtils.isEmpty(arg0.toString()))
				{
					ib_authcode_clear.setVisibility(View.INVISIBLE);
				} else
				{
					if (code_edit.isFocusable())
					{
						ib_authcode_clear.setVisibility(View.VISIBLE);
						phone_edit_clear.setVisibility(View.INVISIBLE);
						ib_set_psd_clear.setVisibility(View.INVISIBLE);
					}
				}
				setBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String str = s.toString();
				if (str.contains("\n"))
				{
					str = str.replaceAll("\n", "");
					code_edit.setText(str);
				}
			}
		});

		// Touching a field shows its clear button if it has text and hides the other two.
		// Returning false lets the EditText still handle the touch, so it still gains focus and
		// places the cursor.
		phone_edit.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!phone_edit.getText().toString().equals(""))
				{
					phone_edit_clear.setVisibility(View.VISIBLE);
				}
				ib_set_psd_clear.setVisibility(View.INVISIBLE);
				ib_authcode_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});

		code_edit.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!code_edit.getText().toString().equals(""))
				{
					ib_authcode_clear.setVisibility(View.VISIBLE);
				}
				ib_set_psd_clear.setVisibility(View.INVISIBLE);
				phone_edit_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});

		et_set_psd.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				if (TextUtils.isEmpty(arg0.toString()))
				{
					ib_set_psd_clear.setVisibility(View.INVISIBLE);
				} else
				{
					if (et_set_psd.isFocusable())
					{
						ib_set_psd_clear.setVisibility(View.VISIBLE);
						phone_edit_clear.setVisibility(View.INVISIBLE);
						ib_authcode_clear.setVisibility(View.INVISIBLE);
					}
				}
				setBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String str = s.toString();
				if (str.contains("\n"))
				{
					str = str.replaceAll("\n", "");
					et_set_psd.setText(str);
				}
			}
		});

		et_set_psd.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!et_set_psd.getText().toString().equals(""))
				{
					ib_set_psd_clear.setVisibility(View.VISIBLE);
				}
				phone_edit_clear.setVisibility(View.INVISIBLE);
				ib_authcode_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});

		setUserProtocolClick();
	}

	/**
	 * Enables the submit button at full opacity only when all three fields are non-empty, and
	 * otherwise disables it at half opacity. Formats are not checked here; the next_tv branch of
	 * onClick validates them.
	 */
	private void setBtnStatus()
	{
		if (!StringUtils.isEmpty(phone_edit.getText().toString())
				&& !StringUtils.isEmpty(code_edit.getText().toString())
				&& !StringUtils.isEmpty(et_set_psd.getText().toString()))
		{
			next_tv.setEnabled(true);
			next_tv.setAlpha(1.0f);
		} else
		{
			next_tv.setEnabled(false);
			next_tv.setAlpha(0.5f);
		}
	}

	/**
	 * Has three cases. A number accepted by Util.isMobileNO enables the button and leaves the
	 * label and timer alone, so a running countdown continues. Otherwise, an 11-character trimmed
	 * value still enables the button, but it resets the label and cancels the countdown. Anything
	 * else disables the button, turns it grey, resets the label and cancels the countdown. For
	 * example, deleting one digit from a valid 11-digit number during a countdown gives length 10,
	 * so the third branch stops the countdown.
	 */
	private void setSendAuthCodeStatus()
	{
		if (!phone_edit.getText().toString().equals("")
				&& Util.isMobileNO(phone_edit.getText().toString()))
		{
			send_authcode.setEnabled(true);
			send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
		}
		else if (phone_edit.getText().toString().trim().length() == 11)
		{
			send_authcode.setEnabled(true);
			send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
			send_authcode.setText(getString(R.string.send_code));
			if (timer != null)
				timer.cancel();
		}
		else
		{
			send_authcode.setEnabled(false);
			send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
			send_authcode.setText(getString(R.string.send_code));
			if (timer != null)
				timer.cancel();
		}
	}

	/**
	 * Sets the next_desc text and then appends the user_protocol string as one clickable span.
	 * Tapping the span reports the click and opens RegisterProtocolActivity.
	 */
	private void setUserProtocolClick()
	{
		register_text.setText(getString(R.string.next_desc));

		String str = getString(R.string.user_protocol);
		SpannableString spStr = new SpannableString(str);
		spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(new ClickableSpan()
		{

			@Override
			public void onClick(View widget)
			{
				CommonUtils.reportAppInfo(ReportConstant.modules_register,
						ReportConstant.tag_registerAgreement, "0", ReportConstant.event_click, "");
				DHRosterUIUtils.startActivity(activity, RegisterProtocolActivity.class);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#ee414c"));
				ds.setUnderlineText(false);
			}

		}, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it,
		// the span would not respond to taps.
		register_text.setMovementMethod(LinkMovementMethod.getInstance());
		register_text.append(spStr);
	}

	/**
	 * 微信登录
	 *
	 * @param code
	 */
	public void loginByWinXinCode(String code)
	{
		// Sends the WeChat auth code to the login API; the reply is handled by loginHandler.
		LoginApi.loginByWeiXinCode(code, loginHandler);
	}

	/**
	 * 检查用户信息是否完善后跳转
	 */
	private void goToMainActivity()
	{
		// Only sends the profile-completeness request; checkUserInfoHandler decides which screen
		// opens.
		UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
	}

	/**
	 * 检查用户信息是否完善的回调
	 */
	private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler()
	{
		// A code of 0 opens MainActivity and closes this screen, and 1201 opens
		// FillUserInfoActivity and closes this screen. For 2000, it refreshes the token and then
		// repeats this same request with this same handler, or logs out if the refresh fails. Any
		// other code toasts the server message. The progress dialog is dismissed after every
		// branch, including 2000 before the retry answers.
		@Override
		public void onSuccess(int i, Header[] headers, byte[] bytes)
		{
			String result = new String(bytes);
			LogFactory.createLog(TAG).d("remote result:" + result);
			Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
			try
			{
				// A missing or non-integer code throws, and the catch sends the exception to
				// onFailure, so a malformed reply shows the handle_fail toast.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0)
				{
					DHRosterUIUtils.startActivity(activity, MainActivity.class);
					dispose();
				}
				else if(code == 1201)
				{
					DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
					dispose();
				}
				else if(code == 2000)
				{
					TokenApi.getInstance().refreshToken(new TokenApi.callback()
					{
						@Override
						public void success()
						{
							UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
						}

						@Override
						public void failed()
						{
							MySelfUtil.loginOut(activity);
						}
					});
				}
				 else
				{
					ToastUtil.showToast(activity, msg);
				}

				ProgressUtil.dismissProgressDialog();
			}
			catch (Exception e)
			{
				onFailure(i, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
		{
			throwable.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
			ProgressUtil.dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.register_layout:
				DHRosterUIUtils.hideKeyboard(register_layout);
				break;
			case R.id.iv_show_pwd:
				TransformationMethod type = et_set_psd.getTransformationMethod();

				// Compares against the shared PasswordTransformationMethod instance to tell masked
				// from visible. initView starts the field visible, so the first tap masks it; the
				// icon is switched to match each state.
				if (PasswordTransformationMethod.getInstance().equals(type))
				{
					et_set_psd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
				}
				else
				{
					et_set_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					iv_show_pwd.setImageResource(R.drawable.v3_5_hide_pwd);
				}
				break;
			// Clearing the phone number resets the send-code button to disabled grey and cancels
			// any countdown, so a new number can request a code at once. The setText also fires
			// the phone watcher, which reaches the same state.
			case R.id.phone_edit_clear:
				phone_edit.setText("");
				phone_edit_clear.setVisibility(View.INVISIBLE);
				send_authcode.setEnabled(false);
				send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
				send_authcode.setText(getString(R.string.send_code));
				timer.cancel();
				break;
			// The request is sent only for a number accepted by isMobileNO and only while the
			// network is up. The countdown starts only when smsHandler sees success, not on the
			// tap.
			case R.id.send_authcode:
				String phone1 = phone_edit.getText().toString();
				if (Util.isMobileNO(phone1))
				{
					if (DHRosterUIUtils.isNetworkConnected(activity))
					{
						CommonUtils.reportAppInfo(ReportConstant.modules_register,
								ReportConstant.tag_registerGetcode, "0",
								ReportConstant.event_click, "");
						LoginApi.sendSmsCode(phone1, "reg", smsHandler);
					} else
					{
						ToastUtil.showToast(activity, getString(R.string.net_broken));
					}
				} else
				{
					ToastUtil.showToast(activity, "请输入正确的手机号");
				}
				break;
			case R.id.ib_authcode_clear:
				code_edit.setText("");
				ib_authcode_clear.setVisibility(View.INVISIBLE);
				break;
			case R.id.ib_set_psd_clear:
				et_set_psd.setText("");
				ib_set_psd_clear.setVisibility(View.INVISIBLE);
				break;
			case R.id.next_tv:
				// The click is skipped when Util.isFastClick reports true, which guards against
				// sending repeated register requests.
				if (!Util.isFastClick())
				{
					String phone = phone_edit.getText().toString();
					String vcode = code_edit.getText().toString();
					String psd = et_set_psd.getText().toString();

					// psd is passed as both the third and fourth argument of register.
					if (Util.isMobileNO(phone) && Util.isSmsCodeNO(vcode)
							&& Util.isPasswordNo(psd))
					{
						if (DHRosterUIUtils.isNetworkConnected(activity))
						{
							CommonUtils.reportAppInfo(ReportConstant.modules_register,
									ReportConstant.tag_registerNext, "0",
									ReportConstant.event_click, "");
							LoginApi.register(phone, vcode, psd, psd, registerHandler);
						} else
						{
							ToastUtil.showToast(activity, getString(R.string.net_broken));
						}
					} else
					{
						// Only one error toast is shown, checked in this order: password, then
						// phone, then code. With a bad password and a bad phone, only the password
						// message appears.
						if (!Util.isPasswordNo(psd))
						{
							ToastUtil.showCustomToast(activity, getString(R.string.setpassword_wrong), 2, 1);
						}
						else if (!Util.isMobileNO(phone))
						{
							ToastUtil.showToast(activity, "手机号输入有误");
						}
						else if (!Util.isSmsCodeNO(vcode))
						{
							ToastUtil.showToast(activity, "验证码输入有误");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	private void weixinLogin()
	{
		// Starts WeChat authorization only when the app is installed; otherwise it shows a toast.
		if (WeiXinHelper.isInstall(activity))
		{
			WeiXinHelper.wxAuth_From_Register();
		}
		else
		{
			ToastUtil.showCustomToast(activity, "未安装微信", 2, 1);
		}
	}

	/**
	 * 跳转填写用户信息界面
	 */
	private void goFillUserInfoActivity()
	{
		// Closing this screen after starting the next one keeps Back from returning to the
		// registration form.
		DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
		dispose();
	}

	/**
	 * 短信验证码回调
	 */
	private final AsyncHttpResponseHandler smsHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
		{
			// A code of 0 confirms the send and starts the 60-second countdown; other codes show
			// the server message. Parse failures go to onFailure.
			String result = new String(bytes);
			LogFactory.createLog(TAG).d("remote result:" + result);
			Map<String, Object> map = LoginParse.getJsonParse().parseSmsCode(result);
			try
			{
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0)// 验证码发送成功
				{
					ToastUtil.showToast(activity, "验证码已发送");
					timer.start();
				} else
				{
					ToastUtil.showToast(activity, msg);
				}
			}
			catch (Exception e)
			{
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
		{
			throwable.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
		}
	};

	/**
	 * 注册的回调
	 */
	private final AsyncHttpResponseHandler registerHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
		{
			String result = new String(bytes);
			// 结果含有令牌，不写入日志
			LogFactory.createLog(TAG).d("remote result received");
			// On code 0, it stores user_id, access_token, refresh_token and sig, each only if
			// present, then syncs cookies, marks the user logged in and opens the fill-info
			// screen. A non-numeric user_id throws in parseInt and lands in onFailure. The report
			// call sends the result code as text, for example "0", and is skipped when an
			// exception occurs earlier.
			Map<String, Object> map = LoginParse.getJsonParse().parseRegister(result);
			try
			{
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0)// 注册成功
				{
					if (map.containsKey("user_id"))
					{
						String user_id = (String) map.get("user_id");
						AppConstant.UID = Integer.parseInt(user_id);
						PreferenceUtil.setUid(Integer.parseInt(user_id));
					}
					if (map.containsKey("access_token"))
					{
						String access_token = (String) map.get("access_token");
						PreferenceUtil.setToken(access_token);
					}
					if (map.containsKey("refresh_token"))
					{
						String refresh_token = (String) map.get("refresh_token");
						PreferenceUtil.setRefreshToken(refresh_token);
					}
					if (map.containsKey("sig"))
					{
						String sig = (String) map.get("sig");
						AppConstant.SIG = sig;
						PreferenceUtil.setSig(sig);
					}
					CommonUtils.synCookies();
					PreferenceUtil.setIsLogin(true);
					goFillUserInfoActivity();
				} else
				{
					ToastUtil.showToast(activity, msg);
				}
				CommonUtils.reportAppInfo(ReportConstant.modules_register,
						ReportConstant.tag_registerNext, "0", ReportConstant.event_click, code
								+ "");
			}
			catch (Exception e)
			{
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
		{
			throwable.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
		}
	};

	/**
	 * 登陆回调
	 */
	private final AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
		{
			String result = new String(bytes);
			// 结果含有令牌，不写入日志
			LogFactory.createLog(TAG).d("remote result received");
			// It stores the same fields as registerHandler. On success it goes through the profile
			// check instead of straight to a screen. Code 10 opens BindTelActivity with unionid
			// and openid when present. Code 30 opens SetPassWordActivity with unionid, openid and
			// mobile when present. The progress dialog is dismissed here only for non-zero codes;
			// on success, checkUserInfoHandler dismisses it.
			Map<String, Object> map = LoginParse.getJsonParse().parseLogin(result);
			try
			{
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0)// 登录成功
				{
					if (map.containsKey("user_id"))
					{
						String user_id = (String) map.get("user_id");
						AppConstant.UID = Integer.parseInt(user_id);
						PreferenceUtil.setUid(Integer.parseInt(user_id));
					}
					if (map.containsKey("access_token"))
					{
						String access_token = (String) map.get("access_token");
						PreferenceUtil.setToken(access_token);
					}
					if (map.containsKey("refresh_token"))
					{
						String refresh_token = (String) map.get("refresh_token");
						PreferenceUtil.setRefreshToken(refresh_token);
					}
					if (map.containsKey("sig"))
					{
						String sig = (String) map.get("sig");
						AppConstant.SIG = sig;
						PreferenceUtil.setSig(sig);
					}
					CommonUtils.synCookies();
					PreferenceUtil.setIsLogin(true);
					goToMainActivity();
				}
				else
				{
					if (code == 10)//绑定页
					{
						ToastUtil.showCustomToast(activity,"该微信未绑定手机号", 1, 1);
						Bundle bundle = new Bundle();
						if (map.containsKey("unionid"))
						{
							String unionid = (String) map.get("unionid");
							bundle.putString("unionid", unionid);
						}
						if (map.containsKey("openid"))
						{
							String openid = (String) map.get("openid");
							bundle.putString("openid", openid);
						}
						DHRosterUIUtils.startActivity(activity, BindTelActivity.class,bundle);
					}
					else if (code == 30)//设置密码
					{
						Bundle bundle = new Bundle();
						if (map.containsKey("unionid"))
						{
							String unionid = (String) map.get("unionid");
							bundle.putString("unionid", unionid);
						}
						if (map.containsKey("openid"))
						{
							String openid = (String) map.get("openid");
							bundle.putString("openid", openid);
						}
						if (map.containsKey("mobile"))
						{
							String mobile = (String) map.get("mobile");
							bundle.putString("mobile", mobile);
						}
						ToastUtil.showCustomToast(activity,"该微信已绑定,但未设置密码", 1, 1);
						DHRosterUIUtils.startActivity(activity, SetPassWordActivity.class,bundle);
					}
					else
					{
						ToastUtil.showToast(activity, msg);
					}

					ProgressUtil.dismissProgressDialog();
				}
			}
			catch (Exception e)
			{
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
		{
			throwable.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
			ProgressUtil.dismissProgressDialog();
		}
	};

	/**
	 * 结束该activity
	 */
	private void dispose()
	{
		// Removes this activity from the list that onCreate added it to, then finishes it.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}


	private void initView()
	{
		// Sets the starting state before any listener exists: the buttons are evaluated against
		// the current text, and the password field starts unmasked with the matching show icon.
		setBtnStatus();
		setSendAuthCodeStatus();
		et_set_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
	}
}
