// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.application;

import java.util.List;

public class ApplicationSummaryList {

  private List<ApplicationSummary> applicationSummaries;

  public List<ApplicationSummary> getApplicationSummaries() {
    return applicationSummaries;
  }

  public void setApplicationSummaries(final List<ApplicationSummary> applicationSummaries) {
    this.applicationSummaries = applicationSummaries;
  }
}
