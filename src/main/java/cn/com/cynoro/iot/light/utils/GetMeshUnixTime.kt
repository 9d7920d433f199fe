package cn.com.cynoro.iot.light.utils

import cn.com.cynoro.networkconfig.utils.ByteUtils

/**
 * The time attribute for the mesh lights, answering their time request (attribute type 1F F0):
 * the type, the Unix time in seconds (4 bytes, low byte first) and the time zone in whole hours
 * (getTimeZone, 1 byte).
 */
fun getMeshUnixTime(): ByteArray =
    byteArrayOf(0x1F, 0xF0.toByte()) +
            ByteUtils.intToByte4L((System.currentTimeMillis() / 1000).toInt()) +
            getTimeZone().toByte()
