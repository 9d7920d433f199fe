/*
 * Holds string key names for stored items such as device and group lists, the token, theme choice,
 * display timestamps, consent and scene data. Keys are case-sensitive and several mix cases, so
 * each must be used exactly as written.
 */
package cn.com.cynoro.iot.light.constants

class SPConstants {
    companion object {
        const val DEVICE_INFO="device_info"
        const val DIY_DATA = "diy_data"
        const val STANDARD_BLE_DIY_DATA="standard_ble_diy_data" //第三版聚光灯的程序数据
        const val DEVICE_LIST="device_list"
        const val APP_TOKEN="app_token"
        const val GROUP_DEVICE_LIST="group_device_list"
        const val HAS_SHOW_KNOW_ADD_DEVICE="has_show_know_add_device"

        const val ROOM_LIST="room_list"
        const val JSON_FILTER_DEVICE_LIST="json_filter_device_list"
        const val CURRENT_CHECKED_THEM="current_checked_them"

        /**
         * The value is upper case, so it never clashes with CURRENT_CHECKED_THEM's lowercase key.
         */
        const val CURRENT_CHECKED_THEM_TYPE="CURRENT_CHECKED_THEM_TYPE"
        const val LAST_SHOW_UPDATE_TIME="last_show_update_time"

        const val LAST_SHOW_READ_PHONE="LAST_SHOW_READ_PHONE"

        const val LAST_SHOW_WRITE_READ_SDCARD="last_show_write_read_sdcard"
        const val LOG_UPLOAD_DATE="log_upload_date"

        const val WEATHER_INFO="weather_info"

        const val USER_PRIVICY_AGREE="user_privicy_agree"

        const val SCENE_NUMBER_LIST="scene_number_list"

        const val SCENE_TASK_LIST="scene_task_list"

        /**
         * The value is mixed case with a _delete tail, so it stays distinct from
         * SCENE_NUMBER_LIST's key.
         */
        const val SCENE_NUMBER_LIST_DELETE="SCENE_NUMBER_LIST_delete"

        const val MSG_TID="msg_tid"
        const val PRODUCT_PANEL_UPDATE="product_panel_update"
        const val LINKAGE_GROUP="linkage_group"
        const val SCAN_QR_INFO="scan_qr_info"
    }
}
