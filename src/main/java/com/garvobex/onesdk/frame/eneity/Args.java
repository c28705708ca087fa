/*
 * Holds up to ten optional strings that ride along with a payment; any field may be left null, and
 * nothing here reads or checks them.
 */
package com.garvobex.onesdk.frame.eneity;

/**
 * Up to ten extra strings the game passes with a payment.
 */
public class Args {
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;
    public String arg6;
    public String arg7;
    public String arg8;
    public String arg9;
    public String arg10;

    /**
     * String concatenation prints each unset field as the text null, so a fully empty instance
     * still lists all ten names.
     */
    @Override
    public String toString() {
        return "Args{arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3 + ", arg4=" + arg4 + ", arg5=" + arg5
                + ", arg6=" + arg6 + ", arg7=" + arg7 + ", arg8=" + arg8 + ", arg9=" + arg9 + ", arg10=" + arg10 + "}";
    }
}
