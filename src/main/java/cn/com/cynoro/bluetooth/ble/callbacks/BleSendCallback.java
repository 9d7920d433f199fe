package cn.com.cynoro.bluetooth.ble.callbacks;

import cn.com.cynoro.bluetooth.ble.exceptions.BleException;

/**
 * Write events of a BluetoothClientManager; every method has an empty default.
 */
public interface BleSendCallback {
    /** The write was queued. */
    default void onSending() {
    }

    default void onWriteFailure(BleException exception) {
    }

    default void onWriteSuccess() {
    }
}
