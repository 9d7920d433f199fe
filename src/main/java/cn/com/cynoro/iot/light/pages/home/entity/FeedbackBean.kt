/*
 * Carries one feedback record: its problem category, description, picture, contact details, phone
 * and app info, state and reply message. Only id must be non-null; every other field may be null.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

data class FeedbackBean(
    val id: String,
    val tenantId: String?,
    val problemClassify: String?,
    val description: String?,
    val picture: String?,
    val contactInfo: String?,
    val userId: String?,
    val state: Int?,
    val createTime: String?,
    val customer: String?,
    val updateTime: String?,
    val operatingSystem: String?,
    val applyVersion: String?,
    val phoneModel: String?,
    val replyMessage: String?
) : Serializable {
    companion object {
        const val STATE_0 = 0
        const val STATE_1 = 1
    }
}
