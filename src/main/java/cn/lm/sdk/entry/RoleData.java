package cn.lm.sdk.entry;

/**
 * The game role last reported to the LM SDK (held in CallbackResultService.roleData).
 */
public class RoleData {
}
