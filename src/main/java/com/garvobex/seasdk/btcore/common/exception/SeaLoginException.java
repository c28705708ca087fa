/*
 * Checked exception holding just a message string, passed to Exception.
 */
package com.garvobex.seasdk.btcore.common.exception;

public class SeaLoginException extends Exception {
    public SeaLoginException(String message) {
        super(message);
    }
}
