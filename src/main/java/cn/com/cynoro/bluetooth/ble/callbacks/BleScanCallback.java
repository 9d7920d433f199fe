package cn.com.cynoro.bluetooth.ble.callbacks;

import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Scan events of a BluetoothClientManager; every method has an empty default.
 */
public interface BleScanCallback {
    default void startScan() {
    }

    default void onStopScan() {
    }

    default void onScanResult(int callbackType, ScanResult result) {
    }

    default void onBatchScanResults(List<ScanResult> results) {
    }

    default void onScanFailed(int errorCode) {
    }
}
