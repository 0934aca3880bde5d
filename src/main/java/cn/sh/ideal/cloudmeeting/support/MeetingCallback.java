/*
 * Callback contract for meeting messages, errors, the join outcome and hang-up, most carrying a
 * code and a message.
 */
package cn.sh.ideal.cloudmeeting.support;

public interface MeetingCallback {
    void onMessage(int code, String message);
    void onError(int code, String message);
    void onJoinMeetingSuccess();
    void onJoinMeetingFailed(int code, String message);
    void onHangup(int code, String message);
}
