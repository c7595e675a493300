package com.google.firebase.j;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar globalRegistrar;

  DefaultUserAgentPublisher(Set<?> libraryVersions, GlobalLibraryVersionRegistrar globalRegistrar) {
    // The joined string is built once here, so later changes to the set are not reflected in getUserAgent().
    this.userAgent = toUserAgent(libraryVersions);
    this.globalRegistrar = globalRegistrar;
  }

  /**
   * Builds the component for {@link UserAgentPublisher}, which depends on the set of LibraryVersion.
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    com.google.firebase.components.Component.Builder<UserAgentPublisher> builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(libraryVersionClass()));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  /**
   * Returns the joined library versions, followed by those of {@link GlobalLibraryVersionRegistrar} when it has any.
   */
  @Override
  public String getUserAgent() {
    // Without this check, an empty library set would leave a trailing space after the joined
    // libraryVersions.
    if (registeredVersions(globalRegistrar).isEmpty()) {
      return userAgent;
    }
    return userAgent + ' ' + toUserAgent(registeredVersions(globalRegistrar));
  }

  // Joins the entries as "name/version", separated by spaces.
  private static String toUserAgent(Set<?> libraryVersions) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<?> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      Object info = iterator.next();
      // An entry whose getLibraryName() is "x" and getVersion() is "1" becomes "x/1". Two entries join as "x/1 y/2", in
      // iterator order, and an empty set gives "".
      sb.append(call(libraryVersionClass(), "getLibraryName", info)).append('/').append(call(libraryVersionClass(), "getVersion", info));
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  // LibraryVersion and GlobalLibraryVersionRegistrar.getRegisteredVersions() are package-private in
  // com.google.firebase.platforminfo, so this package reaches them through reflection.
  static Class<?> libraryVersionClass() {
    try {
      return Class.forName("com.google.firebase.platforminfo.LibraryVersion");
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Set<?> registeredVersions(GlobalLibraryVersionRegistrar registrar) {
    return (Set<?>) call(GlobalLibraryVersionRegistrar.class, "getRegisteredVersions", registrar);
  }

  private static Object call(Class<?> owner, String name, Object target) {
    try {
      java.lang.reflect.Method method = owner.getDeclaredMethod(name);
      method.setAccessible(true);
      return method.invoke(target);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
