/*
 * Builds outgoing BLE light messages as hex strings and parses device reports back into an
 * attribute and its data bytes. An outgoing frame is the ASCII hex of the company id, a one-byte
 * message id from a persisted 1–255 counter, a two-byte opcode, a segment byte fixed at 00, the
 * attribute data, and an optional XOR byte over everything before it. parseAttrResult reads the
 * same layout, with the opcode at offsets 3–4 and data from offset 6. The custom-scene length is
 * shared state: getMsgPackages stores it in cus_len, and dataLenth reads it for CustomerData when
 * sending and when parsing.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.utils.ByteUtils
import cn.com.cynoro.iot.light.utils.EncryptUtils
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog

import java.math.BigInteger

import okhttp3.internal.toHexString

/**
 *    desc   : ble消息解析工具
 *
 */
class BleDataUtils {

    companion object {
        private const val TAG = "BleDataUtils"
        /**
         * 获取下一个消息序号（1~255循环）
         */
        private fun getNextMsgTid(): Byte {
            // The counter lives in SPUtils, so it continues across restarts; a stored 255 becomes
            // 256 and wraps to 1, and with nothing stored the first id is 1.
            var tid = SPUtils.getLong("msg_tid", 0) + 1L
            if (tid > 0xFF || tid < 1) {
                tid = 1L
            }
            SPUtils.putLong("msg_tid", tid)
            return tid.toByte()
        }

        /**
         * 获取厂商id
         */
        fun getCompanyId(): String = "JX"

        /**
         * 根据灯属性生成消息包列表
         */
        fun getMsgPackages(
            attrs: DeviceAttrStatusInfo,
            addXor: Boolean
        ): MutableList<String> {

            // Each non-null attribute yields one hex package, in the fixed order power,
            // brightness, scene, color, speed, custom scene, delete, and each package takes its
            // own message id.
            val hexStrList = mutableListOf<String>()
            if (attrs.power != null) {
                // BigInteger.toByteArray gives the shortest two's-complement form, so 100 yields
                // the single byte 0x64 while 200 yields 00 C8; getMsgPackage then runs it through
                // patchHexString with the attribute's byte count.
                val powerByte = BigInteger.valueOf(attrs.power!!.toLong()).toByteArray()
                getMsgPackage(BleLightModelAttr.Power, BleOperationType.Write, powerByte, addXor).apply {
                    hexStrList.add(hexStr!!)
                }

            }

            if (attrs.brightness != null) {
                val brightnessByte =
                    BigInteger.valueOf(attrs.brightness!!.toLong()).toByteArray()
                getMsgPackage(
                    BleLightModelAttr.Brightness,
                    BleOperationType.Write,
                    brightnessByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }
            }


            if (attrs.scene != null) {
                val sceneByte = BigInteger.valueOf(attrs.scene!!.toLong()).toByteArray()
                getMsgPackage(
                    BleLightModelAttr.SceneMode,
                    BleOperationType.Write,
                    sceneByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }
            }

            if (attrs.color != null) {
                var color= attrs.color!!.replace("#","")
                if(color.length==3){
                    color=color.substring(0,1)+ color.substring(0,1) +
                            color.substring(1,2)+ color.substring(1,2) +
                            color.substring(2,3)+ color.substring(2,3)
                    //三位简写颜色扩展为六位 F0A->FF00AA
                }
                val colorByte =
                    HexUtils.hex2Bytes(color)
                getMsgPackage(
                    BleLightModelAttr.RgbColor,
                    BleOperationType.Write,
                    colorByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }
            }

            if (attrs.speed != null) {
                val speedByte = BigInteger.valueOf(attrs.speed!!.toLong()).toByteArray()
                getMsgPackage(
                    BleLightModelAttr.Speed,
                    BleOperationType.Write,
                    speedByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }

            }

            if (attrs.customScene != null) {
                // The layout is a module byte, a color-count byte, then three bytes per color, so
                // two colors give an 8-byte buffer.
                val cusByte = ByteArray(3 * attrs.customScene!!.colors!!.size + 2)
                // Module and count go through their decimal strings into Byte, so values outside
                // -128..127 throw NumberFormatException.
                cusByte[0] = attrs.customScene!!.module?.toString()?.toByte()!!
                cusByte[1] = attrs.customScene!!.colors?.size?.toString()?.toByte()!!
                val stringBuilder = StringBuilder()
                attrs.customScene!!.colors?.forEach { c ->
                    stringBuilder.append(c)
                }
                val colorsHex = stringBuilder.toString()

                // Exactly three bytes per color are copied from index 2, so each color must decode
                // to three bytes; fewer source bytes make arraycopy throw.
                System.arraycopy(
                    HexUtils.hex2Bytes(
                        colorsHex.replace("#", "")
                    ), 0,
                    cusByte,2,
                    cusByte.size - 2
                )
                // This must be set before getMsgPackage, because dataLenth reads it to size the
                // CustomerData payload; it also stays in effect for later CustomerData reports.
                cus_len = cusByte.size

                getMsgPackage(
                    BleLightModelAttr.CustomerData,
                    BleOperationType.Write,
                    cusByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }
            }

            if (attrs.delete != null) {
                val deleteByte = BigInteger.valueOf(attrs.delete!!.toLong()).toByteArray()
                getMsgPackage(
                    BleLightModelAttr.DeleteCustomer,
                    BleOperationType.Write,
                    deleteByte,
                    addXor
                ).apply {
                    hexStrList.add(hexStr!!)
                }
            }



            return hexStrList
        }

        /**
         * 获取消息包
         */
        fun getMsgPackage(
            attr: BleLightModelAttr,
            operationType: BleOperationType,
            value: ByteArray?,
            addXor: Boolean,
        ): BleMsgPackage {
            val msgSb = StringBuffer()

            // The company id letters become hex digits, the same value parseAttrResult compares
            // against bytes 0–1.
            val companyIdHex = HexUtils.strToAsciiHex(getCompanyId())
            val msgId = getNextMsgTid()
            val msgIdHex = HexUtils.reverseHex(HexUtils.byte2hex(byteArrayOf(msgId)))
            // The opcode for this attribute and operation is padded to four hex digits, that is
            // two bytes, before reverseHex.
            val opCodeHex =
                HexUtils.reverseHex(HexUtils.patchHexString(attr.getOpCode(operationType).toHexString(), 4))

            // 分包暂不支持
            val segHex = HexUtils.reverseHex("00")

            var dataHex = if (value != null) {
                val data2Hex = HexUtils.byte2hex(value)
                // 根据属性字节长度补齐数据
                HexUtils.patchHexString(data2Hex, 2 * dataLenth(attr)).apply {
                    if (this.length != 2 * dataLenth(attr)){
                        DebugLog.e(TAG,"数据字节长度不匹配！："+this)
                    }
                }
            } else {
                ""
            }



            // 除颜色、定时、自定义场景外，数据倒序传输
            if (attr != BleLightModelAttr.RgbColor
                && attr != BleLightModelAttr.CreateTimerAction
                && attr != BleLightModelAttr.UpdateTimerAction
                && attr != BleLightModelAttr.DeleteTimerAction
                && attr != BleLightModelAttr.CustomerData
                && attr != BleLightModelAttr.DeleteCustomer) {
                dataHex = HexUtils.reverseHex(dataHex)
            }

            //拼接消息内容
            msgSb.append(companyIdHex).append(msgIdHex).append(opCodeHex).append(segHex)
                .append(dataHex)

            // 计算异或校验码 追加到最后
            val xorHex = if (addXor) {
                // The XOR covers company id, message id, opcode, segment and data, the same range
                // parseAttrResult checks on receipt.
                HexUtils.byte2hex(byteArrayOf(EncryptUtils.xor(HexUtils.hex2Bytes(msgSb.toString()))))
            } else {
                ""
            }

            ULog.d("消息 companyIdHex: $companyIdHex, msgIdHex: $msgIdHex, opCodeHex: $opCodeHex, segHex: $segHex,dataHex: $dataHex, xorHex: $xorHex")

            msgSb.append(xorHex)

            ULog.d("最终消息： $msgSb")

            return BleMsgPackage(msgSb.toString(), msgId)
        }

        private fun dataLenth(attr: BleLightModelAttr): Int {

            // CustomerData has no fixed size, so it uses the length of the last custom scene
            // built, which is 0 until one is built; other attributes use byteCount.
            return when (attr) {
                BleLightModelAttr.CustomerData -> {
                    cus_len
                }
                else -> {
                    attr.byteCount
                }
            }
        }

        /**
         * 获取设备上报结果
         */
        fun parseAttrResult(data: ByteArray, checkXor: Boolean): DeviceReportResult? {


            // Only arrays under two bytes are rejected here; later length problems go to the
            // data-size check or the catch block.
            if (data.isEmpty() || data.size < 2) {
                ULog.e("上报字节太短，忽略")
                return null
            }

            try {
                ULog.d("设备上报数据： " + HexUtils.byte2hex(data))

                // companyId
                val companyIdBytes = ByteUtils.subBytes(data, 0, 2)
                ULog.d("收到的companyId: " + HexUtils.byte2hex(companyIdBytes) + ",实际companyId: " + HexUtils.strToAsciiHex(getCompanyId()))
                // 校验
                if (HexUtils.byte2hex(companyIdBytes) != HexUtils.strToAsciiHex(getCompanyId())) {
                    ULog.e("company id 不匹配!")
                    return null
                }

                // msgId
                val msgId = ByteUtils.subBytes(data, 2, 1)

                // opCode
                val opCodeBytes = ByteUtils.changeBytesOrder(ByteUtils.subBytes(data, 3, 2))
                ULog.d("opCode: 0x" + HexUtils.byte2hex(opCodeBytes))
                // The two opcode bytes are swapped before lookup, and an unknown opcode yields
                // null.
                val ledModelAttr =
                    BleLightModelAttr.fromNotifyOpCode(opCodeBytes) ?: run {
                        ULog.e("找不到匹配的属性！")
                        return null
                    }


                // data
                //确定数据长度 是否转换字节序
                var dataBytes = ByteUtils.subBytes(data, 6, dataLenth(ledModelAttr))
                if (ledModelAttr != BleLightModelAttr.RgbColor) {
                    dataBytes = ByteUtils.changeBytesOrder(dataBytes)
                }

                // For an attribute with byteCount 1, the data is at offset 6, endIndex is 7 and
                // the XOR byte sits at offset 7, so a full frame is 8 bytes.
                val endIndex = 6 + dataLenth(ledModelAttr)

                if (dataBytes.size != dataLenth(ledModelAttr)) {
                    ULog.e("数据字节不匹配！dataBytes: ${dataBytes.size}, byteCount： ${dataLenth(ledModelAttr)}")
                    return null
                }

                // 校验
                if (checkXor) {
                    // The XOR of bytes 0 to endIndex-1 must equal the byte at endIndex; with
                    // checkXor false, a frame without that trailing byte is accepted.
                    val xor = EncryptUtils.xor(ByteUtils.subBytes(data, 0, endIndex))
                    val xorResult = ByteUtils.subBytes(data, endIndex, 1)[0]
                    if (xor != xorResult) {
                        ULog.e("校验不通过：" + xor.toInt() + ", " + xorResult.toInt())
                        return null
                    }
                }

                return DeviceReportResult(ledModelAttr, dataBytes)
            } catch (e: Exception) {

                // Any exception while slicing or checking is printed, and the method falls through
                // to return null.
                e.printStackTrace()
            }


            return null
        }


        /**
         * Only the custom-scene branch of getMsgPackages writes this, and dataLenth reads it in
         * both directions, so parsing a CustomerData report assumes the last sent custom scene's
         * length.
         */
        private var cus_len: Int = 0

    }
}
