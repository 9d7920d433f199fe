package cn.com.cynoro.tracker;

/**
 * The log types that LoggerTracker writes to Logan.
 */
public enum LogTypeEnum {
    LOG_CODE_LOGIC(1),
    LOG_BLE(2),
    LOG_NETWORK(3);

    private final int type;

    LogTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
