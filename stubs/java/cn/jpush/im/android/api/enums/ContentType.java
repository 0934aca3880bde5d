// Stand-in for the JMessage SDK's message content types.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    /**
     * Only two kinds here; the SDK's ContentType also has image, voice and others.
     */
    text, file
}
