/*
 * Shows an HTML document chosen by its title. start() passes the title as an extra, and initView
 * puts it on the toolbar and hands it to AgreementViewModel.loadContent. Each content value the
 * view model publishes is rendered into the WebView.
 */
package com.ixreria.yunke.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.ixreria.yunke.base.BaseActivity
import com.ixreria.yunke.binding.AgreementBinding
import com.ixreria.yunke.viewmodel.AgreementViewModel

class AgreementActivity : BaseActivity() {
    companion object {
        fun start(context: Context, title: String) {
            val it = Intent(context, AgreementActivity::class.java)
            it.putExtra("title", title)
            context.startActivity(it)
        }
    }

    private lateinit var binding: AgreementBinding
    private val viewModel by viewModels<AgreementViewModel>()
    override fun createView(): View {
        binding = AgreementBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {

    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        binding.toolbar.setTitle(title)
        binding.toolbar.setOnBackClickListener { finish() }
        viewModel.loadContent(title)
        // LiveData gives a newly active observer its latest value, so observing after loadContent
        // misses nothing. Each value is rendered as HTML with no base URL.
        viewModel.content.observe(this) {
            binding.webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
        }
    }
}
