package com.ixreria.yunke.activity

import com.ixreria.yunke.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.widget.Button
import android.widget.EditText
import com.ixreria.yunke.R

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
}
