/*
 * Holds the settings a BLE client needs in one object whose fields cannot change after
 * construction. A caller chains the Builder's setters, each storing one value and returning the
 * same Builder, then calls build, which copies every Builder field into the matching final field.
 * Anything never set stays null, or 0 for the delay and scan mode, and nothing here checks for
 * that.
 */
package cn.com.cynoro.bluetooth.ble;

import android.bluetooth.le.ScanFilter;

import java.util.List;
import java.util.UUID;

import cn.com.cynoro.bluetooth.ble.callbacks.BleConnectCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleScanCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleSendCallback;

/**
 * What a BluetoothClientManager works with: the GATT service and characteristic UUIDs, the scan
 * settings and the three callbacks. Built with {@link Builder}.
 */
public class BleParameterSettings {
    /**
     * Together these four UUIDs identify the GATT service, its characteristics and its descriptor;
     * each is null when the Builder never set it.
     */
    private final UUID serviceUUID;
    private final UUID writeCharacteristicUUID;
    private final UUID readCharacteristicUUID;
    private final UUID descriptorUUID;
    /**
     * Callbacks are kept as given; build puts no default in place of an unset one, so its getter
     * returns null.
     */
    private final BleConnectCallback bleConnectCallback;
    private final BleScanCallback bleScanCallback;
    private final BleSendCallback bleSendCallback;
    private final long reportDelayMillis;
    private final int scanMode;
    /**
     * The very list passed to setScanFilter, not a copy, so later changes the caller makes to that
     * list show through getScanFilter.
     */
    private final List<ScanFilter> scanFilter;

    /**
     * Private so that instances come only from build; it reads the Builder's fields once, so
     * setter calls made later on the same Builder don't reach this object.
     */
    private BleParameterSettings(Builder builder) {
        serviceUUID = builder.serviceUUID;
        writeCharacteristicUUID = builder.writeCharacteristicUUID;
        readCharacteristicUUID = builder.readCharacteristicUUID;
        descriptorUUID = builder.descriptorUUID;
        bleConnectCallback = builder.bleConnectCallback;
        bleScanCallback = builder.bleScanCallback;
        bleSendCallback = builder.bleSendCallback;
        reportDelayMillis = builder.reportDelayMillis;
        scanMode = builder.scanMode;
        scanFilter = builder.scanFilter;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getWriteCharacteristicUUID() {
        return writeCharacteristicUUID;
    }

    public UUID getReadCharacteristicUUID() {
        return readCharacteristicUUID;
    }

    public UUID getDescriptorUUID() {
        return descriptorUUID;
    }

    public BleConnectCallback getBleConnectCallback() {
        return bleConnectCallback;
    }

    public BleScanCallback getBleScanCallback() {
        return bleScanCallback;
    }

    public BleSendCallback getBleSendCallback() {
        return bleSendCallback;
    }

    public long getReportDelayMillis() {
        return reportDelayMillis;
    }

    public int getScanMode() {
        return scanMode;
    }

    public List<ScanFilter> getScanFilter() {
        return scanFilter;
    }

    /**
     * One Builder can build several times; each result takes the values set at that moment, and
     * setting a field again overwrites the earlier value.
     */
    public static class Builder {
        private UUID serviceUUID;
        private UUID writeCharacteristicUUID;
        private UUID readCharacteristicUUID;
        private UUID descriptorUUID;
        private BleConnectCallback bleConnectCallback;
        private BleScanCallback bleScanCallback;
        private BleSendCallback bleSendCallback;
        private long reportDelayMillis;
        private int scanMode;
        private List<ScanFilter> scanFilter;

        public Builder setServiceUUID(UUID uuid) {
            serviceUUID = uuid;
            return this;
        }

        public Builder setWriteCharacteristicUUID(UUID uuid) {
            writeCharacteristicUUID = uuid;
            return this;
        }

        public Builder setReadCharacteristicUUID(UUID uuid) {
            readCharacteristicUUID = uuid;
            return this;
        }

        public Builder setDescriptorUUID(UUID uuid) {
            descriptorUUID = uuid;
            return this;
        }

        public Builder setBleConnectCallback(BleConnectCallback callback) {
            bleConnectCallback = callback;
            return this;
        }

        public Builder setBleScanCallback(BleScanCallback callback) {
            bleScanCallback = callback;
            return this;
        }

        /**
         * Fills the field that getBleSendCallback returns.
         */
        public Builder setBleWriteCallback(BleSendCallback callback) {
            bleSendCallback = callback;
            return this;
        }

        public Builder setReportDelayMillis(long millis) {
            reportDelayMillis = millis;
            return this;
        }

        public Builder setScanMode(int mode) {
            scanMode = mode;
            return this;
        }

        public Builder setScanFilter(List<ScanFilter> filters) {
            scanFilter = filters;
            return this;
        }

        public BleParameterSettings build() {
            return new BleParameterSettings(this);
        }
    }
}
