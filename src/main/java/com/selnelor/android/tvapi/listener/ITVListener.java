/*
 * Single callback taking a message code, two int arguments and a Parcel payload.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

public interface ITVListener {

    void notifyMessage(int what, int arg1, int arg2, Parcel p);
}
