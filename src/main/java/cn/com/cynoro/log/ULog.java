/*
 * Routes each log call to one of two sinks according to flags held in CommonParams, which are read
 * on every call. When file writing is on, messages go to LoggerUtils with this class's simple name
 * first and the caller's tag second; otherwise, if display is on, they go to Logcat; with both off
 * they are dropped. Builder.initCynoRoLog sets both flags and prepares AppLogMgr before any file
 * output can happen. Builder also reads the app's version name and code from PackageManager.
 */
package cn.com.cynoro.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.happiness.hiero.base.logger.core.AppLogMgr;
import com.happiness.hiero.base.logger.core.LoggerType;
import com.happiness.hiero.base.logger.core.LoggerUtils;

import java.util.Objects;

/**
 * Log 工具类
 * 兼顾文件存储日志
 */
public class ULog {
    /**
     * The simple class name, "ULog", is used as the first LoggerUtils argument on every
     * file-logging call and as the Logcat tag for the overloads that take no tag.
     */
    private static final String TAG = ULog.class.getSimpleName();

    /**
     * Verbose 日志输出
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void v(String tag, String msg) {
        // The file branch takes precedence, so when both flags are on the message is written only
        // through LoggerUtils and never reaches Logcat.
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.v(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            // Verbose messages go to Logcat at info priority, not verbose, so they stay visible
            // under an info-level filter.
            Log.i(tag, msg);
        }
    }

    /**
     * Verbose 日志输出
     *
     * @param msg 输出的消息
     */
    public static void v(String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.v(TAG, TAG, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Debug 日志输出
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void d(String tag, String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.d(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Debug 日志输出
     *
     * @param msg 输出的消息
     */
    public static void d(String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.d(TAG, TAG, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Debug 日志输出
     *
     * @param msg       输出的信息
     * @param throwable 输出的异常信息
     */
    public static void d(String msg, Throwable throwable) {
        // A null throwable is allowed: the message is still logged and the trace call is skipped.
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.d(TAG, TAG, msg);
            if (throwable != null) {
                LoggerUtils.INSTANCE.trace(TAG, TAG, throwable);
            }
        } else if (CommonParams.INSTANCE.isShowLog()) {
            // Unlike the file branch, the throwable is passed straight to Log.i, so message and
            // stack trace reach Logcat in a single call.
            Log.i(TAG, msg, throwable);
        }
    }

    /**
     * Info 日志输出
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void i(String tag, String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.i(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Info 日志输出
     *
     * @param msg 输出的消息
     */
    public static void i(String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.i(TAG, TAG, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Info 日志输出
     *
     * @param msg       输出的信息
     * @param throwable 输出的异常信息
     */
    public static void i(String msg, Throwable throwable) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.i(TAG, TAG, msg);
            if (throwable != null) {
                LoggerUtils.INSTANCE.trace(TAG, TAG, throwable);
            }
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(TAG, msg, throwable);
        }
    }

    /**
     * Warn 日志输出
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void w(String tag, String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.w(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.w(tag, msg);
        }
    }

    /**
     * Warn 日志输出
     *
     * @param msg 输出的消息
     */
    public static void w(String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.w(TAG, TAG, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.w(TAG, msg);
        }
    }


    /**
     * Error 日志输出
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void e(String tag, String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.e(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Error 日志输出
     *
     * @param msg 输出的消息
     */
    public static void e(String msg) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.e(TAG, TAG, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Error 日志输出
     *
     * @param msg       输出的信息
     * @param throwable 输出的异常信息
     */
    public static void e(String msg, Throwable throwable) {
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.e(TAG, TAG, msg);
            if (throwable != null) {
                LoggerUtils.INSTANCE.trace(TAG, TAG, throwable);
            }
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.e(TAG, msg, throwable);
        }
    }

    /**
     * 输出 Json 日志
     *
     * @param tag tag
     * @param msg 输出的消息
     */
    public static void json(String tag, String msg) {
        // JSON text is logged unchanged at verbose level, taking the same route as v(tag, msg).
        if (CommonParams.INSTANCE.isWriteLogToSdcard()) {
            LoggerUtils.INSTANCE.v(TAG, tag, msg);
        } else if (CommonParams.INSTANCE.isShowLog()) {
            Log.i(tag, msg);
        }
    }

    /**
     * 构造
     */
    public static class Builder {

        /**
         * 初始化
         */
        public void initCynoRoLog(Context context, boolean isDebug, boolean isShow) {
            // Both flags follow isDebug, so a release call with isDebug false leaves every ULog
            // method silent.
            CommonParams.INSTANCE.setShowLog(isDebug);
            CommonParams.INSTANCE.setWriteLogToSdcard(isDebug);
            if (isDebug) {
                // getExternalFilesDir returns null when external storage is unavailable;
                // requireNonNull then throws a NullPointerException, and the initialized flag
                // below is never set.
                String path = Objects.requireNonNull(context.getExternalFilesDir("log")).getPath();
                // The same directory is passed twice, together with the limit 1024 * 1024 * 10 =
                // 10,485,760 bytes (10 MiB) and a callback that always returns null.
                AppLogMgr.INSTANCE.init(LoggerType.PHOENIX_LOG, path, path, 1024 * 1024 * 10, "Pad_System_Log",() -> {
                    return null;
                }
                );
            }
            // Set last, so it becomes true only after the AppLogMgr setup has finished without
            // throwing.
            CommonParams.INSTANCE.setSIsInitialized(true);
        }

        /**
         * Used to get the version name
         *
         * @param context The context
         * @return The version name
         */
        public String getVersionName(final Context context) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi;
                // Looks up this app's own package, so NameNotFoundException is not expected in
                // practice.
                pi = pm.getPackageInfo(context.getPackageName(), 1);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Reached only after the exception is printed, so callers must handle a null version
            // name.
            return null;
        }

        /**
         * Used to get the version code
         *
         * @param context The context
         * @return The version code
         */
        public String getVersionCode(final Context context) {
            // Concatenating with an empty string turns the long into text, for example 42 becomes
            // "42", and a failed lookup gives "0".
            return getAppVersion(context) + "";
        }

        public static long getAppVersion(final Context context) {
            long appVersion = 0;
            PackageManager pm;
            // Below Android 9 (API 28) getLongVersionCode does not exist, so the int versionCode
            // field is read and widened to long.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                pm = context.getPackageManager();
                try {
                    appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pm = context.getPackageManager();
                try {
                    // On API 28 and later the long code also contains versionCodeMajor in its
                    // upper 32 bits, so it can exceed the int range.
                    appVersion = pm.getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stays 0 if the lookup threw, which callers cannot tell apart from a real version
            // code of 0.
            return appVersion;
        }
    }
}
