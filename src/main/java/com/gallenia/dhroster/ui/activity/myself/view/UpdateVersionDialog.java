/*
 * A modal update prompt: onCreate inflates dialog_update_version, finds its views and fills in the
 * message from the GlobalConfiguration tips. The views are found only in onCreate, which Dialog
 * runs on the first show or create, so the setters must be called after that or they hit null
 * fields. Touches outside the dialog and the back key are ignored, so only the listeners the
 * caller attaches can close it.
 */
package com.gallenia.dhroster.ui.activity.myself.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;

public class UpdateVersionDialog extends Dialog{
    private TextView updateInfo,updateBtnText;
    private ImageButton close;
    private LinearLayout updateLayout;
    private Context context;
    
    public UpdateVersionDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        setContentView(view);
        initView();
    }
    
    private void initView(){
        updateInfo = (TextView) findViewById(R.id.dialog_update_info_tv);
        updateBtnText = (TextView) findViewById(R.id.dialog_update_tv);
        close = (ImageButton) findViewById(R.id.dialog_update_close);
        updateLayout = (LinearLayout) findViewById(R.id.dialog_update_btn_ll);
        this.setCanceledOnTouchOutside(false);
        updateInfo.setText(GlobalConfiguration.getInstance().getTips());
    }
    
    public void setUpdateInfo(String text){
        updateInfo.setText(text);
    }
    
    public void setUpdateBtnText(String text){
        updateBtnText.setText(text);
    }
    
    public void setUpdateLayoutClick(View.OnClickListener onClickListener){
        updateLayout.setOnClickListener(onClickListener);
    }
    
    /**
     * A disabled layout does not deliver clicks to the listener set by setUpdateLayoutClick.
     */
    public void setUpdateClickState(boolean isEnable){
        updateLayout.setEnabled(isEnable);
    }
    
    /**
     * Passing null hides the close button and leaves any earlier listener on it; with the button
     * gone and back blocked, the update layout is the only on-screen control left.
     */
    public void setCloseClick(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(onClickListener);
        }else{
            close.setVisibility(View.GONE);
        }
        
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }
}
