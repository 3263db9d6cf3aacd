// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;

/** The view shown while a mini program starts. */
public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appid);
}
