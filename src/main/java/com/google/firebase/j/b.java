package com.google.firebase.j;

/** Builds {@link c} from the component container. */
final class b implements com.google.firebase.components.g_2 {
  /**
   * Single shared instance; the private constructor keeps it the only one.
   */
  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.g_2 b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // The set of f_2 comes from the container, while the d_2 value is taken from the static
    // d_2.a() on every call.
    return new c(container.b(f_2.class), d_2.a());
  }
}
