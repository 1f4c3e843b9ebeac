package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Play services' parcel writer and creator of hm$b (nq), as this code calls
 * it: a(...) writes the fields, createFromParcel reads them back in the same order.
 */
public class nq implements Parcelable.Creator<hm$b> {

    static void a(hm$b value, Parcel out, int flags) {
        out.writeInt(value.c);
        out.writeParcelable(value.a, flags);
        out.writeList(value.b);
    }

    @Override
    public hm$b createFromParcel(Parcel in) {
        int version = in.readInt();
        Status status = in.readParcelable(Status.class.getClassLoader());
        List results = in.readArrayList(nq.class.getClassLoader());
        return new hm$b(version, status, results);
    }

    @Override
    public hm$b[] newArray(int size) {
        return new hm$b[size];
    }
}
