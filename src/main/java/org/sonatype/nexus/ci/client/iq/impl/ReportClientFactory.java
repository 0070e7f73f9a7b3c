/*
 * Builds report clients over one shared HTTP configuration. Each client answers a link request
 * with a single GET to the application's report endpoint for a scan, returning the JSON body as a
 * map.
 */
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

  /**
   * A new client per call, all sharing the same configuration object.
   */
  public ReportClient getReportClient() {
    return new ReportClient(configuration);
  }

  public static class ReportClient {

    public static final String REPORT_HTML_URL = "reportHtmlUrl";

    public static final String PRIORITIES_URL = "prioritiesUrl";

    private final HttpClientUtils.Configuration configuration;

    ReportClient(final HttpClientUtils.Configuration configuration) {
      this.configuration = configuration;
    }

    /**
     * Each of these two getters makes its own full request; a caller needing both links can call
     * getLinks once instead.
     */
    public String getReportLink(final String applicationPublicId, final String scanId) throws IOException {
      return getLinks(applicationPublicId, scanId).get(REPORT_HTML_URL);
    }

    public String getPrioritiesLink(final String applicationPublicId, final String scanId) throws IOException {
      return getLinks(applicationPublicId, scanId).get(PRIORITIES_URL);
    }

    /** Both links of the scan, under {@link #REPORT_HTML_URL} and {@link #PRIORITIES_URL}. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getLinks(final String applicationPublicId, final String scanId) throws IOException {
      // Both ids are encoded separately before being joined into the path; the unchecked cast
      // assumes every value in the answer is a string.
      return HttpClientUtils.get(configuration, "api/v2/applications/" + HttpClientUtils.encode(applicationPublicId)
          + "/reports/" + HttpClientUtils.encode(scanId), Map.class);
    }
  }
}
