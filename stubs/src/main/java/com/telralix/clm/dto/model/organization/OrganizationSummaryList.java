// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.organization;

import java.util.List;

public class OrganizationSummaryList {

  private List<OrganizationSummary> organizationSummaries;

  public List<OrganizationSummary> getOrganizationSummaries() {
    return organizationSummaries;
  }

  public void setOrganizationSummaries(final List<OrganizationSummary> organizationSummaries) {
    this.organizationSummaries = organizationSummaries;
  }
}
