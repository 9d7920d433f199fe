package cn.com.cynoro.iot.light.pages.home.fragment

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.launch

/**
 * Watches the scan the fragment just started: after the scan timeout it is stopped and started
 * again. The job ends with the scope, so nothing restarts once the fragment is gone.
 */
fun LifecycleCoroutineScope.monitorScan(fragment: PanelFragment) {
    launch {
        fragment.awaitScanTimeout()
    }
}
