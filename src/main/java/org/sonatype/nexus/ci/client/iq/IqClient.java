package org.sonatype.nexus.ci.client.iq;

import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.policy.PolicyEvaluationResult;
import com.telralix.clm.dto.model.signature.ComponentWithSignaturesList;
import com.telralix.clm.dto.model.signature.VulnerabilitySignatureAnalysisDTO;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;
import com.telralix.insight.scan.module.model.Module;
import com.telralix.nexus.api.iq.ApplicationPolicyEvaluation;
import com.telralix.nexus.api.iq.ApplicationSummary;
import com.telralix.nexus.api.iq.OrganizationSummary;
import com.telralix.nexus.api.iq.ProprietaryConfig;
import com.telralix.nexus.api.iq.Stage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.sonatype.nexus.ci.client.exception.IqClientException;
import org.sonatype.nexus.ci.client.iq.scan.ScanResult;

/**
 * Contract for calls to the IQ server. Most operations report failure as IqClientException.
 * getLicensedFeatures and sendTelemetry throw IOException instead. The addOrUpdateSourceControl
 * overloads declare no checked exception. Callers need to handle each of these groups in its own
 * way.
 */
public interface IqClient {

  /**
   * Lists applications that can be picked for an application evaluation. The next overload also
   * takes an organizationId.
   */
  List<ApplicationSummary> getApplicationsForApplicationEvaluation() throws IqClientException;

  List<ApplicationSummary> getApplicationsForApplicationEvaluation(String organizationId) throws IqClientException;

  /**
   * Lists the organizations that can be used for application evaluation.
   */
  List<OrganizationSummary> getOrganizationsForApplicationEvaluation() throws IqClientException;

  /**
   * Verifies that an application with the given {@code applicationId} exists and creates one if it does not.
   */
  boolean verifyOrCreateApplication(final String applicationId) throws IqClientException;

  /**
   * Verifies that an application with the given {@code applicationId} and {@code organizationId} exists and
   * creates the application if it does not.
   */
  boolean verifyOrCreateApplication(final String applicationId, final String organizationId) throws IqClientException;

  /**
   * This returns nothing, so an unacceptable version can only be reported by throwing
   * IqClientException.
   */
  void validateServerVersion(final String version) throws IqClientException;

  /**
   * Lists the stages licensed on the server. The evaluation methods take a stageId that names one
   * stage.
   */
  List<Stage> getLicensedStages() throws IqClientException;

  /**
   * Scans the targets and evaluates them in a single call. To split this into steps, call scan and
   * then one of the evaluateApplication overloads that takes a ScanResult.
   */
  ApplicationPolicyEvaluation evaluateApplication(
      final String applicationId, Properties properties, final List<File> scanTargets, final String stageId)
      throws IqClientException;

  /**
   * Same as the call above, but also takes a workingDirectory, which comes before stageId.
   */
  ApplicationPolicyEvaluation evaluateApplication(
        final String applicationId,
        final Properties properties,
        final List<File> scanTargets,
        final File workingDirectory,
        final String stageId)
      throws IqClientException;

  /**
   * One way to get the ProprietaryConfig that every scan overload takes as an argument.
   */
  ProprietaryConfig getProprietaryConfigForApplicationEvaluation(final String applicationId)
      throws IqClientException;

  /**
   * Throws IOException rather than IqClientException, unlike the other server queries.
   */
  Set<String> getLicensedFeatures() throws IOException;

  /**
   * Sends telemetry data to CLM server.
   */
  void sendTelemetry(Map<String, Object> telemetryData) throws IOException;

  /**
   * Creates an {@link ScanResult} for {@code applicationId} from the given {@code scanTargets}.
   * @return An instance of {@link ScanResult}
   * @throws IqClientException - Unable to scan target locations
   */

  ScanResult scan(
          final String applicationId,
          final ProprietaryConfig proprietaryConfig,
          final Properties properties,
          final List<File> scanTargets)
          throws IqClientException;


  /**
   * Creates an {@link ScanResult} for {@code applicationId} from the given {@code scanTargets}, with the modules
   * read from the module index files in {@code moduleIndexes}.
   * @return An instance of {@link ScanResult}
   * @throws IqClientException - Unable to scan target locations
   */

  ScanResult scan(
      final String applicationId,
      final ProprietaryConfig proprietaryConfig,
      final Properties properties,
      final List<File> scanTargets,
      final List<File> moduleIndexes,
      final File workingDirectory)
      throws IqClientException;

  /**
   * Scans the given targets, passing additional {@code metadata} along with the scan.
   */
  ScanResult scan(
          final String applicationId,
          final ProprietaryConfig proprietaryConfig,
          final Properties properties,
          final List<File> scanTargets,
          final List<File> moduleIndexes,
          final File workingDirectory,
          Map<String, String> metadata
  ) throws IqClientException;

  /**
   * Scans the given targets, passing additional {@code metadata} along with the scan and the
   * {@code licensedFeatures} of the server.
   */
  ScanResult scan(
          final String applicationId,
          final ProprietaryConfig proprietaryConfig,
          final Properties properties,
          final List<File> scanTargets,
          final List<File> moduleIndexes,
          final File workingDirectory,
          Map<String, String> metadata,
          Set<String> licensedFeatures
  ) throws IqClientException;

  /**
   * Scans the given targets, passing additional {@code metadata}, the {@code licensedFeatures} of the
   * server and the {@code modules} to include in the scan.
   */
  ScanResult scan(
          String applicationId,
          ProprietaryConfig proprietaryConfig,
          Properties properties,
          List<File> scanTargets,
          File workingDirectory,
          Map<String, String> metadata,
          Set<String> licensedFeatures,
          List<Module> modules) throws IqClientException;

  /**
   * A helper method which internally creates an {@link ClientScanResult} and passes it to the CLM server and performs
   * an application evaluation on the scanned properties.
   * @return Result of Application Evaluation
   * @throws IqClientException - User must provide valid application ID or organization ID
   */
  ApplicationPolicyEvaluation evaluateApplication(
      final String applicationId,
      final String stageId,
      final ScanResult scanResult)
      throws IqClientException;

  /**
   * A helper method which internally creates an {@link ClientScanResult} and passes it to the CLM server and performs
   * an application evaluation on the scanned properties.
   * @return Result of Application Evaluation
   * @throws IqClientException - User must provide valid application ID or organization ID
   */
  ApplicationPolicyEvaluation evaluateApplication(
      final String applicationId,
      final String stageId,
      final ScanResult scanResult,
      final File workingDirectory)
      throws IqClientException;

  /**
   * A helper method which internally creates an {@link ClientScanResult} and passes it to the CLM server and performs
   * an application evaluation on the scanned properties.
   * @param workingDirectory - Directory required for evaluate application.
   * @param resultFile - File the evaluation result is written to, may be {@code null}.
   * @return Result of Application Evaluation
   * @throws IqClientException - User must provide valid application ID or organization ID
   */
  ApplicationPolicyEvaluation evaluateApplication(
      final String applicationId,
      final String stageId,
      final ScanResult scanResult,
      final File workingDirectory,
      final File resultFile)
      throws IqClientException;

  /**
   * Declares no checked exception, so a failure here cannot reach the caller as IqClientException.
   * This form passes no repositoryPath.
   */
  void addOrUpdateSourceControl(final String applicationId, final String scmUrl);

  /**
   * Like the overload above, but the caller supplies the repositoryPath.
   */
  void addOrUpdateSourceControl(final String applicationId, final String scmUrl, String repositoryPath);

  /**
   * Both link lookups need a scanId for the scan as well as the applicationId.
   */
  String getReportLink(String applicationId, String scanId) throws IqClientException;

  String getPrioritiesLink(String applicationId, String scanId) throws IqClientException;

  /**
   * Sends PolicyEvaluation request to IQ Server from the passed {@link ClientScanResult}.
   *
   * @param applicationId Application Id
   * @param stageId Stage Id
   * @param clientScanResult ClientScanResult that was passed to IQ Server
   * @param scanType ScanType
   * @return PolicyEvaluationPollingResult
   */
  PolicyEvaluationPollingResult evaluatePolicy(
      final String applicationId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType scanType) throws IqClientException;

  /**
   * Reach out to the IQ Server and get components impacted by the vulnerable reachability signatures.
   *
   * @param applicationId Application Id
   * @param scanId which acts a unique identifier for this specific scan request
   * @return ComponentWithSignaturesList
   */
  ComponentWithSignaturesList getVulnerableComponentsWithSignatures(final String applicationId, final String scanId)
      throws IqClientException;

  /**
   * Send Reachability Analysis to IQ Server for the components and the specific vulnerability signatures.
   *
   * @param applicationId Application Id
   * @param scanId which acts a unique identifier of the scan request
   * @param analysis the reachability analysis to import
   */
  PolicyEvaluationResult importReachabilityAnalysis(
      final String applicationId,
      final String scanId,
      final VulnerabilitySignatureAnalysisDTO analysis)
      throws IqClientException;

  /**
   * Sends PolicyEvaluation request to IQ Server from the passed {@link ClientScanResult}.
   *
   * @param applicationId Application Id
   * @param stageId Stage Id
   * @param clientScanResult ClientScanResult that was passed to IQ Server
   * @param scanType ScanType
   * @return PolicyEvaluationPollingResult
   */
  PolicyEvaluationPollingResult runComponentAnalysis(
      final String applicationId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType scanType)
      throws IqClientException;

  /**
   * Sends PolicyEvaluation request with signatures data to IQ Server from the passed {@link ClientScanResult}.
   *
   * @param applicationId Application Id
   * @param stageId Stage Id
   * @param analysis the signatures data to pass to IQ Server
   * @param scanId which acts a unique identifier for this specific scan request
   * @param scanType ScanType
   * @return PolicyEvaluationPollingResult
   */
  PolicyEvaluationPollingResult runPolicyEvaluation(
      final String applicationId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType scanType,
      final String scanId,
      final VulnerabilitySignatureAnalysisDTO analysis) throws IqClientException;
}
