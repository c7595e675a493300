package com.sytania.merchant.provider;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.merchant.AppNotificationInjector;
import com.sytania.merchant.SytaNiaApp;
import com.sytania.merchant.data.AdvertIdHolder;
import com.sytania.merchant.data.ApiService;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.fcm.FcmServiceInjector;
import com.sytania.merchant.fcm.SytaniaFirebaseMessagingService;
import com.sytania.merchant.fcm.SoundService;
import com.sytania.merchant.fcm.SoundServiceInjector;
import com.sytania.merchant.util.NotificationHandler;
import com.sytania.merchant.util.permission.PermissionHandler;

import f.a.d_2;

import i.a.a;

/**
 * Every factory is wired once, at construction. The getters and inject methods only read the
 * resulting provider fields.
 */
public final class AppComponentImpl implements AppComponent {
  private a<Context> contextProvider;

  private a<j.u> httpClientProvider;

  private a<TokenHolder> dataStoreProvider;

  private a<j.u> retrofitClientProvider;

  private a<j.h0.a> interceptorProvider;

  private a<j.x> apiClientProvider;

  private a<retrofit2.adapter.rxjava2.g_2> rxAdapterProvider;

  private a<com.squareup.moshi.s> moshiProvider;

  private a<retrofit2.w.a.a> converterProvider;

  private a<retrofit2.r> retrofitProvider;

  private a<ApiService> apiServiceProvider;

  private a<j.b> cacheProvider;

  private a<j.x> okHttpProvider;

  private a<retrofit2.r> retrofitServiceProvider;

  private a<ApiService> remoteSourceProvider;

  private a<AdvertIdHolder> databaseProvider;

  private a<MerchantRepository> repositoryProvider;

  private a<ErrorHandler> errorHandlerProvider;

  private a<FirebaseInstanceId> instanceIdProvider;

  private a<PermissionHandler> utilProvider;

  private a<h.a.k_2> ioSchedulerProvider;

  private a<h.a.k_2> computationSchedulerProvider;

  private a<h.a.k_2> mainSchedulerProvider;

  private a<NotificationHandler> notificationHandlerProvider;

  private a<MediaPlayer> mediaPlayerProvider;

  /**
   * Reachable only through AppComponentBuilder.build, which hands over the module.
   */
  private AppComponentImpl(AppModule appModule) {

    initialize(appModule);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters here. Each provider field is read at the moment it is passed to the next create
   * call, so a dependency assigned later in this method would be passed as null.
   */
  private void initialize(final AppModule appModule) {
    this.contextProvider = f.a.a.a(ContextFactory.create(appModule));
    this.httpClientProvider = f.a.a.a(HttpClientFactory.create(appModule));
    this.dataStoreProvider = f.a.a.a(DataStoreFactory.create(appModule, contextProvider));
    this.retrofitClientProvider = f.a.a.a(SessionClientFactory.create(appModule, dataStoreProvider));
    this.interceptorProvider = f.a.a.a(ServiceFactory.create(appModule));
    this.apiClientProvider = f.a.a.a(BaseOkHttpFactory.create(appModule, httpClientProvider, interceptorProvider));
    this.rxAdapterProvider = f.a.a.a(RxCallAdapterFactory.create(appModule));
    this.moshiProvider = f.a.a.a(MoshiFactory.create(appModule));
    this.converterProvider = f.a.a.a(ConverterProvider.create(appModule, moshiProvider));
    // This Retrofit uses the base client, which has no session interceptor and no authenticator.
    // Its ApiService feeds only the authenticator below.
    this.retrofitProvider = f.a.a.a(RetrofitServiceFactory.create(appModule, apiClientProvider, rxAdapterProvider, converterProvider));
    this.apiServiceProvider = f.a.a.a(LocalSourceFactory.create(appModule, retrofitProvider));
    // The authenticator takes its ApiService from the base Retrofit, not from
    // remoteSourceProvider. That source is built on okHttpProvider, which itself needs this
    // authenticator, so using it would make the wiring circular.
    this.cacheProvider = f.a.a.a(CacheFactory.create(appModule, apiServiceProvider, dataStoreProvider));
    // This client combines the app token interceptor, the session interceptor, the j.h0.a value
    // and the authenticator. It backs the Retrofit behind the repository.
    this.okHttpProvider = f.a.a.a(CachedOkHttpFactory.create(appModule, httpClientProvider, retrofitClientProvider, interceptorProvider, cacheProvider));
    this.retrofitServiceProvider = f.a.a.a(RetrofitFactory.create(appModule, okHttpProvider, rxAdapterProvider, converterProvider));
    this.remoteSourceProvider = f.a.a.a(RemoteSourceFactory.create(appModule, retrofitServiceProvider));
    this.databaseProvider = f.a.a.a(DatabaseFactory.create(appModule, contextProvider));
    // The same token holder provider also reaches the session interceptor and the authenticator.
    this.repositoryProvider = f.a.a.a(DataRepositoryFactory.create(appModule, remoteSourceProvider, dataStoreProvider, databaseProvider));
    this.errorHandlerProvider = f.a.a.a(ErrorHandlerFactory.create(appModule, contextProvider));
    this.instanceIdProvider = f.a.a.a(InstanceIdFactory.create(appModule));
    this.utilProvider = f.a.a.a(UtilFactory.create(appModule));
    this.ioSchedulerProvider = f.a.a.a(IoSchedulerFactory.create(appModule));
    this.computationSchedulerProvider = f.a.a.a(ComputationSchedulerFactory.create(appModule));
    this.mainSchedulerProvider = f.a.a.a(MainSchedulerFactory.create(appModule));
    this.notificationHandlerProvider = f.a.a.a(NotificationHandlerFactory.create(appModule, contextProvider));
    this.mediaPlayerProvider = f.a.a.a(MediaPlayerFactory.create(appModule, contextProvider));
  }

  private SytaNiaApp injectAppMembers(SytaNiaApp instance) {
    // Only the notification handler is set on the app; nothing else is injected into it.
    AppNotificationInjector.setNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  private SytaniaFirebaseMessagingService injectMessagingMembers(
      SytaniaFirebaseMessagingService instance) {
    // The repository is set before the notification handler. Both come from providers wired in
    // initialize.
    FcmServiceInjector.injectRepository(instance, repositoryProvider.get());
    FcmServiceInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  private SoundService injectSoundMembers(SoundService instance) {
    SoundServiceInjector.injectPlayer(instance, mediaPlayerProvider.get());
    return instance;
  }

  @Override
  public TokenHolder getTokenHolder() {
    return dataStoreProvider.get();
  }

  @Override
  public FirebaseInstanceId getFirebaseInstanceId() {
    return instanceIdProvider.get();
  }

  @Override
  public PermissionHandler getPermissionHandler() {
    return utilProvider.get();
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return errorHandlerProvider.get();
  }

  @Override
  public void inject(SoundService soundService) {
    injectSoundMembers(soundService);
  }

  @Override
  public MerchantRepository getUserRepository() {
    return repositoryProvider.get();
  }

  @Override
  public h.a.k_2 getComputationScheduler() {
    return mainSchedulerProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public void inject(SytaNiaApp app) {
    injectAppMembers(app);
  }

  @Override
  public h.a.k_2 getIoScheduler() {
    return ioSchedulerProvider.get();
  }

  @Override
  public h.a.k_2 getMainThreadScheduler() {
    return computationSchedulerProvider.get();
  }

  @Override
  public void inject(SytaniaFirebaseMessagingService messagingService) {
    injectMessagingMembers(messagingService);
  }

  public static final class AppComponentBuilder {
    private AppModule module;

    private AppComponentBuilder() {
    }

    /**
     * Keeps the last module given. build passes this module to every factory.
     */
    public AppComponentBuilder setModule(AppModule module) {
      d_2.b(module);
      this.module = module;
      return this;
    }

    /**
     * Call setModule first. Each build creates a new component with its own set of providers.
     */
    public AppComponent build() {
      d_2.a(module, AppModule.class);
      return new AppComponentImpl(module);
    }
  }
}
