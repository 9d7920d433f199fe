/*
 * Forwards a position unchanged to the fragment's extNotifyItemChanged helper.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal suspend fun DeviceFragment.notifyDownloadPosition(position:Int){
    extNotifyItemChanged(position)
}
