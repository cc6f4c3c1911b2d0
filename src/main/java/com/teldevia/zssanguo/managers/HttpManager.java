/*
 * Performs one HTTP GET on a new thread and hands the whole response text, or null on any failure,
 * to a callback. get stores the URL and callback in instance fields, then starts a thread that
 * sleeps 10 ms and runs getwebinfo, which reads those fields. Because the fields are read only
 * when the thread runs, a second get on the same instance changes what a pending earlier thread
 * fetches and whom it notifies. getTimeStr supplies a timestamp query suffix that callers can
 * append to a URL.
 */
package com.teldevia.zssanguo.managers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class HttpManager {
    /**
     * onLoaded is invoked on the background download thread, not the UI thread, and receives null
     * when a failure occurs.
     */
    public interface MassLoaderCallback {
        public void onLoaded(String data);
    }

    private String urlStr;
    private MassLoaderCallback callback;

    public HttpManager() {
    }

    public void get(String url, MassLoaderCallback callback) {
        urlStr = url;
        this.callback = callback;
        Thread load = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getwebinfo();
            }
        });
        load.start();
    }

    private void getwebinfo() {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // 8 * 1000 gives 8000 ms for both connecting and reading. Exceeding either throws a
            // SocketTimeoutException, an IOException, which ends in onLoaded(null).
            httpURLConnection.setConnectTimeout(8 * 1000);
            httpURLConnection.setReadTimeout(8 * 1000);
            httpURLConnection.setRequestProperty("Cache-control", "no-cache");
            inputStream = httpURLConnection.getInputStream();
            //    打开输入流
            BufferedReader bir = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuilder builder = new StringBuilder();
            // readLine drops line endings and lines are joined with no separator, so a body "a\nb"
            // is delivered as "ab".
            while ((line = bir.readLine()) != null) {
                builder.append(line);
            }
            bir.close();
            String result = builder.toString();
            // With no callback set, the downloaded text is simply discarded.
            if (this.callback != null) {
                this.callback.onLoaded(result);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onLoaded(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onLoaded(null);
            }
        } finally {
            // The stream is closed only when a connection object was created, then the connection
            // is disconnected. An exception in closing is printed and does not stop the
            // disconnect.
            if (httpURLConnection != null) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                httpURLConnection.disconnect();
            }
        }
    }

    public static String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        // Returns "?t=" followed by the current epoch milliseconds, so two calls made at different
        // moments produce different query strings that a cache will not match.
        return "?t=" + calendar.getTimeInMillis();
    }
}
