/*
 * Checked exception whose single constructor takes only a message string.
 */
package com.garvobex.seasdk.btcore.common.exception;

public class SeaShareException extends Exception {
    public SeaShareException(String message) {
        super(message);
    }
}
