/*
 * Holds a connection result, extras, a feature array and a version, and writes them to a Parcel
 * under field numbers 1 to 4, between two b_2 calls that share the value w.
 */
package app.service.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import d6.b_2;
import app.service.connect.g;
import o3.a_2;

public final class ResultParcel extends a_2 {

    public static final Parcelable.Creator<ResultParcel> CREATOR = new k3.l_2(11);
    public g connectionResult;
    public Bundle extras;
    public k3.d[] features;
    public int version;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int w = b_2.w(dest, 20293);
        b_2.m(dest, 1, this.extras);
        b_2.t(dest, 2, this.features, flags);
        b_2.A(dest, 3, 4);
        // The version is the only field written with Parcel.writeInt itself, right after the call
        // for field 3.
        dest.writeInt(this.version);
        b_2.p(dest, 4, this.connectionResult, flags);
        b_2.y(dest, w);
    }
}
