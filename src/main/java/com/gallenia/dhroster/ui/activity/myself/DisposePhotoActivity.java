/*
 * Lets the user crop an image at a local path and upload the result, either as their avatar or as
 * a studio banner, depending on the from_where extra. onCreate reads the matching path from the
 * intent and closes the screen if it is empty. initView loads a scaled bitmap into the clipping
 * layout and only then wires the two buttons. The choose button clips the image, saves it to a new
 * path and passes that path with a fresh UUID to one of the two upload methods. A banner upload
 * returns path and UUID to the caller through setResult, while an avatar upload reports the UUID
 * to the server and uploadHandler caches the returned avatar in RosterData.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.BitmapUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.ImageUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.ClipImageLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;

/**
 * @Title: DisposePhotoActivity.java
 * @Package com.gallenia.dhroster.ui.activity.myself
 * @Description: 处理照片
 */
public class DisposePhotoActivity extends RosterAbscractActivity implements
        View.OnClickListener {

    /**
     * Intent extra key for the local studio image path, read only when from_where equals
     * FROM_CREATE_LIVE_ROOM.
     */
    public static final String STUDIO_PATH = "studioPath";//工作室图片路径

    /**
     * Intent extra key for the local avatar path, read for any from_where other than
     * FROM_CREATE_LIVE_ROOM.
     */
    public static final String AVATAR_PATH = "avatarPath";//头像路径

    /**
     * The from_where value that selects the banner flow; any other value, including the default 0,
     * selects the avatar flow.
     */
    public static final int FROM_CREATE_LIVE_ROOM = 1;

    public static final String FROM_WHERE = "from_where";

    private Activity activity;

    @InjectView(R.id.clipImageLayout)
    ClipImageLayout clipImageLayout;
    
    @InjectView(R.id.ll_cancel)
    LinearLayout ll_cancel;
    
    @InjectView(R.id.ll_choose)
    LinearLayout ll_choose;
    
    /**
     * Time in milliseconds of the last accepted choose click; it starts at 0, so the first click
     * is measured against the epoch.
     */
    private long lastClickTime = 0;
    
    private String studioId;
    
    private String studioPath;//本地工作室图片路径
    
    private int  from_where = 0;
    
    private String avatarPath;
    
    private final String TAG = "DisposePhotoActivity";

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        activity = this;
        AppManager.getAppManager().addActivity(this);
        // Without a bundle, from_where stays 0 and both paths stay null, so initView takes the
        // avatar branch with a null avatarPath.
        if(DHRosterUIUtils.hasBundle(activity))
        {
            from_where = getIntent().getExtras().getInt(FROM_WHERE);
            if(from_where == FROM_CREATE_LIVE_ROOM)
            {
                studioPath = getIntent().getExtras().getString(STUDIO_PATH);
                if(StringUtils.isEmpty(studioPath))
                {
                    ToastUtil.showCustomToast(activity, "操作失败", 0, 0);
                    dispose();
                    // The return is needed because finish only schedules teardown; without it
                    // initView would still run and try to load the empty path.
                    return;
                }
            }else {
                avatarPath = getIntent().getExtras().getString(AVATAR_PATH);
                if(StringUtils.isEmpty(avatarPath))
                {
                    ToastUtil.showCustomToast(activity, "操作失败", 0, 0);
                    dispose();
                    return;
                }
            }
            
        }
        
        initView();
    }

    
    @Override
    protected int getLayoutId() {
        return R.layout.dispose_photo_activity;
    }

    /**
     * 防止连续点击
     * 
     * @return
     */
    private boolean isCanClick(long lastClickTime, long currentClickTime) {

        // The absolute value counts a backwards clock jump as a gap too; if the interval were 1000
        // ms, clicks 1500 ms apart would pass and clicks 400 ms apart would not.
        if (Math.abs((currentClickTime - lastClickTime)) > AppConstant.CLICK_INTERVAL_IN_MS) {
            return true;
        } else {
            return false;
        }
    }
    
    private void initView()
    {

        Bitmap bmp = null;
        if(from_where == FROM_CREATE_LIVE_ROOM)
        {
            bmp = BitmapUtil.getScaleDraw(studioPath,activity);
        }else {
            bmp = BitmapUtil.getScaleDraw(avatarPath,activity);
        }
        
        // A null bitmap means the image could not be loaded; the buttons never get listeners and
        // the screen closes.
        if(bmp == null)
        {
            ToastUtil.showCustomToast(activity, "操作失败", 0, 0);
            dispose();
        }else {
            clipImageLayout.setImageBitmap(bmp);
            ll_choose.setOnClickListener(this);
            ll_cancel.setOnClickListener(this);
        }

        
    }
    
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ll_cancel:
            dispose();
            break;
        case R.id.ll_choose:
            ProgressUtil.showProgressDialog(activity);
            long temCurrentTime = System.currentTimeMillis();
            // Only a click later than the interval proceeds, and lastClickTime moves only then, so
            // rejected clicks do not extend the waiting window.
            if(isCanClick(lastClickTime, temCurrentTime))
            {
               lastClickTime = temCurrentTime;
               Bitmap bitmap = clipImageLayout.clip();
               String resultPath = ImageUtil.getImagePath();
               try {
                ImageUtil.saveFileByPath(resultPath, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
               // The same UUID goes to the upload helper and, after success, to the next step: the
               // server report for avatars or the activity result for banners.
               String uuid = CommonUtils.getUUID();
               if(from_where == FROM_CREATE_LIVE_ROOM)
               {
                uploadStudioBanner(resultPath, uuid);
               }else {
                   uploadHeader(resultPath, uuid);
               }
            }
            break;
        default:
            break;
        }
        
    }
    
    /**
     * Uploads the saved file under AppConstant.UID; on success the UUID is reported through
     * UserApi, and uploadHandler ends the flow, so the progress dialog stays up until that reply.
     */
    private void uploadHeader(String resultPath, String uuid)
    {
        OSSHelper.getInstance().uploadHeader(resultPath, String.valueOf(AppConstant.UID), uuid, new OSSHelper.IUploadCallback() {
            
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            	UserApi.uploadHeadUUID(uuid, uploadHandler);
            }
            
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                    long totalSize) {

            }
            
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                    ServiceException serviceException) {

                // A failed upload closes the screen without setting any activity result.
                ProgressUtil.dismissProgressDialog();
                dispose();
            }
        });
    }
    
    /**
     * On success, hands resultPath and uuid back to the starting activity with RESULT_OK and
     * closes; this flow makes no server call of its own.
     */
    private void uploadStudioBanner(String resultPath, String uuid)
    {
        OSSHelper.getInstance().uploadStudioBanner(resultPath, uuid, new OSSHelper.IUploadCallback() {
            
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            	Intent intent = new Intent();
            	intent.putExtra("resultPath", resultPath);
            	intent.putExtra("uuid", uuid);
            	setResult(RESULT_OK, intent);
            	dispose();
            }
            
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                    long totalSize) {

            }
            
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                    ServiceException serviceException) {

                ProgressUtil.dismissProgressDialog();
                dispose();
            }
        });
    }
    
    /**
     * Handles the reply to uploadHeadUUID. It parses the reply into a map holding code, msg and
     * avatar, and closes the screen whatever the code.
     */
    private final AsyncHttpResponseHandler uploadHandler = new AsyncHttpResponseHandler() {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String result = new String(responseBody);
            LogFactory.createLog("DisposePhotoActivity").d("remote result:"+result);
            Map<String, Object> map = JsonParse.getJsonParse()
                    .parseUploadHeadUUID(result);
            try {
                // A null map, or a code that is missing or not an Integer, throws here and is
                // routed to onFailure below.
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                // Code 0 means the server accepted the avatar, and its returned value replaces the
                // cached profile avatar; any other code shows the server's msg.
                if (code == 0) {
                    String uuid = (String) map.get("avatar");
                    RosterData.getInstance().getMy().setAvatar(uuid);
                } else {
                    ToastUtil.showToast(activity, msg);
                }
                ProgressUtil.dismissProgressDialog();
                dispose();
                
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {

            // Both network errors and exceptions raised in onSuccess end here with a failure
            // toast, the dialog dismissed and the screen closed.
            error.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
            dispose();
        }
    };

}
