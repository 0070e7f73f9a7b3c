/*
 * Runs one policy evaluation request and converts the server's data-transfer answer into the
 * library's own evaluation type. evaluateApplication sends the scan and optionally saves the raw
 * answer as JSON. It then fetches the report links for the returned scan id and copies the counts
 * and converted alerts into a new evaluation tagged with that scan id. The report client is
 * obtained once at construction and shared by every link lookup. Each IOException along the way is
 * rewrapped as an IqClientException naming the application.
 */
package org.sonatype.nexus.ci.client.iq.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.policy.PolicyEvaluationResult;
import com.telralix.insight.brain.client.RestClientFactory;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;
import com.telralix.nexus.api.iq.Action;
import com.telralix.nexus.api.iq.ApplicationPolicyEvaluation;
import com.telralix.nexus.api.iq.ComponentFact;
import com.telralix.nexus.api.iq.ComponentIdentifier;
import com.telralix.nexus.api.iq.PolicyAlert;
import com.telralix.nexus.api.iq.PolicyFact;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.sonatype.nexus.ci.client.exception.IqClientException;

/**
 * Sends scans to the server for policy evaluation and turns its answers into {@link ApplicationPolicyEvaluation}s.
 */
public class PolicyEvaluator {

  /**
   * One mapper shared by all instances, used only to write the raw answer to a file.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final RestClientFactory.RestClient restClient;

  private final ReportClientFactory.ReportClient reportClient;

  public PolicyEvaluator(final RestClientFactory.RestClient restClient, final ReportClientFactory reportClientFactory) {
    this.restClient = Objects.requireNonNull(restClient);
    // The factory is used once here and not kept; a null factory fails here with a
    // NullPointerException.
    this.reportClient = reportClientFactory.getReportClient();
  }

  /**
   * Evaluates the scan; when {@code resultFile} is not null, the server's answer is written there as JSON.
   */
  public ApplicationPolicyEvaluation evaluateApplication(
      final ClientScanResult clientScanResult,
      final String appId,
      final ClientScanType clientScanType,
      final String stageId,
      final File resultFile) throws IqClientException
  {
    try {
      final PolicyEvaluationPollingResult answer =
          restClient.evaluatePolicy(appId, stageId, clientScanResult, clientScanType);
      // Written before the link lookup, so the raw answer is saved even if that lookup fails
      // afterwards; a failed write aborts the evaluation as an IqClientException.
      if (resultFile != null) {
        MAPPER.writeValue(resultFile, answer);
      }
      final String scanId = answer.getScanId();
      final PolicyEvaluationResult result = answer.getPolicyEvaluationResult();
      // A second request to the server; a key it leaves out yields null for that link rather than
      // an error.
      final Map<String, String> links = reportClient.getLinks(appId, scanId);
      final ApplicationPolicyEvaluation evaluation = new ApplicationPolicyEvaluation(
          result.getAffectedComponentCount(),
          result.getCriticalComponentCount(),
          result.getSevereComponentCount(),
          result.getModerateComponentCount(),
          result.getCriticalPolicyViolationCount(),
          result.getSeverePolicyViolationCount(),
          result.getModeratePolicyViolationCount(),
          result.getGrandfatheredPolicyViolationCount(),
          result.getTotalComponentCount(),
          toPolicyAlerts(result.getAlerts()),
          links.get(ReportClientFactory.ReportClient.REPORT_HTML_URL),
          links.get(ReportClientFactory.ReportClient.PRIORITIES_URL));
      // The scan id is set after construction so callers can later pass it to getReportLink or
      // getPrioritiesLink.
      evaluation.setScanId(scanId);
      return evaluation;
    } catch (final IOException e) {
      throw new IqClientException("Could not evaluate application: " + appId, e);
    }
  }

  public String getReportLink(final String appId, final String scanId) throws IqClientException {
    try {
      return reportClient.getReportLink(appId, scanId);
    } catch (final IOException e) {
      throw new IqClientException("Could not get the report link of scan " + scanId + " for application: " + appId, e);
    }
  }

  public String getPrioritiesLink(final String appId, final String scanId) throws IqClientException {
    try {
      return reportClient.getPrioritiesLink(appId, scanId);
    } catch (final IOException e) {
      throw new IqClientException(
          "Could not get the priorities link of scan " + scanId + " for application: " + appId, e);
    }
  }

  private static List<PolicyAlert> toPolicyAlerts(final List<com.telralix.clm.dto.model.policy.PolicyAlert> alerts) {
    final List<PolicyAlert> policyAlerts = new ArrayList<>();
    // A null alert list becomes an empty list, so this method never returns null.
    if (alerts == null) {
      return policyAlerts;
    }
    for (final com.telralix.clm.dto.model.policy.PolicyAlert alert : alerts) {
      final List<ComponentFact> componentFacts = new ArrayList<>();
      // Null fact and action lists become empty lists. A fact lacking an identifier is kept with a
      // null identifier and its hash, so two incoming facts, one of them unidentified, still yield
      // two ComponentFacts.
      if (alert.getTrigger().getComponentFacts() != null) {
        for (final com.telralix.clm.dto.model.policy.ComponentFact fact : alert.getTrigger().getComponentFacts()) {
          final com.telralix.clm.dto.model.policy.ComponentIdentifier id = fact.getComponentIdentifier();
          componentFacts.add(new ComponentFact(
              id == null ? null : new ComponentIdentifier(id.getFormat(), id.getCoordinates()), fact.getHash()));
        }
      }
      final List<Action> actions = new ArrayList<>();
      if (alert.getActions() != null) {
        for (final com.telralix.clm.dto.model.policy.Action action : alert.getActions()) {
          actions.add(new Action(action.getActionTypeId()));
        }
      }
      // Alerts keep the server's order, one output alert per input alert.
      policyAlerts.add(new PolicyAlert(new PolicyFact(componentFacts), actions));
    }
    return policyAlerts;
  }
}
