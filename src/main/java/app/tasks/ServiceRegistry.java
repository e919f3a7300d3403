/*
 * Builds one fixed set of long-lived service objects in a single constructor and exposes them as
 * public final fields, with a shared instance created when the class is loaded. Each object is
 * first created into a local, some with field values set right after creation, and the fields are
 * then assigned together at the end. The only runtime branch picks the scheduler2 implementation
 * from the device API level; every other object is built the same way on every device.
 */
package app.tasks;

import storage.AdStorage;

import app.client.AdCallbacks;

import android.os.Build;

import com.google.android.gms.internal.ads.B1_2;
import com.google.android.gms.internal.ads.Gj;
import com.google.android.gms.internal.ads.Id;
import com.google.android.gms.internal.ads.ca;
import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.e6;
import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.kd;
import com.google.android.gms.internal.ads.uv;
import com.google.android.gms.internal.ads.we;

import widget.ContextHolder;
import widget.ThreadPool;

import scheduling.Scheduler;

import app.ui2.AdRequestConfig;
import app.ui2.ApiLevel26Helper;
import app.ui2.ApiLevel28Helper;
import app.ui2.ApiLevel30Helper;
import app.ui2.ConnectionInfo;

import consent.ConsentInfo;
import clock.Clock;
import cache.CacheConfig;
import events.EventQueue;

/**
 * 各種サービスインスタンスを一元管理するシングルトン。
 */
public final class ServiceRegistry {

    /**
     * Created during class initialization; because the constructor is public, other callers can
     * still build separate registries that share nothing with this one.
     */
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public final Scheduler scheduler;
    public final ThreadPool threadPool;
    public final ConnectionInfo connectionInfo;
    public final ca cache1;

    /**
     * Unlike scheduler, which is always a plain Scheduler(1), this holds whichever API-level
     * variant the constructor picked, each built with argument 5.
     */
    public final Scheduler scheduler2;
    public final EventQueue eventQueue;
    public final Id idGenerator;
    public final AdRequestConfig requestConfig;
    public final e6 logger;
    /**
     * Holds the shared Clock.INSTANCE rather than a new object, so every registry points at the
     * same clock.
     */
    public final Clock nullLogger;
    public final CacheConfig cacheConfig;
    public final B1_2 bannerLoader;
    public final ConsentInfo consentInfo;
    public final cq adStore;
    public final ca cache2;
    public final hd clickHandler;
    public final AdCallbacks adCallbacks;
    public final AdStorage adStorage;
    public final ThreadPool threadPool2;
    public final ca cache3;
    public final ContextHolder viewBinder;
    public final Gj trackerFactory;
    public final kd uriBuilder;
    public final uv eventLogger;
    public final we webViewFactory;
    public final ca cache4;

    public ServiceRegistry() {
        Scheduler schedulerA = new Scheduler(1);
        ThreadPool threadPoolA = new ThreadPool(3);
        ConnectionInfo connectionInfoA = new ConnectionInfo();
        ca cacheA = new ca(19);

        // ---- 各種ヘルパ生成: SDK_INT に応じて分岐 ----
        Scheduler scheduler13;
        int sdkInt = Build.VERSION.SDK_INT;
        // Tests run from the highest level down so the newest matching helper wins; SDK_INT 29
        // fails the 30 test and gets ApiLevel28Helper, while 25 fails all three and gets a plain
        // Scheduler(5).
        if (sdkInt >= 30) {
            scheduler13 = new ApiLevel30Helper(5);
        } else if (sdkInt >= 28) {
            scheduler13 = new ApiLevel28Helper(5);
        } else if (sdkInt >= 26) {
            scheduler13 = new ApiLevel26Helper(5);
        } else {
            scheduler13 = new Scheduler(5);
        }

        EventQueue eventQueueA = new EventQueue(3);
        Id idIds2 = new Id();
        AdRequestConfig requestConfigA = new AdRequestConfig();
        // Request settings start unmuted with volume 1.0f.
        requestConfigA.muted = false;
        requestConfigA.volume = 1.0f;
        e6 loggerA = new e6(0);
        Clock nullLoggerA = Clock.INSTANCE;
        CacheConfig cacheConfigA = new CacheConfig(8, false);
        // Cache config starts with lastUpdateTime zero, so any real clock reading is later than
        // it.
        cacheConfigA.lastUpdateTime = 0L;
        B1_2 bannerLoaderA = new B1_2(26);
        ConsentInfo consentInfoA = new ConsentInfo();
        // Consent info gets its own fresh lock object and starts with both the initialized and
        // enabled flags false.
        consentInfoA.lock = new Object();
        consentInfoA.primaryId = "";
        consentInfoA.secondaryId = "";
        consentInfoA.initialized = false;
        consentInfoA.enabled = false;
        consentInfoA.extraData = "";

        cq adStoreA = new cq(13);
        ca cacheB = new ca(12);
        hd clickHandlerA = new hd(3);
        AdCallbacks adCallbacksA = new AdCallbacks();
        // Callbacks start with no listener, adapter, executor or callback attached, and registered
        // false.
        adCallbacksA.listener = null;
        adCallbacksA.registered = false;
        adCallbacksA.adapter = null;
        adCallbacksA.executor = null;
        adCallbacksA.callback = null;
        AdStorage adStorageA = new AdStorage();
        // Storage starts with no preferences or editor, a zero count and its own lock object,
        // separate from the consent lock.
        adStorageA.preferences = null;
        adStorageA.editor = null;
        adStorageA.count = 0;
        adStorageA.lock = new Object();

        ThreadPool threadPoolB = new ThreadPool(2);
        ca cacheC = new ca(7);
        ContextHolder viewBinderA = new ContextHolder(11);
        Gj trackerFactoryA = new Gj(18);
        kd uriBuilderA = new kd();
        uv eventLoggerA = new uv();
        we webViewFactoryA = new we();
        ca cacheD = new ca(14);

        // Fields are written only here, once each, as final fields require; no field is read
        // before this point.
        this.scheduler  = schedulerA;
        this.threadPool = threadPoolA;
        this.connectionInfo = connectionInfoA;
        this.cache1 = cacheA;

        this.scheduler2 = scheduler13;

        this.eventQueue  = eventQueueA;
        this.idGenerator = idIds2;
        this.requestConfig = requestConfigA;
        this.logger      = loggerA;
        this.nullLogger  = nullLoggerA;
        this.cacheConfig = cacheConfigA;
        this.bannerLoader = bannerLoaderA;
        this.consentInfo  = consentInfoA;

        this.adStore     = adStoreA;
        this.cache2      = cacheB;
        this.clickHandler = clickHandlerA;
        this.adCallbacks  = adCallbacksA;
        this.adStorage    = adStorageA;
        this.threadPool2  = threadPoolB;
        this.cache3       = cacheC;
        this.viewBinder   = viewBinderA;
        this.trackerFactory = trackerFactoryA;
        this.uriBuilder     = uriBuilderA;
        this.eventLogger    = eventLoggerA;
        this.webViewFactory = webViewFactoryA;
        this.cache4         = cacheD;
    }
}
