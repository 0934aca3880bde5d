/*
 * Parcelable holder for what is known about one input source: name, resolution and refresh rate as
 * strings, audio and signal flags, and colour depth as a float. writeToParcel and readFromParcel
 * use the same field order, packing each boolean into a byte, and both the Parcel constructor and
 * CREATOR rebuild an object through readFromParcel.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SourceListener information
 */
public class EntitySourceInformation implements Parcelable {
    public String sourceName;
    public String resolution;
    public String refreshRate;
    public boolean hasAudio;
    public boolean signalState;
    public float colorDepth;

    public EntitySourceInformation(Parcel in)
    {
        this.readFromParcel(in);
    }

    public EntitySourceInformation() {}


    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        sourceName = in.readString();
        resolution = in.readString();
        refreshRate = in.readString();
        // Each boolean takes one byte, and hasAudio comes before signalState on both sides;
        // swapping the order on only one side would silently exchange the two flags.
        hasAudio = in.readByte() != 0;
        signalState = in.readByte() != 0;
        colorDepth = in.readFloat();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceName);
        dest.writeString(resolution);
        dest.writeString(refreshRate);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeByte((byte) (signalState ? 1 : 0));
        // The float is written last, so readFromParcel must read it after both flag bytes.
        dest.writeFloat(colorDepth);
    }

    public static final Parcelable.Creator<EntitySourceInformation> CREATOR =
        new Parcelable.Creator<EntitySourceInformation>()
        {
            public EntitySourceInformation createFromParcel(Parcel in) {
                return new EntitySourceInformation(in);
            }

            public EntitySourceInformation[] newArray(int size) {
                return new EntitySourceInformation[size];
            }
        };
}
