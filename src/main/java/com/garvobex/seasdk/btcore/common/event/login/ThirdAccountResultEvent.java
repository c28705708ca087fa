/*
 * Immutable result of a third-party sign-in: which platform, whether it succeeded, and the
 * identity or message it gave.
 */
package com.garvobex.seasdk.btcore.common.event.login;

/**
 * A third party's sign-in finished: its identity for the player, or why not.
 */
public class ThirdAccountResultEvent {
    private final String platform;
    /**
     * success does not gate the other fields; identity and message are both stored whatever the
     * flag says.
     */
    private final boolean success;
    private final String identity;
    private final String message;

    public ThirdAccountResultEvent(String platform, boolean success, String identity, String message) {
        this.platform = platform;
        this.success = success;
        this.identity = identity;
        this.message = message;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMessage() {
        return message;
    }
}
