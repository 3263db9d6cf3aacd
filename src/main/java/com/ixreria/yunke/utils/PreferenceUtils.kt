package com.ixreria.yunke.utils

import android.content.Context
import android.content.SharedPreferences

import com.ixreria.yunke.MyApplication

/**
 * This getter fetches the private "user_config" preferences again on every access.
 */
private val prefs: SharedPreferences
    get() = MyApplication.getContext()
        .getSharedPreferences("user_config", Context.MODE_PRIVATE)

/**
 * Each access opens a new Editor, so every put below commits on its own.
 */
private val editor: SharedPreferences.Editor
    get() = prefs.edit()


fun getStringSet2(key: String): Set<String?>{
    // The returned copy can be changed freely, which the set from getStringSet must not be. A
    // missing key gives an empty set.
    return LinkedHashSet(prefs.getStringSet(key, LinkedHashSet()))
}

fun getString2(key: String): String {
    // A missing key, or a stored null, comes back as "".
    return prefs.getString(key, "") ?: ""
}

fun getLong2(key: String): Long {
    return prefs.getLong(key, 0L)
}


fun putString2(key: String, value: String) {
    // apply() writes to disk in the background, and the new value is visible to reads at once.
    editor.putString(key, value).apply()
}

fun putLong2(key: String, value: Long){
    editor.putLong(key, value).apply()
}

fun putStringSet2(key: String, value: Set<String?>) {
    editor.putStringSet(key, value).apply()
}
