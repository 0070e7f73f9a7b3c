// Stand-in for the IQ server's client library, which can't be had here: the CI calls (features, telemetry, scans).
package com.telralix.insight.brain.client;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.policy.PolicyEvaluationResult;
import com.telralix.clm.dto.model.signature.ComponentWithSignaturesList;
import com.telralix.clm.dto.model.signature.VulnerabilitySignatureAnalysisDTO;
import com.telralix.insight.client.utils.HttpClientUtils;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;
import org.slf4j.Logger;

import static com.telralix.insight.client.utils.HttpClientUtils.encode;

public class RestClientFactory {

  public RestClient newRestCIClient(final HttpClientUtils.Configuration configuration, final Logger log) {
    return new RestClient(configuration, log);
  }

  public static class RestClient {

    private static final TypeFactory TYPES = TypeFactory.defaultInstance();

    private static final JavaType POLLING_RESULT = TYPES.constructType(PolicyEvaluationPollingResult.class);

    private final HttpClientUtils.Configuration configuration;
    private final Logger log;

    RestClient(final HttpClientUtils.Configuration configuration, final Logger log) {
      this.configuration = configuration;
      this.log = log;
    }

    public Set<String> getLicensedFeatures() throws IOException {
      return HttpClientUtils.get(configuration, "api/v2/licensedFeatures",
          TYPES.constructCollectionType(Set.class, String.class));
    }

    public void sendTelemetry(final Map<String, Object> telemetryData) throws IOException {
      HttpClientUtils.post(configuration, "api/v2/telemetry", telemetryData, null);
    }

    public void addOrUpdateSourceControlRecord(final String applicationPublicId, final String repositoryUrl,
                                               final String repositoryPath) throws IOException
    {
      Map<String, String> record = new HashMap<>();
      record.put("repositoryUrl", repositoryUrl);
      record.put("repositoryPath", repositoryPath);
      HttpClientUtils.post(configuration, "api/v2/sourceControl/" + encode(applicationPublicId), record, null);
    }

    /** Uploads the scan file and evaluates it in one step. */
    public PolicyEvaluationPollingResult evaluatePolicy(final String applicationPublicId, final String stageId,
                                                        final ClientScanResult scan, final ClientScanType type)
        throws IOException
    {
      return upload("evaluate", applicationPublicId, stageId, scan, type);
    }

    /** Uploads the scan file and analyses it without evaluating; the answer carries the new scan id. */
    public PolicyEvaluationPollingResult runComponentAnalysis(final String applicationPublicId, final String stageId,
                                                              final ClientScanResult scan, final ClientScanType type)
        throws IOException
    {
      return upload("analyze", applicationPublicId, stageId, scan, type);
    }

    public ComponentWithSignaturesList getVulnerableComponentsWithSignatures(final String applicationPublicId,
                                                                             final String scanId) throws IOException
    {
      return HttpClientUtils.get(configuration, scanPath(applicationPublicId, scanId) + "/signatures",
          ComponentWithSignaturesList.class);
    }

    /** Re-evaluates the scan with the analysis. */
    public PolicyEvaluationResult importReachabilityAnalysis(final String applicationPublicId, final String scanId,
                                                             final VulnerabilitySignatureAnalysisDTO analysis)
        throws IOException
    {
      return HttpClientUtils.post(configuration, scanPath(applicationPublicId, scanId) + "/reachability", analysis,
          TYPES.constructType(PolicyEvaluationResult.class));
    }

    /** Evaluates the scan that {@code statusId} names (from runComponentAnalysis), with the analysis if any. */
    public PolicyEvaluationPollingResult runPolicyEvaluation(final String applicationPublicId, final String stageId,
                                                             final ClientScanResult scan, final ClientScanType type,
                                                             final String statusId,
                                                             final VulnerabilitySignatureAnalysisDTO analysis)
        throws IOException
    {
      return HttpClientUtils.post(configuration,
          scanPath(applicationPublicId, statusId) + "/evaluate?stageId=" + encode(stageId),
          analysis == null ? new VulnerabilitySignatureAnalysisDTO() : analysis, POLLING_RESULT);
    }

    private PolicyEvaluationPollingResult upload(final String action, final String applicationPublicId,
                                                 final String stageId, final ClientScanResult scan,
                                                 final ClientScanType type) throws IOException
    {
      if (log != null) {
        log.debug("Sending scan {} ({}) of application {} to {}", scan.getScanFile(), type, applicationPublicId,
            action);
      }
      return HttpClientUtils.post(configuration, "api/v2/scans/" + encode(applicationPublicId) + "/" + action
          + "?stageId=" + encode(stageId), scan.getScanFile(), POLLING_RESULT);
    }

    private static String scanPath(final String applicationPublicId, final String scanId) {
      return "api/v2/applications/" + encode(applicationPublicId) + "/scans/" + encode(scanId);
    }
  }
}
