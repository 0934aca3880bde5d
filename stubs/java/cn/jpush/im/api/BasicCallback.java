// Stand-in for the JMessage SDK's BasicCallback (result code 0 = success, with a message).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
