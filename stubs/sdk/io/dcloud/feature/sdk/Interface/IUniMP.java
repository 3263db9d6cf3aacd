// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.feature.sdk.Interface;

/** A mini program opened by the SDK. */
public interface IUniMP {
    boolean closeUniMP();

    boolean isRuning();

    boolean sendUniMPEvent(String event, Object data);

    boolean showUniMP();
}
