package cn.com.cynoro.bluetooth.ble.exceptions;

/**
 * A BLE failure with its code.
 */
public class BleException extends Exception {
    private final int code;

    public BleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
