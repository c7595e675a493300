package com.google.firebase.j;

import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;

/** Builds {@link c} from the component container. */
final class b implements com.google.firebase.components.ComponentFactory {
  /**
   * Single shared instance; the private constructor keeps it the only one.
   */
  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.ComponentFactory b() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // The set of f_2 comes from the container, while the d_2 value is taken from the static
    // d_2.a() on every call.
    return new c(container.setOf(c.libraryVersionClass()), GlobalLibraryVersionRegistrar.getInstance());
  }
}
