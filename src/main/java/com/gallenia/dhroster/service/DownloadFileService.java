/*
 * Downloads audio and video files one at a time on an IntentService worker thread and saves each
 * to DHRoster/video on external storage. While a file downloads, the service shows a progress
 * notification and broadcasts progress and completion. Callers use downLoadCustomFile, which
 * appends to the static prepareDownList and starts the head only when the list was empty;
 * MyReceiver hears ACTION_DOWNLOAD_COMPLETE, drops the head and starts the next entry.
 * onHandleIntent picks the bean from the intent, skips ids already in PreferenceUtil's local map,
 * then calls createNotification before downloadFile, which streams the body while the run Runnable
 * reports progress each second. On a full-length download the bean is stored in the local map, and
 * the beans, lengths and file id kept in shared instance fields are reset at the end of each
 * download.
 */
package com.gallenia.dhroster.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.RemoteViews;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.qav.bean.ReplayVideoBean;
import com.gallenia.dhroster.util.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadFileService extends IntentService {

    private Handler handler = new Handler();
    /**
     * Bytes written so far for the current download; written on the worker thread, read by run on
     * the handler's thread, and reset to 0 at the end of downloadFile.
     */
    private long downloadLength;
    /**
     * Content-Length of the current response, -1 when the server sends none; set anew by each
     * downloadFile call that reaches getContentLength.
     */
    private long fileLength;
    public String file_name_id;
    /**
     * Title of the file being downloaded; static, so visible to other classes, and cleared to null
     * when downloadFile ends.
     */
    public static String file_name = null;
    private String app_name;
    private AudioBean audioBean;
    private ReplayVideoBean videoBean;
    private RemoteViews contentView;
    private Notification notification;
    private Notification.Builder builder;
    private NotificationManager notificationManager;


    private static final String TAG = DownloadFileService.class.getSimpleName();

    public static final String ACTION_DOWNLOAD_ING = "com.gallenia.dhroster.DownloadFileService.Ing";

    public static final String ACTION_DOWNLOAD_COMPLETE = "com.gallenia.dhroster.DownloadFileService.Complete";
    public static final String CURRENT_SIZE = "current_size";

    public static final String TOTAL_SIZE = "total_size";
    public static final String FILE_ID = "downloadFile";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";


    private static CallBack mcallBack;
    private MyReceiver mReceiver;

    /**
     * Pending downloads in order; the head is the one running or about to run, and only MyReceiver
     * removes entries, one per completion broadcast.
     */
    public static LinkedList<DownloadFileBean> prepareDownList = new LinkedList<DownloadFileBean>();

    public static void setMcallBack(CallBack mcallBack) {
        DownloadFileService.mcallBack = mcallBack;
    }

    /**
     * @param context
     * @param downloadFileBean 下载任务过多时 准备下载列表
     */
    public static void downLoadCustomFile(Context context, DownloadFileBean downloadFileBean) {
        // Null beans are ignored. If entries are already waiting, the bean is only appended and
        // MyReceiver starts it later; with an empty list it is added and started at once, so it
        // becomes the head that the next completion removes.
        if (downloadFileBean != null) {
            if (prepareDownList.size() > 0) {
                prepareDownList.add(downloadFileBean);
            } else {
                prepareDownList.add(downloadFileBean);
                if (downloadFileBean.getFile_type().equals(TYPE_AUDIO)) {
                    AudioBean audioBean = (AudioBean) downloadFileBean.getFile_bean();
                    downLoadFile(context, audioBean);
                } else if (downloadFileBean.getFile_type().equals(TYPE_VIDEO)) {
                    ReplayVideoBean videoBean = (ReplayVideoBean) downloadFileBean.getFile_bean();
                    downLoadVideo(context, videoBean);
                }
            }
        }
    }

    public static void downLoadFile(Context context, AudioBean audiobean) {
        if (audiobean != null) {
            Intent intent = new Intent(context, DownloadFileService.class);
            Bundle bundle = new Bundle();
            // The key must match the one onHandleIntent reads back with getSerializable.
            bundle.putSerializable("AudioBean", audiobean);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    public static void downLoadVideo(Context context, ReplayVideoBean videoBean) {
        if (videoBean != null) {
            Intent intent = new Intent(context, DownloadFileService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("VideoBean", videoBean);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    public DownloadFileService() {
        super("DownloadFileService");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is registered once per service instance, before the intent is queued, and
        // onDestroy unregisters it; super then hands the intent to the worker thread that calls
        // onHandleIntent.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(mReceiver, filter);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread one intent at a time, so a second start waits until the
        // current download finishes.
        app_name = RosterApplication.getContext().getString(R.string.app_name);
        Bundle bundle = intent.getExtras();
        audioBean = (AudioBean) bundle.getSerializable("AudioBean");
        videoBean = (ReplayVideoBean) bundle.getSerializable("VideoBean");

        // The video branch needs a VideoBean and no AudioBean; any other intent takes the audio
        // branch, which reads audioBean directly.
        if (audioBean == null && videoBean != null) {
            final File dir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator
                            + "DHRoster"
                            + File.separator
                            + TYPE_VIDEO);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file_name = videoBean.getVideoName();
            // Slashes are removed so the id forms a single file name inside dir, e.g. "a/b/c"
            // becomes "abc".
            file_name_id = videoBean.getVideoId().replace("/", "");
            String url = videoBean.getVideoUrl();
            // The type is the text after the last dot of the URL, e.g. a URL ending in
            // "/v/clip.mp4" gives "mp4"; a URL without a dot gives lastIndexOf -1 and so the whole
            // URL.
            int index = url.lastIndexOf(".");
            String imgType = url.substring(index + 1);
            videoBean.setFile_type(imgType);
            final File absFile = new File(dir, file_name_id);

            final ConcurrentHashMap<String, DownloadFileBean> localVideoMap = PreferenceUtil.loadLocalVideoMap();
            // A file already recorded in the local map is not downloaded again, but is still
            // announced as complete.
            if (!localVideoMap.containsKey(file_name_id)) {
                videoBean.setVideo_loacl_path(absFile.getPath());

                createNotification();
                downloadFile(url, absFile);
                // The notification is cancelled once downloadFile returns, whether the download
                // finished or not.
                notificationManager.cancel(R.layout.notification_item);
            }

            // Sent whether the file was skipped, failed or completed, so MyReceiver advances the
            // queue after every intent.
            Intent intent1 = new Intent(ACTION_DOWNLOAD_COMPLETE);
            intent1.putExtra(FILE_ID, file_name_id);
            sendBroadcast(intent1);

        } else {
            // Audio files are stored in the same video folder as videos.
            final File dir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator
                            + "DHRoster"
                            + File.separator
                            + TYPE_VIDEO);

            if (!dir.exists()) {
                dir.mkdirs();
            }


            file_name = audioBean.getAudio_title();
            file_name_id = audioBean.getAudio_id().replace("/", "");
            String url = audioBean.getAudio_url();
            int index = url.lastIndexOf(".");
            String music_type = url.substring(index + 1);
            audioBean.setFile_type(music_type);
            final File absFile = new File(dir, file_name_id);

            // Audio and video entries share this one map, keyed by the cleaned id.
            final ConcurrentHashMap<String, DownloadFileBean> localVideoMap = PreferenceUtil.loadLocalVideoMap();
            if (!localVideoMap.containsKey(file_name_id)) {
                audioBean.setAudio_lacal_path(absFile.getPath());

                createNotification();
                downloadFile(url, absFile);
                notificationManager.cancel(R.layout.notification_item);
            }

            Intent intent1 = new Intent(ACTION_DOWNLOAD_COMPLETE);
            intent1.putExtra(FILE_ID, file_name_id);
            sendBroadcast(intent1);
        }

    }

    private void downloadFile(String urlPath, File absFile) {
        FileOutputStream fos = null;

        try {
            // Opening the stream creates or empties the target file before any network access; on
            // failure the method returns before the try, so the finally cleanup and map update do
            // not run.
            fos = new FileOutputStream(absFile);
        } catch (FileNotFoundException e1) {
            Log.e(TAG, "找不到保存下载文件的目录");
            e1.printStackTrace();
            return;
        }
        InputStream ips = null;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            huc.setRequestMethod("GET");
            //设置读取超时10秒、连接超时3秒
            huc.setReadTimeout(10 * 1000);
            huc.setConnectTimeout(3 * 1000);

            //获取文件的大小
            fileLength = huc.getContentLength();
            ips = huc.getInputStream();
            int hand = huc.getResponseCode();

            if (hand == 200) {
                // Posts the first progress tick at once; run then reposts itself every second
                // until removed in finally.
                handler.post(run);
                byte[] buff = new byte[1024];
                int len = -1;
                while ((len = ips.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                    downloadLength = downloadLength + len;
                }
                // With an unknown length the bytes read become the total, so the completion check
                // below passes.
                if (fileLength < 0) {
                    fileLength = downloadLength;
                }
            } else {
                Log.e(TAG, "服务器返回码" + hand);
            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Stops the ticks before the final report so no tick follows it.
            handler.removeCallbacks(run);
            // A short download can end before the loop first runs, so its last progress is sent here.
            if (fileLength > 0 && fileLength == downloadLength) {
                Intent intent = new Intent(ACTION_DOWNLOAD_ING);
                intent.putExtra(FILE_ID, file_name_id);
                intent.putExtra(TOTAL_SIZE, fileLength);
                intent.putExtra(CURRENT_SIZE, downloadLength);
                sendBroadcast(intent);
            }
            DownloadFileBean downloadFileBean = new DownloadFileBean();
            //按照下载长度是否等于文件总长度 判断是否完成
            if (fileLength != downloadLength) {
                absFile.delete();

            } else {
                // The map is loaded afresh and saved back whole, with the formatted size set on
                // the bean first.
                if (audioBean == null && videoBean != null) {
                    videoBean.setVideo_size(formatsize(fileLength));
                    ConcurrentHashMap<String, DownloadFileBean> localVideoMap = PreferenceUtil.loadLocalVideoMap();
                    downloadFileBean.setFile_bean(videoBean);
                    downloadFileBean.setFile_type(TYPE_VIDEO);
                    localVideoMap.put(file_name_id, downloadFileBean);
                    PreferenceUtil.savaLocalVideoMap(localVideoMap);
                } else {
                    audioBean.setAudio_size(formatsize(fileLength));
                    ConcurrentHashMap<String, DownloadFileBean> localVideoMap = PreferenceUtil.loadLocalVideoMap();
                    downloadFileBean.setFile_bean(audioBean);
                    downloadFileBean.setFile_type(TYPE_AUDIO);
                    localVideoMap.put(file_name_id, downloadFileBean);
                    PreferenceUtil.savaLocalVideoMap(localVideoMap);
                }
            }
            // Clears per-download state so the next intent starts from zero; the streams are
            // closed only after the map is saved.
            downloadLength = 0;
            file_name = null;
            audioBean = null;
            videoBean = null;

            try {
                if (fos != null) {
                    fos.close();
                }
                if (ips != null) {
                    ips.close();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将Byte的大小进行格式化
     */
    private String formatsize(long size) {
        // Uses the platform formatter, which picks a size unit and formats for the service's
        // locale.
        return Formatter.formatFileSize(this, size);
    }

    /**
     * Reposts itself every second until the download ends or onDestroy removes it. The percentage
     * is downloadLength * 100 / fileLength in long arithmetic, e.g. 512000 of 2048000 gives 25.
     * While the length is unknown it shows 0.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            int percent = fileLength > 0 ? (int) (downloadLength * 100 / fileLength) : 0;
            contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
            contentView.setTextViewText(R.id.notificationPercent, percent + "%");
            notification.contentView = contentView;
            // Uses the same id as createNotification, so this replaces that notification rather
            // than adding one.
            notificationManager.notify(R.layout.notification_item, notification);

            Intent intent = new Intent(ACTION_DOWNLOAD_ING);
            intent.putExtra(FILE_ID, file_name_id);
            intent.putExtra(TOTAL_SIZE, fileLength);
            intent.putExtra(CURRENT_SIZE, downloadLength);
            sendBroadcast(intent);
            // Reschedules itself; only removeCallbacks in downloadFile's finally or in onDestroy
            // ends the cycle.
            handler.postDelayed(run, 1000);
        }
    };

    /**
     * Must run before downloadFile because run uses the contentView, notification and
     * notificationManager set here; it chooses the bean the same way onHandleIntent does.
     */
    public void createNotification() {
        if (audioBean == null && videoBean != null) {
            builder = new Notification.Builder(this);
            builder.setTicker(videoBean.getVideoName() + getString(R.string.is_downing))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .build();

            notification = builder.build();
            // The ongoing flag keeps the user from dismissing the notification while the download
            // runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            //获得RemoteViews
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            contentView.setTextViewText(R.id.notificationTitle, videoBean.getVideoName() + getString(R.string.is_downing));
            //更新进度
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            notification.contentView = contentView;
            //发出通知
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(R.layout.notification_item, notification);
        } else {

            builder = new Notification.Builder(this);
            builder.setTicker(audioBean.getAudio_title() + getString(R.string.is_downing))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .build();

            notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            //获得RemoteViews
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            contentView.setTextViewText(R.id.notificationTitle, audioBean.getAudio_title() + getString(R.string.is_downing));
            //更新进度
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            notification.contentView = contentView;
            //发出通知
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(R.layout.notification_item, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onStartCommand and drops any pending progress tick.
        unregisterReceiver(mReceiver);
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every completion, including one for a skipped file, removes the head; the new head,
            // if any, is started through startService.
            if (action.equals(ACTION_DOWNLOAD_COMPLETE)) {
                Log.v("=DownloadFileService=", "=====ACTION_DOWNLOAD_COMPLETE===");
                if (prepareDownList.size() > 0) {
                    prepareDownList.remove(0);

                    if (prepareDownList.size() > 0) {
                        DownloadFileBean downloadFileBean = prepareDownList.get(0);
                        if (downloadFileBean.getFile_type().equals(TYPE_AUDIO)) {
                            AudioBean audioBean = (AudioBean) downloadFileBean.getFile_bean();
                            downLoadFile(context, audioBean);
                        } else if (downloadFileBean.getFile_type().equals(TYPE_VIDEO)) {
                            ReplayVideoBean videoBean = (ReplayVideoBean) downloadFileBean.getFile_bean();
                            downLoadVideo(context, videoBean);
                        }
                    }
                }
            }
        }

    }

    public interface CallBack {
        public void downloadComplete(String fileid);
    }
}
