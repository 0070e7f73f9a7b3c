// Stand-in for the IQ server's client library, which can't be had here: the server's configuration calls.
package com.telralix.insight.brain.client;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.telralix.clm.dto.model.ProprietaryConfig;
import com.telralix.clm.dto.model.application.ApplicationSummaryList;
import com.telralix.clm.dto.model.organization.OrganizationSummaryList;
import com.telralix.clm.dto.model.policy.Stage;
import com.telralix.insight.client.utils.HttpClientUtils;

import static com.telralix.insight.client.utils.HttpClientUtils.encode;

public class ConfigurationClient {

  public enum Context {
    CI
  }

  private final HttpClientUtils.Configuration configuration;

  public ConfigurationClient(final HttpClientUtils.Configuration configuration) {
    this.configuration = configuration;
  }

  /** True when the application exists or was created (in the given organization, or the server's default one). */
  public boolean verifyOrCreateApplication(final String applicationPublicId, final String organizationId)
      throws IOException
  {
    String query = organizationId == null ? "" : "?organizationId=" + encode(organizationId);
    Boolean done = HttpClientUtils.post(configuration, "api/v2/applications/" + encode(applicationPublicId)
        + "/verifyOrCreate" + query, null, TypeFactory.defaultInstance().constructType(Boolean.class));
    return Boolean.TRUE.equals(done);
  }

  /** Throws when the server's version is lower than the one required. */
  public void validateServerVersion(final String minimalServerVersionRequired) throws IOException {
    String version = (String) HttpClientUtils.get(configuration, "api/v2/serverVersion", Map.class).get("version");
    if (compareVersions(version, minimalServerVersionRequired) < 0) {
      throw new IOException("IQ Server version " + version + " is lower than the required "
          + minimalServerVersionRequired);
    }
  }

  public ApplicationSummaryList getApplicationsForApplicationEvaluation() throws IOException {
    return HttpClientUtils.get(configuration, "api/v2/applications", ApplicationSummaryList.class);
  }

  public ApplicationSummaryList getApplicationsForApplicationEvaluation(final String organizationId)
      throws IOException
  {
    return HttpClientUtils.get(configuration, "api/v2/applications?organizationId=" + encode(organizationId),
        ApplicationSummaryList.class);
  }

  public OrganizationSummaryList getOrganizationsForApplicationEvaluation() throws IOException {
    return HttpClientUtils.get(configuration, "api/v2/organizations", OrganizationSummaryList.class);
  }

  public List<Stage> getLicensedStages(final Context context) throws IOException {
    return HttpClientUtils.get(configuration, "api/v2/stages?context=" + context.name().toLowerCase(),
        TypeFactory.defaultInstance().constructCollectionType(List.class, Stage.class));
  }

  public ProprietaryConfig getProprietaryConfigForApplicationEvaluation(final String applicationPublicId)
      throws IOException
  {
    return HttpClientUtils.get(configuration,
        "api/v2/applications/" + encode(applicationPublicId) + "/proprietaryConfig", ProprietaryConfig.class);
  }

  private static int compareVersions(final String left, final String right) {
    String[] a = left.split("[.-]");
    String[] b = right.split("[.-]");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int diff = Integer.compare(number(a, i), number(b, i));
      if (diff != 0) {
        return diff;
      }
    }
    return 0;
  }

  private static int number(final String[] parts, final int index) {
    return index < parts.length && parts[index].matches("\\d+") ? Integer.parseInt(parts[index]) : 0;
  }
}
