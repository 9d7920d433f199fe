/*
 * Holds at most one partial CPU wake lock per instance. lock drops any earlier lock and acquires a
 * new one with a timeout, unlock releases it, and isLock reports whether it is still in force.
 * lock and unlock are synchronized on the instance.
 */
package cn.com.cynoro.tool.utils;

import android.app.Activity;
import android.os.PowerManager;

/**
 * Description : cpu 锁
 * <p>
 * <p>
 */
public class CpuWakeLock {
    private PowerManager.WakeLock wakeLock = null;
    private boolean isLock = false;

    public CpuWakeLock() {

    }

    public synchronized boolean lock(Activity activity, long timeout) {
        if (activity == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) activity.getSystemService(activity.POWER_SERVICE);
        if (powerManager != null) {
            // Releasing first keeps one lock per instance; otherwise the old lock would be
            // replaced while still held.
            unlock();
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cn.com.cynoro.iot:CpuWakeLock");
            // The timeout is in milliseconds. Once it runs out the system frees the lock, which
            // isLock detects through isHeld even though the isLock field stays true.
            wakeLock.acquire(timeout);
            isLock = true;
            return true;
        }
        return false;

    }

    public synchronized void unlock() {
        if (null != wakeLock) {
            // Checking isHeld first avoids calling release on a lock its timeout already freed,
            // which throws for a reference-counted wake lock.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
            isLock = false;
        }
    }

    public boolean isLock() {
        // Reads the field once into a local, so the null check and the isHeld call use the same
        // object without taking the monitor.
        PowerManager.WakeLock current = wakeLock;
        return isLock && current != null && current.isHeld();
    }
}
