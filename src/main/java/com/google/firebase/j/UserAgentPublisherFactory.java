package com.google.firebase.j;

import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;

/** Builds {@link DefaultUserAgentPublisher} from the component container. */
final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory {
  /**
   * Single shared instance; the private constructor keeps it the only one.
   */
  private static final UserAgentPublisherFactory instance = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static com.google.firebase.components.ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // The set of LibraryVersion comes from the container, while the GlobalLibraryVersionRegistrar is
    // taken from the static getInstance() on every call.
    return new DefaultUserAgentPublisher(container.setOf(DefaultUserAgentPublisher.libraryVersionClass()), GlobalLibraryVersionRegistrar.getInstance());
  }
}
