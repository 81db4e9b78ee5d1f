/*
 * Uploads local image files to object storage and delivers each outcome on the main thread. One
 * shared instance holds the client and the bucket, and initOssService must set them up before any
 * upload. uploadHeader and uploadStudioBanner only build the object key and call upload. upload
 * starts an asynchronous put and relays progress, success and failure to the caller's
 * IUploadCallback through a Handler on the main thread.
 */
package com.gallenia.dhroster.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;

/**
 * 对象存储上传：头像和直播间封面。服务地址、存储空间和密钥都取自设置（res/values 里的 oss_*）。
 * 对象名：头像 avatar/{uid}/{uuid}.jpg，直播间封面 studio/{uuid}.jpg；
 * 上传完成后把 uuid 报给服务端，由服务端对应到对象。回调都在主线程执行。
 */
public class OSSHelper {

	private static OSSHelper instance;

	/**
	 * Bound to the main looper, so every relayed callback can update views directly.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OSS oss;
	private String bucket;

	public interface IUploadCallback {
		void onSuccess(PutObjectRequest request, PutObjectResult result);

		void onProgress(PutObjectRequest request, long currentSize, long totalSize);

		void onFailure(PutObjectRequest request, ClientException clientException,
				ServiceException serviceException);
	}

	public static synchronized OSSHelper getInstance() {
		if (instance == null) {
			instance = new OSSHelper();
		}
		return instance;
	}

	/** 启动时调用：按设置建立上传客户端 */
	public void initOssService() {
		Context context = RosterApplication.getContext();
		// Reads the bucket, endpoint and key pair from string resources. Calling this again
		// replaces both the client and the bucket.
		bucket = context.getString(R.string.oss_bucket);
		oss = new OSSClient(context, context.getString(R.string.oss_endpoint),
				new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
						context.getString(R.string.oss_access_key_secret)));
	}

	/** 上传用户头像 */
	public void uploadHeader(String filePath, String uid, String uuid, IUploadCallback callback) {
		// For example, uid "42" and uuid "ab" give the key "avatar/42/ab.jpg". The ".jpg" suffix
		// is added whatever the file's actual format.
		upload("avatar/" + uid + "/" + uuid + ".jpg", filePath, callback);
	}

	/** 上传直播间封面 */
	public void uploadStudioBanner(String filePath, String uuid, IUploadCallback callback) {
		upload("studio/" + uuid + ".jpg", filePath, callback);
	}

	private void upload(String objectKey, String filePath, final IUploadCallback callback) {
		// Depends on initOssService having run, since bucket and oss are assigned only there.
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(final PutObjectRequest request, final long currentSize,
					final long totalSize) {
				// Progress may come from a thread other than the main one. Posting through one
				// Handler delivers the reports in the order they were posted.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onProgress(request, currentSize, totalSize);
					}
				});
			}
		});
		// The put runs asynchronously. Its outcome arrives through onSuccess or onFailure below,
		// each reposted to the main thread the same way as progress.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(request, result);
					}
				});
			}

			@Override
			public void onFailure(final PutObjectRequest request, final ClientException clientException,
					final ServiceException serviceException) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(request, clientException, serviceException);
					}
				});
			}
		});
	}
}
