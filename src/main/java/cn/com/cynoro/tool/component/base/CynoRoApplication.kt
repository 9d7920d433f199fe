/*
 * Supplies React Native its host through the subclass's getExtReactNativeHost and initialises
 * AppHolder with this application on creation, skipped if getInstance returns null.
 */
package cn.com.cynoro.tool.component.base

import android.app.Application

import cn.com.cynoro.tool.component.AppHolder

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost

abstract class CynoRoApplication : Application(), ReactApplication {

    override fun getReactNativeHost(): ReactNativeHost {
        return getExtReactNativeHost()
    }

    abstract fun getExtReactNativeHost(): ReactNativeHost

    override fun onCreate() {
        super.onCreate()
        AppHolder.getInstance()?.init(this)

    }
}
