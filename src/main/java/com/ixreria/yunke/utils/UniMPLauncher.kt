/*
 * Opens the mini program described by RunUniMP, initializing DCUniMPSDK first if needed. Once the
 * SDK is ready, a live UniMPActivity receives the request through releaseAndOpen. If no
 * UniMPActivity is alive, the request is stored with setPushRunUniMP.
 */
package com.ixreria.yunke.utils

import com.ixreria.yunke.MyApplication
import com.ixreria.yunke.activity.UniMPActivity
import com.ixreria.yunke.domain.RunUniMP

import io.dcloud.feature.sdk.DCUniMPSDK

class UniMPLauncher {

    private fun launchUniMP(mp: RunUniMP) {
        if (ActivityStack.isActivityAlive(UniMPActivity::class.java)) {
            ActivityStack.getActivity(UniMPActivity::class.java).releaseAndOpen(mp)
        } else {
            UniMPActivity.setPushRunUniMP(mp)
        }
    }

    fun open(runUniMP: RunUniMP) {
        if (DCUniMPSDK.getInstance().isInitialize) {
            launchUniMP(runUniMP)
            // Return here so that an SDK that is already set up is not initialized again.
            return
        }
        // If initialization reports false, the request is dropped without any notice.
        DCUniMPSDK.getInstance().initialize(MyApplication.getContext(), MyApplication.uniMPConfig()) {
            if (it) {
                launchUniMP(runUniMP)
            }
        }
    }
}
