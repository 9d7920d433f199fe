// Stand-in for the hiero logger (com.happiness.hiero, private, not served by Maven Central), with only the members this app calls.
package com.happiness.hiero.base.logger.core

/** The kind of logger AppLogMgr is set up as. */
enum class LoggerType {
    PHOENIX_LOG
}
