/*
 * Carries the backend's answer to a fusion login. PolymerChannelSdk.loginBackend treats an empty
 * user id as a failed check, and copies the other string fields into the login JSON it gives the
 * game.
 */
package fusion.lm.communal.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend's answer to a channel login: the user id, the sign over it, and extra params.
 */
public class ServerLoginResult {
    private String user_id = "";
    private String new_sign = "";
    private String time = "";
    private String cp_ext = "";
    private String guid = "";
    private String age = "";
    private String realNameStatus = "";
    private String isVisitors = "";
    /**
     * Not copied into the login JSON. getExt returns this map itself, so changes made through it
     * change the result.
     */
    private Map<String, Object> ext = new HashMap<>();

    public String getUser_id() {
        return user_id;
    }

    public String getNew_sign() {
        return new_sign;
    }

    public String getTime() {
        return time;
    }

    public String getCp_ext() {
        return cp_ext;
    }

    public String getGuid() {
        return guid;
    }

    public String getAge() {
        return age;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getIsVisitors() {
        return isVisitors;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
