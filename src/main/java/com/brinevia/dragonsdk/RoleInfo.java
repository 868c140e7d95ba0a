/*
 * Holds a game role's server, identity, level and extra value as strings, filled one setter at a
 * time. No setter checks or converts its value, and fields not set stay null.
 */
package com.brinevia.dragonsdk;

/**
 * 角色信息
 */
public class RoleInfo {
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String extend;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
}
