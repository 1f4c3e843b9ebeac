/*
 * Parcelable result pairing a Status with a List and a version number; writing it to a Parcel is
 * handed to the static nq.a, and CREATOR is an nq instance.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hm$b implements SafeParcelable {
    public static final nq CREATOR;
    final int c;
    public List b;
    public Status a;

    static {
        CREATOR = new nq();
    }

    public hm$b() {
        // Only the version is set here, so the Status and the List stay null until assigned.
        this.c = 1;
    }

    hm$b(int version, Status status, List results) {
        this.c = version;
        this.a = status;
        this.b = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        nq.a(this, out, flags);
    }
}
