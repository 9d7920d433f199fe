package cn.com.cynoro.networkconfig.manager

import kotlin.jvm.internal.Ref

/**
 * Write result of the bind command: marks ref once the command went out, so the 10 s check in
 * BleManagerRealConnectListener keeps the connection.
 */
internal open class BleManagerBindCmdWriteCallback(private val ref: Ref.BooleanRef) : BleManager.WriteBleCallback {
    override fun onWriteResult(code: Int) {
        if (code == BleManager.WRITE_RESULT_SUCCESS) ref.element = true
    }
}
