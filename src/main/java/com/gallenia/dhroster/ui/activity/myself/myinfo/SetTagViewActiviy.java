/*
 * Lets the user edit their own tags. The upper TagListView shows the chosen tags, always followed
 * by an add button, and the lower one lists every available tag from RosterData. Tapping a lower
 * tag copies it into the chosen list and usertagmap. The add button opens a dialog whose text is
 * sent to the server as a new tag. The confirm view sends the chosen ids as a JSON array; on
 * success the tags are written to RosterData and the screen closes, while the back arrow restores
 * the map copied at start.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class SetTagViewActiviy extends RosterAbscractActivity
		implements TagListView.OnTagClickListener {
	private static final String TAG = "SetTagViewActiviy";
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;

	@InjectView(R.id.taglistview)
	TagListView taglistview;
	@InjectView(R.id.confirm_tv)
	TextView confirm_tv;
	@InjectView(R.id.all_taglistview)
	TagListView all_taglistview;

	private Activity activity;
	/**
	 * Chosen tags in display order. The last entry is always the add button with id -10001, which
	 * is why inserts go at size()-1 and loops stop before the last index.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private final ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Every available tag, filled once from the user's full tag map and shown in all_taglistview.
	 */
	private ArrayList<Tag> all_ListTags = new ArrayList<Tag>();
	private Dialog dialog;
	private EditText dialogEditText;
	/**
	 * usertagmap is the map read from RosterData in setUpData and edited as tags change; oldmap is
	 * a separate HashMap holding its entries at start, used to undo edits.
	 */
	private Map<Integer, TagEntity> usertagmap, oldmap;
	private String tagname;
	private String tagsStr;
	/**
	 * Kept as a field so a token-refresh retry in update_handle resends the same array.
	 */
	JsonArray jsonArray = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		initView();
		taglistview.setOnTagClickListener(this);
		all_taglistview.setOnTagClickListener(this);
		confirm_tv.setOnClickListener(this);
		// The copy is taken after initView, so it holds the user's tags as they were before any
		// edit.
		oldmap = new HashMap<Integer, TagEntity>();
		oldmap.putAll(RosterData.getInstance().getMy().getUserTagMap());
	}

	private void initView() {
		setBtnStatus();
		setUpData();
		// 增加"新增"Tag按钮
		Tag tag = new Tag();
		tag.setTitle("新增+");
		tag.setId(-10001);
		mTags.add(tag);
		taglistview.setTags(mTags, 10, R.color.c_gray1, R.drawable.v2_label_2);
		all_taglistview.setTags(all_ListTags, 10, R.color.c_gray1,
				R.drawable.v2_label_2);

	}

	private void setUpData() {
		usertagmap = RosterData.getInstance().getMy().getUserTagMap();
		if (usertagmap != null && !usertagmap.isEmpty()) {
			for (Integer key : usertagmap.keySet()) {
				TagEntity tagEntity = usertagmap.get(key);
				Tag t = new Tag();
				t.setId(tagEntity.getTagId());
				t.setTitle(tagEntity.getTagName());
				mTags.add(t);
			}
		}

		Map<Integer, TagEntity> all_map = RosterData.getInstance().getMy()
				.getTagMap();

		if (all_map != null && !all_map.isEmpty()) {
			for (Integer key : all_map.keySet()) {
				TagEntity tagEntity = all_map.get(key);
				Tag t = new Tag();
				t.setId(tagEntity.getTagId());
				t.setTitle(tagEntity.getTagName());
				all_ListTags.add(t);
			}
		}
	}

	private void setBtnStatus() {

	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_label));
		left_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				RosterData.getInstance().getMy().setUserTagMap(oldmap);
				finish();
			}
		});
		right_btn.setVisibility(View.INVISIBLE);
		right_btn.setText(getString(R.string.complete));
		right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_label);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_tagview_activity;
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		// -10001 is the id given only to the add button.
		if (tag.getId() == -10001) {
			// The limit counts the add button: 8 chosen tags plus the button give size 9, which
			// shows the "at most 8" toast.
			if (mTags.size() < 9) {
				createDialog();
			} else {
				ToastUtil.showToast(activity, "最多选择8个标签");
			}
		} else {
			if (mTags.contains(tag)) {
				mTags.remove(tag);
				usertagmap.remove(tag.getId());
				taglistview.setTags(mTags);
			} else {
				if (mTags.size() < 9) {
					// Duplicates are detected by tag id in usertagmap, not by title.
					if (!usertagmap.containsKey(tag.getId())) {
						Tag newTagf = new Tag();
						newTagf.setId(tag.getId());
						newTagf.setTitle(tag.getTitle());
						// The new tag is inserted just before the add button; for example [5, add]
						// becomes [5, 12, add].
						mTags.add(mTags.size() - 1, newTagf);
						TagEntity entity = new TagEntity();
						entity.setTagId(tag.getId());
						entity.setTagName(tag.getTitle());
						taglistview.setTags(mTags);
						usertagmap.put(tag.getId(), entity);
					} else {
						ToastUtil.showToast(activity, "已存在该标签");
					}
				} else {
					ToastUtil.showToast(activity, "最多选择8个标签");
				}
			}

		}

	}

	/**
	 * 添加Tag按钮的OnClick Listener
	 */
	private OnClickListener addNewTagListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText et = (EditText) (dialog.findViewById(R.id.content_et));
			// Text must be 1 to 10 characters and mTags must hold fewer than 50 entries. Otherwise
			// the click does nothing and the dialog stays open.
			if (et != null && et.getText().length() > 0
					&& et.getText().length() <= 10 && mTags.size() < 50) {

				// The name is kept in a field because the response handler and the token retry
				// both read it later.
				tagname = et.getText().toString();
				UserApi.addNewTag(tagname, handler);
			}
		}
	};

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			LogFactory.createLog(TAG).d("remote result:" + result);
			Map<String, Object> map = JsonParse.getJsonParse().parseNewTag(
					result);
			if (result != null && !result.equals("")) {
				if (map != null) {
					int code = (Integer) map.get("code");
					switch (code) {
					case 0:
					// Codes 0 and 1103 are handled alike: the id returned by the server becomes
					// the new tag's id.
					case 1103:
						if (map.containsKey("id")) {
							int id = (Integer) map.get("id");
							Tag newtag = new Tag();
							newtag.setId(id);
							newtag.setTitle(tagname);
							// The new tag is only shown here. It goes into usertagmap when the
							// save in update_handle succeeds. If the id is already chosen, a toast
							// is shown and the dialog stays open.
							if (!usertagmap.containsKey(id)) {
								mTags.add(mTags.size() - 1, newtag);
								taglistview.setTags(mTags);
								dialog.dismiss();
							} else {
								ToastUtil.showToast(activity, "已存在该标签");
							}
						}
						break;
					case 2000:// token过期
						// After a token refresh the same name is sent again with this same
						// handler; if the refresh fails, the user is logged out.
						TokenApi.getInstance().refreshToken(
								new TokenApi.callback() {

									@Override
									public void success() {
										UserApi.addNewTag(tagname, handler);
									}

									@Override
									public void failed() {
										MySelfUtil.loginOut(activity);
									}
								});
						break;
					default:
						break;
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			e.printStackTrace();
			ToastUtil.showToast(activity,
					getString(R.string.handle_fail));
		}

	};

	private void createDialog() {
		String title = "请填写标签内容,不得超过10个汉字";
		String hint = "标签内容";
		String confirmText = "保存";
		
		dialog = DialogHelper.showAddTagDialog(activity, title, hint, confirmText, addNewTagListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_tv:
			// Builds a JSON id list from every tag except the trailing add button. For example,
			// [3, 7, add] has size 3, so i runs 0..1 with a comma only after i=0, giving "[3,7]".
			// Only the button gives "[]".
			tagsStr = "";
			if (mTags != null && mTags.size() > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				for (int i = 0; i < mTags.size() - 1; i++) {
					Tag tag = mTags.get(i);
					sb.append(tag.getId());
					if (i < mTags.size() - 2) {
						sb.append(",");
					}
				}
				sb.append("]");
				tagsStr = sb.toString();
			}

			JsonParser parse = new JsonParser();
			// Gson parses the text into a JsonArray that UserApi.updateAllTags sends.
			JsonElement el = parse.parse(tagsStr);
			if (el.isJsonArray()) {
				jsonArray = el.getAsJsonArray();
			}

			Set<Integer> oldmapkeySet = oldmap.keySet();

			Set<Integer> usermapSet = usertagmap.keySet();

			// The progress dialog is dismissed in both callbacks of update_handle.
			ProgressUtil.showProgressDialog(activity);

			UserApi.updateAllTags(jsonArray, update_handle);
			break;
		}

	}

	AsyncHttpResponseHandler update_handle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			Map<String, Object> map = JsonParse.getJsonParse().parseCommon(
					result);
			if (result != null && !result.equals("")) {
				if (map != null) {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					switch (code) {
					case 0:
						// 更新roster的tags
						for (int i = 0; i < mTags.size()- 1; i++) {
							TagEntity tagEntity = new TagEntity();
							Tag tag = mTags.get(i);
							tagEntity.setTagId(tag.getId());
							tagEntity.setTagName(tag.getTitle());
							usertagmap.put(tag.getId(), tagEntity);
						}
						RosterData.getInstance().getMy().setUserTagMap(usertagmap);
						ToastUtil.showToast(activity, msg);
						dispose();
						break;
					case 1401:
						ToastUtil.showCustomToast(activity, "标签最多8个", 2, 1);

						break;
					case 1102:
						ToastUtil.showToast(activity, "标签已存在");
						break;
					case 2000:// token过期
						// The retry resends the jsonArray field built by the last confirm click.
						TokenApi.getInstance().refreshToken(
								new TokenApi.callback() {
									@Override
									public void success() {
										UserApi.updateAllTags(jsonArray,
												update_handle);
									}

									@Override
									public void failed() {
										MySelfUtil.loginOut(activity);
									}
								});
						break;
					case 1301:// token失效
						ToastUtil.showToast(activity, "Token失效,请重新登录");
						break;
					case 1302:
						ToastUtil.showToast(activity, "更新失败");

						break;
					default:
						ToastUtil.showToast(activity, "出错了");

						break;
					}
				}
			}
			// Runs after every parsed response, whatever the code.
			ProgressUtil.dismissProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			ProgressUtil.dismissProgressDialog();
			ToastUtil.showToast(activity, "标签保存失败");

		}
	};
	
	/**
	 * Removes this activity from AppManager's list before finishing it.
	 */
	private void dispose(){
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

}
