/*
 * Wraps the adapter Gson would otherwise choose in NullSafeTypeAdapter, so decoding failures fall
 * back to null.
 */
package com.ixreria.yunke.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

// 创建自定义 Gson 适配器工厂
class NullSafeAdapterFactory : TypeAdapterFactory {
     override fun <T> create(gson: Gson?, typeToken: TypeToken<T>?): TypeAdapter<T> {
        // Passing this makes Gson skip this factory when it looks up the delegate, so the wrapper
        // never wraps itself.
        val delegate = gson?.getDelegateAdapter(this, typeToken)
        return NullSafeTypeAdapter(delegate)
    }
}
