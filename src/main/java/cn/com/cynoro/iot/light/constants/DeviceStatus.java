package cn.com.cynoro.iot.light.constants;

/**
 * A device's connection state, as AppBleDevice.onLineState holds it (0 offline, 1 online).
 */
public enum DeviceStatus {
    Offline(0),
    Online(1),
    OnConnecting(2);

    public final int status;

    DeviceStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
