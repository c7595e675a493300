/*
 * Declares what the app graph exposes: nine getters, which screen components such as
 * SplashComponent read through their own Provider wrappers, and three inject methods for the app,
 * the sound service and the messaging service.
 */
package com.sytania.merchant.provider;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.merchant.SytaNiaApp;
import com.sytania.merchant.data.ErrorHandler;
import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.data.TokenHolder;
import com.sytania.merchant.fcm.SoundService;
import com.sytania.merchant.fcm.SytaniaFirebaseMessagingService;
import com.sytania.merchant.util.permission.PermissionHandler;

import io.reactivex.Scheduler;

/**
 * The application-wide graph. AppComponentImpl implements it, and every screen component takes it
 * in its builder.
 */
public interface AppComponent {
  TokenHolder getTokenHolder();

  FirebaseInstanceId getFirebaseInstanceId();

  PermissionHandler getPermissionHandler();

  ErrorHandler getErrorHandler();

  void inject(SoundService soundService);

  MerchantRepository getUserRepository();

  /**
   * Three getters return Scheduler, so callers tell them apart only by method name.
   */
  Scheduler getComputationScheduler();

  Context getContext();

  void inject(SytaNiaApp app);

  Scheduler getIoScheduler();

  Scheduler getMainThreadScheduler();

  void inject(SytaniaFirebaseMessagingService messagingService);
}
