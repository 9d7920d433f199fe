/*
 * Gson type token so a JSON object parses into a string-keyed map.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class MetadataMapTokenB : TypeToken<Map<String?, Any?>?>()
