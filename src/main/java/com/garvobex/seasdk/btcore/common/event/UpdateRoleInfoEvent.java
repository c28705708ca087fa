package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.entity.RoleInfo;

/**
 * The game reported its role (create, enter game, level up).
 */
public class UpdateRoleInfoEvent {
    private final RoleInfo roleInfo;

    public UpdateRoleInfoEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
