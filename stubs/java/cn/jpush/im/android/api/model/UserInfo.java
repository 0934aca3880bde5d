// Stand-in for the JMessage SDK's user record (kept by the in-memory IM service in JMessageClient).
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;
    private String nickname = "";
    private String address = "";

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDisplayName() {
        return "".equals(nickname) ? userName : nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
