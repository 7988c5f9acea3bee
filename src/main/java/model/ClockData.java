/*
 * Immutable clock description passed between fragments as a Parcelable argument under the "data"
 * key.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clock of the dashboard: its id (1 to 4), name and two colours as "#RRGGBB", color being the
 * first.
 */
public final class ClockData implements Parcelable {
    public final int id;
    public final String name;
    public final String color;
    public final String colorEnd;

    public ClockData(int id, String name, String color, String colorEnd) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.colorEnd = colorEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in constructor order, and createFromParcel() reads them back in that
        // same order, so the two must change together.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(color);
        dest.writeString(colorEnd);
    }

    /**
     * Required by Parcelable; Bundle.getParcelable() uses it to rebuild the object.
     */
    public static final Creator<ClockData> CREATOR = new Creator<ClockData>() {
        @Override
        public ClockData createFromParcel(Parcel in) {
            return new ClockData(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ClockData[] newArray(int size) {
            return new ClockData[size];
        }
    };
}
