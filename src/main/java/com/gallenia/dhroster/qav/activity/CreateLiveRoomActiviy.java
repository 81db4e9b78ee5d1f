/*
 * Screen for starting a live broadcast from a class room. It reads the room id and name from the
 * launching intent and shows the user's avatar as the default cover and a dated default title. It
 * then hands the chosen title, cover and live type to ReleaseLiveActivity. The cover can be
 * replaced from the album or the camera; either image goes to DisposePhotoActivity under request
 * code 2, and the path and uuid it returns update the preview and the cover value. Both the back
 * key and the left icon end the screen through dispose.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.ui.activity.myself.DisposePhotoActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.BitmapUtil;
import com.gallenia.dhroster.util.ImageUtil;
import com.gallenia.dhroster.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发起直播
 */
public class CreateLiveRoomActiviy extends RosterAbscractActivity
{

	/**
	 * Holds this activity so the anonymous listeners and helper calls can pass it as the context.
	 */
	private Activity activity;

	/* ---------- 控件 ---------- */
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.video_live_tv)
	TextView video_live_tv;
	@InjectView(R.id.audio_live_tv)
	TextView audio_live_tv;
	@InjectView(R.id.edit_img_tv)
	TextView edit_img_tv;
	@InjectView(R.id.live_img_iv)
	ImageView live_img_iv;
	@InjectView(R.id.edit_title_et)
	EditText edit_title_et;
	@InjectView(R.id.create_room_lay)
	RelativeLayout create_room_lay;
	@InjectView(R.id.from_tv)
	TextView from_tv;
	/* ---------- 变量 ---------- */
	private String classroom_id;
	/**
	 * Starts as the user's avatar value and is replaced by the uuid returned from the photo
	 * screen. It is sent onward as studio_background_img.
	 */
	private String studio_cover;
	private String studio_title;
	/**
	 * Defaults to empty so the "#...#" labels still build without a bundle, giving "##".
	 */
	private String roomName = "";
	/* ---------- 常量 ---------- */
	public static final int REQUESTCODE_PICK = 0;
	public static final int REQUESTCODE_TAKE = 1;
	public static final int REQUESTCODE_CUTTING = 2;
	/**
	 * Set just before the camera starts and read back in its result, because the camera writes to
	 * this file and the path is taken from here.
	 */
	private String mStrPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// initData must come before initView, because the hint and the room label are built from
		// roomName.
		initData();
		initView();
		setTitle();
		initListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		if (DHRosterUIUtils.hasBundle(activity))
		{
			// Read only when hasBundle passes; otherwise classroom_id stays null and roomName
			// stays empty. A missing key falls back to "".
			classroom_id = getIntent().getExtras().getString("room_id", "");
			roomName = getIntent().getExtras().getString("room_name", "");
		}
		studio_cover = RosterData.getInstance().getMy().getAvatar();
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		// 如果没有头像，设置默认
		Glide.with(activity).load(studio_cover).error(R.drawable.defaultpic)
				.placeholder(R.drawable.user_icon).crossFade()
				.into(live_img_iv);
		// Only a hint: createNewLive rebuilds the same format when the field is left blank.
		edit_title_et.setHint(getDefaultTitle());
		from_tv.setText("#" + roomName + "#");
	}

	/**
	 * 获取默认的从哪个班级发起的直播标题
	 */
	private String getDefaultTitle()
	{
		// With roomName "A" the result is "#A#-" followed by the eight-digit day, year first, in
		// the default locale. It is recomputed on each call, so the hint and the fallback can
		// differ if the day changes between them.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return "#" + roomName + "#-" + str;
	}

	/**
	 * 设置标题文字和返回退出事件
	 */
	private void setTitle()
	{
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("发起直播");
		left_iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Goes through the same dispose path as the back key.
				dispose();
			}
		});
	}

	/**
	 * 获取Action bar标题
	 */
	@Override
	public String getTitleCenter()
	{
		return "发起直播";
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.launch_live_edit_activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.create_room_lay:
			// Tapping the background layout hides the soft keyboard.
			DHRosterUIUtils.hideKeyboard(create_room_lay);
			break;
		case R.id.live_img_iv:
		case R.id.edit_img_tv:
			// The cover image and its edit label open the same popup. Each choice in it dismisses
			// the popup before starting its intent.
			MySelfUtil.showEditHeadImgPopu(activity, create_room_lay,
					selFromAlbumListener, takePhotoListener);
			break;
		case R.id.video_live_tv:
			// 1 means video and 0 means audio; createNewLive treats any nonzero value as video.
			createNewLive(1);
			break;
		case R.id.audio_live_tv:
			createNewLive(0);
			break;
		}
	}

	View.OnClickListener selFromAlbumListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			MySelfUtil.dismissPopupWindows();
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, REQUESTCODE_PICK);
		}
	};

	View.OnClickListener takePhotoListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			MySelfUtil.dismissPopupWindows();
			mStrPhotoPath = ImageUtil.getImagePath();
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to mStrPhotoPath through EXTRA_OUTPUT, so the result intent is not
			// relied on for the path.
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mStrPhotoPath)));
			startActivityForResult(takeIntent, REQUESTCODE_TAKE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled result from any request returns here without reaching
		// super.onActivityResult.
		if (resultCode == RESULT_CANCELED)
		{
			return;
		}
		switch (requestCode)
		{
		// For an album result, the uri is turned into an absolute path and sent to
		// DisposePhotoActivity with from_where 1 under request 2. A null data or uri lands in the
		// catch, which only logs.
		case 0:
			try
			{
				Uri uri = data.getData();
				String path = BitmapUtil.getImageAbsolutePath(activity, uri);
				Bundle bundle = new Bundle();
				bundle.putInt("from_where", 1);
				bundle.putString("studioPath", path);
				DHRosterUIUtils.startActivityForResult(activity,
						DisposePhotoActivity.class, bundle, 2);
			} catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			break;
		case 1:
			// For a camera result, the saved file path is sent to the same processing screen under
			// request 2.
			Bundle bundle = new Bundle();
			bundle.putInt("from_where", 1);
			bundle.putString("studioPath", mStrPhotoPath);
			DHRosterUIUtils.startActivityForResult(activity,
					DisposePhotoActivity.class, bundle, 2);
			break;
		case 2:
			// 把剪裁完的图片显示在ImageView上面
			if (data != null)
			{
				// Only a returned intent carries the processed path and uuid; without one, the
				// cover is left unchanged.
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示裁剪后的封面图片
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata)
	{
		Bundle extras = picdata.getExtras();
		if (extras != null)
		{
			// The path is used only for the preview, while the uuid becomes the cover value sent
			// on. If extras are null, nothing changes.
			String path = extras.getString("resultPath");
			studio_cover = extras.getString("uuid");
			// Get bitmap from local path
			Glide.with(activity).load(path).error(R.drawable.defaultpic)
					.placeholder(R.drawable.user_icon).crossFade()
					.into(live_img_iv);
		}
	}

	/**
	 * 发起直播（0 音频，其他 视频）
	 */
	private void createNewLive(int type)
	{
		// A title that is empty after trimming is replaced by a default title computed at this
		// moment.
		studio_title = edit_title_et.getText().toString().trim();
		if (StringUtils.isEmpty(studio_title))
		{
			studio_title = getDefaultTitle();
		}
		// 音频直播
		if (type == 0)
		{
			// The audio and video branches put the same keys and differ only in video_live and
			// room_type ("0" versus "1"), so a new key must be added to both.
			Bundle bundle = new Bundle();
			bundle.putString("classroom_id", classroom_id);
			bundle.putBoolean("video_live", false);
			bundle.putBoolean("create_live", true);
			bundle.putString("room_type", "0");
			bundle.putString("livetitle", studio_title);
			bundle.putString("studio_background_img", studio_cover);
			bundle.putString("is_publish", "1");
			Intent intent = new Intent(activity, ReleaseLiveActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else
		{
			Bundle bundle = new Bundle();
			bundle.putString("classroom_id", classroom_id);
			bundle.putBoolean("video_live", true);
			bundle.putBoolean("create_live", true);
			bundle.putString("room_type", "1");
			bundle.putString("livetitle", studio_title);
			bundle.putString("studio_background_img", studio_cover);
			bundle.putString("is_publish", "1");
			Intent intent = new Intent(activity, ReleaseLiveActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener()
	{
		// These clicks route to the onClick switch, so each id here needs a case there. left_iv
		// gets its own listener in setTitle.
		video_live_tv.setOnClickListener(this);
		live_img_iv.setOnClickListener(this);
		edit_img_tv.setOnClickListener(this);
		audio_live_tv.setOnClickListener(this);
		create_room_lay.setOnClickListener(this);
	}

	/**
	 * 结束本界面
	 */
	public void dispose()
	{
		// 销毁当前Activity
		AppManager.getAppManager().finishActivity(this);
		// The screen is ended after the AppManager call for this activity.
		finish();
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// dispose runs before the key is passed to super, so a back press goes through the
			// same AppManager call as the left icon.
			dispose();
		}
		return super.onKeyDown(keyCode, event);
	}
}
