/*
 * Checked exception built from a message string alone, without cause.
 */
package com.garvobex.seasdk.btcore.common.exception;

public class SeaPayException extends Exception {
    public SeaPayException(String message) {
        super(message);
    }
}
