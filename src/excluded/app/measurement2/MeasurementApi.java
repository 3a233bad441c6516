/*
 * Turns the callback-based MeasurementManager calls into continuation-returning methods: each
 * working method wraps the caller's continuation in a CancellableContinuation and hands the
 * manager an ExecutorWrapper(0) plus a ResultCallback bound to that continuation. It then returns
 * getResult, which is either the COROUTINE_SUSPENDED marker, meaning the answer arrives later
 * through the continuation, or a result that is already available.
 */
package app.measurement2;

import common.LiveWallpaperHost;

import continuation.Continuation;

import suspension.CoroutineSingletons;

import helpers.ContinuationHelper;

import checks.Intrinsics;

import coroutine.CancellableContinuation;

import callback.ResultCallback;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

public final class MeasurementApi {

    /**
     * Looked up once in the constructor; every request in this class goes through this one
     * manager.
     */
    public final MeasurementManager measurementManager;

    public MeasurementApi(Context context2) {
        Intrinsics.checkNotNullParameter("context", context2);
        // getSystemService can return null when the service is absent, so the value is checked for
        // null before the cast.
        Object systemService = context2.getSystemService(MeasurementManager.class);
        Intrinsics.checkNotNullExpressionValue("context.getSystemService\u2026:class.java\n            )", systemService);
        this.measurementManager = (MeasurementManager) systemService;
    }

    public Object deleteRegistrations(DeletionRequest deletionRequest, Continuation<? super LiveWallpaperHost> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ContinuationHelper.intercepted(continuation));
        cancellableContinuation.initCancellability();
        MeasurementApiHelper.prepareDeleteRegistrations();
        throw null;
    }

    public Object getMeasurementApiStatus(Continuation<? super Integer> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ContinuationHelper.intercepted(continuation));
        cancellableContinuation.initCancellability();
        // The status Integer reaches the caller only through the continuation, so getResult is
        // returned unchanged, unlike the register methods.
        this.measurementManager.getMeasurementApiStatus(new ExecutorWrapper(0), new ResultCallback(cancellableContinuation));
        Object objR = cancellableContinuation.getResult();
        return objR;
    }

    public Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super LiveWallpaperHost> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ContinuationHelper.intercepted(continuation));
        cancellableContinuation.initCancellability();
        // ExecutorWrapper(0) runs the callback directly on the thread that delivers it instead of
        // posting it to another executor.
        this.measurementManager.registerSource(uri, inputEvent, new ExecutorWrapper(0), new ResultCallback(cancellableContinuation));
        Object objR = cancellableContinuation.getResult();
        // If the call has already completed, the callback's value is dropped and
        // LiveWallpaperHost.INSTANCE is returned, so callers learn only that the registration
        // finished.
        return objR == CoroutineSingletons.COROUTINE_SUSPENDED ? objR : LiveWallpaperHost.INSTANCE;
    }

    public Object registerTrigger(Uri uri, Continuation<? super LiveWallpaperHost> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ContinuationHelper.intercepted(continuation));
        cancellableContinuation.initCancellability();
        this.measurementManager.registerTrigger(uri, new ExecutorWrapper(0), new ResultCallback(cancellableContinuation));
        Object objR = cancellableContinuation.getResult();
        // Same pattern as registerSource, with only the trigger uri sent to the manager.
        return objR == CoroutineSingletons.COROUTINE_SUSPENDED ? objR : LiveWallpaperHost.INSTANCE;
    }

    public Object registerWebSource(WebSourceRequest webSourceRequest, Continuation<? super LiveWallpaperHost> continuation) {
        new CancellableContinuation(1, ContinuationHelper.intercepted(continuation)).initCancellability();
        MeasurementApiHelper.prepareRegisterWebSource();
        throw null;
    }

    public Object registerWebTrigger(WebTriggerRequest webTriggerRequest, Continuation<? super LiveWallpaperHost> continuation) {
        new CancellableContinuation(1, ContinuationHelper.intercepted(continuation)).initCancellability();
        MeasurementApiHelper.prepareRegisterWebTrigger();
        throw null;
    }
}
