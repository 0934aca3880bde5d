/*
 * Parcelable holder for an error report made of four strings: code, description, stack trace and
 * timestamp. The protected Parcel constructor, reached through CREATOR, reads them in the same
 * order in which writeToParcel writes them.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * System query error event
 */
public class EntitySystemErrorEvent implements Parcelable {
    public String errorCode;
    public String errorDescription;
    public String errorStackTrace;
    public String errorTimeStamp;

    /**
     * Reads the strings inline rather than through a readFromParcel method, so an existing object
     * cannot be refilled from a parcel.
     */
    protected EntitySystemErrorEvent(Parcel in) {
        errorCode = in.readString();
        errorDescription = in.readString();
        errorStackTrace = in.readString();
        errorTimeStamp = in.readString();
    }

    public EntitySystemErrorEvent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorDescription);
        dest.writeString(errorStackTrace);
        dest.writeString(errorTimeStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the binder framework rebuild events and arrays of them on the receiving side.
     */
    public static final Creator<EntitySystemErrorEvent> CREATOR = new Creator<EntitySystemErrorEvent>() {
        @Override
        public EntitySystemErrorEvent createFromParcel(Parcel in) {
            return new EntitySystemErrorEvent(in);
        }

        @Override
        public EntitySystemErrorEvent[] newArray(int size) {
            return new EntitySystemErrorEvent[size];
        }
    };

}
