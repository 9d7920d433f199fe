/*
 * Captures Map<String?, Any?> as a Gson type for generic deserialisation.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class MetadataMapTokenA : TypeToken<Map<String?, Any?>?>()
