/*
 * Wraps one of six deferred calls as a Runnable. A constructor stores a kind code with a target, a
 * payload and an int, and run switches on kind to cast those fields back and make the matching
 * call. Kind 0 calls E on a BottomSheetBehavior, 1 hands an Intent to an IntentDispatcher, 2
 * delivers a held result through a registry, 3 passes an IntentSender failure to a, 4 posts a
 * notification, and any other kind sets a TextView typeface.
 */
package app.ui.misc;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import intents.IntentDispatcher;

import java.io.Serializable;

import results.ResultHolder;

public final class DeferredAction implements Runnable
{
	public final int kind;
	public final Object target;
	public final Object payload;
	public final int extra;
	
	public DeferredAction(BottomSheetBehavior target, View payload, int extra) {
		kind = 0;
		this.target = target;
		this.payload = payload;
		this.extra = extra;
	}
	
	/**
	 * The two general constructors take the same types in different orders, so callers must keep
	 * to each one's order; run casts target and payload by kind, and a swapped pair throws
	 * ClassCastException.
	 */
	public DeferredAction(Object target, int extra, Object payload, int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
		this.payload = payload;
	}
	
	public DeferredAction(Object payload, Object target, int extra, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.target = target;
		this.extra = extra;
	}
	
	@Override
	public final void run()
	{
		switch (kind) {
			case 0: ((BottomSheetBehavior) target).E((View) payload, extra, false);
				return;
			case 1: {
				Intent intent = (Intent) target;
				int extra = this.extra;
				((IntentDispatcher) payload).dispatch(extra, intent);
				return;
			}
			case 2: {
				// Kind 2 looks up the key string stored in b under extra and does nothing without
				// one. With an entry in f, the callback gets the result only if the key is removed
				// from e. Without an entry, the key leaves h and the result is kept in g under
				// that key.
				Serializable result = (Serializable) ((ResultHolder) payload).value;
				androidx.activity.result.g registry = (androidx.activity.e_2) target;
				String str = (String) registry.b.get(extra);
				if (str != null) {
					androidx.activity.result.e_2 dispatchedResult = (androidx.activity.result.e_2) registry.f.get(str);
					if (dispatchedResult != null) {
						androidx.activity.result.b_2 callback = dispatchedResult.a;
						if (registry.e.remove(str)) {
							callback.h(result);
							return;
						}
						return;
					}
					registry.h.remove(str);
					registry.g.put(str, result);
				}
				return;
			}
			
			case 3:
				// The Intent carries the SendIntentException as an extra and is passed to a
				// together with extra and the code 0.
				Intent intent = new Intent()
					            .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
					            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
					                    (IntentSender.SendIntentException) payload);
				((androidx.activity.e_2) target).a(extra, 0, intent);
				return;
			
			case 4 :((SystemForegroundService)target).r.notify(extra, (Notification)payload);
				
				return;
			
			default : ((TextView)payload).setTypeface((Typeface)target,extra);
				
		}
		
	}
}
