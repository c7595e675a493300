package com.google.firebase.j;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c implements h_2 {
  private final String a;
  private final d_2 b_3;

  c(Set<f_2> infos, d_2 libraries) {
    // The joined string is built once here, so later changes to the set are not reflected in a().
    this.a = d(infos);
    this.b_3 = libraries;
  }

  /**
   * Builds the component for {@link h_2}, which depends on the set of {@link f_2}.
   */
  public static com.google.firebase.components.d_2<h_2> b() {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(h_2.class);
    builder.b(n.g(f_2.class));
    builder.f(b.b());
    return builder.d();
  }

  /**
   * Returns the joined library versions, followed by those of {@link d_2} when it has any.
   */
  @Override
  public String a() {
    // Without this check, an empty library set would leave a trailing space after the joined
    // infos.
    if (b_3.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b_3.b());
  }

  // Joins the entries as "name/version", separated by spaces.
  private static String d(Set<f_2> infos) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<f_2> iterator = infos.iterator(); iterator.hasNext(); ) {
      f_2 info = iterator.next();
      // An entry whose b() is "x" and c() is "1" becomes "x/1". Two entries join as "x/1 y/2", in
      // iterator order, and an empty set gives "".
      sb.append(info.b()).append('/').append(info.c());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }
}
