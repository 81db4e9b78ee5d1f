/*
 * Builds a poster for one item and lets the user share it as a picture. onCreate shows a loading
 * view, reads the item id and type from the intent and requests the poster data. On a response
 * with code 0, parseSharePicInfo fills the title, name, QR code URL and background list, and
 * updateUI binds them and swaps the loading view for the content. The tv_change button cycles
 * currentPicIndex through backimgs and reloads both backgrounds. The tv_sharepic button draws
 * share_pic_lay into a bitmap and hands it to a SharePopupWindow.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.Compress;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 爆光分享的activity
 */
public class SharePicActivity extends RosterAbscractActivity {
	/** 爆光列表中爆料ID */
	public static final int SHARE_PIC_TYEP_ASK = 2;
	/** 爆光列表中心得ID */
	public static final int SHARE_PIC_TYEP_NOTE = 3;
	/** 爆光列表中直播ID */
	public static final int SHARE_PIC_TYEP_LIVE = 4;
	/** 爆光列表中课程ID */
	public static final int SHARE_PIC_TYEP_LESSION = 5;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.share_pic_lay)//把整个界面转换为图片
	LinearLayout share_pic_lay;
	@InjectView(R.id.right_tv)
	TextView right_tv;
	@InjectView(R.id.share_pic_iv)//分享图片控件
	ImageView share_pic_iv;
	@InjectView(R.id.pic_introduce)
	TextView pic_introduce;
	@InjectView(R.id.pic_title)
	TextView pic_title;
	@InjectView(R.id.name_tv)
	TextView name_tv;
	@InjectView(R.id.code_img_iv)//二维码控件
	ImageView code_img_iv;
	@InjectView(R.id.bg_iv)//模糊背景图控件
	ImageView bg_iv;
	@InjectView(R.id.tv_change)
	TextView tv_change;
	@InjectView(R.id.ly_all)
	RelativeLayout ly_all;
	@InjectView(R.id.rl_content)
	RelativeLayout rl_content;
	@InjectView(R.id.fl_content)
	FrameLayout fl_content;
	@InjectView(R.id.tv_sharepic)
	TextView tv_sharepic;
	
	/**
	 * Holds this same activity; it is the Context for Glide, toasts and the popup, including
	 * inside the network callbacks.
	 */
	private Activity activity;
	private String id = "";//资源的id--课程、爆料、心得或直播的id
	/**
	 * Index into backimgs. It starts at 0 and wraps back to 0 after the last entry when tv_change
	 * is clicked.
	 */
	private short currentPicIndex = 0;//当前展示背景图的位置
	/** 分享类型 */
	private int type = 1;
	/** 分享标题 */
	private String title = "";
	/** 自己的昵称 */
	private String truename = "";
	/** 分享路径 */
	private String shareurl = "";
	/** 二维码路径 */
	private String qrcode_img = "";
	/** 背景图集合 */
	private ArrayList<String> backimgs = new ArrayList<String>();
	@Override
	public String getTitleCenter() {
		return "意见反馈";
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_pic;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView reads the injected view fields, so the calls below depend on this base setup
		// having run first.
		super.onCreateNoTitle(savedInstanceState);
		// Registers the activity with AppManager; dispose hands it back to AppManager before
		// finishing.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initView();
		initData();
		initListener();
	}
	/***
	 * 初始化控件
	 */
	private void initView() {
		center_tv_title.setText("详情");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		// loadingView comes from the base class. It stays visible and rl_content stays hidden
		// until updateUI runs, so after a failed request or a non-zero code the screen keeps
		// showing the loading view.
		fl_content.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}
	/***
	 * 更新界面UI
	 */
	private void updateUI(){
		// Loads the font from assets on every call and applies it only to the title and intro
		// text.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "huakanglijingheitijianW8.ttc");
		pic_introduce.setTypeface(typeFace);
		pic_title.setTypeface(typeFace);
		//标题
		pic_title.setText(title);
		//姓名
		name_tv.setText("我是"+truename);
		// Glide loads the QR code asynchronously, so the image may appear after the content has
		// already been made visible.
		Glide.with(activity).load(qrcode_img).crossFade().into(code_img_iv);
		//背景图集合--完整清晰背景以及本地模糊背景
		handleBgView();
		loadingView.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
	}
	/***
	 * 加载背景图
	 */
	private void handleBgView(){
		try {
			// With an empty backimgs, or an index past its end, get throws and the catch closes
			// the screen. The sharp image loads straight from the stored URL, and the blurred one
			// from the URL that OSSUtil derives from it.
			String bgurl = OSSUtil.getGsBlurHeadUrl(backimgs.get(currentPicIndex));
			Glide.with(activity).load(backimgs.get(currentPicIndex)).crossFade().into(share_pic_iv);
			RosterApplication.getContext().displayImage(bgurl, bg_iv);
		} catch (Exception e) {
			dispose();
			e.printStackTrace();
		}
	}
	/***
	 * 初始化数据
	 */
	private void initData() {
		// When hasBundle is false, id and type keep their defaults and the request is still sent
		// with them.
		if(DHRosterUIUtils.hasBundle(activity)){
			//资源的id--课程、爆料、心得或直播的id
			id = getIntent().getExtras().getString("id", "");
			type = getIntent().getExtras().getInt("type_id",1);
		}
		getSharePicInfo();
	}
	/***
	 * 获取分享图信息
	 */
	private void getSharePicInfo() {
		// The callbacks run after the request finishes; until onSuccess sees code 0, the screen
		// stays in its loading state.
		UserApi.getSharePicInfo(type, id,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform's default charset.
				String result = new String(responseBody);
				LogFactory.createLog().d("remote result getSharePicInfo:"+result);
				// These defaults apply when the keys are missing: code -1 goes to the last branch,
				// and with msg empty the toast falls back to the handle_fail string.
				int code = -1;
				String msg = "";
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					if(!jsonObject.isNull("code")){
						code = jsonObject.getInt("code");
					}
					if(!jsonObject.isNull("msg")){
						msg = jsonObject.getString("msg");
					}
					// Only code 0 fills the fields and shows the content. Code 2000 is passed on
					// to the application handler with what = 2000. Any other code is logged and
					// its message is shown to the user.
					if (code == 0) {
						parseSharePicInfo(jsonObject);
						updateUI();
					} else  if(code==2000){
						// Passes the error to the application's shared handler instead of showing
						// it here, and the screen stays on its loading view.
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						LogFactory.createLog().d("getSharePicInfo"+msg);
						ToastUtil.showToast(activity, msg.length() > 0 ? msg : getString(R.string.handle_fail));
					}
				} catch (Exception e) {
					// Covers JSON errors and any exception from parseSharePicInfo or updateUI. The
					// toast shows whatever msg was read, which is empty if the failure came before
					// the msg field.
					e.printStackTrace();
					ToastUtil.showToast(activity, msg);
				}
			}
			@Override
			public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure only shows a toast, and the loading view remains.
				error.printStackTrace();
				ToastUtil.showToast(activity,getString(R.string.handle_fail));
			}
		});
	}
	/***
	 * 解析json
	 */
	public void parseSharePicInfo(JSONObject jsonObject){
		try {
			// Each field is overwritten only when its key is present and non-null, so a missing
			// key keeps the earlier value.
			if(!jsonObject.isNull("content")){
				JSONObject shareObj = jsonObject.getJSONObject("content");
				if(!shareObj.isNull("title")){
					title = shareObj.getString("title");
				}
				if(!shareObj.isNull("truename")){
					truename = shareObj.getString("truename");
				}
				if(!shareObj.isNull("shareurl")){
					shareurl = shareObj.getString("shareurl");
				}
				if(!shareObj.isNull("qrcode_img")){
					qrcode_img = shareObj.getString("qrcode_img");
				}
				if(!shareObj.isNull("backimg")){
					// Appends to backimgs without clearing it. The array order becomes the order
					// in which tv_change cycles the backgrounds.
					JSONArray backimgArray = shareObj.getJSONArray("backimg");
					if (backimgArray != null) {
						int len = backimgArray.length ();
						if (len > 0) {
							for (int i=0;i< len;i++){
								String imgurl = backimgArray.getString(i);
								backimgs.add(imgurl);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将View转为Bitmap
	 * @param view 需要转为Bitmap的View
	 * @return Bitmap
	 */
	public Bitmap takeScreenShot(View view) {
		Bitmap b = null;
		// Uses the measured size, so the view must already be laid out. For example, a 1080 by
		// 1600 view gives an ARGB_8888 bitmap of 1080*1600*4 = 6,912,000 bytes before
		// Compress.comp. If either size is 0, null is passed to Compress.comp.
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		if (w > 0 && h > 0) {
			b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// Draws the whole view tree into the bitmap, including whatever images have loaded so
			// far.
			view.draw(c);
		}
		return Compress.comp(b);
	}
	/***
	 * 初始化监听
	 */
	private void initListener() {
		tv_change.setOnClickListener(this);
		tv_sharepic.setOnClickListener(this);
	}
	/***
	 * 返回
	 */
	private void dispose() {
		// Lets AppManager act on the activity first, then calls finish directly.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//换背景
		case R.id.tv_change:
			// Wraps at the end: with 3 backgrounds the index goes 0, 1, 2, 0. With an empty list
			// size()-1 is -1, so the index becomes 1, and the lookup in handleBgView fails and
			// closes the screen.
			if (currentPicIndex ==backimgs.size()-1) {
				currentPicIndex = 0;
			} else {
				++currentPicIndex;
			}
			handleBgView();
			break;
		//分享
		case R.id.tv_sharepic:
			// The screenshot is taken at click time, so the shared picture shows whichever
			// background and QR code are on screen then.
			SharePopupWindow spw = new SharePopupWindow(activity, takeScreenShot(share_pic_lay));
			spw.showAtLocation(ly_all, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
