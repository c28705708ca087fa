package com.garvobex.seasdk.task.entity.response;

import com.garvobex.seasdk.task.entity.OpType;

/**
 * A guest or third-party login turned into an account of the game: the login it is now.
 */
public class UpgradeAccountResult extends BaseResult {
    private OpType opType;
    private LoginResult login;

    public OpType getOpType() {
        return opType;
    }

    public void setOpType(OpType opType) {
        this.opType = opType;
    }

    public LoginResult getLogin() {
        return login;
    }

    public void setLogin(LoginResult login) {
        this.login = login;
    }
}
