/*
 * Keeps an in-memory map from group id, as a decimal string, to that group's list of BLE devices.
 * The map is loaded once from SPUtils when the object is first used and written back whole by
 * save(). Most mutators change the map and then persist it, but setGroupDeviceSwitchStatus only
 * changes device objects in memory. Reading a group does not return the stored entries: it picks
 * matching physical devices out of AppBleDevicesManager's full list by MAC, so a stored group
 * works as a list of member MACs.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.SPUtils

import com.google.gson.reflect.TypeToken

/**
 *    desc   : app群组设备管理类
 *
 */
object AppGroupDeviceManager {

    private var mGroupMap = mutableMapOf<String, MutableList<AppBleDevice>>()

    init {
        // A null result, as when nothing has been saved yet, keeps the empty map; otherwise the
        // loaded map replaces it.
        val map = SPUtils.readObject(SP_GROUP_DEVICE_LIST, object : TypeToken<Map<String, List<AppBleDevice>>>() {}.type) as MutableMap<String, MutableList<AppBleDevice>>?
        map?.let {
            mGroupMap = it
        }
    }

    fun addGroupDevice(groupId: Long, data: MutableList<AppBleDevice>) {
        // Replaces the group's whole list; keys are groupId.toString(), so group 12 is stored
        // under "12", the form hasGroupByGroupId must be given.
        mGroupMap[groupId.toString()] = data
        save()
    }

    fun getGroupDeviceListByGroupId(groupId: Long): List<AppBleDevice> {
        if (mGroupMap[groupId.toString()].isNullOrEmpty() || mGroupMap[groupId.toString()]!!.isEmpty()) {
            return arrayListOf()
        } else {


            //从全部设备列表中重新取一下状态
            val fullDeviceList = AppBleDevicesManager.instance.getDeviceList().filter {
                AppBleDevice.isPhysicalDevice(it.deviceType) //仅限物理灯
            }

            val localGroupDeviceList = mGroupMap[groupId.toString()]!!



            // The result follows the order of the full device list, not the group's stored order,
            // and stored members absent from that list are left out.
            val groupDeviceList = fullDeviceList.filter { deviceInList ->
                return@filter localGroupDeviceList.any { deviceInGroup ->
                    deviceInList.macAddress.equals(deviceInGroup.macAddress)
                }
            }.map {
                // apply changes the manager's own device objects, so the animation reset is also
                // seen outside this method.
                it.apply {
                    //重置播放动画状态
                    this.isPlayAnimation = false
                    return@map this
                }

            }


            return groupDeviceList
        }
    }

    /**
     * 设置设备组整组开关状态 仅设置开关打开或者关闭，不包括状态
     */
    fun setGroupDeviceSwitchStatus(groupId: Long, switchOn: Boolean) {
        // Only the in-memory objects change here; nothing is persisted until a later call runs
        // save().
        mGroupMap[groupId.toString()]?.let { group ->
            group.forEach {
                it.switchOn = switchOn
            }

        }

    }


    fun removeGroupDevice(groupId: Long) {
        mGroupMap.remove(groupId.toString())
        save()
    }
    fun removeGroupDevice(groupId: Long, mac: String) {
        val deleteAppDevice = mGroupMap[groupId.toString()]?.find {
            it.macAddress.equals(mac)
        }
        mGroupMap[groupId.toString()]?.remove(deleteAppDevice)
        save()
    }

    fun addGroupDevice(groupId: Long, device: AppBleDevice) {
        // If the group does not exist, the device is not added and no group is created, but the
        // map is still saved.
        mGroupMap[groupId.toString()]?.add(device)
        save()
    }

    fun hasGroupByGroupId(groupId: String): Boolean = mGroupMap.containsKey(groupId)

    fun removeGroupDeviceByMac(mac: String) {
        mGroupMap.forEach { (_, devices) ->
            val deviceInGroup = devices.find {
                mac == it.macAddress
            }
            deviceInGroup?.let {
                devices.remove(deviceInGroup)
            }
        }
        save()
    }

    fun updateGroupDevice(groupId: Long, device: AppBleDevice) {

        // Builds a new list with the entry whose MAC matches swapped for the given object; when
        // the group is missing, the elvis return exits before saving.
        mGroupMap[groupId.toString()] = mGroupMap[groupId.toString()]?.map {
            if (it.macAddress.equals(device.macAddress)) {
                return@map device//直接更新
            } else {
                return@map it
            }
        } as? MutableList<AppBleDevice> ?: return
        save()
    }

    /**
     * 更新组设备名称
     */
    fun updateGroupDeviceNameByMac(deviceName: String, mac: String) {
        mGroupMap.forEach { (_, devices) ->
            devices.forEach {
                if (it.macAddress.equals(mac)) {
                    it.deviceName = deviceName
                }
            }
        }
        save()
    }

    /**
     * 根据mac地址查找出群组id，确定当前灯在哪个组里边
     */
    fun getGroupIdByMac(mac: String?): List<String> {
        // A device can sit in several groups, so every group holding the MAC is returned; a null
        // MAC gives an empty list.
        val result = mutableListOf<String>()
        mac?.let {
            mGroupMap.forEach { (groupId, devices) ->
                val deviceInGroup = devices.find {
                    mac == it.macAddress
                }
                deviceInGroup?.let {
                    result.add(groupId)
                }
            }
        }

        return result


    }

    /**
     * 判断当前设备在该组内的位置是否是第一个
     */
    fun hasFirstDevice(groupId: Long, mac: String): Boolean {
        val localGroupDeviceList = mGroupMap[groupId.toString()]
        if (localGroupDeviceList.isNullOrEmpty()) {
            return false
        }
        return localGroupDeviceList[0].macAddress.equals(mac)
    }

    private fun save() {
        // Writes the entire map under SP_GROUP_DEVICE_LIST, so every save rewrites all groups.
        SPUtils.saveObject(SP_GROUP_DEVICE_LIST, mGroupMap)
    }

    fun updateGroupDeviceStatus(
        groupId: String,
        mac: String,
        status: Int
    ) {
        // Only the first device with this MAC is updated, and save runs only when one is found.
        mGroupMap[groupId]?.firstOrNull { device ->
            device.macAddress.equals(mac)
        }?.let {
            it.onLineState = status
            save()
        }
    }

}

const val SP_GROUP_DEVICE_LIST = "group_device_list"
