/*
 * Immutable holder for one application's internal id, public id and display name, stored exactly
 * as given with no null checks.
 */
package com.telralix.nexus.api.iq;

import java.io.Serializable;

/**
 * An application known to the IQ Server.
 */
public class ApplicationSummary implements Serializable {

  private static final long serialVersionUID = 7316418233569389152L;

  private final String id;
  private final String publicId;
  private final String name;

  public ApplicationSummary(final String id, final String publicId, final String name) {
    this.id = id;
    this.publicId = publicId;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  /**
   * Of the three ids, this is the one the example command prints before the name.
   */
  public String getPublicId() {
    return publicId;
  }

  public String getName() {
    return name;
  }
}
