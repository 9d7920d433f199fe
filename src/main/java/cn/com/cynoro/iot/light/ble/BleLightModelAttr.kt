/*
 * Maps each light attribute or action to its payload byte count and to the opcodes used to read
 * it, write it and receive its notifications. getOpCode picks one opcode by operation type, and
 * fromNotifyOpCode maps notify bytes back to an entry.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.utils.HexUtils
import okhttp3.internal.toHexString

enum class BleLightModelAttr(
    var desc: String,
    var attrName: String,
    var byteCount: Int,
    var readAddr: Int,
    var writeAddr: Int,
    var notifyAddr: Int
) {
    Power("开关", "power", 1, 0x8201, 0x8202, 0x8204),
    Brightness("亮度", "brightness", 1, 0x824B, 0x824C, 0x824F),
    SceneMode("场景模式", "scene", 1, 0x8241, 0x8242, 0x8244),
    RgbColor("颜色", "color", 3, 0x8231, 0x8232, 0x8234),
    Speed("速度", "speed", 1, 0x8260, 0x8260, 0x8260),
    CustomerData("自定义数据段", "customer", 11, 0x8210, 0x8211, 0x8212),
    DeleteCustomer("删除自定义数据段", "deletecustomer", 0, 0x8213, 0x8213, 0x8213),
    DeviceId("设备id", "", 3, 0x82E0, 0x82E0, 0x82E0),
    ProductId("产品id", "", 3, 0x82E1, 0x82E1, 0x82E1),
    GetStatusAction("获取设备状态", "GetStatusAction", 0, 0x82D0, 0x82D0, 0x82D0),
    CreateTimerAction("创建定时", "CreateTimerAction", 10, 0x82A1, 0x82A1, 0x82B1),
    UpdateTimerAction("更新定时", "UpdateTimerAction", 10, 0x82A3, 0x82A3, 0x82B3),
    DeleteTimerAction("删除定时", "DeleteTimerAction", 10, 0x82A0, 0x82A0, 0x82B0),
    SyncTimeAction("同步时间戳", "SyncTimeAction", 4, 0x82C0, 0x82C0, 0x82C1);

    /**
     * The when is exhaustive over BleOperationType, so it needs no else; for entries like Speed,
     * every type gives the same 0x8260.
     */
    fun getOpCode(opType: BleOperationType): Int {
        return when (opType) {
            BleOperationType.Read -> readAddr
            BleOperationType.Write -> writeAddr
            BleOperationType.Notify -> notifyAddr
        }
    }

    companion object {
        /**
         * The received bytes and each entry's notifyAddr are both converted to hex text, passed
         * through patchHexString with width 8, and compared ignoring case; 0x8204 becomes "8204"
         * for Power. Entries are tried in declaration order, and the result is null when none
         * matches.
         */
        fun fromNotifyOpCode(code: ByteArray): BleLightModelAttr? {
            for (type in BleLightModelAttr.values()) {
                if (HexUtils.patchHexString(HexUtils.byte2hex(code), 8)
                        .equals(HexUtils.patchHexString(type.notifyAddr.toHexString(), 8), true)
                ) {
                    return type
                }
            }
            return null
        }
    }
}
