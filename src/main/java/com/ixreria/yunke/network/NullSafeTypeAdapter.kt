/*
 * Decodes JSON through a delegate adapter and turns any failure into a null result. It then tries
 * to move the reader past the failed value so the surrounding document can still be read. Writing
 * goes straight to the delegate.
 */
package com.ixreria.yunke.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class NullSafeTypeAdapter<T>(private val delegate: TypeAdapter<T>?) : TypeAdapter<T>() {

    // 重写 read 方法以处理可能的变体
    @Throws(IOException::class)
    override fun read(reader: JsonReader): T? {
        try {
            // A null delegate yields null without touching the reader.
            return delegate?.read(reader)
        } catch (typeError: Throwable) {
            // 处理类型错误
            skipValue(reader)
            return null
        }
    }

    // 写方法，交给委托适配器序列化
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: T) {
        delegate?.write(out, value)
    }

    // 辅助方法，用于跳过不合适的值
    @Throws(IOException::class)
    private fun skipValue(reader: JsonReader) {
        // hasNext is false at a closing bracket or at the end of the document, so nothing is
        // consumed there.
        if (reader.hasNext()) {
            val token = reader.peek()
            when (token) {
                JsonToken.STRING -> reader.nextString()
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    // Recursion consumes nested values: for {"a":[1,2]}, beginObject runs, the
                    // NAME branch reads "a" and skips 1 and 2 inside the array, then endObject
                    // closes the object.
                    while (reader.hasNext()) skipValue(reader)
                    reader.endArray()
                }
                JsonToken.BEGIN_OBJECT -> {
                    reader.beginObject()
                    while (reader.hasNext()) skipValue(reader)
                    reader.endObject()
                }
                JsonToken.END_ARRAY -> reader.endArray()
                JsonToken.END_OBJECT -> reader.endObject()
                // nextString reads a number as text, so no numeric parsing can fail here.
                JsonToken.NUMBER -> reader.nextString()
                JsonToken.BOOLEAN -> reader.nextBoolean()
                JsonToken.NAME -> {
                    reader.nextName()
                    skipValue(reader)
                }
                JsonToken.NULL -> reader.nextNull()
                else -> {}
            }
        }
    }
}
