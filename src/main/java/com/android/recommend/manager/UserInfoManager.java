/*
 * Keeps the user's phone and user id in a process-wide singleton, caching each in memory and
 * persisting it to the user_info shared preferences. Setters write through to storage, and getters
 * fall back to storage only while the cached field is null.
 */
package com.android.recommend.manager;

import android.content.Context;

import com.android.recommend.utils.SharedPreferenceUtils;

public class UserInfoManager {
    private static UserInfoManager instance;
    private String phone;
    private String userId;
    private Context context;


    private UserInfoManager(Context context) {
        // Holding the application context avoids keeping a passed Activity alive. The context
        // given to any later getInstance call is ignored.
        this.context = context.getApplicationContext();
    }

    public static UserInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager(context);
                }
            }
        }
        return instance;
    }

    public void setUserInfo(String phone, String userId) {
        // A null argument leaves that value untouched, so setUserInfo cannot clear a stored field.
        if (phone != null) {
            this.phone = phone;
            SharedPreferenceUtils.write(context, "user_info", "phone", phone);
        }
        if (userId != null) {
            this.userId = userId;
            SharedPreferenceUtils.write(context, "user_info", "userId", userId);
        }
    }

    public String getPhone() {
        if (phone == null) {
            phone = SharedPreferenceUtils.read(context, "user_info", "phone", null);
        }
        return phone;
    }

    public String getUserId() {
        if (userId == null) {
            userId = SharedPreferenceUtils.read(context, "user_info", "userId", null);
        }
        return userId;
    }

}
