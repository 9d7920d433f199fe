/*
 * Builds the byte frames for firmware-upgrade commands. Every frame starts with the netType byte
 * and then a command id: 0x20, 0x25, 0x22, 0x2F or 0x2E. The two 0x22 builders turn the firmware
 * file into a byte array with ByteUtils.file2byte and then append version bytes, the file length
 * and checksums. The MCU form uses a CRC16, and the standard form uses a CRC32 plus an MD5 string.
 * The 0x2F and 0x2E builders cut one chunk out of a firmware byte array by package index and size.
 * All methods are static and share no mutable state, so the caller decides the order in which
 * frames are sent.
 */
package cn.com.cynoro.networkconfig.utils;

import android.text.TextUtils;

import cn.com.cynoro.bluetooth.ble.utils.HexUtils;
import cn.com.cynoro.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Description: ota命令键
 */
public class OtaCmdUtl {
    private static final String TAG = "OtaCmdUtl";

    /**
     * 获取0x20命令,查询固件版本号
     *
     * @param netType
     * @return
     */
    public static byte[] get0x20Cmd(int netType) {
        // Fixed five-byte frame in which only the first byte varies; netType is cast to a byte, so
        // only its low 8 bits are kept.
        byte[] bytes = {(byte) netType, 0x20, 0x00, 0x01, 0x02};
        DebugLog.INSTANCE.d(TAG, "get0x20Cmd: 开始发送数据:" + HexUtils.byte2hex(bytes, true));
        return bytes;
    }

    /**
     * 获取0x25命令,开始分包
     *
     * @param netType
     * @return
     */
    public static byte[] get0x25Cmd(int netType) {
        // Same fixed five-byte layout as get0x20Cmd, differing only in the command id and the last
        // byte.
        byte[] bytes = {(byte) netType, 0x25, 0x00, 0x01, 0x01};
        return bytes;
    }

    /**
     * 获取0x22命令,以MCU格式开始分包下载
     *
     * @param netType
     * @return
     */
    public static byte[] get0x22Cmd(int netType, String targetVersion, String localFilePath, int packageNum) {
        // Both checks return null before any file is read, so callers must handle a null frame;
        // "1.0.3" passes both checks, while "103" or "" is rejected.
        if (TextUtils.isEmpty(targetVersion)) {
            DebugLog.INSTANCE.e(TAG, "otaFirmwareUpgrade: 升级固件版本不能为空");
            return null;
        }

        if (!targetVersion.contains(".")) {
            DebugLog.INSTANCE.e(TAG, "otaFirmwareUpgrade: 升级固件版本格式异常");
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // The write order fixes the frame layout: five header bytes, then version bytes, file
        // length, CRC16 and package count.
        try {
            //指令头数据
            byteArrayOutputStream.write(new byte[]{(byte) netType});
            byteArrayOutputStream.write(new byte[]{0x22});
            byteArrayOutputStream.write(new byte[]{0x00});
            byteArrayOutputStream.write(new byte[]{0x0C});
            byteArrayOutputStream.write(new byte[]{0x02});
            //升级目标固件版本号
            byte[] targetVersionBytes = ByteUtils.getVersionToByte(targetVersion,true);
            byteArrayOutputStream.write(targetVersionBytes);
            //固件长度
            byte[] file2byte = ByteUtils.file2byte(new File(localFilePath));
            // The length field and the CRC16 below are both taken from this one in-memory copy of
            // the file, so they describe the same bytes.
            byte[] fileLengthBytes = ByteUtils.intToByte4L(file2byte.length);
            DebugLog.INSTANCE.d(TAG, "get0x22Cmd firmwarePath: " +localFilePath+",fileBytes size:"+file2byte.length);
            byteArrayOutputStream.write(fileLengthBytes);
            //校验和 crc16
            byte[] crc16Bytes = ByteUtils.shortToByteArray(ByteUtils.short2LittleEndian(CRC16.crc16_short(file2byte)));
            byteArrayOutputStream.write(crc16Bytes);
            //包数
            byte[] packageNumBytes = {(byte) packageNum};
            byteArrayOutputStream.write(packageNumBytes);
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            // After an IOException the trace is printed and execution continues, so the method
            // returns a truncated frame holding what was written before the failure, not null.
            e.printStackTrace();
        } finally {
            try {
                // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray after
                // close still returns the written bytes.
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 获取0x2F命令，以MCU格式开始传数据
     *
     * @param packageValueHead 0x2F指令包数值头部分   例如：0x30  0x00  0x00  0x09  中的 0x30  0x00  0x00 这部分为头部分
     * @param packageSize      协商的包大小
     * @param packageIndex     包编号
     * @param netType          type      类型
     * @param bytes            固件内容
     * @return
     */
    public static byte[] get0x2FCmd(byte[] packageValueHead, int packageSize, int packageIndex, int netType, byte[] bytes) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            //指令头数据
            byte[] cmdHeadBytes = new byte[]{(byte) netType, 0x2F};
            byteArrayOutputStream.write(cmdHeadBytes);
//            各个厂家指令的[1] 处可能不一样，取决于组件商是哪家,故直接获取指定的包值头部分即可
            byteArrayOutputStream.write(packageValueHead);
            //包数据
            byte[] packageBytes;
            // The chunk starts at packageIndex * packageSize. A full chunk is copied while it ends
            // before the array end; otherwise the tail is taken. Example: 1000 bytes, size 128,
            // index 7: 896 + 128 = 1024 is not below 1000, so bytes 896..999 (104 bytes) are sent.
            if ((packageIndex * packageSize + packageSize) < bytes.length) {
                packageBytes = Arrays.copyOfRange(bytes, packageIndex * packageSize, packageIndex * packageSize + packageSize);
            } else {
                DebugLog.INSTANCE.d(TAG, "get0x2FCmd: " + (packageIndex * packageSize));
                // If packageIndex * packageSize is past bytes.length, copyOfRange throws
                // IllegalArgumentException, which is caught below, and the frame holds only the
                // two header bytes and packageValueHead.
                packageBytes = Arrays.copyOfRange(bytes, packageIndex * packageSize, bytes.length);
            }
//           每个包的长度，1个字节
            byte[] lengthBytes = ByteUtils.intToByte4L(packageBytes.length);
            // Only the first of the four bytes returned by intToByte4L is kept as the one-byte
            // length field.
            byteArrayOutputStream.write(Arrays.copyOf(lengthBytes, 1));
            byteArrayOutputStream.write(packageBytes);
            byteArrayOutputStream.flush();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 获得标准ota 0x22分包指令
     *
     * @param netType 类型
     */
    public static byte[] getStandard0x22Cmd(int netType, String targetVersion, String localFilePath) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] cmd0x22Instruction = new byte[0];
        try {
            //type,指令Id,广播ID【2字节】,升级类型 【0,整包，1增量包】
            cmd0x22Instruction = new byte[]{(byte) netType, 0x22, 0x00, 0x2D};
            byteArrayOutputStream.write(cmd0x22Instruction);
            byteArrayOutputStream.write(0x00);
            //升级目标固件版本号
            byte[] targetVersionBytes = ByteUtils.getVersionToByte(targetVersion,false);
            byteArrayOutputStream.write(targetVersionBytes);

            //固件总大小(4个字节字节)
            byte[] file2byte = ByteUtils.file2byte(new File(localFilePath));
            byte[] fileLengthBytes = ByteUtils.intToByte4B(file2byte.length);
            byteArrayOutputStream.write(fileLengthBytes);

            //固件CRC(4个字节,大端)
            CRC32 crc32 = new CRC32();
            crc32.reset();
            crc32.update(file2byte, 0, file2byte.length);
            long crcValue = crc32.getValue();
            // A CRC32 value fits in 32 bits, so the int cast keeps every bit; values above
            // 0x7FFFFFFF only turn into negative ints.
            byte[] crcBytes = ByteUtils.intToByte4B((int) crcValue);
            byteArrayOutputStream.write(crcBytes);

            //md5文件校验码(32位
            File file = new File(localFilePath);
            // Existence is checked only here, after the file contents were already read above; a
            // missing file at this point returns null.
            if (!file.exists()) {
                DebugLog.INSTANCE.e(TAG, "文件不存在");
                return null;
            }
            String md5code = FileUtil.getFileMD5(file);
            // The MD5 string's default-charset bytes are cut to 32; a shorter result is padded to
            // 32 with zero bytes by copyOfRange.
            byte[] md5Bytes = Arrays.copyOfRange(md5code.getBytes(), 0, 32);
            byteArrayOutputStream.write(md5Bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 获取0x2E命令，以标准OTA格式分包传数据
     *
     * @param dataType           保留字段 没有特殊意义，所以可以写0
     * @param packageSize      协商的包大小
     * @param packageIndex     包编号
     * @param netType          type      类型
     * @param bytes            固件内容
     * @return
     */
    public static byte[] get0x2ECmd(byte dataType, int packageSize, int packageIndex, int netType, byte[] bytes) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            //指令头数据
            byte[] cmdHeadBytes = new byte[]{(byte) netType, 0x2E,dataType};
            //包数据
            byte[] packageBytes;
            // Same chunking rule as get0x2FCmd, but here the length byte is computed directly:
            // packageSize for a full chunk, or the remaining count for the tail. Each is cast to a
            // byte, so 300 is sent as 44.
            if ((packageIndex * packageSize + packageSize) < bytes.length) {
                packageBytes = Arrays.copyOfRange(bytes, packageIndex * packageSize, packageIndex * packageSize + packageSize);
                byte[] packageSizeBytes = new byte[]{(byte) packageSize};
                byteArrayOutputStream.write(cmdHeadBytes);
                byteArrayOutputStream.write(packageSizeBytes);
            } else {
                // This method has no IllegalArgumentException catch, so an index past the end of
                // bytes makes copyOfRange throw out of the method.
                packageBytes = Arrays.copyOfRange(bytes, packageIndex * packageSize, bytes.length);
                byte[] packageSizeBytes = new byte[]{(byte) (bytes.length-(packageIndex * packageSize))};
                byteArrayOutputStream.write(cmdHeadBytes);
                byteArrayOutputStream.write(packageSizeBytes);
            }
            // The payload follows the length byte; the header and length are written in both
            // branches, so every returned frame starts with four bytes.
            byteArrayOutputStream.write(packageBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }



}
