// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.feature.sdk;

/** The settings DCUniMPSDK.initialize takes; the stand-in needs none. */
public class DCSDKInitConfig {
}
