/*
 * Holds string key constants in one companion object, so that code storing a value and code
 * reading it back share the exact text. Keys are case-sensitive and most copy the constant name in
 * lowercase, but several do not, so use the constant rather than retyping the string.
 */
package cn.com.cynoro.iot.light.constants

class ExtraConstants {
    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_ISSWITCHCHECKED = "extra_isswitchchecked"
        const val EXTRA_EXT_DEVICE_SCENE = "extra_ext_device_scene"
        const val EXTRA_BUNDLE = "extra_bundle"
        const val EXTRA_CAN_SHARE = "extra_can_share"
        const val EXTRA_WEB_TITLE = "extra_web_title"
        const val EXTRA_WEB_URL = "extra_web_url"
        const val EXTRA_HAS_LOAD_WEB_CONTENT = "extra_has_load_web_content"
        const val EXTRA_LOAD_WEB_CONTENT = "extra_load_web_content"
        const val EXTRA_FIRST = "extra_first"
        const val EXTRA_DEVICE_INFO = "extra_device_info"
        const val EXTRA_FIND_BLE_LIST = "extra_find_ble_list"
        const val EXTRA_BLEVERSIONBEAN = "extra_bleversionbean"
        const val EXTRA_CURRENT_FIRMWARE_VERSION = "extra_current_firmware_version"
        /**
         * This key is mixed case and distinct from AppConstant.PRODUCTID ("productId"), so a value
         * stored under one key is not found under the other.
         */
        const val EXTRA_PRODUCTID = "extra_productId"
        const val EXTRA_HAS_NEW_VERSION = "extra_has_new_version"
        const val EXTRA_SELECT_ADDRESS = "extra_select_address"
        const val EXTRA_PICTURE = "extra_picture"
        const val EXTRA_PICTURES = "extra_pictures"

        const val EXTRA_DEVICE_LIST = "extra_device_list"
        const val EXTRA_MAC = "extra_mac"
        const val EXTRA_DEVICE_NAME = "extra_device_name"
        const val EXTRA_JUMP_PAGE = "extra_jump_page"

        const val EXTRA_GROUPID = "extra_groupId"

        const val EXTRA_IS_ADD_GROUP = "extra_is_add_group" //是否添加到组

        const val EXTRA_APP_BLE_DEVICE = "extra_app_ble_device"

        const val EXTRA_SHOW_TITLE_RIGHT_DELETE_ICON = "extra_show_title_right_delete_icon"

        const val EXTRA_HAS_USER_FEEDBACK_NEW_MSG = "extra_has_user_feedback_new_msg"

        const val EXTRA_FEEDBACK_BEAN = "extra_feedback_bean"

        /**
         * The capital S and T are part of the key, so a lowercase spelling would be a different
         * key.
         */
        const val EXTRA_IS_SWITCH_THEM = "extra_is_Switch_Them" //是否是主题切换


        const val EXTRA_CURRENT_POSITION = "extra_current_position" //当前处在队列中的位置
        const val EXTRA_SELECTED_LIST = "extra_selected_list" //临时Tabview中存放的设备

        /**
         * Unlike most keys here, this one has no extra_ prefix.
         */
        const val ROOM_BEAN = "room_bean"

        /**
         * This key is upper case and distinct from EXTRA_WEB_URL, so neither key reads the other's
         * value.
         */
        const val WEB_URL = "WEB_URL"

        const val EXTRA_RN_SELECT_LOCATION = "extra_rn_select_location"
    }
}
