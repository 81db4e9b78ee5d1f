/*
 * Keeps one process-wide set of server-driven app settings, loaded eagerly from a private file
 * named "conf" and refreshed from the "/version/configure" endpoint. The JSON text is held in
 * strJsonContent and parsed by init() into a Configuration whose fields start as defaults and are
 * overwritten only by keys that are present; the getters read that object. getDataFromServer
 * starts the request, and its response handler posts a success or fail message to a main-looper
 * Handler. On success the handler parses the text, copies the IM identifiers into IMConstant and
 * saves the text to the file; on failure it only copies the identifiers from whatever
 * configuration is already loaded. Either way, the most recently supplied Callback is then invoked
 * on the main thread.
 */
package com.gallenia.dhroster.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallenia.dhroster.api.ApiHttpClient;
import com.gallenia.dhroster.constant.HandlerConstant;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局配置参数实体
 */
public class GlobalConfiguration {

	/**
	 * OFF is 1 and ON is 0, the reverse of a boolean reading.
	 */
	public static final int STYPE_OFF = 1; // 关闭
	public static final int STYPE_ON = 0; // 打开

	/**
	 * Created eagerly when the class is first used, so the constructor's file read and its
	 * RosterApplication.getContext() calls need the application context to be available by then.
	 */
	private static GlobalConfiguration instance = new GlobalConfiguration();

	private Context m_showProgressContext = RosterApplication.getContext();

	private Configuration conf = null;

	/**
	 * Raw JSON text last read from the file or received from the server; init() parses it,
	 * writeToFile() saves it and getJsonContent() returns it unparsed.
	 */
	private String strJsonContent = "";

	/**
	 * Single slot: each getDataFromServer call replaces it, so if a second call comes before the
	 * first response is handled, both responses invoke the later callback.
	 */
	private Callback callback = null;

	/**
	 * Bound to the main looper, so parsing, the file write and the callback run on the UI thread
	 * whichever thread posts the message.
	 */
	private Handler m_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_SUCCESS: {
				// 成功
				strJsonContent = (String) msg.obj;
				// init() must fill conf before assignValue() reads appId and accountType from it;
				// the text was already checked to be a JSON object in onSuccess, so the saved copy
				// can be parsed by the constructor on the next start.
				init();
				assignValue();
				// 保存到文件
				writeToFile();
				if (callback != null)
					callback.callback();
			}
				break;
			case HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL: { // 失败
				// conf still holds what the constructor loaded from the file, or the Configuration
				// defaults if there was no file, and those values are pushed to IMConstant.
				assignValue();
				if (callback != null)
					callback.callback();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A missing file leaves every field at its Configuration default; a file that reads but does
	 * not parse also changes nothing, because init() catches the error.
	 */
	private GlobalConfiguration() {
		conf = new Configuration();
		boolean bSuc = loadFromFile();
		if (bSuc) {
			init();
		}
	}

	public static GlobalConfiguration getInstance() {
		return instance;
	}

	public String getTips() {
		return conf.tips;
	}

	public String getVersion() {
		return conf.version;
	}

	public String getVersionCode() {
		return conf.versionCode;
	}

	public int getUpdateType() {
		return conf.updatType;
	}

	public int getHeiDouHidden() {
		return conf.isHeiDouHidden;
	}

	public String getDownloadUrl() {
		return conf.downUrl;
	}

	public String getApiBase() {
		return conf.apiBase;
	}

	public List<String> getLeafCardList() {
		return conf.leafCardList;
	}

	public String getAboutUsUrl() {
		return conf.aboutus_url;
	}

	public int getIsPlayMap() {
		return conf.isplay_map;
	}

	public String getApiBase2() {
		try {
			if (conf.apiBase.startsWith("http://")) {

				conf.apiBase2 = conf.apiBase.substring(7,
						conf.apiBase.length() - 1);
				LogFactory.createLog().e("conf.apiBase2===>" + conf.apiBase2);
			} else if (conf.apiBase.startsWith("https://")) {
				conf.apiBase2 = conf.apiBase.substring(8,
						conf.apiBase.length() - 1);
				LogFactory.createLog().e("conf.apiBase2===>" + conf.apiBase2);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return conf.apiBase2;
	}

	public String getSplashUrl() {
		return conf.splashUrl;
	}

	public String getSplashLink() {
		return conf.splashLink;
	}

	public int getSplashDisplayType() {
		return conf.splashDisplayType;
	}

	public int getSplashDuration() {
		return conf.splashDuration;
	}

	public String getShareIcon() {
		return conf.shareIcon;
	}

	public String getShareUrl() {
		return conf.shareUrl;
	}

	public String getShareTitle() {
		return conf.shareTitle;
	}

	public String getShareContent() {
		return conf.shareContent;
	}

	public String getJoinXueBaClubUrl() {
		return conf.joinXueBaClubUrl;
	}

	public String getAppId() {
		return conf.appId;
	}

	public int getAccountType() {
		return conf.accountType;
	}

	public String getDefaultPersonalImg() {
		return conf.defaultPersonalImg;
	}

	public String getJsonContent() {
		return this.strJsonContent;
	}

	public String getAdvertising_pic() {
		return this.conf.advertising_pic;
	}

	public int getAdvertising_duration() {
		return this.conf.advertising_duration;
	}

	public String getAdvertising_link() {
		return this.conf.advertising_link;
	}

	public String getJoinme() {
		return this.conf.joinme;
	}

	public String getJoinmelink() {
		return this.conf.joinmelink;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// A key that is missing or JSON null leaves the field's current value, so server values
		// layer over file values and defaults. Empty or malformed text, or a document without
		// "content", changes nothing.
		try {
			JSONObject jsonObject = new JSONObject(strJsonContent);
			if (jsonObject.isNull("content")) {
				return;
			}

			JSONObject content = jsonObject.getJSONObject("content");

			// These top-level keys share the outer try: a wrongly typed value, such as non-numeric
			// text for update_type read with getInt, throws and skips all later parsing, including
			// the nested groups and aboutus_url.
			if (!content.isNull("api_base")) {
				conf.apiBase = content.getString("api_base");
			}

			if (!content.isNull("version")) {
				conf.version = content.getString("version");
			}
			if (!content.isNull("versioncode")) {
				conf.versionCode = content.getString("versioncode");
			}
			if (!content.isNull("apk_down_url")) {
				conf.downUrl = content.getString("apk_down_url");
			}
			if (!content.isNull("update_type")) {
				conf.updatType = content.getInt("update_type");
			}
			if (!content.isNull("is_support_bean")) {
				conf.isHeiDouHidden = content.getInt("is_support_bean");
			}
			if (!content.isNull("isplay_map")) {
				conf.isplay_map = content.getInt("isplay_map");
			}
			if (!content.isNull("tips")) {
				conf.tips = content.getString("tips");
			}
			if (!content.isNull("default_personal_img")) {
				conf.defaultPersonalImg = content
						.getString("default_personal_img");
			}

			// Each nested group has its own try, so a bad value there skips only the rest of that
			// group; fields already set in it keep their new values.
			try {
				if (!content.isNull("share")) {
					JSONObject share = content.getJSONObject("share");

					if (!share.isNull("share_ico")) {
						conf.shareIcon = share.getString("share_ico");
					}

					if (!share.isNull("share_title")) {
						conf.shareTitle = share.getString("share_title");
					}

					if (!share.isNull("share_content")) {
						conf.shareContent = share.getString("share_content");
					}

					if (!share.isNull("share_url")) {
						conf.shareUrl = share.getString("share_url");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!content.isNull("is_invite_regist")) {
				conf.isInviteRegist = content.getInt("is_invite_regist");
			}

			if (!content.isNull("join_xueba_club_url")) {
				conf.joinXueBaClubUrl = content.getString("join_xueba_club_url");
			}

			try {
				if (!content.isNull("im_sdk_env")) {
					JSONObject im_sdk_env = content.getJSONObject("im_sdk_env");

					if (!im_sdk_env.isNull("app_id")) {
						conf.appId = im_sdk_env.getString("app_id");
					}

					if (!im_sdk_env.isNull("account_type")) {
						conf.accountType = im_sdk_env.getInt("account_type");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 启动广告
			try {

				if (!content.isNull("splash")) {

					JSONObject splash = content.getJSONObject("splash");

					if (!splash.isNull("pic"))
						conf.splashUrl = splash.getString("pic");

					if (!splash.isNull("duration"))
						conf.splashDuration = splash.getInt("duration");

					if (!splash.isNull("display_type"))
						conf.splashDisplayType = splash.getInt("display_type");

					if (!splash.isNull("link"))
						conf.splashLink = splash.getString("link");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 广告信息
			try {

				if (!content.isNull("advertising")) {
					JSONObject advertising = content
							.getJSONObject("advertising");
					if (!advertising.isNull("pic"))
						this.conf.advertising_pic = advertising
								.getString("pic");
					if (!advertising.isNull("duration"))
						this.conf.advertising_duration = advertising
								.getInt("duration");
					if (!advertising.isNull("link"))
						this.conf.advertising_link = advertising
								.getString("link");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				if (!content.isNull("personal_center")) {
					JSONObject personal_center_Obj = content
							.getJSONObject("personal_center");
					if (!personal_center_Obj.isNull("joinme")) {

						this.conf.joinme = personal_center_Obj
								.getString("joinme");
					}

					if (!personal_center_Obj.isNull("joinmelink")) {

						this.conf.joinmelink = personal_center_Obj
								.getString("joinmelink");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!content.isNull("channel")) {
					JSONArray channelArr = content.getJSONArray("channel");
					if (channelArr != null) {
						int len = channelArr.length();
						if (len > 0) {
							// The list is built fresh and swapped in only when the array has
							// elements, so an empty array keeps the previous list; an element that
							// fails to read is skipped without dropping the others.
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < len; i++) {
								try {
									String channel = channelArr.getString(i);
									list.add(channel);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							conf.channelList = list;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Same rules as channel; leafCardList stays null until some source supplies a
				// non-empty array, so getLeafCardList() can return null.
				if (!content.isNull("leaf_card")) {
					JSONArray leafCardArr = content.getJSONArray("leaf_card");
					if (leafCardArr != null) {
						int len = leafCardArr.length();
						if (len > 0) {
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < len; i++) {
								try {
									String channel = leafCardArr.getString(i);
									list.add(channel);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							conf.leafCardList = list;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


			// Sits in the outer try, so an error in an earlier top-level key leaves aboutus_url at
			// its previous value, which is null by default.
			if (!content.isNull("aboutus_url")) {
				conf.aboutus_url = content.getString("aboutus_url");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes the IM identifiers into IMConstant's static fields; Integer.parseInt throws
	 * NumberFormatException for non-numeric appId text, and that exception propagates out of
	 * handleMessage.
	 */
	private void assignValue() {
		IMConstant.SDK_APP_ID = Integer.parseInt(conf.appId);
		IMConstant.SDK_APP_ID_AT_3RD = conf.appId;
		IMConstant.ACCOUNT_TYPE = String.valueOf(conf.accountType);
	}

	/**
	 * 从服务器获取配置文件内容
	 */
	public void getDataFromServer(Context context, Callback callback) {
		// A non-null context also posts a PROGRESS message, which has no case in handleMessage and
		// falls to the default branch.
		if (context != null) {
			m_showProgressContext = context;
			Message msg = new Message();
			msg.what = HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_PROGRESS;
			m_handler.sendMessage(msg);
		} else {
			m_showProgressContext = RosterApplication.getContext();
		}

		this.callback = callback;

		long startTime = System.currentTimeMillis();
		LogFactory.createLog().d("getDataFromServer" + startTime);
		RequestParams params = new RequestParams();
		String strUrl = "";
		try {
			strUrl = "/version/configure";
				ApiHttpClient.getConfigUrl(strUrl, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// Decoded with the platform default charset, the same one
								// writeToFile uses to encode and loadFromFile uses to decode.
								String content = new String(responseBody);
								try {
									LogFactory.createLog().e(
											"getDataFromServer===>" + content);
									// Parsed only as a check: a body that is not a JSON object
									// throws and goes to the fail path instead of being stored.
									new JSONObject(content);

									// Removing pending messages of the same kind first leaves at
									// most one undelivered success message in the queue; a newer
									// response replaces an older one that has not been handled
									// yet.
									m_handler.removeMessages(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_SUCCESS);
									Message msg = new Message();
									msg.what = HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_SUCCESS;
									msg.obj = content;
									m_handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();

									m_handler.removeMessages(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
									m_handler.sendEmptyMessage(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// HTTP errors and network failures take the same fail path as an
								// unparsable body.
								m_handler.removeMessages(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
								m_handler.sendEmptyMessage(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
							}
						});
		} catch (Exception ex) {
			// Catches a synchronous throw while starting the request, so the callback is still
			// reached through the handler.
			m_handler.removeMessages(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
			m_handler.sendEmptyMessage(HandlerConstant.HANDLER_GET_GLOBALCONFIGURATION_FAIL);
		}
	}

	/**
	 * 从文件获取配置内容
	 */
	public boolean loadFromFile() {
		// Returns true even for an empty file. strJsonContent is replaced only after the whole
		// file is read, so an IOException partway through leaves it unchanged and returns false.
		boolean bSuc = false;
		StringBuffer builder = new StringBuffer();
		FileInputStream input = null;
		try {
			input = RosterApplication.getContext().openFileInput("conf");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(input));
			while (true) {
				// Line breaks are dropped when lines are joined, which leaves JSON valid because
				// its strings cannot contain raw newlines.
				String line = br.readLine();
				if (line != null) {
					builder.append(line);
				} else {
					break;
				}
			}
			strJsonContent = builder.toString();

			bSuc = true;
		} catch (FileNotFoundException e) {

			bSuc = false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bSuc;
	}

	/**
	 * 将内容写入文件中
	 */
	public void writeToFile() {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces the previous file instead of appending, so it holds only the
			// last text written.
			fos = RosterApplication.getContext().openFileOutput("conf",
					Context.MODE_PRIVATE);
			byte[] bytes = strJsonContent.getBytes();
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 服务器配置对象
	 */
	public static class Configuration implements Serializable {

		/**
		 * Both lists stay null until init() finds a non-empty array for them.
		 */
		public List<String> channelList;
		public List<String> leafCardList;
		public String tips = "";
		public String versionCode = "1009";
		public String version = "";
		public int updatType = 0;
		public String downUrl = "";
		/**
		 * Defaults are what the getters return before any file or server value arrives; apiBase
		 * comes from the config_base_url string resource, so building a Configuration needs the
		 * application context.
		 */
		public String apiBase = RosterApplication.getContext().getString(com.gallenia.dhroster.R.string.config_base_url);
		public String apiBase2 = "api.example";
		public int isInviteRegist = 0;
		public String joinXueBaClubUrl = "";
		public String appId = "0000000000";
		public int accountType = 0;
		public String defaultPersonalImg = "";
		public String shareIcon = "";
		public String shareUrl = "";
		public String shareTitle = "";
		public String shareContent = "";

		// 启动广告
		public String splashUrl = "";
		public int splashDuration = 0;
		public int splashDisplayType = 0;
		public String splashLink = "";
		public String advertising_pic = "";
		public int advertising_duration = 0;
		public String advertising_link = "";

		public String joinme = "";
		public String joinmelink = "";
		/**
		 * No initializer: isplay_map starts at 0 and aboutus_url at null until init() sets them.
		 */
		public int isplay_map;// 地图的开关
		public int isHeiDouHidden = 0;
		public String aboutus_url;

	}

	public static class Host implements Serializable {

		public String ip;
		public int port;

	}

	/**
	 * Invoked on the main thread when a fetch ends, after either the success or the fail handling.
	 */
	public interface Callback {
		public void callback();
	}
}
