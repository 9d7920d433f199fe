/*
 * Holds the generic map type Gson needs, which erasure would otherwise lose.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.google.gson.reflect.TypeToken

class MetadataMapTokenC : TypeToken<Map<String?, Any?>?>()
