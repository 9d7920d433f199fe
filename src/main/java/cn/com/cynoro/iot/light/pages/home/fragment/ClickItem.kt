/*
 * Acts like a tap on the grid position by calling onItemClick with the flags true and false.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

fun  DeviceFragment.clickItem( position: Int) {
    onItemClick(position, true, false)
}
