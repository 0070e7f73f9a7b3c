package com.telralix.nexus.api.iq;

import java.io.Serializable;

/**
 * A licensed policy evaluation stage, such as "build" or "release".
 */
public class Stage implements Serializable {

  private static final long serialVersionUID = 3046235071288571244L;

  private final String id;
  private final String name;

  public Stage(final String id, final String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
