/*
 * Reads and writes simple values in the private "user_config" SharedPreferences file, giving a
 * default when a key is missing. Each access fetches the preferences from the application context
 * again. Each put opens its own editor and saves with apply, which does not wait for the write to
 * finish.
 */
package com.ixreria.yunke.utils

import android.content.Context
import android.content.SharedPreferences

import com.ixreria.yunke.MyApplication

object PreferenceUtils {
    private val prefs: SharedPreferences
        get() = MyApplication.getContext()
            .getSharedPreferences("user_config", Context.MODE_PRIVATE)

    /**
     * A new editor is made on every access, so each put is saved on its own.
     */
    private val editor: SharedPreferences.Editor
        get() = prefs.edit()


    fun getStringSet(key: String): Set<String>{
        // A missing key gives an empty set. Null entries are dropped, and the copy lets callers
        // change the result without touching the set that SharedPreferences holds.
        return LinkedHashSet(prefs.getStringSet(key, LinkedHashSet()).orEmpty().filterNotNull())
    }

    @JvmStatic
    fun getString(key: String): String {
        // A missing key or a stored null both give "".
        return prefs.getString(key, "") ?: ""
    }

    fun getLong(key: String): Long {
        return prefs.getLong(key, 0L)
    }

    @JvmStatic
    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }


    @JvmStatic
    fun putString(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    fun putLong(key: String, value: Long){
        editor.putLong(key, value).apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Long) {
        // The Long is narrowed with toInt(), which keeps only the low 32 bits, so 4294967297L is
        // stored as 1.
        editor.putInt(key, value.toInt()).apply()
    }

    fun putStringSet(key: String, value: Set<String?>) {
        editor.putStringSet(key, value).apply()
    }
}
