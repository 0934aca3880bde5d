/*
 * Lazily creates one shared instance that keeps the Context from the first getInstance call; its
 * two public methods have empty bodies.
 */
package com.android.recommend.mvp.model;

import android.content.Context;

public class NetworkModelManager {
    private Context mContext;
    private static NetworkModelManager instance;

    private NetworkModelManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: only the first call's context is stored, and later calls return
     * that same instance whatever context they pass.
     */
    public static NetworkModelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkModelManager.class) {
                if (instance == null) {
                    instance = new NetworkModelManager(context);
                }
            }
        }
        return instance;
    }

    public void getArticle() {

    }

    public void addNote() {

    }
}
