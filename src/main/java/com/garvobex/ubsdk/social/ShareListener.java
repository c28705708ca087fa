/*
 * Callbacks for the outcome of a share, namely success, error or cancel, each receiving an integer
 * type.
 */
package com.garvobex.ubsdk.social;

public interface ShareListener {

    public void onShareSuccess(int type);

    public void onShareError(int type);

    public void onShareCancel(int type);
}
