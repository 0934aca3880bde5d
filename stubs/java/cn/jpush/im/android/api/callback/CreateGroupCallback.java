// Stand-in for the JMessage SDK's group-creation callback (code 0 = success, with the new group id).
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int responseCode, String responseMsg, long groupId);
}
