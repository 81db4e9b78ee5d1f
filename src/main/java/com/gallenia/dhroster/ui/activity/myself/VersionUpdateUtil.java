/*
 * Shows the app-update dialog and moves it through download, retry and install. One shared
 * instance reads the update type from GlobalConfiguration once. showForceDialog and
 * showChoiceDialog create the UpdateVersionDialog and either offer to install an APK that is
 * already present, through installDialog, or start a download through UpdateService. When a
 * download ends, sendDownloadOKMsg posts to the handler, which checks the APK and turns the
 * dialog's button into an install action or a retry. context and dialog are shared fields, so a
 * show method must run before the handler or the install listener uses them.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterStartActivity;
import com.gallenia.dhroster.service.DownAPKUtil;
import com.gallenia.dhroster.service.UpdateService;
import com.gallenia.dhroster.ui.activity.myself.view.UpdateVersionDialog;
import com.gallenia.dhroster.util.CommonUtils;

public class VersionUpdateUtil {
    /**
     * Compared with the stored update type. In FORCETYPE a good download is installed at once and
     * installDialog ends the process after install. In CHOICETYPE the button becomes an install
     * action. For NORMALTYPE the handler does nothing.
     */
    public static final int CHOICETYPE = 1;
    public static final int FORCETYPE = 2;
    public static final int NORMALTYPE = 0;
    /**
     * Set by the latest show call and read later by the handler and the click listeners. The
     * singleton keeps it for as long as the process lives.
     */
    private Context context;
    private UpdateVersionDialog dialog;
    private int updateType = NORMALTYPE;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance. It never reads msg.what; any message means a download has finished.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // In force mode a good APK is installed straight away. A damaged one is deleted, and
            // the button becomes a retry that starts a new download and disables itself.
            if (updateType == FORCETYPE) {
                dialog.setUpdateClickState(true);
                if (DownAPKUtil.isApkOk()) {
                    dialog.dismiss();
                    UpdateService.installApk(context);
                } else {
                    DownAPKUtil.deleteDamageApk();
                    dialog.setUpdateBtnText("下载文件失败,请重新下载");
                    dialog.setUpdateLayoutClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateService.DownloadApk(context);
                            dialog.setUpdateClickState(false);
                            dialog.setUpdateBtnText("更新中...");
                        }
                    });
                }
            } else if (updateType == CHOICETYPE && dialog != null) {
                dialog.setUpdateClickState(true);
                if (DownAPKUtil.isApkOk()) {
                    dialog.setUpdateBtnText("立即安装");
                    dialog.setUpdateLayoutClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateService.installApk(context);
                            dialog.dismiss();
                        }
                    });
                } else {
                    DownAPKUtil.deleteDamageApk();
                    dialog.setUpdateBtnText("下载文件失败,请重新下载");
                    dialog.setUpdateLayoutClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateService.DownloadApk(context);
                            dialog.setUpdateClickState(false);
                            dialog.setUpdateBtnText("更新中...");
                        }
                    });
                }
            }

        }
    };

    /**
     * Reads the update type once, so later changes in GlobalConfiguration are not seen by this
     * instance.
     */
    private VersionUpdateUtil(){updateType = GlobalConfiguration.getInstance().getUpdateType();}

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, guarded by the JVM's class initialisation.
     */
    private static class VersionUpdateHolder{
        private static VersionUpdateUtil instance = new VersionUpdateUtil();
    }

    public static VersionUpdateUtil getInstance(){
        return VersionUpdateHolder.instance;
    }


    /**
     * 强制更新
     * @param context
     */
    public void showForceDialog(final Context context){
        this.context = context;
        // Always creates a new dialog and overwrites the field, even if an earlier dialog exists.
        dialog = new UpdateVersionDialog(context);
        dialog.show();
        // Passes null as the close listener. showChoiceDialog instead installs one that dismisses
        // the dialog and clears the field.
        dialog.setCloseClick(null);
        // An APK that is already present goes straight to the install button.
        if(DownAPKUtil.isNewApkExist()){
            installDialog();
        } else {
            dialog.setUpdateBtnText("立即更新");
            dialog.setUpdateInfo(GlobalConfiguration.getInstance().getTips());
            dialog.setUpdateLayoutClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at click time, so an APK that appeared after the dialog opened
                    // is installed instead of being downloaded again.
                    if (DownAPKUtil.isNewApkExist()) {
                        UpdateService.installApk(context);
                    } else {
                        UpdateService.DownloadApk(context);
                        dialog.setUpdateClickState(false);
                        dialog.setUpdateBtnText("更新中...");
                    }
                }
            });
        }
    }

    /**
     * 可选更新
     * @param context
     */
    public void showChoiceDialog(final Context context){
        this.context = context;
        // 507渠道交给百度自动更新处理
        if (CommonUtils.readMetaDataIntStr(context,"CHANNEL").equals("507")){
            BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {
                @Override
                public void onNoUpdateFound() {
                }
                @Override
                public void onCheckComplete() {

                }
            });
        }else {
            // The whole condition is true only when dialog is null. A second call while a dialog
            // exists therefore does nothing until the close listener clears the field.
            if ((dialog == null || (dialog != null && !dialog.isShowing())) && dialog == null) {
                dialog = new UpdateVersionDialog(context);
                dialog.show();
                dialog.setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                if(DownAPKUtil.isNewApkExist()){
                    installDialog();
                } else {
                    dialog.setUpdateBtnText("立即更新");
                    dialog.setUpdateInfo(GlobalConfiguration.getInstance().getTips());
                    dialog.setUpdateLayoutClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike force mode, this click does not look for an existing APK and
                            // always starts a download.
                            UpdateService.DownloadApk(context);
                            dialog.setUpdateClickState(false);
                            dialog.setUpdateBtnText("更新中...");
                        }
                    });
                }
            }
        }
    }

    /**
     * Expects a show method to have set context and dialog. The click runs isApkOk at press time;
     * a file that fails is deleted and the button becomes a download retry.
     */
    private void installDialog(){
        dialog.setUpdateBtnText("立即安装");
        dialog.setUpdateLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownAPKUtil.isApkOk()) {
                    UpdateService.installApk(context);
                    dialog.dismiss();
                    dialog = null;
                    // In force mode, once the install has started, the start activity returned by
                    // AppManager is finished and the process is ended.
                    if (updateType == FORCETYPE) {
                        AppManager.getAppManager();
                        AppManager.getActivity(RosterStartActivity.class).finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                } else {
                    DownAPKUtil.deleteDamageApk();
                    dialog.setUpdateBtnText("文件已损坏,请重新下载");
                    dialog.setUpdateLayoutClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateService.DownloadApk(context);
                            dialog.setUpdateClickState(false);
                            dialog.setUpdateBtnText("更新中...");
                        }
                    });
                }
            }
        });
    }

    public void sendDownloadOKMsg() {
        // The handler does not read this what value. Any message triggers the post-download check
        // on the handler's thread.
        handler.sendEmptyMessage(291);
    }
}
