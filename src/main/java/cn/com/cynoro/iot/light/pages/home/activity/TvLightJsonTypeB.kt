/*
 * A Gson type token for parsing JSON into a map of string keys to nullable values.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class TvLightJsonTypeB : TypeToken<Map<String, Any?>>() {
}
