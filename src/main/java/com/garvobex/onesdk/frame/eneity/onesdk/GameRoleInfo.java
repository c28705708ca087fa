package com.garvobex.onesdk.frame.eneity.onesdk;

import com.garvobex.seasdk.btcore.common.entity.RoleInfo;

/**
 * A role report of the game; type 1 create role, 2 enter game, 3 level up.
 */
public class GameRoleInfo extends RoleInfo {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
