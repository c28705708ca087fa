/*
 * Checked exception; the message string is its only state, no cause.
 */
package com.garvobex.seasdk.btcore.common.exception;

public class SeaNetworkException extends Exception {
    public SeaNetworkException(String message) {
        super(message);
    }
}
