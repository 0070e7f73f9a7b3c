// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.organization;

public class OrganizationSummary {

  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }
}
