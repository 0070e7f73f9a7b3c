package org.sonatype.nexus.ci.client.iq.impl;

import com.telralix.insight.client.utils.HttpClientUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

/**
 * Hands out a client that asks the IQ Server for the report and priorities links of a scan.
 */
public class ReportClientFactory {

  private final HttpClientUtils.Configuration configuration;

  public ReportClientFactory(final HttpClientUtils.Configuration configuration) {
    this.configuration = Objects.requireNonNull(configuration);
  }

  public ReportClient getReportClient() {
    return new ReportClient(configuration);
  }

  public static class ReportClient {

    private final HttpClientUtils.Configuration configuration;

    ReportClient(final HttpClientUtils.Configuration configuration) {
      this.configuration = configuration;
    }

    public String getReportLink(final String applicationPublicId, final String scanId) throws IOException {
      return getLinks(applicationPublicId, scanId).get("reportHtmlUrl");
    }

    public String getPrioritiesLink(final String applicationPublicId, final String scanId) throws IOException {
      return getLinks(applicationPublicId, scanId).get("prioritiesUrl");
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getLinks(final String applicationPublicId, final String scanId) throws IOException {
      return HttpClientUtils.get(configuration, "api/v2/applications/" + HttpClientUtils.encode(applicationPublicId)
          + "/reports/" + HttpClientUtils.encode(scanId), Map.class);
    }
  }
}
