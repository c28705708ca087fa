/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.garvobex.seasdk.btcore.common.exception;

public class SeaLogException extends Exception {
    public SeaLogException(String message) {
        super(message);
    }
}
