/*
 * Caches the signed-in user's detail JSON in memory and in a private file named after
 * AppConstant.UID. The eagerly created singleton reads that file when it is built and passes any
 * content to JsonParse.parseUserInfo. getCurrentUser fetches fresh data from the server. On code 0
 * it replaces the cached text and rewrites the file, and on code 2000 it reports a token error to
 * the application's handler.
 */
package com.gallenia.dhroster.app;

import android.content.Context;
import android.os.Message;

import com.gallenia.dhroster.api.ApiHttpClient;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.Header;

public class GetCurrentUserInfo
{
    
    /**
     * Built during class initialisation, so the file name uses whatever AppConstant.UID holds when
     * the class is first used.
     */
    private static GetCurrentUserInfo instance = new GetCurrentUserInfo();
    /**
     * Raw JSON text of the last good response or file read; empty until one succeeds.
     */
    private String strJsonContent = "";
    
    private GetCurrentUserInfo()
    {
        boolean bSuc = loadFromFile();
        if (bSuc)
        {
            JsonParse.getJsonParse().parseUserInfo(strJsonContent);
        }
    }
    
    public static GetCurrentUserInfo getInstance()
    {
        return instance;
    }

    
    public void getCurrentUser()
    {
        RequestParams params = new RequestParams();
        params.put("access_token", PreferenceUtil.getToken());
        ApiHttpClient.getDirect("/v1/user/detail", params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Decoded with the platform default charset, the same one writeToFile uses to
                // encode it.
                String result = new String(responseBody);
                LogFactory.createLog("getCurrentUser").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
                try
                {
                    // A missing or non-integer code throws here through unboxing null or a failed
                    // cast, and the catch passes the exception to onFailure, which only prints it.
                    int code = (Integer)map.get("code");
                    String s = (String)map.get("msg");
                    if(code == 0)
                    {
                        // Only a code 0 reply replaces the cache, so other replies keep the
                        // previous user data.
                        strJsonContent = result;
                        writeToFile();
                    }else if (code == 2000)
                    {
                        // Sends the code as message.obj under what = TOKEN_CODE_ERROR.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                    else
                    {
                        LogFactory.createLog("getCurrentUser").d("remote result:" + result);
                    }
                    
                }
                catch (Exception e)
                {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                error.printStackTrace();
            }
        });
    }
    
    /**
     * Returns true only when the whole file was read; a missing file returns false silently, and
     * on any failure strJsonContent keeps its old value.
     */
    public boolean loadFromFile()
    {
        boolean bSuc = false;
        StringBuffer sb = new StringBuffer();
        FileInputStream in = null;
        try
        {
            in = RosterApplication.getContext().openFileInput("current_user" + AppConstant.UID);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String tempstr = "";
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            while ((tempstr = br.readLine()) != null)
            {
                sb.append(tempstr);
            }
            strJsonContent = sb.toString();
            bSuc = true;
            
        }
        catch (FileNotFoundException e)
        {
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // in stays null when openFileInput fails, so close is only tried on an opened stream.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
        }
        return bSuc;
    }
    
    public void writeToFile()
    {
        FileOutputStream fos = null;
        try
        {
            // MODE_PRIVATE replaces any earlier file of this name rather than appending to it.
            fos = RosterApplication.getContext().openFileOutput("current_user" + AppConstant.UID, Context.MODE_PRIVATE);
            fos.write(strJsonContent.getBytes());
            fos.flush();
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    
}
