/*
 * Carries one network interface's settings across a binder call as a Parcelable. writeToParcel
 * writes the interface kind as a Serializable, the DHCP flag as a single byte and the remaining
 * fields as strings, and readFromParcel reads them back in exactly the same order. The Parcel
 * constructor and CREATOR both go through readFromParcel. Adding or moving a field means changing
 * both methods together, or every later field is read from the wrong position.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;

/**
 * NetworkListener related settings representation
 */
public class EntityNetworkSettings implements Parcelable {

    /**
     * Defaults to ETHERNET for objects built with the no-argument constructor; reading from a
     * parcel replaces it with the value that was sent.
     */
    public EnumNetworkInterfaceItem mNetworkInterfaceItem =
        EnumNetworkInterfaceItem.ETHERNET;
    public String mMacAddress;
    public boolean mUseDHCP;
    public String mIPAddress;
    public String mSubnetMask;
    public String DNS1;
    public String DNS2;
    public String mGateWay;
    /**
     * Travels as a string like the proxy fields that follow, not as a byte like mUseDHCP.
     */
    public String mUseProxy;
    public String mProxyURL;
    public String mProxyPort;


    public EntityNetworkSettings(Parcel in)
    {
        readFromParcel(in);
    }

    public EntityNetworkSettings() {}

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Can also refill an existing object, since every field is overwritten starting from the
     * parcel's current position.
     */
    public void readFromParcel(Parcel in) {
        mNetworkInterfaceItem =
            (EnumNetworkInterfaceItem)in.readSerializable();
        mMacAddress = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        mUseDHCP = in.readByte() != 0;
        mIPAddress = in.readString();
        mSubnetMask = in.readString();
        DNS1 = in.readString();
        DNS2 = in.readString();
        mGateWay = in.readString();
        mUseProxy = in.readString();
        mProxyURL = in.readString();
        mProxyPort = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mNetworkInterfaceItem);
        dest.writeString(mMacAddress);
        dest.writeByte((byte) (mUseDHCP ? 1 : 0));
        dest.writeString(mIPAddress);
        dest.writeString(mSubnetMask);
        dest.writeString(DNS1);
        dest.writeString(DNS2);
        dest.writeString(mGateWay);
        dest.writeString(mUseProxy);
        dest.writeString(mProxyURL);
        dest.writeString(mProxyPort);
    }

    public static final Parcelable.Creator<EntityNetworkSettings> CREATOR =
        new Parcelable.Creator<EntityNetworkSettings>()
        {
            public EntityNetworkSettings createFromParcel(Parcel in) {
                return new EntityNetworkSettings(in);
            }

            public EntityNetworkSettings[] newArray(int size) {
                return new EntityNetworkSettings[size];
            }
        };
}
