/*
 * Shows the pay_result screen, which marks the payment channel used and lets the user go into the
 * group chat tied to a ModelActiveDetail. onCreate reads two intent extras: channelType picks the
 * icon, and modelActiveDetail supplies the group id and title for the chat button. Both extras are
 * read at creation, so the launching code must put them on the intent. The activity joins
 * AppManager's list on create and is taken out again from onDestroy through dispose.
 */
package com.gallenia.dhroster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.active.ModelActiveDetail;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;

public class ActivePayEntryActivity extends Activity {
    private static final String TAG = ActivePayEntryActivity.class.getName();
    private String channelType;
    private ModelActiveDetail modelActiveDetail;

    private ImageView img_icon;
    private TextView active_pay;
    private ImageView img_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android only accepts window feature
        // requests before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        RosterCrashHandler crashHandler = RosterCrashHandler.getInstance();
        crashHandler.init(this, RosterApplication.application);
        setContentView(R.layout.pay_result);
        active_pay = (TextView) findViewById(R.id.active_pay);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        channelType = getIntent().getStringExtra("channelType");
        // Only "wx" and "alipay" load an icon through Glide; any other value leaves img_icon as
        // the layout defines it.
        if(channelType.equals("wx")){
          Glide
                  .with(this)
                  .load(R.drawable.icon_wx )
                  .crossFade()
                  .into(img_icon);
        }else if(channelType.equals("alipay")){
            Glide
                    .with(this)
                    .load(R.drawable.icon_zfb )
                    .crossFade()
                    .into(img_icon);
        }

        modelActiveDetail = (ModelActiveDetail) getIntent().getSerializableExtra("modelActiveDetail");

        active_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group chat for the detail passed in, then finishes so that going back
                // does not return to this screen.
                ChatNewActivity.startGroupChatActivity(ActivePayEntryActivity.this, modelActiveDetail.getGroup_id(), modelActiveDetail.getTitle());
                finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so later getIntent calls see it; onCreate does not run again, so
        // the views keep what was read at creation.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose();
    }

    /**
     * Takes this activity out of AppManager's list and finishes it.
     */
    public void dispose(){
        AppManager.getAppManager().finishActivity(this);
        finish();

    }
}
