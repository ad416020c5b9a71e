package cn.lm.sdk.entry;

/**
 * A signed-in (or saved) user of the LM SDK, kept by UserDataBase by user name.
 */
public class Session {
    public String sessionId;
    public String userName;
    public String password;
    public String mobile;

    @Override
    public String toString() {
        return "Session{sessionId=" + sessionId + ", userName=" + userName + ", mobile=" + mobile + "}";
    }
}
