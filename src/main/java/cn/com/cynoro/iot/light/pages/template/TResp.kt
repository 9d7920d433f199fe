package cn.com.cynoro.iot.light.pages.template

/**
 * The response type of a page made from this template; each real page names its own.
 */
typealias TResp = Any
