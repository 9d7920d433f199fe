/*
 * Property delegate for a product ID: after every assignment, even one that keeps the same value,
 * it logs the old and new values and passes the new one to the manager's deviceObserver, if one is
 * set.
 */
package cn.com.cynoro.networkconfig.manager

import cn.com.cynoro.networkconfig.utils.BluetoothLog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BleManagerProductIdObservable(initialValue: String, private val manager: BleManager) :
    ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        BluetoothLog.d("leee", "(productId) returned: $oldValue ----$newValue")
        manager.deviceObserver?.productReceive(newValue)
    }
}
