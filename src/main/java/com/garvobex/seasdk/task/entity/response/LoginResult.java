package com.garvobex.seasdk.task.entity.response;

/**
 * A login: the user, the platform it came from (BT, GUEST or a third party), the identity that
 * logs it in again, its email, the session for the game, whether the user is new, and whether the
 * account is waiting to be deleted.
 */
public class LoginResult extends BaseResult {
    private String userId;
    private String userName;
    private String platform;
    private String identity;
    private String email;
    private String sessionId;
    private boolean newUser;
    private boolean deleting;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getIdentity() {
        return identity;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isDeleting() {
        return deleting;
    }
}
