/*
 * Sends asynchronous HTTP requests through one shared AsyncHttpClient whose User-Agent is set
 * once, when the class is first used. Each public method builds a full URL with join and passes
 * the handler to the client. The URL comes either from the configuration resource or from the
 * current API base. Only postDirect adds the stored access token to the parameters.
 */
package com.gallenia.dhroster.api;

import android.content.Context;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * 异步接口请求。地址为 GlobalConfiguration.getApiBase() 加接口路径；
 * 全局配置本身从资源 config_base_url 指向的地址取得。
 */
public class ApiHttpClient {

	/** 每个请求用自己的 HttpContext：共用一个时，并发的请求会互相覆盖其中的连接（Connection has been shut down） */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context context) {
			// The new context takes the shared one as its parent, so values set while this request
			// runs stay in it, while values already in the shared context can still be read.
			return super.sendRequest(httpClient, new SyncBasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

	static {
		// Runs on first use of this class and reads RosterApplication.getContext(), so the
		// application's onCreate must already have run.
		client.setUserAgent(ApiClientHelper.getUserAgent(RosterApplication.getContext()));
	}

	/** 拼接地址与路径，二者之间只留一个 "/" */
	static String join(String base, String path) {
		// Example: base "api/" with path "/user" gives "api/user", and base "api" with path "user"
		// also gives "api/user"; when exactly one side has the slash, the two are simply joined.
		if (base.endsWith("/") && path.startsWith("/"))
			return base + path.substring(1);
		if (!base.endsWith("/") && !path.startsWith("/"))
			return base + "/" + path;
		return base + path;
	}

	private static String apiUrl(String path) {
		// The base is read again on every call, so a configuration loaded later applies to the
		// next request.
		return join(GlobalConfiguration.getInstance().getApiBase(), path);
	}

	/** 取全局配置（/version/configure） */
	public static void getConfigUrl(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(join(RosterApplication.getContext().getString(R.string.config_base_url), path), params, handler);
	}

	/** GET，不附加 access_token */
	public static void getDirect(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(apiUrl(path), params, handler);
	}

	/** POST，附加当前登录的 access_token */
	public static void postDirect(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		// Writes into the caller's params object, so a null params fails here, and reusing that
		// object afterwards keeps the token in it.
		params.put("access_token", PreferenceUtil.getToken());
		client.post(apiUrl(path), params, handler);
	}

	/** POST，不附加 access_token（登录、微信绑定等） */
	public static void postDirectNoToke(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(apiUrl(path), params, handler);
	}

	/** POST，不附加 access_token */
	public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(apiUrl(path), params, handler);
	}
}
