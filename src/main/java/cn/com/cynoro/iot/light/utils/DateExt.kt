package cn.com.cynoro.iot.light.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Whole hours from start to end (epoch ms), both taken at the precision of the pattern, e.g.
 * "yyyy-MM-dd HH:mm:ss" drops the milliseconds. Null when there is no start.
 */
fun dateDiffHourByLong(start: Long?, end: Long, pattern: String): Long? {
    if (start == null) return null
    val format = SimpleDateFormat(pattern, Locale.ROOT)
    val startTime = format.parse(format.format(start))?.time ?: return null
    val endTime = format.parse(format.format(end))?.time ?: return null
    return (endTime - startTime) / (60 * 60 * 1000)
}
