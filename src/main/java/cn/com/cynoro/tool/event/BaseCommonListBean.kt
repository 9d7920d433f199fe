/*
 * Holds a named, numbered list entry whose checked flag may change and defaults to false.
 */
package cn.com.cynoro.tool.event

class BaseCommonListBean {
    val name:String
    val id:Int
    var isChecked: Boolean?
    constructor(
        name: String,
        id: Int,
        isChecked: Boolean ?= false,
    ) {
        this.name = name
        this.id = id
        this.isChecked = isChecked
    }
}
