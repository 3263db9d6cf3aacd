// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.feature.unimp;

/** The answer channel to the mini program that sent an event. */
public interface DCUniMPJSCallback {
    void invoke(Object data);
}
