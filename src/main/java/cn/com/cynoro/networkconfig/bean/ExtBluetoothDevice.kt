/*
 * Wraps a scanned Bluetooth device with provisioning details and makes it Parcelable by hand.
 * writeToParcel and Creator.createFromParcel must keep the same field order. Each nullable Int or
 * Boolean is written as a presence flag, followed by the value only when present. The companion
 * CREATOR field exposes the Creator under the name Android's parcel machinery looks up.
 */
package cn.com.cynoro.networkconfig.bean

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

import no.nordicsemi.android.support.v18.scanner.ScanResult

class ExtBluetoothDevice(
    var bluetoothDevice: BluetoothDevice,
    var extServiceUUID: String,
    var isRequiredBinding: Boolean? = false,
    var isConnectDeviceFail: Boolean = false,
    var scanResult: ScanResult? = null,
    var productID: String? = null,
    var secret: String? = null,
    var unicastAddress: Int? = null,
    var networkType: String? = null,
    var isFastProvisioning: Boolean = false,
    var endPoint: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bluetoothDevice, flags)
        parcel.writeString(extServiceUUID)
        // Presence flag for the nullable Boolean, 0 for null and 1 otherwise; the value itself
        // follows on the next line as 1 or 0, and only when non-null.
        parcel.writeInt(isRequiredBinding.let { if (it == null) 0 else 1 })
        isRequiredBinding?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (isConnectDeviceFail) 1 else 0)
        parcel.writeParcelable(scanResult, flags)
        parcel.writeString(productID)
        parcel.writeString(secret)
        // Same flag-then-value scheme: unicastAddress 5 writes 1 then 5, while null writes a
        // single 0.
        parcel.writeInt(if (unicastAddress == null) 0 else 1)
        unicastAddress?.let { parcel.writeInt(it) }
        parcel.writeString(networkType)
        parcel.writeInt(if (isFastProvisioning) 1 else 0)
        parcel.writeInt(if (endPoint == null) 0 else 1)
        endPoint?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ExtBluetoothDevice(bluetoothDevice=$bluetoothDevice, extServiceUUID='$extServiceUUID', isRequiredBinding=$isRequiredBinding, isConnectDeviceFail=$isConnectDeviceFail, scanResult=$scanResult, productID=$productID, secret=$secret, unicastAddress=$unicastAddress, networkType=$networkType, isFastProvisioning=$isFastProvisioning, endPoint=$endPoint)"
    }

    class Creator : Parcelable.Creator<ExtBluetoothDevice> {
        override fun createFromParcel(parcel: Parcel): ExtBluetoothDevice {
            // Reads in exactly the write order; the !! on the device and on the service UUID
            // throws if either was written as null.
            return ExtBluetoothDevice(
                parcel.readParcelable<BluetoothDevice>(ExtBluetoothDevice::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt() != 0,
                parcel.readParcelable<ScanResult>(ExtBluetoothDevice::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<ExtBluetoothDevice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtBluetoothDevice> = Creator()
    }
}
