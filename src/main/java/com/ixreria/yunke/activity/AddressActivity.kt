/*
 * Adds a network address entry. The trimmed tag and url must both be non-empty, and the tag must
 * not already be stored. The pair is then appended to the "networkAddress" set and written back, a
 * SaveAddressModel event is posted, and the screen closes.
 */
package com.ixreria.yunke.activity

import android.view.View
import com.ixreria.yunke.base.BaseActivity
import com.ixreria.yunke.binding.AddressBinding
import com.ixreria.yunke.domain.SaveAddressModel
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

class AddressActivity : BaseActivity() {
    private lateinit var binding: AddressBinding

    override fun createView(): View {
        binding = AddressBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {

    }

    override fun initView() {
        binding.toolbar.setOnBackClickListener {
            finish()
        }
        binding.saveButton.setOnClickListener {
            val tag = binding.tagEditText.text.toString().trim()
            val url = binding.urlEditText.text.toString().trim()
            if (tag.isEmpty()) {
                ToastUtil.show("请输入环境标识")
                return@setOnClickListener
            }
            if (url.isEmpty()) {
                ToastUtil.show("请输入url")
                return@setOnClickListener
            }
            val set = PreferenceUtils.getStringSet("networkAddress")
            if (set is HashSet) {
                for (i in set) {
                    if (tag == i.split("=====")[0]) {
                        ToastUtil.show("环境标识已存在")
                        return@setOnClickListener
                    }
                }
                set.add("$tag=====$url")
            }
            PreferenceUtils.putStringSet("networkAddress", set)
            // NetworkAddressChooseActivity listens for this event and reloads its list.
            EventBus.getDefault().post(SaveAddressModel())
            ToastUtil.show("保存成功")
            finish()
        }
    }
}
