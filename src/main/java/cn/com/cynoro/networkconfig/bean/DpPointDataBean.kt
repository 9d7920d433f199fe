/*
 * Data point record: integer id, reassignable untyped value, type string.
 */
package cn.com.cynoro.networkconfig.bean

data class DpPointDataBean(val dpId:Int,var dpValue:Any,val dpType:String)
