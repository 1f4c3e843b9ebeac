/*
 * Holds only a status code and message and parcels just those two, unlike Google Play services'
 * Status, which also carries a resolution PendingIntent.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Objects;

/**
 * Stand-in for Google Play services' Status, as this code calls it: a Parcelable status code
 * with a message.
 */
public final class Status implements SafeParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(message);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Status && ((Status) other).code == code
                && Objects.equals(((Status) other).message, message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message);
    }
}
