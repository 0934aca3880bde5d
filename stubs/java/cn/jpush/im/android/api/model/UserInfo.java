// Stand-in for the JMessage SDK's user record (kept by the in-memory IM service in JMessageClient).
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;
    private final String address = "";

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always the user name here; the SDK prefers the note name, then the nickname, then the user
     * name.
     */
    public String getDisplayName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }
}
