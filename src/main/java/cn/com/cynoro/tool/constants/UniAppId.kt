/*
 * Lists app ids, each constant paired with its appId string.
 */
package cn.com.cynoro.tool.constants

enum class UniAppId(val appId: String) {
    UNI_ACC483A("__UNI__YOUR_APP_ID_1"),
    UNI_583E2E8("__UNI__YOUR_APP_ID_2")
}
