/*
 * Holds one eagerly built set of shared components and hands them out through public final fields
 * of a single static instance. The constructor creates or fetches each component in a fixed
 * sequence, choosing the platform profile from the running SDK level and setting a few fields on
 * the option, timeout and request objects before storing them. No field is reassigned after
 * construction, so callers only read the references and any change goes through the components
 * themselves.
 */
package app.background;

import batch.BatchQueue;

import config.RequestConfig;

import consent.ConsentHelper;

import cookies.CookieJar;

import files.FileWatcher;

import locale.LocaleResolver;

import platform.DisplayOptions;
import platform.PlatformProfile;
import platform.PlatformProfileV28;
import platform.PlatformProfileV30;
import platform.RequestFactory;

import policy.DefaultPolicy;

import storage.ConsentStore;

import tasks.TaskExecutor;

import timing.TimeoutPolicy;

import android.os.Build;

import com.google.android.gms.internal.ads.Ni;
import com.google.android.gms.internal.ads.Uc;
import com.google.android.gms.internal.ads.X9;
import com.google.android.gms.internal.ads.Xc;
import com.google.android.gms.internal.ads.a6_2;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.de;
import com.google.android.gms.internal.ads.o_2;
import com.google.android.gms.internal.ads.qd;

public final class ComponentRegistry {

    /**
     * Built during class initialization, so the first use of the class constructs all components
     * at once and every caller then shares them.
     */
    public static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public final TaskExecutor primaryExecutor;
    public final TaskExecutor secondaryExecutor;
    public final RequestFactory requestFactory;
    /**
     * sessionStore, iconLoader, tokenSigner and logSink share the type X9 but are four separate
     * objects, built with the arguments 21, 14, 6 and 16.
     */
    public final X9 sessionStore;
    public final PlatformProfile platformProfile;
    public final BatchQueue batchQueue;
    public final qd eventBus;
    public final DisplayOptions displayOptions;
    public final a6_2 rateLimiter;
    public final DefaultPolicy defaultPolicy;
    public final TimeoutPolicy timeoutPolicy;
    public final o_2 cacheLimiter;
    public final ConsentHelper permissionGate;
    public final bo bannerStore;
    public final X9 iconLoader;
    public final Uc contactsMapper;
    public final ConsentStore consentStore;
    public final RequestConfig requestConfig;
    public final CookieJar cookieJar;
    public final X9 tokenSigner;
    public final FileWatcher fileWatcher;
    public final Ni sessionKeeper;
    public final Xc trackerBridge;
    public final LocaleResolver localeResolver;
    public final de reportBuilder;
    public final X9 logSink;

    public ComponentRegistry() {
        this.primaryExecutor = new TaskExecutor(13);
        this.secondaryExecutor = new TaskExecutor(14);

        this.requestFactory = new RequestFactory();
        this.sessionStore = new X9(21);

        // Pick the platform profile for the running SDK level.
        PlatformProfile tmpSdkInfo;
        // The checks run from the highest level down because a device at 30 also passes the 28
        // check: SDK 33 gets PlatformProfileV30, SDK 29 gets PlatformProfileV28, and SDK 26 gets
        // the base profile.
        if (Build.VERSION.SDK_INT >= 30) {
            tmpSdkInfo = new PlatformProfileV30();
        } else if (Build.VERSION.SDK_INT >= 28) {
            tmpSdkInfo = new PlatformProfileV28();
        } else {
            tmpSdkInfo = new PlatformProfile();
        }
        this.platformProfile = tmpSdkInfo;

        this.batchQueue = new BatchQueue(4);
        this.eventBus = new qd();
        // Options start unmuted at full volume, 1.0f.
        DisplayOptions options = new DisplayOptions();
        options.muted = false;
        options.volume = 1.0f;
        this.displayOptions = options;
        this.rateLimiter = new a6_2(0);
        // Points to the existing DefaultPolicy.INSTANCE rather than to a new object.
        this.defaultPolicy = DefaultPolicy.INSTANCE;

        TimeoutPolicy policy = new TimeoutPolicy(2, false);
        // retryCount is forced to 0 after construction, whatever the constructor set.
        policy.retryCount = 0L;
        this.timeoutPolicy = policy;
        this.cacheLimiter = new o_2(25);
        this.permissionGate = new ConsentHelper(1);
        this.bannerStore = new bo(19);
        this.iconLoader = new X9(14);
        this.contactsMapper = new Uc(8);
        // Each optional part of the request config is nulled and the config is disabled before it
        // is stored.
        RequestConfig config = new RequestConfig();
        config.mediation = null;
        config.enabled = false;
        config.listener = null;
        config.callback = null;
        config.extras = null;
        this.requestConfig = config;
        this.consentStore = new ConsentStore();
        this.cookieJar = new CookieJar();
        this.tokenSigner = new X9(6);
        this.fileWatcher = new FileWatcher(12);
        this.sessionKeeper = new Ni(16, (byte) 0);
        this.trackerBridge = new Xc();
        this.localeResolver = new LocaleResolver();
        this.reportBuilder = new de();
        this.logSink = new X9(16);
    }

}
