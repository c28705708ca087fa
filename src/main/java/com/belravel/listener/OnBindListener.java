package com.belravel.listener;

/**
 * The outcome of binding a guest or third-party account to an account of the game.
 */
public interface OnBindListener {
    void onBind(int code);

    void onUnBind();
}
