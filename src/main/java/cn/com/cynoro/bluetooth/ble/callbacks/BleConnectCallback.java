package cn.com.cynoro.bluetooth.ble.callbacks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Connection events of a BluetoothClientManager; every method has an empty default.
 */
public interface BleConnectCallback {
    default void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    }

    default void onConnect() {
    }

    default void onConnectFail() {
    }

    default void onServicesDiscovered(BluetoothGatt gatt, int status) {
    }

    /** The service with its write and notify characteristics was found. */
    default void onBluetoothPairingSuccess() {
    }

    default void onBluetoothServiceDiscoveryError() {
    }

    default void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    default void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    default void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    default void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    /** Bytes the device sent on the indicate characteristic. */
    default void onNotifyData(byte[] data) {
    }
}
