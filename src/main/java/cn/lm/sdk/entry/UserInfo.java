package cn.lm.sdk.entry;

/**
 * The last saved user's name and password, as FileUtil keeps them on file.
 */
public class UserInfo {
    private final String userName;
    private final String userPassword;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
