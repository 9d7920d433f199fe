package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

/**
 * 描述: 使用说明实体
 */
data class ProductInstructionBean(
    var content: String?, var createTime: String?, var updateTime: String?,
    var instructionId: String?,var language: String?, var productId: String?,
    var state: Int?, var title: String?
) : Serializable
