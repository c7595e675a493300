package com.google.firebase.j;

public final class e_2 {

  /** Returns the Kotlin runtime's version, or null when Kotlin is not on the classpath. */
  public static String a() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
