package com.ixreria.yunke.utils

import android.app.Activity

/**
 * The activities that are alive, each under the class it was pushed with, newest last.
 */
object ActivityStack {
    private val stack = mutableListOf<Pair<Activity, Class<out Activity>>>()

    @JvmStatic
    fun push(activity: Activity, clazz: Class<out Activity>) {
        stack.add(activity to clazz)
    }

    @JvmStatic
    fun pop(activity: Activity) {
        // Matches by identity, so every entry for this activity is removed, whatever class it was
        // pushed under.
        stack.removeAll { it.first === activity }
    }

    fun isActivityAlive(clazz: Class<out Activity>): Boolean {
        return stack.any { it.second == clazz }
    }

    /**
     * The newest live activity pushed under clazz; check isActivityAlive first.
     */
    fun <T : Activity> getActivity(clazz: Class<T>): T {
        // last throws NoSuchElementException when nothing was pushed under clazz.
        return clazz.cast(stack.last { it.second == clazz }.first)!!
    }
}
