/*
 * Configures Logan with log and cache directories and an encryption key and IV, then uploads the
 * log files Logan writes into the log directory. Every init overload ends in the five-argument
 * one. That overload also sets the isTracker flag, which LoggerTracker reads before it writes
 * anything, so init must run before upload or any tracked logging. upload flushes the logs and
 * lists the non-empty files. It sends each file with device headers, deletes the local copy on a
 * 2xx reply, and reports to LogUploadCallback once every send has answered.
 */
package cn.com.cynoro.tracker;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.cynoro.iot.light.utils.PhoneUtils;
import cn.com.cynoro.log.DebugLog;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.dianping.logan.SendLogCallback;
import com.dianping.logan.Util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoTracker {
    /**
     * Read by every LoggerTracker advice; while false, no log line is written.
     */
    public static boolean isTracker = false;
    /**
     * Set by init and used by upload both to list files and to rebuild the path of each file it
     * deletes; with the empty default, the listing yields nothing.
     */
    private static String logPath = "";
    /**
     * Optional overrides, set only by the seven-argument init; while null, getDeviceId and
     * getUnionId fall back to PhoneUtils.
     */
    private static String mDeviceId;
    private static String mUnionId;
    private static String TAG = AutoTracker.class.getName();

    private AutoTracker() {
    }

    /**
     * Holder idiom: the single instance is built when Holder is first loaded, on the first call
     * here; every other member is static and needs no instance.
     */
    public static AutoTracker getInstance() {
        return Holder.autoTracker;
    }

    private static class Holder {
        public static AutoTracker autoTracker = new AutoTracker();
    }


    /**
     * Logan 初始化 （默认秘钥）
     *
     * @param path 日志路劲
     */
    public static void init(String path,String cache_path) {
        // Delegates with fixed key and IV literals and with tracking switched on.
        init(path, cache_path, "0123456789012345", "0123456789012345", true);
    }


    /**
     * Logan 初始化，并指定设备 ID 和 unionId（始终开启追踪）
     */
    public static void init(String basePath,String cachePath, String key, String iv, boolean oriented, String deviceId, String unionId) {
        // Stored before delegating so later uploads send these ids; passing null keeps the
        // PhoneUtils fallbacks. The oriented argument is not forwarded, and tracking is always
        // enabled.
        mDeviceId = deviceId;
        mUnionId = unionId;
        init(basePath, cachePath, key, iv, true);
    }

    /**
     * Logan 初始化
     *
     * @param path 日志路劲
     */
    public static void init(String path, String cache_path, String key, String iv, boolean oriented) {
        isTracker = oriented;
        logPath = path;
        // key and iv are turned into bytes with the platform default charset before Logan receives
        // them.
        Logan.init(new LoganConfig.Builder()
                .setCachePath(cache_path)
                .setPath(path)
                .setEncryptKey16(key.getBytes())
                .setEncryptIV16(iv.getBytes())
                .build());
        Logan.setDebug(true);
    }

    private static String getDeviceId(Context context) {
        if (mDeviceId == null) {
            return PhoneUtils.getAndroidID(context);
        }

        return mDeviceId;
    }

    private static String getUnionId(Context context) {
        if (mUnionId == null) {
            return PhoneUtils.getUniquePsuedoID(context);
        }

        return mUnionId;
    }

    /**
     * 简单版上传（省去了上传参数）
     *
     * @param url 日志服务器地址
     */
    public static void defaultApiUpload(Context mContext, String url, LogUploadCallback callback) {
        // Example: url "U" gives
        // "U/logan/logan/upload.json?phoneModel=<manufacturer>_<model>&systemVersion=Android_<release>".
        String deviceInfo = "?phoneModel=" + android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL +
                "&systemVersion=Android_" + Build.VERSION.RELEASE;
        upload(mContext, url + "/logan/logan/upload.json" + deviceInfo, callback);
    }

    /**
     * logan 上传
     *
     * @param url      日志服务器地址
     */
    public static void upload(final Context mContext, String url,LogUploadCallback callback) {
        //上传日志
        Logan.f();
        // Logan.f() above flushes buffered entries to files first, so the listing below includes
        // the latest lines.
        final String mAppId = mContext.getPackageName();//包名
        final String deviceId = getDeviceId(mContext);
        // The version header is versionName_versionCode, e.g. "1.2_12", and is sent as both
        // buildVersion and appVersion.
        String version = PhoneUtils.getVersionName(mContext) + "_" + PhoneUtils.getVersionCode(mContext);//版本号
        final String buildVersion = version;
        final String appVersion = version;
        final String platform = "1";//平台
        // Names containing ".copy" and empty files are skipped; files is null if logPath is not a
        // readable directory.
        final File[] files = new File(logPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String path = pathname.getPath();
                if (path.contains(".copy")||pathname.length()==0) return false;
                return true;
            }
        });
        // uploadedList holds the files deleted after a 2xx reply. sentList records every reply
        // whatever its code, so the last reply can tell that all sends have finished.
        final List<File> uploadedList = new ArrayList<>();
        final List<File> sentList = new ArrayList<>();
        if (files != null&&files.length>0) {
            for (final File file : files) {
                // File names must be numeric: each is parsed as a long to build Logan's date
                // string, and a non-numeric name throws NumberFormatException out of upload.
                String fileDate = Util.getDateStr(Long.parseLong(file.getName()));//日期
                Map<String, String> mapHeader = new HashMap<>();
                mapHeader.put("fileDate", fileDate);
                mapHeader.put("appId", mAppId);
                mapHeader.put("unionId", getUnionId(mContext));
                mapHeader.put("deviceId", deviceId);
                mapHeader.put("buildVersion", buildVersion);
                mapHeader.put("appVersion", appVersion);
                mapHeader.put("platform", platform);
                mapHeader.put("Content-Type", "binary/octet-stream");
                Logan.s(url, fileDate, mapHeader, new SendLogCallback() {
                    @Override
                    public void onLogSendCompleted(int statusCode, byte[] response) {
                        String resStr = "";
                        if (response != null) {
                            resStr = new String(response);
                        }
                        DebugLog.INSTANCE.d("Logon", "upload result, httpCode: " + statusCode + ", details: " + resStr);
                        // Only a 2xx reply with a known log path removes the local file; other
                        // codes leave the file for a later upload.
                        if (statusCode >= 200 && statusCode < 300 && !TextUtils.isEmpty(logPath)) {
                            File uploadFile = new File(logPath, file.getName());
                            if (uploadFile.exists()) {
                                try {
                                    uploadFile.delete();
                                    uploadedList.add(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //文件删除失败
                                }
                                DebugLog.INSTANCE.d("", "onLogSendCompleted: ");
                            }
                        }

                        // Example: three files, two answered 200 and one 500. The third reply
                        // makes sentList size 3 while uploadedList holds 2, so uploadedNotComplete
                        // receives all three files and the two uploaded ones.
                        sentList.add(file);
                        if (sentList.size() != files.length) {
                            return;
                        }
                        if (uploadedList.size() == files.length) {
                            callback.uploadedComplete(uploadedList);
                        }else {
                            callback.uploadedNotComplete(files,uploadedList);
                        }
                    }
                });
            }
        }else {
            // With no file to send, the callback fires at once with an empty list.
            callback.uploadedComplete(uploadedList);
        }

    }

}
