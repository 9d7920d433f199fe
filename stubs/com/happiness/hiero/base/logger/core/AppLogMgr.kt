// Stand-in for the hiero logger (com.happiness.hiero, private, not served by Maven Central), with only the members this app calls.
package com.happiness.hiero.base.logger.core

/**
 * Sets the logger up. The stand-in's LoggerUtils writes to android.util.Log, so there are no files
 * to set up: the paths, size and name go unused, and the callback is told the set-up is done.
 */
object AppLogMgr {

    fun init(type: LoggerType, logPath: String?, cachePath: String?, maxSize: Int, name: String?, onInitialized: () -> Unit) {
        onInitialized()
    }
}
