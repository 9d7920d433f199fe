/*
 * Gson type token for reading JSON into Map<String?, Any?>.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class MetadataMapTokenD : TypeToken<Map<String?, Any?>?>()
