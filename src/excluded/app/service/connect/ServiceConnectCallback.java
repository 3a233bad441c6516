/*
 * Callback that reports to the owner's w object: a() forwards the given connection result, while
 * b() forwards the fixed k3.b_2.r value and returns true.
 */
package app.service.connect;

import app.service.connect.e_2;
import app.service.connect.t_2;

public final class ServiceConnectCallback extends t_2 {

    public final e_2 service;

    public ServiceConnectCallback(e_2 client, int i) {
        super(client, i, null);
        this.service = client;
    }

    @Override
    public final void a(k3.b_2 connectionResult) {
        e_2 owner = this.service;
        owner.w.a(connectionResult);
        System.currentTimeMillis();
    }

    @Override
    public final boolean b() {
        this.service.w.a(k3.b_2.r);
        return true;
    }
}
