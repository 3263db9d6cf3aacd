// Stand-in for the DCloud uniMP SDK (not served by any registry): only what this app calls.
package io.dcloud.common.DHInterface;

/** A result handed back by the SDK: a code (1 is success) and a message. */
public interface ICallBack {
    Object onCallBack(int code, Object msg);
}
