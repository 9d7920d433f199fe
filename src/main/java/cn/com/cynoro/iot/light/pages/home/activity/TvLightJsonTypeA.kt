/*
 * A Gson type token that reads JSON objects into maps of string keys to nullable values.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class TvLightJsonTypeA : TypeToken<Map<String, Any?>>() {
}
