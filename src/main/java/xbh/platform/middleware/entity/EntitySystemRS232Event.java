/*
 * Parcelable event that pairs an EnumSystemRS232Item with payload slots for a string, a boolean, a
 * float and an int, all of which are always sent. writeToParcel writes the boolean as a byte, then
 * the float, the int, the item's ordinal and the string, and readFromParcel reads them back in
 * that order. CREATOR builds objects through the protected Parcel constructor.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

import xbh.platform.middleware.enums.EnumSystemRS232Item;

/**
 * System query rs232 event
 */
public class EntitySystemRS232Event implements Parcelable {
    public EnumSystemRS232Item systemRS232Item;
    public String stringPayload;
    public boolean booleanPayload;
    public float floatPayload;
    public int intPayload;

    protected EntitySystemRS232Event(Parcel in) {
        readFromParcel(in);
    }

    public EntitySystemRS232Event() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        booleanPayload = in.readByte() != 0;
        floatPayload = in.readFloat();
        intPayload = in.readInt();

        // The item travels as its ordinal, so both ends need the same order of enum constants; an
        // index outside values() throws ArrayIndexOutOfBoundsException.
        systemRS232Item = EnumSystemRS232Item.values()[in.readInt()];

        stringPayload = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (booleanPayload ? 1 : 0));
        dest.writeFloat(floatPayload);
        dest.writeInt(intPayload);
        // systemRS232Item must be set before writing, because its ordinal is taken here.
        dest.writeInt(systemRS232Item.ordinal());
        dest.writeString(stringPayload);
    }



    public static final Creator<EntitySystemRS232Event> CREATOR = new Creator<EntitySystemRS232Event>() {
        @Override
        public EntitySystemRS232Event createFromParcel(Parcel in) {
            return new EntitySystemRS232Event(in);
        }

        @Override
        public EntitySystemRS232Event[] newArray(int size) {
            return new EntitySystemRS232Event[size];
        }
    };


}
