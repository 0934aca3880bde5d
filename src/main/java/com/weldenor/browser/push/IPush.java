/*
 * Contract for a push-notification backend. init registers the device and reports the outcome to a
 * listener. Vendor credentials and turning on the push channel follow it, and getDeviceId exposes
 * the identifier the backend assigned.
 */
package com.weldenor.browser.push;

import android.content.Context;

import com.weldenor.browser.push.entity.PushPhoneType;
import com.weldenor.browser.push.listener.OnPushInitListener;
import com.weldenor.browser.push.listener.OnPushTurnStatusListener;

public interface IPush {

      /**
       * 初始化
       */
      void init(Context context,String channelId,OnPushInitListener listener) throws Exception;


      void unInit();

      /**
       * 厂商 和 ID 信息
       * @param pushType
       * @param id
       * @param secret
       */
      void addPushPhoneIdAndSecret(PushPhoneType pushType,String id,String secret) throws Exception;

      /**
       * 8.0 渠道统一区分
       * @param channelId
       */
      void createNotificationChannel(String channelId);

      /**
       * The outcome is reported only through the listener; there is no return value to check.
       */
      void turnOnPush(OnPushTurnStatusListener onPushTurnStatusListener);

      String getDeviceId();
}
