/*
 * Parcelable holder for a version number and an Account; writing it to a Parcel is handed to the
 * static np.a, and CREATOR is an np instance.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class hm$a implements SafeParcelable {
    public static final np CREATOR;
    final int a;
    public final Account b;

    static {
        CREATOR = new np();
    }

    public hm$a() {
        this((byte) 0);
    }

    private hm$a(byte unused) {
        // Objects from the public constructor get version 1 and a null Account.
        this(1, null);
    }

    hm$a(int version, Account account) {
        this.a = version;
        this.b = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        np.a(this, out, flags);
    }
}
