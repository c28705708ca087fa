/*
 * Stand-in for the Xiaomi push client's command result (an outside push service).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    /**
     * Reason and category, which the Xiaomi class also carries, are absent here.
     */
    private final String command;
    private final long resultCode;
    private final ArrayList<String> commandArguments = new ArrayList<>();

    MiPushCommandMessage(String command, long resultCode, String argument) {
        this.command = command;
        this.resultCode = resultCode;
        if (argument != null) {
            commandArguments.add(argument);
        }
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
