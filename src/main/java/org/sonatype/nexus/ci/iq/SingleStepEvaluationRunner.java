/*
 * Evaluates a scan against policy in one client call and attaches vulnerable-method analysis to an
 * existing scan, filling the two steps the base evaluation runner leaves open. Both methods read
 * the client, application, stage and scan held by the base class, so the constructor must forward
 * them before either is called.
 */
package org.sonatype.nexus.ci.iq;

import com.telralix.clm.dto.model.ScanReceipt;
import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.policy.PolicyEvaluationResult;
import com.telralix.clm.dto.model.signature.VulnerabilitySignatureAnalysisDTO;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;

import org.sonatype.nexus.ci.client.exception.IqClientException;
import org.sonatype.nexus.ci.client.iq.IqClient;
import org.sonatype.nexus.ci.client.iq.scan.ScanResult;
import org.sonatype.nexus.ci.iq.callflow.VulnerableMethodAnalysis;

public class SingleStepEvaluationRunner
    extends EvaluationRunner
{
  /**
   * Package-private; all four values go straight to the base class, which keeps them for both
   * overridden methods.
   */
  SingleStepEvaluationRunner(final IqClient iqClient,
                             final String applicationId,
                             final String stageId,
                             final ScanResult scanResult)
  {
    super(iqClient, applicationId, stageId, scanResult);
  }

  @Override
  PolicyEvaluationPollingResult runPolicyEvaluation() throws IqClientException {
    // Sends the scan file together with the scan's third-party-content flag as a single
    // Sonatype-typed scan result, so evaluation and polling happen in this one client call.
    return iqClient.evaluatePolicy(
        applicationId,
        stageId,
        new ClientScanResult(scanResult.getScanFile(), scanResult.getScan().hasThirdPartyScanContent()),
        ClientScanType.SONATYPE);
  }

  @Override
  PolicyEvaluationResult importReachabilityAnalysis(final ScanReceipt scanReceipt,
                                                    final VulnerableMethodAnalysis analysis) throws IqClientException {
    final VulnerabilitySignatureAnalysisDTO dto = analysis.getDto();
    // Attaches the analysis to the scan named by the receipt's scan id under this runner's
    // application, so the receipt must come from an earlier evaluation of that application.
    return iqClient.importReachabilityAnalysis(applicationId, scanReceipt.getScanId(), dto);
  }
}
