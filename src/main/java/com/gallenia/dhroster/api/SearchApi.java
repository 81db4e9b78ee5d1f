/*
 * Sends the three global searches (people, studios and classes) as GET requests through getDirect,
 * each with the stored access_token, a keyword and a page number; the methods differ only in the
 * path, and results go to the caller's handler.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.util.PreferenceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SearchApi {
	public static void searchContacts(String keyword,int page,AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("keyword", keyword);
		// The page is sent as an int with no bounds check, so zero or negative values reach the
		// server unchanged.
		params.put("page", page);

		ApiHttpClient.getDirect("/global-search/people", params, response);
	}
	
	public static void searchLive(String keyword,int page,AsyncHttpResponseHandler response){
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("keyword", keyword);
		params.put("page", page);

		ApiHttpClient.getDirect("/global-search/studio", params, response);
	}
	
	public static void searchLession(String keyword,int page,AsyncHttpResponseHandler response){
		
		RequestParams params = new RequestParams();
		params.put("access_token", PreferenceUtil.getToken());
		params.put("keyword", keyword);
		params.put("page", page);

		ApiHttpClient.getDirect("/global-search/class", params, response);
	}

}
