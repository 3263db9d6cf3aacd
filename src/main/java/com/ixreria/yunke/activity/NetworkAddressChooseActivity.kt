/*
 * Lists the saved network addresses through AddressAdapter and offers a button that opens
 * AddressActivity. When that screen saves an entry, it posts SaveAddressModel, and onAddressSaved
 * receives it and reloads the adapter from preferences.
 */
package com.ixreria.yunke.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixreria.yunke.address.AddressAdapter
import com.ixreria.yunke.base.BaseActivity
import com.ixreria.yunke.binding.NetworkAddressChooseBinding
import com.ixreria.yunke.domain.SaveAddressModel
import org.greenrobot.eventbus.Subscribe

class NetworkAddressChooseActivity : BaseActivity() {
    private lateinit var binding: NetworkAddressChooseBinding
    private lateinit var adapter: AddressAdapter
    override fun createView(): View {
        binding = NetworkAddressChooseBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {

    }

    override fun initView() {
        binding.toolbar.setOnBackClickListener { finish() }
        binding.addAddressButton.setOnClickListener {
            startActivity(Intent(this, AddressActivity::class.java))
        }
        adapter = AddressAdapter(this)
        binding.addressList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.addressList.adapter = adapter
    }

    /**
     * Relies on adapter having been set in initView. The event carries no data, so the whole list
     * is re-read.
     */
    @Subscribe
    fun onAddressSaved(event: SaveAddressModel) {
        adapter.refreshList()
    }

    /**
     * Opts this screen into the base class's event-bus handling, which onAddressSaved depends on.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }
}
