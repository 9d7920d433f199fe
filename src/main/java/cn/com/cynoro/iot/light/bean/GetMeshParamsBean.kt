/*
 * Holds product_id and mac; as a plain class, equality compares references, not values.
 */
package cn.com.cynoro.iot.light.bean

class GetMeshParamsBean(val product_id:String,val mac:String) {

}
