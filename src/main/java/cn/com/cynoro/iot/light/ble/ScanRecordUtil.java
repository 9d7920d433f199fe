/*
 * Parses a raw advertisement byte by byte into service UUIDs, service data, manufacturer data and
 * a name. parseFromBytes walks the length-type-data structures and hands each known type to
 * addUuids, to uuid or straight to a field. It returns null if a structure runs past the end or is
 * too short for its type. A later structure of the same kind replaces an earlier name, service
 * data entry or manufacturer entry, while UUIDs are appended.
 */
package cn.com.cynoro.iot.light.ble;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An advertisement parsed from its raw bytes (the length, type, data structures of the Bluetooth
 * Core Specification Supplement, part A): service UUIDs, service data, manufacturer data, name.
 */
public class ScanRecordUtil {
    /**
     * Tail of the Bluetooth base UUID; 16- and 32-bit UUIDs are widened onto it.
     */
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";

    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    private final Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    private String deviceName;

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Manufacturer data keyed by company id. */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public byte[] getServiceData(ParcelUuid uuid) {
        return serviceData.get(uuid);
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** Null for null or malformed bytes. */
    public static ScanRecordUtil parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ScanRecordUtil record = new ScanRecordUtil();
        try {
            int i = 0;
            while (i < bytes.length) {
                // The length byte counts the type byte plus the data. With 02 01 06, length 2
                // gives type 01 and one data byte 06, and the next structure starts at index 3.
                int length = bytes[i] & 0xFF;
                // A zero length marks the padding after the last structure.
                if (length == 0) {
                    break;
                }
                // A structure that claims more bytes than remain makes the whole record null, not
                // a partial one.
                if (i + 1 + length > bytes.length) {
                    return null;
                }
                int type = bytes[i + 1] & 0xFF;
                byte[] data = Arrays.copyOfRange(bytes, i + 2, i + 1 + length);
                switch (type) {
                    case 0x02: case 0x03:
                        addUuids(record, data, 2);
                        break;
                    case 0x04: case 0x05:
                        addUuids(record, data, 4);
                        break;
                    case 0x06: case 0x07:
                        addUuids(record, data, 16);
                        break;
                    case 0x16: case 0x20: case 0x21:
                        int size = type == 0x16 ? 2 : type == 0x20 ? 4 : 16;
                        record.serviceData.put(uuid(Arrays.copyOfRange(data, 0, size)), Arrays.copyOfRange(data, size, data.length));
                        break;
                    case 0x08: case 0x09:
                        record.deviceName = new String(data, StandardCharsets.UTF_8);
                        break;
                    case 0xFF:
                        // The first two data bytes are the company id, low byte first: A5 0A 01
                        // gives key 0x0AA5 with value 01. Data of fewer than two bytes ends in the
                        // catch.
                        record.manufacturerSpecificData.put((data[0] & 0xFF) | (data[1] & 0xFF) << 8, Arrays.copyOfRange(data, 2, data.length));
                        break;
                    default:
                        break;
                }
                i += length + 1;
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            return null;
        }
        return record;
    }

    private static void addUuids(ScanRecordUtil record, byte[] data, int size) {
        // Leftover bytes shorter than one UUID are ignored.
        for (int i = 0; i + size <= data.length; i += size) {
            record.serviceUuids.add(uuid(Arrays.copyOfRange(data, i, i + size)));
        }
    }

    /** A 16-, 32- or 128-bit UUID from its little-endian bytes. */
    private static ParcelUuid uuid(byte[] le) {
        StringBuilder hex = new StringBuilder();
        // The bytes are reversed because advertisements carry UUIDs little-endian: 0D 18 becomes
        // 180d and then 0000180d-0000-1000-8000-00805f9b34fb.
        for (int i = le.length - 1; i >= 0; i--) {
            hex.append(String.format("%02x", le[i] & 0xFF));
        }
        String h = hex.toString();
        if (le.length == 2) {
            return new ParcelUuid(UUID.fromString("0000" + h + BASE));
        } else if (le.length == 4) {
            return new ParcelUuid(UUID.fromString(h + BASE));
        }
        // Any length other than 2 or 4 is taken as 16 bytes, split 8-4-4-4-12.
        return new ParcelUuid(UUID.fromString(h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16)
                + "-" + h.substring(16, 20) + "-" + h.substring(20)));
    }
}
