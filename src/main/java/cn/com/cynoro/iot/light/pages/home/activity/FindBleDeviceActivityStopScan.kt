/*
 * Runs the activity's stopScan inside a coroutine on its lifecycle scope.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private fun FindBleDeviceActivity.stopScanDeferred() {
    // The coroutine is cancelled if the activity is destroyed first.
    lifecycleScope.launch { stopScan() }
}
