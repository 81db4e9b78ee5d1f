/*
 * Wraps one Umeng ShareAction per helper, bound to the activity given at construction, and sends
 * content to WeChat friends, WeChat Moments, Sina or QQ. Each method sets the platform, attaches
 * the shared listener and fills in media, text, title and link as needed before calling share().
 * Every result comes back to umShareListener, which shows a short toast naming the platform and
 * whether the share succeeded, failed or was cancelled.
 */
package com.gallenia.dhroster.youmeng.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class YMShareHelper {
    private Activity activity;
    /**
     * Created once in the constructor and reused by every share method on this helper.
     */
    private ShareAction action;

    public YMShareHelper(Activity activity) {
        this.activity = activity;
       action = new ShareAction(activity);
    }

    /**
     * 微信好友
     * @param text
     * @param imgUrl
     */
    public void wxShare(String text, String imgUrl) {
        // Sends an image loaded from imgUrl together with the text; no title or link is set here.
        action.setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(new UMImage(activity, imgUrl))
                .withText(text).share();
    }

    /**
     * 微信好友
     * @param title
     * @param content
     * @param targetUrl
     */
    public void wxShare(String title,String content, String targetUrl) {
        String downloadUrl = GlobalConfiguration.getInstance().getDownloadUrl();
        // Builds a link card from title, content and targetUrl, with the bundled v2_512 drawable
        // as its image.
        action.setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(new UMImage(activity, R.drawable.v2_512))
                .withTargetUrl(targetUrl)
                .withText(content)
                .withTitle(title)
                .share();
    }

    /**
     * 微信朋友圈
     */
    public void wxCircleShare(String title,String content, String targetUrl) {
        // Same link card as the friends version, but posted to Moments and using the icon drawable
        // as its image.
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(new UMImage(activity, R.drawable.icon))
                .withTargetUrl(targetUrl)
                .withText(content)
                .withTitle(title) .share();
    }
    /**
     * 微信好友
     * @param bitmap
     */
    public void wxShare(Bitmap bitmap) {
        String downloadUrl = GlobalConfiguration.getInstance().getDownloadUrl();
        // Image-only share: text, title and link are set to empty strings, so the bitmap carries
        // all the content.
        action.setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withTargetUrl("")
                .withText("")
                .withTitle("")
                .withMedia(new UMImage(activity, bitmap)).share();
    }
    /**
     * 微信朋友圈
     * @param bitmap
     */
    public void wxCircleShare(Bitmap bitmap) {
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withTargetUrl("")
                .withText("")
                .withTitle("").withMedia(new UMImage(activity, bitmap)).share();
    }

    /**
     * 微信好友
     * @param title
     * @param content
     * @param targetUrl
     * @param imgUrl
     */
    public void wxShare(String title,String content, String targetUrl,String imgUrl) {
        String downloadUrl = GlobalConfiguration.getInstance().getDownloadUrl();
        // A null or empty imgUrl falls back to the bundled v2_512 drawable; otherwise the image is
        // loaded from the given address, e.g. "" uses the drawable.
        if (TextUtils.isEmpty(imgUrl)){
            action.setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .withMedia(new UMImage(activity, R.drawable.v2_512))
                    .withTargetUrl(targetUrl)
                    .withText(content)
                    .withTitle(title)
                    .share();
        }
        else {
            action.setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .withMedia(new UMImage(activity, imgUrl))
                    .withTargetUrl(targetUrl)
                    .withText(content)
                    .withTitle(title)
                    .share();
        }

    }
    /**
     * 微信朋友圈
     */
    public void wxCircleShare(String title,String content, String targetUrl,String imgUrl) {
        // Same fallback as the four-argument wxShare: a null or empty imgUrl uses v2_512, and
        // anything else is loaded as the image.
        if (TextUtils.isEmpty(imgUrl)){
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withMedia(new UMImage(activity, R.drawable.v2_512))
                    .withTargetUrl(targetUrl)
                    .withText(content)
                    .withTitle(title).share();
        }
        else{
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withMedia(new UMImage(activity, imgUrl))
                    .withTargetUrl(targetUrl)
                    .withText(content)
                    .withTitle(title)
                    .share();
        }

    }


    /**
     * 新浪
     * @param text
     * @param imgUrl
     * @param targetUrl
     */
    public void sinaShare(String text, String imgUrl,
                          String targetUrl) {
        // Attaches just the image from imgUrl and the target link before sharing to Sina.
        action.setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withMedia(new UMImage(activity, imgUrl))
                .withTargetUrl(targetUrl)
                .share();
    }

    /**
     * QQ
     * @param text
     * @param imgUrl
     * @param title
     * @param targetUrl
     */
    public void qqShare(String text, String imgUrl, String title,
                        String targetUrl) {
        // QQ receives all four parts: text, image, title and link.
        action.setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withText(text)
                .withMedia(new UMImage(activity, imgUrl))
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .share();
    }


    /**
     * Every share method on this helper uses this one listener, and its toasts take the activity
     * captured at construction as their context.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform enum's string form comes first in the message, so the toast names the
            // platform that reported the result.
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity,platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
}
