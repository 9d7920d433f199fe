/*
 * Empty marker class with no fields, so its type is its only information.
 */
package cn.com.cynoro.iot.light.event

class AddSceneOnRefreshEvent {


}
