/*
 * Decides at launch whether consent is needed. initData observes the view model's agreementVersion
 * before asking for it. Each answer either opens UniMPActivity at once or arms the agree button
 * and shows the consent panel. Agreeing stores both version numbers and then opens home;
 * disagreeing only finishes and stores nothing.
 */
package com.ixreria.yunke.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.ixreria.yunke.R
import com.ixreria.yunke.base.BaseActivity
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.viewmodel.SplashViewModel

/**
 * The launcher: asks for consent when a newer agreement is on the server, then opens the mini
 * program host.
 */
class SplashActivity : BaseActivity() {
    private val viewModel by viewModels<SplashViewModel>()

    override fun createView(): View {
        return layoutInflater.inflate(R.layout.activity_splash, null)
    }

    override fun initView() {
        findViewById<View>(R.id.serviceAgreement).setOnClickListener { AgreementActivity.start(this, "服务协议") }
        findViewById<View>(R.id.privacyAgreement).setOnClickListener { AgreementActivity.start(this, "隐私协议") }
        findViewById<View>(R.id.disagree).setOnClickListener { finish() }
    }

    override fun initData() {
        // The observer is registered before getAgreement so that it receives the answer. It runs
        // on the main thread for each posted value while the activity is started.
        viewModel.agreementVersion.observe(this) { version ->
            if (!version.isUpdate) {
                openHome()
                return@observe
            }
            // This class gives agree no listener until an update is reported, so a tap before the
            // answer arrives does nothing here.
            findViewById<View>(R.id.agree).setOnClickListener {
                PreferenceUtils.putLong("serviceVersionNumber", version.serviceVersionNumber)
                PreferenceUtils.putLong("privacyVersionNumber", version.privacyVersionNumber)
                openHome()
            }
            findViewById<View>(R.id.consent).visibility = View.VISIBLE
        }
        viewModel.getAgreement()
    }

    private fun openHome() {
        startActivity(Intent(this, UniMPActivity::class.java))
        // Finishing takes the splash off the back stack, so going back from the host does not
        // return here.
        finish()
    }
}
