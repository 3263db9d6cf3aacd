// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appid);
}
