/*
 * Checks that two parcelable types survive a round trip. Each value is written to a Parcel,
 * rewound and rebuilt through its CREATOR, and the rebuilt fields must equal the ones passed to
 * the constructor.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HmParcelTest {

    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is needed because createFromParcel reads from the current position, which is
        // at the end after writing.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void accountRequestSurvivesParcel() {
        hm$a back = hm$a.CREATOR.createFromParcel(written(new hm$a(3, new Account("me@example.com", "com.google"))));
        assertEquals(3, back.a);
        assertEquals(new Account("me@example.com", "com.google"), back.b);
    }

    @Test
    public void resultSurvivesParcel() {
        hm$b back = hm$b.CREATOR.createFromParcel(
                written(new hm$b(2, new Status(7, "network error"), Arrays.asList("one", "two"))));
        assertEquals(2, back.c);
        assertEquals(new Status(7, "network error"), back.a);
        assertEquals(Arrays.asList("one", "two"), back.b);
    }
}
