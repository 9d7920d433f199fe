/*
 * Empty marker class whose instances hold no data and compare only by identity.
 */
package cn.com.cynoro.iot.light.event

class ChooseSceneChangeEvent {
}
