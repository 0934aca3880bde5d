// Stand-in for the JMessage SDK's conversation types.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
