/*
 * Test screen that sets its layout, initialises the logging module with both flags false, then
 * writes one debug message.
 */
package cn.com.cynoro.log

import android.app.Activity
import android.os.Bundle

class LogTestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.log_activity_test)
        ULog.Builder().initCynoRoLog(this, false, false)
        ULog.d("javaClass","122323232323233333333333333")
    }
}
