// Stand-in for Logan (Meituan logging, not served by Maven Central), with only the members this app calls.
package com.dianping.logan;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * Plain-file logger: {@link #w} appends a line "time, type, thread, log" to the file of the day
 * (named by the day's start in milliseconds) under the configured path, {@link #f} flushes it, and
 * {@link #s} uploads one day's file by HTTP POST on a worker thread.
 */
public class Logan {
    private static final String TAG = "Logan";
    private static LoganConfig sConfig;
    private static boolean sDebug;
    private static Writer sWriter;
    private static long sWriterDay;

    public static synchronized void init(LoganConfig config) {
        sConfig = config;
        closeWriter();
        new File(config.path).mkdirs();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static synchronized void w(String log, int type) {
        if (sConfig == null) return;
        long now = System.currentTimeMillis();
        long day = Util.getDayStart(now);
        try {
            if (sWriter == null || sWriterDay != day) {
                closeWriter();
                // Here a day's file grows without limit and old day files are never removed; the
                // library caps the file size and deletes files older than its configured number of
                // days.
                sWriter = new FileWriter(new File(sConfig.path, String.valueOf(day)), true);
                sWriterDay = day;
            }
            // The line goes to disk as plain text on the calling thread; the library queues each
            // write to a worker thread and stores it compressed and encrypted with the configured
            // key and IV.
            sWriter.write(now + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n");
        } catch (IOException e) {
            debugLog("write failed", e);
        }
    }

    public static synchronized void f() {
        if (sWriter == null) return;
        try {
            sWriter.flush();
        } catch (IOException e) {
            debugLog("flush failed", e);
        }
    }

    public static void s(String url, String date, Map<String, String> headers, SendLogCallback callback) {
        final File file;
        synchronized (Logan.class) {
            if (sConfig == null) return;
            long day;
            try {
                day = Util.getDayStart(date);
            } catch (Exception e) {
                debugLog("bad date " + date, e);
                return;
            }
            // The file sent may be deleted afterwards; the next write then starts a new one.
            if (sWriter != null && sWriterDay == day) closeWriter();
            file = new File(sConfig.path, String.valueOf(day));
        }
        new Thread(() -> upload(url, file, headers, callback), "logan-send").start();
    }

    private static void upload(String url, File file, Map<String, String> headers, SendLogCallback callback) {
        int statusCode = -1;
        byte[] response = null;
        try {
            byte[] body = Files.readAllBytes(file.toPath());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            statusCode = connection.getResponseCode();
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                    response = bytes.toByteArray();
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            debugLog("send failed", e);
        }
        if (callback != null) callback.onLogSendCompleted(statusCode, response);
    }

    private static void closeWriter() {
        if (sWriter == null) return;
        try {
            sWriter.close();
        } catch (IOException e) {
            debugLog("close failed", e);
        }
        sWriter = null;
    }

    private static void debugLog(String message, Throwable e) {
        if (sDebug) Log.w(TAG, message, e);
    }
}
