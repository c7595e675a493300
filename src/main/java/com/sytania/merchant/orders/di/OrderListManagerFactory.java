/*
 * Adapts an OrderListModule's provideOrderListManager to Dagger's Factory interface. get() reads a
 * Context from its provider on each call and delegates to the static provideOrderListManager,
 * which turns a null result into a NullPointerException. Any caching comes from the caller's
 * wrapper, as with DoubleCheck in DaggerPageComponent.
 */
package com.sytania.merchant.orders.di;

import android.content.Context;

import com.sytania.merchant.orders.items.OrderListManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ProviderOf"
})
public final class OrderListManagerFactory implements Factory<OrderListManager> {
  private final OrderListModule module;

  private final Provider<Context> contextProvider;

  public OrderListManagerFactory(OrderListModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderListManager get() {
    // Without an outer cache, every get() asks the module again, passing a freshly fetched
    // Context.
    return provideOrderListManager(module, contextProvider.get());
  }

  public static OrderListManagerFactory create(OrderListModule module, Provider<Context> contextProvider) {
    return new OrderListManagerFactory(module, contextProvider);
  }

  // Needs no factory instance, so callers that already hold a Context can call it directly.
  public static OrderListManager provideOrderListManager(OrderListModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideOrderListManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
