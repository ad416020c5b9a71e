/*
 * Holds the role data that the game fills in with setters before it passes the object to
 * FusionCommonSdk calls such as FusionSubmitData, FusionShowVip or FusionDialog. The class has no
 * logic: each field keeps the last value set, and until then it holds Java's default of 0, 0L or
 * null. The same object can be reused across events, so fields that are not set again keep their
 * earlier values.
 */
package fusion.lm.means.proxy;

/**
 * The game's role data handed to the channel: data type (1 select server, 2 create role, 3 enter game,
 * 4 level up, 5 exit; 6 task and 7 honor events), server, role, party and progress fields.
 */
public class FusionUserExtraData {
    /**
     * Selects which event the data reports. The class stores any int and does not check it against
     * the codes listed above.
     */
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stored as given with no range check, so 0 also means that no level was set.
     */
    private int roleLevel;
    private String professionId;
    private String profession;
    /**
     * Kept as text, unlike the numeric roleLevel and vip, so large or formatted values pass
     * through unchanged.
     */
    private String power;
    private int vip;
    private String roleGender;
    /**
     * An int, so the total is limited to Integer.MAX_VALUE. remainCoinNum is a long and holds
     * wider values.
     */
    private int payTotal;
    private long remainCoinNum;
    private String partyId;
    private String partyName;
    private int partyRoleId;
    private String partyRoleName;
    /**
     * Both times are longs. Their unit is whatever the game supplies, and no conversion happens
     * here.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * A plain int count; like the other numeric fields it reads 0 until it is set.
     */
    private int roleServerDay;
    /**
     * Kept as text, separate from the numeric remainCoinNum; the two are not kept in step.
     */
    private String balance;
    private String friendShip;
    /**
     * These fields belong to the task and honor data types, but nothing ties them to dataType. A
     * value set for one event stays in place for later events unless it is overwritten.
     */
    private String task_id;
    private String task_name;
    private String task_status;
    private String honor_id;
    private String honor_name;

    public int getDataType() {
        return dataType;
    }

    /**
     * Assigns the value with no validation.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public int getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public long getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(long remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public int getRoleServerDay() {
        return roleServerDay;
    }

    public void setRoleServerDay(int roleServerDay) {
        this.roleServerDay = roleServerDay;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(String honor_id) {
        this.honor_id = honor_id;
    }

    public String getHonor_name() {
        return honor_name;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }
}
