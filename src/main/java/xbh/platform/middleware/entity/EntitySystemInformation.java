/*
 * Parcelable holder for thirteen strings describing a device: its serial number, version strings
 * for the product, panel, Android, main code, MCU, touch, scaler, overlay, software, system and
 * firmware, and otherItems. Every field is a string written and read in declaration order, so the
 * parcel layout is simply thirteen strings in a row. CREATOR and the Parcel constructor rebuild an
 * object through readFromParcel.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SystemListener information
 */
public class EntitySystemInformation implements Parcelable {

    public String serialNumber;
    public String productVersion;
    public String panelVersion;
    public String androidVersion;
    public String mainCodeVersion;
    public String mcuVersion;
    public String touchVersion;
    public String scalerVersion;
    public String overlayVersion;
    public String otherItems;
    public String softwareVersion;
    public String systemVersion;
    public String firmwareVersion;


    public EntitySystemInformation(Parcel in)
    {
        this.readFromParcel(in);
    }

    public EntitySystemInformation() {}




    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * The order must match writeToParcel exactly. Because every field is a string, a mismatch
     * raises no error and only shifts values into the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        serialNumber = in.readString();
        productVersion = in.readString();
        panelVersion = in.readString();
        androidVersion = in.readString();
        mainCodeVersion = in.readString();
        mcuVersion = in.readString();
        touchVersion = in.readString();
        scalerVersion = in.readString();
        overlayVersion = in.readString();
        otherItems = in.readString();
        softwareVersion = in.readString();
        systemVersion = in.readString();
        firmwareVersion = in.readString();
    }


    /**
     * A new field belongs at the same position here and in readFromParcel, and preferably at the
     * end so that the earlier fields keep their places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNumber);
        dest.writeString(productVersion);
        dest.writeString(panelVersion);
        dest.writeString(androidVersion);
        dest.writeString(mainCodeVersion);
        dest.writeString(mcuVersion);
        dest.writeString(touchVersion);
        dest.writeString(scalerVersion);
        dest.writeString(overlayVersion);
        dest.writeString(otherItems);
        dest.writeString(softwareVersion);
        dest.writeString(systemVersion);
        dest.writeString(firmwareVersion);
    }

    public static final Parcelable.Creator<EntitySystemInformation> CREATOR =
        new Parcelable.Creator<EntitySystemInformation>()
        {
            public EntitySystemInformation createFromParcel(Parcel in) {
                return new EntitySystemInformation(in);
            }

            public EntitySystemInformation[] newArray(int size) {
                return new EntitySystemInformation[size];
            }
        };

}
