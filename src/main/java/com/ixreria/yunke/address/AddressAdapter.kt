/*
 * Backs the address list with AddressModel items parsed from the "networkAddress" preference set.
 * It highlights the row whose tag matches the saved "currentAddress", and a tap on a row stores
 * that row as the current address. init and refreshList parse preferences the same way, and
 * refreshList is the reload path used after a tap and when the screen learns of a new entry.
 */
package com.ixreria.yunke.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixreria.yunke.R
import com.ixreria.yunke.domain.AddressModel
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.utils.ToastUtil

class AddressAdapter(private val context: Context) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {
    /**
     * Rows appear in the stored set's iteration order.
     */
    private var addresses = mutableListOf<AddressModel>()

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView = itemView.findViewById<TextView>(R.id.tagText)
        val urlView = itemView.findViewById<TextView>(R.id.urlText)
        val bgLayout = itemView.findViewById<LinearLayout>(R.id.bg)
    }

    init {
        // Stored entries have the form "tag=====url"
        val set = PreferenceUtils.getStringSet("networkAddress")
        for (i in set) {
            val item = i.split("=====")
            addresses.add(AddressModel(item[0], item[1]))
        }
    }

    fun refreshList() {
        val set = PreferenceUtils.getStringSet("networkAddress")
        addresses.clear()
        for (i in set) {
            val item = i.split("=====")
            addresses.add(AddressModel(item[0], item[1]))
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.list_address, parent, false)
        return AddressViewHolder(v)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.tagView.text = addresses[position].tag
        holder.urlView.text = addresses[position].url
        val current = PreferenceUtils.getString("currentAddress").split("=====")[0]
        if (current == addresses[position].tag) {
            holder.bgLayout.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.bgLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        }
        holder.bgLayout.setOnClickListener {
            val selected = addresses[position]
            // Saved in the same "tag=====url" form as the address entries. refreshList then
            // rebinds all rows so the highlight moves to this one.
            PreferenceUtils.putString("currentAddress", "${selected.tag}=====${selected.url}")
            refreshList()
            ToastUtil.show("修改成功")
        }
    }

    override fun getItemCount() = addresses.size
}
