/*
 * Reads any JSON value into plain Kotlin objects and writes such objects back out. Arrays become
 * ArrayList and objects become LinkedTreeMap, filled by recursive calls to read, so nesting of any
 * depth ends in strings, booleans, nulls and numbers. Numbers are read as text and parsed to the
 * narrowest of Int, Long or Double. Writing builds a tree with a fresh default Gson and emits that
 * tree.
 */
package cn.com.cynoro.iot.light.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads JSON into maps and lists as Gson does, but keeps whole numbers as Int (or Long when too
 * large) instead of Double.
 */
class DataTypeAdapter : TypeAdapter<Any>() {

    /**
     * Each branch consumes exactly one complete value, so the recursive calls leave the reader at
     * the next element or name.
     */
    override fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_ARRAY -> ArrayList<Any?>().apply {
            reader.beginArray()
            while (reader.hasNext()) add(read(reader))
            reader.endArray()
        }
        // LinkedTreeMap keeps insertion order. When a key repeats, put keeps the later value.
        JsonToken.BEGIN_OBJECT -> LinkedTreeMap<String, Any?>().apply {
            reader.beginObject()
            while (reader.hasNext()) put(reader.nextName(), read(reader))
            reader.endObject()
        }
        JsonToken.STRING -> reader.nextString()
        JsonToken.NUMBER -> {
            val number = reader.nextString()
            // Worked examples: "12" becomes Int 12; "3000000000" overflows Int and becomes Long
            // 3000000000; "1.5" and "1e3" fail both integer parses and become Double 1.5 and
            // 1000.0.
            number.toIntOrNull() ?: number.toLongOrNull() ?: number.toDouble()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> {
            // Meant for a JSON null token; Gson's nextNull throws IllegalStateException for any
            // other token.
            reader.nextNull()
            null
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        // The new Gson() has only default adapters, so the output follows Gson's default
        // serialization of value.
        TypeAdapters.JSON_ELEMENT.write(out, Gson().toJsonTree(value))
    }
}
