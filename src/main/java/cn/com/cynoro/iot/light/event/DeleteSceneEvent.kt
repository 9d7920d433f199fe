/*
 * Carries two read-only integers, type and sceneNumber, which are fixed at construction.
 */
package cn.com.cynoro.iot.light.event

class DeleteSceneEvent(val type:Int,val sceneNumber:Int) {
}
