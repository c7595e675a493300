package com.sytania.merchant.provider

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sytania.merchant.data.AdvertIdHolder
import com.sytania.merchant.data.ApiService
import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.TokenHolder
import com.sytania.merchant.data.model.qualifires.DateTime
import com.sytania.merchant.util.NotificationHandler
import com.sytania.merchant.util.addAuthHeader
import com.sytania.merchant.util.countPriorResponses
import com.sytania.merchant.util.enableTls12
import com.sytania.merchant.util.permission.DefaultPermissionHandler
import com.sytania.merchant.util.permission.PermissionHandler
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.sytania.merchant.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AppModule(private val app: Application) {

    fun provideAppContext(): Context = app.applicationContext

    fun provideTokenHolder(context: Context) = TokenHolder(context)

    fun provideAdvertIdHolder(context: Context) = AdvertIdHolder(context)

    fun provideErrorHandler(context: Context) = ErrorHandler(context)

    fun provideNotificationHandler(context: Context) = NotificationHandler(context)

    /**
     * The alarm loops until SoundService pauses it; each start seeks back to the beginning.
     */
    fun provideAlarmPlayer(context: Context): MediaPlayer =
        MediaPlayer.create(context, R.raw.alarm).apply { isLooping = true }

    fun provideFirebaseInstanceId(): FirebaseInstanceId = FirebaseInstanceId.getInstance()

    fun providePermissionHandler(): PermissionHandler = DefaultPermissionHandler()

    fun provideMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun provideIoScheduler(): Scheduler = Schedulers.io()

    fun provideComputationScheduler(): Scheduler = Schedulers.computation()

    /**
     * The date adapter comes before the Kotlin factory, so @DateTime dates are read by it.
     */
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(DateTimeAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

    fun provideRxJava2CallAdapterFactory(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * The code names this only as the app token interceptor and nothing says what it adds, so it
     * passes every request on unchanged.
     */
    fun provideAppTokenInterceptor(): Interceptor = Interceptor { it.proceed(it.request()) }

    /**
     * Adds X-Auth-Token when a token is held; without one the request goes out as it is.
     */
    fun provideAuthTokenInterceptor(tokenHolder: TokenHolder): Interceptor = Interceptor { chain ->
        val token = tokenHolder.token
        chain.proceed(if (token == null) chain.request() else chain.request().addAuthHeader(token))
    }

    /**
     * On a 401, refreshes the tokens once and retries with the new token. Gives up (null) after
     * repeated tries, without a refresh token, or when the refresh fails. Refreshes run one at a
     * time, so a second request reads the refresh token the first one saved.
     */
    fun provideAuthenticator(apiService: ApiService, tokenHolder: TokenHolder): Authenticator =
        Authenticator { _, response ->
            synchronized(tokenHolder) {
                val refreshToken = tokenHolder.refreshToken
                if (response.countPriorResponses() >= 3 || refreshToken == null) {
                    null
                } else {
                    try {
                        val data = apiService.refreshToken(refreshToken).blockingGet().data
                        tokenHolder.saveTokens(data.token, data.refreshToken)
                        response.request().addAuthHeader(data.token)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }

    fun provideOkHttpClient(appTokenInterceptor: Interceptor,
                            loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(appTokenInterceptor)
            .addInterceptor(loggingInterceptor)
            .enableTls12()
            .build()

    /**
     * The logging interceptor comes last, so it logs the requests as the other two leave them.
     */
    fun provideHttpClientWithAuth(appTokenInterceptor: Interceptor,
                                  authTokenInterceptor: Interceptor,
                                  loggingInterceptor: HttpLoggingInterceptor,
                                  authenticator: Authenticator): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(appTokenInterceptor)
            .addInterceptor(authTokenInterceptor)
            .addInterceptor(loggingInterceptor)
            .authenticator(authenticator)
            .enableTls12()
            .build()

    fun provideRetrofit(client: OkHttpClient,
                        rxAdapter: RxJava2CallAdapterFactory,
                        converterFactory: MoshiConverterFactory): Retrofit =
        Retrofit.Builder()
            .baseUrl(app.getString(R.string.api_base_url))
            .client(client)
            .addCallAdapterFactory(rxAdapter)
            .addConverterFactory(converterFactory)
            .build()

    fun provideRetrofitFromClient(client: OkHttpClient,
                                  rxAdapter: RxJava2CallAdapterFactory,
                                  converterFactory: MoshiConverterFactory): Retrofit =
        provideRetrofit(client, rxAdapter, converterFactory)

    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    fun provideSytaniaApi(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    fun provideUserRepository(remoteSource: ApiService,
                              localStorage: TokenHolder,
                              database: AdvertIdHolder) = MerchantRepository(remoteSource, localStorage, database)

    /**
     * Reads and writes @DateTime dates as ISO-8601 "yyyy-MM-dd'T'HH:mm:ss" in UTC, the clock the
     * app prints them in. A new format per call, since SimpleDateFormat is not thread-safe.
     */
    private class DateTimeAdapter {
        @ToJson
        fun toJson(@DateTime date: Date): String = dateTimeFormat().format(date)

        @FromJson
        @DateTime
        fun fromJson(json: String): Date = dateTimeFormat().parse(json)!!

        private fun dateTimeFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
