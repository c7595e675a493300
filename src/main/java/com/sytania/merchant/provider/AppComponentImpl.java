/*
 * Builds the app's object graph from one AppModule. The constructor wraps every factory in
 * DoubleCheck, so each dependency is created on its first get() and then reused, and the public
 * getters and inject methods read from those shared providers. The network part has two chains.
 * The first is a base client and Retrofit used only for the authenticator's ApiService; the second
 * is an authenticated client whose Retrofit backs the repository's ApiService. Callers get an
 * instance only through builder(), setModule and build, and inject(...) fills fields of objects
 * created elsewhere, such as the app and its services.
 */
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
import com.squareup.moshi.Moshi;
import dagger.internal.DoubleCheck;
import io.reactivex.Scheduler;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each provider field below is assigned once, in initialize, and holds a DoubleCheck wrapper, so
   * get() on it returns the same instance for the component's lifetime.
   */
  private Provider<Context> contextProvider;

  private Provider<Interceptor> appTokenInterceptorProvider;

  private Provider<TokenHolder> tokenHolderProvider;

  private Provider<Interceptor> authTokenInterceptorProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<OkHttpClient> baseOkHttpProvider;

  private Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<MoshiConverterFactory> converterProvider;

  private Provider<Retrofit> baseRetrofitProvider;

  private Provider<ApiService> baseApiServiceProvider;

  private Provider<Authenticator> authenticatorProvider;

  private Provider<OkHttpClient> authOkHttpProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> remoteSourceProvider;

  private Provider<AdvertIdHolder> advertIdHolderProvider;

  private Provider<MerchantRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<FirebaseInstanceId> instanceIdProvider;

  private Provider<PermissionHandler> permissionHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private Provider<NotificationHandler> notificationHandlerProvider;

  private Provider<MediaPlayer> mediaPlayerProvider;

  /**
   * The constructor is private; build() on AppComponentBuilder is its only caller, and it runs
   * only after the module has been checked.
   */
  private AppComponentImpl(AppModule appModule) {

    initialize(appModule);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters: each factory receives provider fields by value, so a field must be assigned
   * before any line that passes it. Passing one still unassigned would hand the factory null, and
   * the failure would show only on the first get(). No object is created here, since DoubleCheck
   * defers each factory call until first use.
   */
  private void initialize(final AppModule appModule) {
    // Context comes first because the token holder, advert id holder, error handler, notification
    // handler and media player providers all take it.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule));
    this.appTokenInterceptorProvider = DoubleCheck.provider(AppTokenInterceptorFactory.create(appModule));
    this.tokenHolderProvider = DoubleCheck.provider(TokenHolderFactory.create(appModule, contextProvider));
    // Takes the tokenHolderProvider assigned just above, so the interceptor works with the same
    // TokenHolder instance as the rest of the graph.
    this.authTokenInterceptorProvider = DoubleCheck.provider(AuthTokenInterceptorFactory.create(appModule, tokenHolderProvider));
    this.loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorFactory.create(appModule));
    // The base client gets only the app token and logging interceptors.
    this.baseOkHttpProvider = DoubleCheck.provider(BaseOkHttpFactory.create(appModule, appTokenInterceptorProvider, loggingInterceptorProvider));
    this.rxAdapterProvider = DoubleCheck.provider(RxCallAdapterFactory.create(appModule));
    this.moshiProvider = DoubleCheck.provider(MoshiFactory.create(appModule));
    this.converterProvider = DoubleCheck.provider(ConverterProvider.create(appModule, moshiProvider));
    // This Retrofit uses the base client, which has no auth token interceptor and no authenticator.
    // Its ApiService feeds only the authenticator below.
    this.baseRetrofitProvider = DoubleCheck.provider(BaseRetrofitFactory.create(appModule, baseOkHttpProvider, rxAdapterProvider, converterProvider));
    this.baseApiServiceProvider = DoubleCheck.provider(BaseApiServiceFactory.create(appModule, baseRetrofitProvider));
    // The authenticator takes its ApiService from the base Retrofit, not from
    // remoteSourceProvider. That source is built on authOkHttpProvider, which itself needs this
    // authenticator, so using it would make the wiring circular.
    this.authenticatorProvider = DoubleCheck.provider(AuthenticatorFactory.create(appModule, baseApiServiceProvider, tokenHolderProvider));
    // This client combines the app token interceptor, the auth token interceptor, the HttpLoggingInterceptor
    // and the authenticator. It backs the Retrofit behind the repository.
    this.authOkHttpProvider = DoubleCheck.provider(AuthOkHttpFactory.create(appModule, appTokenInterceptorProvider, authTokenInterceptorProvider, loggingInterceptorProvider, authenticatorProvider));
    // Shares rxAdapterProvider and converterProvider with the base Retrofit, so both Retrofits use
    // one call adapter factory instance and one converter factory instance.
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(appModule, authOkHttpProvider, rxAdapterProvider, converterProvider));
    this.remoteSourceProvider = DoubleCheck.provider(RemoteSourceFactory.create(appModule, retrofitProvider));
    this.advertIdHolderProvider = DoubleCheck.provider(AdvertIdHolderFactory.create(appModule, contextProvider));
    // The same token holder provider also reaches the auth token interceptor and the authenticator.
    this.repositoryProvider = DoubleCheck.provider(DataRepositoryFactory.create(appModule, remoteSourceProvider, tokenHolderProvider, advertIdHolderProvider));
    this.errorHandlerProvider = DoubleCheck.provider(ErrorHandlerFactory.create(appModule, contextProvider));
    this.instanceIdProvider = DoubleCheck.provider(InstanceIdFactory.create(appModule));
    this.permissionHandlerProvider = DoubleCheck.provider(PermissionHandlerFactory.create(appModule));
    this.ioSchedulerProvider = DoubleCheck.provider(IoSchedulerFactory.create(appModule));
    this.computationSchedulerProvider = DoubleCheck.provider(ComputationSchedulerFactory.create(appModule));
    this.mainThreadSchedulerProvider = DoubleCheck.provider(MainSchedulerFactory.create(appModule));
    // One NotificationHandler instance is shared by the app and the messaging service through the
    // inject methods below.
    this.notificationHandlerProvider = DoubleCheck.provider(NotificationHandlerFactory.create(appModule, contextProvider));
    this.mediaPlayerProvider = DoubleCheck.provider(MediaPlayerFactory.create(appModule, contextProvider));
  }

  /**
   * The get() here creates the NotificationHandler on first use, which also creates the Context if
   * nothing has requested it yet.
   */
  private SytaNiaApp injectAppMembers(SytaNiaApp instance) {
    AppNotificationInjector.setNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  private SytaniaFirebaseMessagingService injectMessagingMembers(
      SytaniaFirebaseMessagingService instance) {
    // On first use, requesting the repository builds the whole authenticated chain: remote source,
    // Retrofit, authenticated client, authenticator, base ApiService and token holder.
    FcmServiceInjector.injectRepository(instance, repositoryProvider.get());
    FcmServiceInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  private SoundService injectSoundMembers(SoundService instance) {
    // Every SoundService injected by this component receives the same single MediaPlayer.
    SoundServiceInjector.injectPlayer(instance, mediaPlayerProvider.get());
    return instance;
  }

  @Override
  public TokenHolder getTokenHolder() {
    return tokenHolderProvider.get();
  }

  @Override
  public FirebaseInstanceId getFirebaseInstanceId() {
    return instanceIdProvider.get();
  }

  @Override
  public PermissionHandler getPermissionHandler() {
    return permissionHandlerProvider.get();
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return errorHandlerProvider.get();
  }

  @Override
  public void inject(SoundService soundService) {
    injectSoundMembers(soundService);
  }

  /**
   * Returns the same repository instance that injectMessagingMembers places into the messaging
   * service.
   */
  @Override
  public MerchantRepository getUserRepository() {
    return repositoryProvider.get();
  }

  @Override
  public Scheduler getComputationScheduler() {
    return computationSchedulerProvider.get();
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
  public Scheduler getIoScheduler() {
    return ioSchedulerProvider.get();
  }

  @Override
  public Scheduler getMainThreadScheduler() {
    return mainThreadSchedulerProvider.get();
  }

  @Override
  public void inject(SytaniaFirebaseMessagingService messagingService) {
    injectMessagingMembers(messagingService);
  }

  /**
   * Collects the one required module; setModule may be called more than once, and the last value
   * wins.
   */
  public static final class AppComponentBuilder {
    private AppModule module;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setModule(AppModule module) {
      // A null module fails immediately here rather than at build().
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    public AppComponent build() {
      // Fails if setModule was never called, so the component is never constructed without a
      // module.
      Preconditions.checkBuilderRequirement(module, AppModule.class);
      return new AppComponentImpl(module);
    }
  }
}
