/*
 * Streams a file from a URL to local storage on a shared thread pool and reports progress,
 * completion or failure to a listener on the main thread. A caller builds a Request with the URL,
 * sets a destination with one of the two setDestination methods, optionally adds a listener, then
 * passes the request to execute. The worker thread copies the response body in 2 KB chunks and
 * derives a percent from the content length. It throttles progress callbacks to roughly one per
 * second and closes both streams and the connection whatever the outcome.
 */
package org.lorlavik.app.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    /**
     * Three core threads and up to five in total, with a queue of ten; threads above the core
     * count are created only once the queue is full. If all five are busy and the queue is full,
     * the default policy makes execute throw RejectedExecutionException.
     */
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3,5,1, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(10));
    public static void execute(Request request){
        threadPoolExecutor.execute(request);
    }

    public static class  Request implements Runnable{
        private String url;
        private File file;
        /**
         * Bound to the main looper, so every listener callback runs on the UI thread whichever
         * worker thread posts it.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private OnDownloadListener listener;
        public Request(String url) {
            this.url = url;
        }
        @Override
        public void run() {
            download();
        }

        public interface  OnDownloadListener{
            void onProgress(int percent);
            void  onComplete();
            void onError(Exception e);
        }

        public String getFilePath(){
            // Null until a destination has been set.
            return file == null?null:file.getPath();
        }

        public void setDestinationInExternalFilesDir (Context context, String dirType, String subPath) {

            // Null here means the app-specific external storage is not available.
            final File file = context.getExternalFilesDir(dirType);
            if (file == null) {
                throw new IllegalStateException("Failed to get external storage files directory");
            } else if (file.exists()) {
                if (!file.isDirectory()) {
                    throw new IllegalStateException(file.getAbsolutePath() +
                            " already exists and is not a directory");
                }
            } else {
                if (!file.mkdirs()) {
                    throw new IllegalStateException("Unable to create directory: " +
                            file.getAbsolutePath());
                }
            }
            // subPath is joined to the directory as is; only the directory itself is created, not
            // any parent folders inside subPath.
            this.file = new File(file.getPath(),subPath);
        }

        public void setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Uses the shared public directory for the type, with the same checks as the
            // app-specific variant.
            final File file = Environment.getExternalStoragePublicDirectory(dirType);
            if (file == null) {
                throw new IllegalStateException("Failed to get external storage public directory");
            } else if (file.exists()) {
                if (!file.isDirectory()) {
                    throw new IllegalStateException(file.getAbsolutePath() +
                            " already exists and is not a directory");
                }
            } else {
                if (!file.mkdirs()) {
                    throw new IllegalStateException("Unable to create directory: " +
                            file.getAbsolutePath());
                }
            }
            this.file = new File(file.getPath(),subPath);
        }

        public void setOnDownloadListener(OnDownloadListener listener){
            this.listener = listener;
        }

        private void download() {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection urlConnection = null;
            // This is not an IOException, so it escapes on the worker thread without reaching the
            // listener's onError.
            if(file == null){
                throw new IllegalStateException("Failed to get external storage files directory");
            }

            try {

                URL mUrl = new URL(url);
                urlConnection = (HttpURLConnection) mUrl.openConnection();
                //设置连接超时
                urlConnection.setConnectTimeout(5000);

                // Fetching the body opens the connection; an HTTP error status makes this throw an
                // IOException.
                inputStream = urlConnection.getInputStream();
                //内存写入文件
                byte[] b = new byte[1024 *2];
                int len;
                // The output file is opened only after the response stream is obtained, so a
                // failed request leaves any earlier file untouched.
                fileOutputStream = new FileOutputStream(file);
                int cur = 0;
                long time = System.currentTimeMillis();
                while ((len = inputStream.read(b)) != -1) {
                    fileOutputStream.write(b, 0, len);
                    fileOutputStream.flush();
                    cur += len;
                    // unknown content length (-1 or 0) reports 0 percent
                    int contentLength = urlConnection.getContentLength();
                    // Long arithmetic keeps cur times 100 from overflowing. For example, 1,500,000
                    // of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50. The value is final so
                    // the posted runnable can capture it.
                    final int percent = contentLength > 0 ? (int)((cur * 100L) / contentLength) : 0;
                    // Posts at most one progress update per second; the last percent may never be
                    // posted, because the end of the download is signalled only by onComplete.
                    if(System.currentTimeMillis() - time >= 1000) {
                        if(listener != null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                        time = System.currentTimeMillis();
                    }
                }
                if(listener != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                }
            } catch (final IOException e) {
                e.printStackTrace();
                if(listener != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }

            } finally {
                // Each resource is closed in its own guarded block so a failure closing one does
                // not skip the others.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }

    }

}
