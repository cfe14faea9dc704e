/*
 * Downloads an update APK in the background and reports progress both in a notification and
 * through broadcasts. onStartCommand reads the url extra and passes it to downloadTask.
 * downloadTask builds a DownloadManager request aimed at the app's external downloads directory,
 * runs it on the shared pool and registers an ApkInstallReceiver for the install action. The
 * listener callbacks arrive on the main thread. Progress refreshes the ongoing notification and
 * broadcasts the percent, completion posts a finished notification and broadcasts the file path,
 * and errors are logged and shown as a toast.
 */
package org.lorlavik.app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.lorlavik.app.R;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.ToastUtil;

public class ApkDownloadService extends Service {
    /**
     * Set from the request before the download starts, and read by both the completion broadcast
     * and the notification's install intent.
     */
    private String filePath;
    /**
     * INSTALL_NOTIFY_ID carries the live progress notification; FINISHED_NOTIFY_ID carries the
     * completion one, which is shown in its place.
     */
    private static final int INSTALL_NOTIFY_ID = 1;
    private static final int FINISHED_NOTIFY_ID = 2;
    public static final String APK_PATH = "APK_PATH";
    public static final String DOWNLOAD_PROGRESS_ACTION = "DOWNLOAD_PROGRESS_ACTION";
    public static final String UPDATE_PROGRESS = "UPDATE_PROGRESS";
    public static final String INSTALL_APK_ACTION = "INSTALL_APK_ACTION";
    private ApkInstallReceiver receiver;
    public ApkDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started only; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent and so no url.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            downloadTask(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadTask(String url) {
        DownloadManager.Request request = new DownloadManager.Request(url);
        // Fixes the target to gzfp.apk in the app-specific downloads directory. This throws
        // IllegalStateException if that directory is unavailable or can't be created, so it must
        // run before execute.
        request.setDestinationInExternalFilesDir(getBaseContext(),Environment.DIRECTORY_DOWNLOADS,"gzfp.apk");
        // Read only after the destination is set; before that, getFilePath returns null.
        filePath = request.getFilePath();
        request.setOnDownloadListener(new DownloadManager.Request.OnDownloadListener() {
            @Override
            public void onProgress(int percent) {
                // The download loop posts progress at most about once per second, so the
                // notification is rebuilt at that rate.
                showNotify(percent,INSTALL_NOTIFY_ID);
                Intent intent = new Intent(DOWNLOAD_PROGRESS_ACTION);
                intent.putExtra(UPDATE_PROGRESS,percent);
                sendBroadcast(intent);
            }

            @Override
            public void onComplete() {
                // Passing 100 selects the completed layout in showNotify, which also cancels the
                // progress notification.
                showNotify(100,FINISHED_NOTIFY_ID);
                Intent intent = new Intent(INSTALL_APK_ACTION);
                intent.putExtra(APK_PATH,filePath);
                sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.d("-----downloadTask----",e.getMessage());
                ToastUtil.showToast("下载安装包出错");
            }
        });
        DownloadManager.execute(request);
        //注册广播接收
        receiver = new ApkInstallReceiver();
        IntentFilter intentFilter = new IntentFilter(INSTALL_APK_ACTION);
        registerReceiver(receiver, intentFilter);
    }


    private void showNotify(int progress,int notifyId){

        // Below Android O, createNotificationChannel returns null and the builder gets no channel.
        NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this, createNotificationChannel());
        Intent installIntent = new Intent(INSTALL_APK_ACTION);
        installIntent.putExtra(APK_PATH,filePath);
        // FLAG_ONE_SHOT lets this tap broadcast be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),0,installIntent, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setSmallIcon(R.drawable.logoxhdpi);
        mBuilder.setAutoCancel(false);
        mBuilder.setContentTitle("下载更新");
        mBuilder.setContentText("已下载("+progress+"%)");
        mBuilder.setProgress(100, progress, false);

        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // At 100 the progress bar is removed and the notification becomes tappable and
        // auto-cancelling. The progress notification is cancelled explicitly because the finished
        // one uses a different id.
        if (progress==100) {
            mBuilder.setContentTitle("下载更新");
            mBuilder.setContentText("已下载完成");
            mBuilder.setProgress(0,0,false);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.cancel(INSTALL_NOTIFY_ID);
        }
        mNotificationManager.notify(notifyId, mBuilder.build());

    }

    /**
     * On Android O and later, registers a minimum-importance channel and returns its id; earlier
     * versions have no channels, so null is returned.
     */
    private String createNotificationChannel() {
        // 通知渠道的id
        String id = "channelId";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "channelName";
        // 用户可以看到的通知渠道的描述
        String description = "channelDescription";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //最后在notificationmanager中创建该通知渠道
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            return id;
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Null when no download was started, for example after a start that carried no intent.
        if(receiver !=null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
