/*
 * Immutable pair of an organization's id and name; both values are stored exactly as given, with
 * no null checks.
 */
package com.telralix.nexus.api.iq;

import java.io.Serializable;

/**
 * An organization known to the IQ Server.
 */
public class OrganizationSummary implements Serializable {

  private static final long serialVersionUID = -4672318902384775103L;

  private final String id;
  private final String name;

  public OrganizationSummary(final String id, final String name) {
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
