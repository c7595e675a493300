/*
 * Supplies the FirebaseInstanceId returned by the module's provideFirebaseInstanceId. It takes no
 * other dependencies, so get() simply forwards to the static method.
 */
package com.sytania.merchant.provider;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstanceIdFactory implements Factory<FirebaseInstanceId> {
  private final AppModule module;

  public InstanceIdFactory(AppModule module) {
    this.module = module;
  }

  public static InstanceIdFactory create(AppModule module) {
    return new InstanceIdFactory(module);
  }

  public static FirebaseInstanceId provideFirebaseInstanceId(AppModule instance) {
    FirebaseInstanceId id = instance.provideFirebaseInstanceId();
    // Rejects a null instance with the message rather than letting it reach callers of
    // getFirebaseInstanceId.
    Preconditions.checkNotNull(id, "Cannot return null from a non-@Nullable @Provides method");
    return id;
  }

  @Override
  public FirebaseInstanceId get() {
    return provideFirebaseInstanceId(module);
  }
}
