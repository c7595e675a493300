package com.google.firebase.j;

public final class KotlinDetector {

  /** Returns the Kotlin runtime's version, or null when Kotlin is not on the classpath. */
  public static String detectVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
