/*
 * Holds a flat list of LinkageGroupBean loaded from SPUtils under "linkage_group" when the object
 * is first used, and rewrites the whole list after each change. Most lookups identify a group by
 * the pair groupId and macAddress, so the same groupId can exist under different MACs. Sub devices
 * live in each group's subMacAddress list and are found by their macAddress. removeGroupByMac also
 * clears linkage fields on device entries in AppBleDevicesManager before dropping the groups.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.pages.home.entity.LinkageDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.LinkageGroupBean
import cn.com.cynoro.iot.light.utils.SPUtils
import com.google.gson.reflect.TypeToken

object LinkageGroupManager {

    /**
     * Replaced in init by the stored list when it reads back as a mutable list; otherwise it
     * starts empty.
     */
    private var mLinkageGroupList = mutableListOf<LinkageGroupBean>()

    init {
        val type = object : TypeToken<List<LinkageGroupBean>>() {}.type
        val linkageData = SPUtils.readObject("linkage_group", type) as? MutableList<LinkageGroupBean>
        linkageData?.let {
            mLinkageGroupList = it
        }
    }

    /**
     * group是否存在
     */
    fun notExistGroup(groupId: Long, mac: String): Boolean {
        // Stops at the first group matching both id and MAC; an empty list gives true.
        val groupDates = mLinkageGroupList
        for (s in groupDates) {
            if (s.groupId != null && s.groupId == groupId) {
                if (mac == s.macAddress) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * group 信息
     */
    fun getGroupData(groupId: Long, mac: String): LinkageGroupBean? {
        val groupDates = mLinkageGroupList
        for (s in groupDates) {
            if (s.groupId != null && s.groupId == groupId) {
                if (mac == s.macAddress) {
                    return s
                }
            }
        }
        return null
    }

    /**
     * mac是否有Group
     */
    fun notGroupMac(mac: String): Boolean {
        val groupDates = mLinkageGroupList
        for (s in groupDates) {
            if (mac == s.macAddress) {
                return false
            }
        }
        return true
    }

    fun notGroupSubMac(groupId: Long, subMac: String, linkageMac: String?): Boolean {
        // Looks only inside the group matched by groupId and linkageMac; returns true when that
        // group is absent, its subMacAddress is null, or no entry has subMac.
        val dataList =
            mLinkageGroupList.find { it.groupId == groupId && linkageMac == it.macAddress }
        val subMacList = dataList?.subMacAddress?.find { it.macAddress == subMac }
        if (subMacList != null) {
            return false
        }
        return true
    }

    fun saveGroup(bean: LinkageGroupBean) {
        // Does not check for an existing group with the same groupId and MAC, so duplicates can be
        // stored.
        mLinkageGroupList.add(bean)
        saveToLocal()
    }

    fun updateGroup(bean: LinkageGroupBean) {
        // indexOf relies on LinkageGroupBean equality; when nothing matches, the list is unchanged
        // but still saved.
        val index = mLinkageGroupList.indexOf(bean)
        if (index != -1) {
            mLinkageGroupList[index] = bean
        }
        saveToLocal()
    }

    fun removeGroupById(groupId: Long, mac: String) {
        val linkageData =
            mLinkageGroupList.find { it.groupId == groupId && mac == it.macAddress }
        if (linkageData != null) {
            mLinkageGroupList.remove(linkageData)
            saveToLocal()
        }
    }

    fun getGroupDataList(mac: String): List<LinkageGroupBean> {
        // Returns a new filtered list, unlike getGroupAllDataList, which hands out the live list.
        return mLinkageGroupList.filter { it.macAddress == mac }
    }

    fun getGroupAllDataList(): MutableList<LinkageGroupBean> {
        return mLinkageGroupList
    }

    private fun saveToLocal() {
        SPUtils.saveObject("linkage_group", mLinkageGroupList)
    }

    fun addSubDeviceToGroup(groupId: Long, bean: LinkageDeviceBean, mac: String) {
        val linkageData =
            mLinkageGroupList.find { it.groupId == groupId && mac == it.macAddress }
        if (linkageData != null) {
            // Nothing is added when subMacAddress is null.
            linkageData.subMacAddress?.add(bean)
            saveToLocal()
        }
    }

    fun removeSubDeviceToGroup(groupId: Long, macAddress: String, mac: String) {
        val linkageData = mLinkageGroupList.find { it.groupId == groupId && mac == it.macAddress }
        if (linkageData != null) {
            val linkage = linkageData.subMacAddress?.find { it.macAddress == macAddress }
            if (linkage != null) {
                linkageData.subMacAddress?.remove(linkage)
                saveToLocal()
            }
        }
    }

    fun removeGroupByMac(mac: String) {
        val groupList = getGroupDataList(mac)
        for (bean in groupList) {
            // For each sub device of this MAC's groups, the device entry with the same MAC gets
            // linkageGroupId 0 and a blank linkageMac and is passed to updateDevice. This runs
            // before the groups are removed, so their sub-device lists can still be read.
            bean.subMacAddress?.forEach {
                val devices = AppBleDevicesManager.instance.getDeviceList()
                val deviceInfo = devices.find { device -> it.macAddress == device.macAddress }
                if (deviceInfo != null) {
                    deviceInfo.linkageGroupId = 0L
                    deviceInfo.linkageMac = ""
                    AppBleDevicesManager.instance.updateDevice(deviceInfo)
                }
            }
        }

        val filterList = mLinkageGroupList.filter {
            it.macAddress == mac
        }
        // Matches are collected first and then removed, so the list is not changed while it is
        // being filtered.
        mLinkageGroupList.removeAll(filterList)
        saveToLocal()
    }

    fun updateGroupStatus(groupStatus: Int) {
        // Sets the status on every group of every MAC.
        mLinkageGroupList.forEach {
            it.groupStatus = groupStatus
        }
        saveToLocal()
    }

    fun updateSubDeviceName(groupId: Long, mac: String, deviceName: String, linkageMac: String?) {
        val linkageData =
            mLinkageGroupList.find { it.groupId == groupId && linkageMac == it.macAddress }
        if (linkageData != null) {
            // The group is found by groupId and linkageMac, then the sub device by mac; the name
            // is changed in place and then saved.
            val linkageBean = linkageData.subMacAddress?.find { it.macAddress == mac }
            if (linkageBean != null) {
                linkageBean.showName = deviceName
                saveToLocal()
            }
        }
    }
}
