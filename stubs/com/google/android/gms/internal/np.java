package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' parcel writer and creator of hm$a (np), as this code calls
 * it: a(...) writes the fields, createFromParcel reads them back in the same order.
 */
public class np implements Parcelable.Creator<hm$a> {

    static void a(hm$a value, Parcel out, int flags) {
        out.writeInt(value.a);
        out.writeParcelable(value.b, flags);
    }

    @Override
    public hm$a createFromParcel(Parcel in) {
        int version = in.readInt();
        Account account = in.readParcelable(Account.class.getClassLoader());
        return new hm$a(version, account);
    }

    @Override
    public hm$a[] newArray(int size) {
        return new hm$a[size];
    }
}
