/*
 * Downloads a new APK into a file prepared by DownAPKUtil, shows its progress in a custom
 * notification, and then installs it or hands the result on. DownloadApk starts the service with
 * the app name, download URL and update type unless the service is already running. onStartCommand
 * creates the target file, posts the notification and starts DownLoadThread, which streams the URL
 * into the file and refreshes the notification in 3% steps. The thread reports DOWN_OK or
 * DOWN_ERROR to a Handler. On success that Handler installs the file (update type 0, if
 * DownAPKUtil accepts it) or notifies VersionUpdateUtil; on error it cancels the notification. In
 * both cases the service then stops itself.
 */
package com.gallenia.dhroster.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterStartActivity;
import com.gallenia.dhroster.ui.activity.myself.VersionUpdateUtil;
import com.gallenia.dhroster.ui.activity.myself.setting.VersionUpdateActivity;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.PreferenceUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /* 声明通知栏标题、下载网址、文件路径、通知栏管理器等 */
    private String app_name;
    /**
     * Static and overwritten on every start; the download thread reads it after onStartCommand has
     * returned.
     */
    private static String down_url;
    /**
     * Message codes that the download thread posts to the handler.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    public static final String Install_Apk = "Install_Apk";
    private RemoteViews contentView;
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder builder;
    private PendingIntent pendingIntent;
    /**
     * Progress is pushed to the notification only after each further 3 percent of the download.
     */
    private static final int down_step_custom = 3; // 提示step 为3%
    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000; // 超时
    private AppManager appManager;

    /* 更新类型 */
    private int updateType;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (appManager == null) {
            appManager = AppManager.getAppManager();
        }

        if (intent != null) {

            app_name = intent.getStringExtra("Key_App_Name");
            down_url = intent.getStringExtra("Key_Down_Url");
            updateType = intent.getIntExtra("updateType", 0);

            // If the target file cannot be created, for example when no storage card is present,
            // no download starts and the service stops after a toast.
            DownAPKUtil.createFile(app_name);
            if (DownAPKUtil.isCreateFileSucess) {

                createNotification();
                createThread();
            } else {

                Toast.makeText(UpdateService.this, R.string.insert_card, Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        } else {

            // A null intent means the system restarted the service; it stops at once and removes
            // any leftover progress notification, which uses the same id.
            stopSelf();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(R.layout.notification_item);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载apk文件
     *
     * @param context
     */
    public static void DownloadApk(Context context) {

        // Detects a running download by this class name string, which must match the class if it
        // is ever moved or renamed.
        if (!CommonUtils.isServiceRunning(context, "com.gallenia.dhroster.service.UpdateService")) {

            /*判断是否在下载*/
            Intent updateIntent = new Intent(context, UpdateService.class);
            updateIntent.putExtra("Key_App_Name", RosterApplication.getContext().getString(R.string.app_name));
            updateIntent.putExtra("Key_Down_Url", GlobalConfiguration.getInstance().getDownloadUrl());
            updateIntent.putExtra("updateType", GlobalConfiguration.getInstance().getUpdateType());
            context.startService(updateIntent);
        }

        // The toast appears whether or not a new download was started, and the cast requires an
        // Activity context.
        ToastUtil.showCustomToast((Activity) context, "正在下载新版本，请稍后...", 0, 1);
    }

    /**
     * 安装apk文件
     * @param context
     */
    public static void installApk(Context context) {

        // An ACTION_VIEW intent with the APK MIME type hands the downloaded file to the system
        // package installer.
        Uri uri = Uri.fromFile(DownAPKUtil.getApk());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        // With update type 2 the app closes itself after launching the installer, by finishing
        // RosterStartActivity and killing its own process.
        if (GlobalConfiguration.getInstance().getUpdateType() == 2) {

            AppManager appManager = AppManager.getAppManager();
            appManager.getActivity(RosterStartActivity.class).finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /** 创建下载线程 */
    public void createThread() {

        // Each call starts a new thread, and the download runs off the main thread.
        new DownLoadThread().start();
    }

    /** 创建通知栏*/
    public void createNotification() {

        // The layout id R.layout.notification_item doubles as the notification id, so every later
        // notify or cancel replaces this same entry.
        builder = new Notification.Builder(this);
        builder.setTicker(app_name + getString(R.string.is_downing))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon).build();

        notification = builder.build();
        // An ongoing notification cannot be swiped away while the download is in progress.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.is_downing));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        // The maximum is 100 so that the progress value is simply the percentage held in
        // updateCount.
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);
    }

    /* 通知栏Handler */
    private final Handler handler = new Handler() {

        // Runs on the thread that created the service, so the notification, toast and stopSelf
        // calls happen there rather than on the download thread.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case DOWN_OK:
                    Uri uri = Uri.fromFile(DownAPKUtil.updateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    // Auto-cancel lets the user dismiss the finished notification by tapping it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    builder.setTicker(app_name + getString(R.string.down_sucess))
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.icon).build();

                    notificationManager.notify(R.layout.notification_item, notification);
                    Toast.makeText(UpdateService.this, "下载完成，请点击安装", Toast.LENGTH_SHORT).show();

                    /* 根据更新类型处理下载结果 */
                    if (updateType == 0) {

                        AppManager.getAppManager();

                        // May be null when the update screen is not open; it is used only to show
                        // the damaged-file toast.
                        VersionUpdateActivity activity =
                                (VersionUpdateActivity) AppManager.getActivity(VersionUpdateActivity.class);
                        // DownAPKUtil decides whether the file is complete; if not, the file is
                        // deleted so that the next attempt starts from an empty file.
                        if (DownAPKUtil.isApkOk()) {

                        /* 下载的文件完整则安装 */
                            installApk(UpdateService.this);
                        } else {

                        /* 提示用户下载的文件是损坏文件，重新下载, 并删除安装文件 */
                            if (activity != null) {
                                ToastUtil.showCustomToast(activity, "下载文件失败,请重新下载", 2, 1);
                            }
                            DownAPKUtil.deleteDamageApk();
                        }
                    } else {

                        // For every update type other than 0, installation is left to
                        // VersionUpdateUtil.
                        VersionUpdateUtil versionUpdateUtil = VersionUpdateUtil.getInstance();
                        versionUpdateUtil.sendDownloadOKMsg();
                    }

                    // Reached after either the install path or the hand-off path, so a successful
                    // download always ends the service.
                    stopSelf();
                    break;

                case DOWN_ERROR:
                    // On error the progress notification is removed rather than updated to show
                    // the failure.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    builder.setTicker(app_name + getString(R.string.down_fail))
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.icon).build();
                    notificationManager.cancel(R.layout.notification_item);
                    stopSelf();
                    break;

                default:
                    break;
            }
        }
    };

    /** 下载线程 */
    private class DownLoadThread extends Thread {

        /** 创建该线程的目的是在线程里面改变Notification */
        @Override
        public void run() {

            Message message = new Message();
            try {

                long downloadSize = downloadUpdateFile(down_url, DownAPKUtil.updateFile.toString());
                // A zero-byte result posts neither message.
                if (downloadSize > 0) {

                    /* 下载成功 */
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {

                e.printStackTrace();
                // Any exception, including the explicit 404 failure and timeouts, is reported as
                // DOWN_ERROR.
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 下载新的apk文件，保存到相应的路径随下载进度更新已下载百分比
     * down_url  下载文件URL地址
     * file      下载文件本地路径
     * @return 已下载的字节数
     * @throws Exception 下载时异常
     */
    public long downloadUpdateFile(String down_url, String file) throws Exception {

        int down_step = down_step_custom;
        int totalSize;
        int downloadCount = 0;
        int updateCount = 0;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);

        // 新版本大小
        totalSize = httpURLConnection.getContentLength();

        // 保存新版本APK大小
        PreferenceUtil.setNewApkSize(totalSize);

        // Only 404 is checked here; other error statuses make getInputStream throw, which also
        // ends up as DOWN_ERROR.
        if (httpURLConnection.getResponseCode() == 404) {
            throw new Exception("fail!");
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        // The append flag is false, so an earlier partial file is overwritten rather than
        // extended.
        OutputStream outputStream = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024];
        int readsize = 0;
        while ((readsize = inputStream.read(buffer)) != -1) {

            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize; // 时时获取下载到的大小

            /**
             * 每下载3%更新一次界面,首次必定更新
             */
            if (updateCount == 0 || ((long) downloadCount * 100 / totalSize - down_step) >= updateCount) {

                // The first chunk always shows 3%; later updates need real progress at least 3
                // points above the shown value, so the display moves 3, 6, 9 and so on. The long
                // cast keeps downloadCount*100 from overflowing: 25,000,000 bytes times 100
                // exceeds the int range. An unknown length (-1) gives negative quotients, so only
                // the first update appears, and a length of 0 throws on division.
                updateCount += down_step;
                // 改变通知栏
                contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
                notification.contentView = contentView;
                notificationManager.notify(R.layout.notification_item, notification);
            }
        }

        // The connection is closed before the streams; the caller treats the returned total byte
        // count as success when it is positive.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();
        return downloadCount;
    }
}
