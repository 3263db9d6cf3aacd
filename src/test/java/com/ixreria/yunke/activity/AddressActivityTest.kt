/*
 * Tests saving in AddressActivity. A saved entry goes into the "networkAddress" string set as the
 * tag, five equals signs and then the url, followed by a success toast and finishing. A blank tag,
 * an empty url and a tag already in the set are each refused with their own toast, leaving the set
 * unchanged and the activity open.
 */
package com.ixreria.yunke.activity

import android.widget.Button
import android.widget.EditText
import com.ixreria.yunke.R
import com.ixreria.yunke.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    @Test
    fun savesNewEnvironment() {
        val activity = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.tagEdit).setText("测试")
        activity.findViewById<EditText>(R.id.urlEdit).setText("http://127.0.0.1:8080/")
        activity.findViewById<Button>(R.id.save).performClick()

        assertEquals(setOf("测试=====http://127.0.0.1:8080/"), PreferenceUtils.getStringSet("networkAddress"))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun incompleteOrExistingEntriesAreRefused() {
        PreferenceUtils.putStringSet("networkAddress", setOf("测试=====http://old.test/"))
        val activity = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        val tag = activity.findViewById<EditText>(R.id.tagEdit)
        val url = activity.findViewById<EditText>(R.id.urlEdit)
        val save = activity.findViewById<Button>(R.id.save)

        // A tag of one space counts as missing. The third case reuses the seeded tag with a new
        // url, so duplicates are found by tag alone.
        for ((tagText, urlText, toast) in listOf(
            Triple(" ", "http://new.test/", "请输入环境标识"),
            Triple("新", "", "请输入url"),
            Triple("测试", "http://new.test/", "环境标识已存在"),
        )) {
            tag.setText(tagText)
            url.setText(urlText)
            save.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(setOf("测试=====http://old.test/"), PreferenceUtils.getStringSet("networkAddress"))
        assertFalse(activity.isFinishing)
    }
}
