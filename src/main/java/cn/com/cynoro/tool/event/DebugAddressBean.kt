/*
 * Holds a named address URL with an optional second URL that defaults to null.
 */
package cn.com.cynoro.tool.event

class DebugAddressBean {
    val name:String
    val url: String
    val wsUrl: String?

    constructor(name: String, url: String, wsUrl: String? = null) {
        this.name = name
        this.url = url
        this.wsUrl = wsUrl
    }
}
