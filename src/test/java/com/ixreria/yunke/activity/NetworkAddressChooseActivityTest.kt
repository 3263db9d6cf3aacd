/*
 * Tests NetworkAddressChooseActivity. Rows come from the "networkAddress" set, and the row equal
 * to "currentAddress" is painted colorPrimary while the rest are white. Tapping a row stores it as
 * current, shows a toast and repaints. An address saved through AddressActivity appears in the
 * list of the still-open activity.
 */
package com.ixreria.yunke.activity

import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixreria.yunke.R
import com.ixreria.yunke.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkAddressChooseActivityTest {
    /** Each row's tag and background colour, after a layout pass. */
    private fun RecyclerView.rows(): Map<String, Int> {
        // The measure and layout pass make the RecyclerView bind child views for its current data
        // before they are read; the 1080 by 1920 frame leaves room for every row.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.tagText).text.toString() to (it.background as ColorDrawable).color }
    }

    @Test
    fun listsSelectsAndReloadsAfterAdding() {
        // rows() answers a map, so the assertions do not depend on row order.
        PreferenceUtils.putStringSet("networkAddress", linkedSetOf("开发=====http://dev.test/", "生产=====http://prod.test/"))
        PreferenceUtils.putString("currentAddress", "生产=====http://prod.test/")
        val controller = Robolectric.buildActivity(NetworkAddressChooseActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.address_list)
        val primary = activity.getColor(R.color.colorPrimary)
        val white = activity.getColor(R.color.white)
        assertEquals(mapOf("开发" to white, "生产" to primary), list.rows())

        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tagText).text == "开发" }.performClick()
        assertEquals("开发=====http://dev.test/", PreferenceUtils.getString("currentAddress"))
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("开发" to primary, "生产" to white), list.rows())

        activity.findViewById<Button>(R.id.addAddress).performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(AddressActivity::class.java.name, add.component!!.className)
        val adding = Robolectric.buildActivity(AddressActivity::class.java, add).setup().get()
        adding.findViewById<EditText>(R.id.tagEdit).setText("测试")
        adding.findViewById<EditText>(R.id.urlEdit).setText("http://test.test/")
        adding.findViewById<Button>(R.id.save).performClick()
        // The list is read from the same activity, never paused or recreated, so the new entry
        // must reach it while AddressActivity saves.
        assertEquals(setOf("开发", "生产", "测试"), list.rows().keys)
        controller.destroy()
    }
}
