/*
 * Turns Android service binding callbacks into messages on the owner's Handler s. A bound binder
 * is stored in owner.v under the owner.u lock, then a what=7 message carries the request id and a
 * callback. A null binder sends what=5 or what=4 instead, and a disconnect clears owner.v and
 * sends what=6.
 */
package app.service.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import app.service.connect.e_2;
import app.service.connect.v_2;

public final class BrokerConnection implements ServiceConnection {

    public final int requestId;
    public final e_2 owner;

    public BrokerConnection(e_2 owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A null binder means the bind gave no interface, so nothing is stored and only a status
        // message is posted.
        if (iBinder == null) {
            e_2 owner = this.owner;
            int m;
            // Takes owner.t so the state read matches writers that hold the same lock.
            synchronized (owner.t) {
                m = owner.A;
            }
            // State 3 means a connection was in progress
            int msg;
            if (m == 3) {
                owner.H = true;
                msg = 5;
            } else {
                msg = 4;
            }
            Handler handler = owner.s;
            // arg1 comes from owner.J rather than requestId and arg2 is 16; for example, state 3
            // sets H first and posts what=5.
            handler.sendMessage(handler.obtainMessage(msg, owner.J.get(), 16));
            return;
        }

        synchronized (this.owner.u) {
            e_2 owner = this.owner;
            // queryLocalInterface returns an object only when the binder lives in this process;
            // otherwise a new v_2 is built from the raw binder.
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (iInterface != null && iInterface instanceof v_2) {
                owner.v = (v_2) iInterface;
            } else {
                owner.v = new v_2(iBinder);
            }
        }
        int id = this.requestId;
        e_2 owner = this.owner;
        owner.getClass();
        ServiceConnectCallback callback = new ServiceConnectCallback(owner, 0);
        Handler handler = owner.s;
        // The remaining connect work then runs as a message on the handler's thread.
        handler.sendMessage(handler.obtainMessage(7, id, -1, callback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        e_2 owner = this.owner;
        synchronized (owner.u) {
            // Cleared under the same u lock that the connect path writes under.
            owner.v = null;
        }
        Handler handler = owner.s;
        handler.sendMessage(handler.obtainMessage(6, this.requestId, 1));
    }
}
