/*
 * Turns the collaborators handed over by an IqClientInstantiator into the IqClient operations a CI
 * build uses. Lookups of applications, organizations, stages and proprietary settings go to the
 * configuration client, and each returned DTO is copied into the API model type. Scans run through
 * a scanner obtained from the ScannerFactory, and policy work goes either through the REST client
 * or through a PolicyEvaluator built from it. IOExceptions are wrapped in IqClientException with a
 * message naming the application or list involved. The full evaluation path fetches the
 * proprietary config, scans the targets and then submits the scan file for evaluation at a stage.
 */
package org.sonatype.nexus.ci.client.iq.impl;

import com.telralix.clm.dto.model.application.ApplicationSummaryList;
import com.telralix.clm.dto.model.organization.OrganizationSummaryList;
import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.policy.PolicyEvaluationResult;
import com.telralix.clm.dto.model.signature.ComponentWithSignaturesList;
import com.telralix.clm.dto.model.signature.VulnerabilitySignatureAnalysisDTO;
import com.telralix.insight.brain.client.ConfigurationClient;
import com.telralix.insight.brain.client.RestClientFactory;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;
import com.telralix.nexus.api.iq.ApplicationPolicyEvaluation;
import com.telralix.nexus.api.iq.ApplicationSummary;
import com.telralix.nexus.api.iq.OrganizationSummary;
import com.telralix.nexus.api.iq.ProprietaryConfig;
import com.telralix.nexus.api.iq.Stage;

import java.io.File;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.slf4j.Logger;
import org.sonatype.nexus.ci.client.exception.IqClientException;
import org.sonatype.nexus.ci.client.iq.IqClient;
import org.sonatype.nexus.ci.client.iq.scan.ScanResult;

/**
 * A client for all interactions with a CLM server.
 */
public class DefaultIqClient implements IqClient {

  /**
   * configurationClient and restClient may be null when the builder had no server config.
   * Server calls check for this and throw IqClientException, or IOException where they declare
   * only that; addOrUpdateSourceControl skips its call instead.
   */
  private final RestClientFactory.RestClient restClient;
  /**
   * Serves every application, organization, stage, server-version and proprietary-config lookup.
   */
  private final ConfigurationClient configurationClient;
  /**
   * Built in the constructor only when both the REST client and the report client factory are
   * present, so a null here is what evaluateApplication and getPolicyEvaluator test for.
   */
  private final PolicyEvaluator policyEvaluator;
  private final ScannerFactory scannerFactory;
  /**
   * Passed unchanged to the scanner on every scan, so all scans from one client carry the same
   * instance id or none.
   */
  private final Optional<String> instanceId;
  /**
   * All logging goes through ifPresent, so an empty Optional silences progress and error messages
   * without any null checks.
   */
  private final Optional<Logger> log;

  public DefaultIqClient(
      final ConfigurationClient configurationClient,
      final ScannerFactory scannerFactory,
      final RestClientFactory.RestClient restClient,
      final ReportClientFactory reportClientFactory,
      final Optional<Logger> log,
      final Optional<String> instanceId)
  {
    this.restClient = restClient;
    this.scannerFactory = scannerFactory;
    this.configurationClient = configurationClient;
    this.instanceId = instanceId;
    this.log = log;

    // PolicyEvaluator needs both collaborators, so if either one is null the evaluator stays null
    // and evaluation calls report that the server is not configured.
    if (restClient != null && reportClientFactory != null) {
      this.policyEvaluator = new PolicyEvaluator(restClient, reportClientFactory);
    } else {
      this.policyEvaluator = null;
    }
  }

  @Override
  public boolean verifyOrCreateApplication(final String applicationPublicId)
      throws IqClientException
  {
    // Delegates with a null organization id, leaving the choice of organization to the
    // configuration client.
    return verifyOrCreateApplication(applicationPublicId, null);
  }

  @Override
  public boolean verifyOrCreateApplication(final String applicationPublicId, final String organizationId)
      throws IqClientException
  {
    // throwServerNotConfiguredException always throws, so the try block below never runs with a
    // null client even though the method appears to fall through.
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }

    try {
      return configurationClient.verifyOrCreateApplication(applicationPublicId, organizationId);
    } catch (final IOException e) {
      // The message depends on the cause: an HttpResponseException with status 404 gets the
      // specific text from getVerifyOrCreateApplicationErrorMessage, and any other IOException
      // gets the generic text.
      throw new IqClientException(getVerifyOrCreateApplicationErrorMessage(e), e);
    }
  }

  @Override
  public void validateServerVersion(final String minimalServerVersionRequired)
      throws IqClientException
  {
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      // Any IOException from the client's version check is wrapped with a fixed message, so
      // callers see only IqClientException.
      configurationClient.validateServerVersion(minimalServerVersionRequired);
    } catch (IOException e) {
      throw new IqClientException("Could not validate the IQ Server version.", e);
    }
  }

  @Override
  public List<ApplicationSummary> getApplicationsForApplicationEvaluation()
      throws IqClientException
  {

    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      ApplicationSummaryList applicationSummaryList = configurationClient.getApplicationsForApplicationEvaluation();
      // Shares the conversion with the organization-filtered overload, so both return the same API
      // type in the server's order.
      return toApplicationSummaryList(applicationSummaryList);
    } catch (IOException e) {
      throw new IqClientException("Could not retrieve list of applications from IQ Server", e);
    }

  }

  @Override
  public List<ApplicationSummary> getApplicationsForApplicationEvaluation(String organizationId)
      throws IqClientException
  {
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }

    try {
      ApplicationSummaryList applicationSummaryList =
          configurationClient.getApplicationsForApplicationEvaluation(organizationId);
      return toApplicationSummaryList(applicationSummaryList);
    } catch (IOException e) {
      String message = String
          .format("Could not retrieve list of applications from IQ Server for organization with id %s", organizationId);
      throw new IqClientException(message, e);
    }

  }

  /**
   * Copies id, public id and name from each server summary into a new mutable list, in the same
   * order; an empty summary list gives an empty result.
   */
  private List<ApplicationSummary> toApplicationSummaryList(ApplicationSummaryList applicationSummaryList) {
    List<ApplicationSummary> applicationsList = new ArrayList<>();
    for (com.telralix.clm.dto.model.application.ApplicationSummary applicationSummary : applicationSummaryList
        .getApplicationSummaries()) {
      applicationsList.add(
          new ApplicationSummary(applicationSummary.getId(),
              applicationSummary.getPublicId(),
              applicationSummary.getName()));
    }
    return applicationsList;
  }

  @Override
  public List<OrganizationSummary> getOrganizationsForApplicationEvaluation()
      throws IqClientException
  {
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }

    try {
      OrganizationSummaryList organizationSummaryList = configurationClient.getOrganizationsForApplicationEvaluation();

      // Only id and name are carried over into the API type, and the server's order is kept.
      List<OrganizationSummary> organizationsList = new ArrayList<>();
      for (com.telralix.clm.dto.model.organization.OrganizationSummary organizationSummary : organizationSummaryList
          .getOrganizationSummaries()) {
        organizationsList.add(new OrganizationSummary(organizationSummary.getId(), organizationSummary.getName()));
      }
      return organizationsList;
    } catch (IOException e) {
      throw new IqClientException("Could not retrieve list of organizations from IQ Server", e);
    }
  }

  @Override
  public List<Stage> getLicensedStages()
      throws IqClientException
  {
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }

    try {
      // Asks for the stages licensed in the CI context rather than every stage the server knows.
      List<com.telralix.clm.dto.model.policy.Stage> licensedStages =
          configurationClient.getLicensedStages(ConfigurationClient.Context.CI);

      List<Stage> results = new ArrayList<>();
      for (com.telralix.clm.dto.model.policy.Stage iqStage : licensedStages) {
        // Each stage keeps its stage type id, which evaluateApplication later takes as stageId,
        // together with its display name.
        results.add(new Stage(iqStage.getStageTypeId(), iqStage.getStageName()));
      }
      return results;
    } catch (IOException e) {
      throw new IqClientException("Could not retrieve list of stages from IQ Server", e);
    }
  }

  @Override
  public ProprietaryConfig getProprietaryConfigForApplicationEvaluation(final String appId)
      throws IqClientException
  {
    if (configurationClient == null) {
      throwServerNotConfiguredException();
    }

    try {
      com.telralix.clm.dto.model.ProprietaryConfig iqProprietaryConfig =
          configurationClient.getProprietaryConfigForApplicationEvaluation(appId);
      // Only the package list and the regex list are copied; scan later turns them into scanner
      // properties through toProperties.
      return new ProprietaryConfig(iqProprietaryConfig.getPackages(), iqProprietaryConfig.getRegexes());
    } catch (IOException e) {
      throw new IqClientException("Could not retrieve proprietary config for application: " + appId + " from IQ Server", e);
    }
  }

  @Override
  public Set<String> getLicensedFeatures() throws IOException {
    if (restClient == null) {
      throw new IOException("IQ Server was not configured by builder");
    }
    // Unlike the calls above, this returns the client's result directly, with no wrapping, because
    // the method declares IOException.
    return restClient.getLicensedFeatures();
  }

  @Override
  public void sendTelemetry(final Map<String, Object> telemetryData)
      throws IOException
  {
    if (restClient == null) {
      throw new IOException("IQ Server was not configured by builder");
    }
    restClient.sendTelemetry(telemetryData);
  }


  @Override
  public ScanResult scan(
      final String appId,
      final ProprietaryConfig proprietaryConfig,
      final Properties config,
      final List<File> targets
  ) throws IqClientException {

    // Fills the optional arguments with no module indexes, no base directory and no environment
    // variables.
    return scan(appId, proprietaryConfig, config, targets, Collections.emptyList(), null, null);
  }

  @Override
  public ScanResult scan(
      final String appId,
      final ProprietaryConfig proprietaryConfig,
      final Properties config,
      final List<File> targets,
      final List<File> moduleIndexes,
      final File baseDirectory
  ) throws IqClientException {

    return scan(appId, proprietaryConfig, config, targets, moduleIndexes, baseDirectory, null);
  }

  @Override
  public ScanResult scan(
      final String appId,
      final ProprietaryConfig proprietaryConfig,
      final Properties config,
      final List<File> targets,
      final List<File> moduleIndexes,
      final File baseDirectory,
      final Map<String, String> envVars
  ) throws IqClientException {
    try {
      // Module index files are read first, so an IOException while reading them is reported with
      // the same message as a failed scan.
      final List<com.telralix.insight.scan.module.model.Module> modules = ModuleReader.Factory.getModuleReader(log).getModules(moduleIndexes);

      // This overload supplies an empty set of licensed features to the full scan method.
      return scan(appId, proprietaryConfig, config, targets, baseDirectory, envVars, Collections.emptySet(), modules);
    } catch (final IOException e) {
      throw new IqClientException("Could not scan application: " + appId + " with targets: " + targets, e);
    }
  }

  @Override
  public ScanResult scan(
      final String appId,
      final ProprietaryConfig proprietaryConfig,
      final Properties config,
      final List<File> targets,
      final List<File> moduleIndexes,
      final File baseDirectory,
      final Map<String, String> envVars,
      final Set<String> licensedFeatures
  ) throws IqClientException {
    try {
      final List<com.telralix.insight.scan.module.model.Module> modules = ModuleReader.Factory.getModuleReader(log).getModules(moduleIndexes);

      return scan(appId, proprietaryConfig, config, targets, baseDirectory, envVars, licensedFeatures, modules);
    } catch (final IOException e) {
      throw new IqClientException("Could not scan application: " + appId + " with targets: " + targets, e);
    }
  }

  @Override
  public ScanResult scan(
      final String appId,
      final ProprietaryConfig proprietaryConfig,
      final Properties config,
      final List<File> targets,
      final File baseDirectory,
      final Map<String, String> envVars,
      final Set<String> licensedFeatures,
      final List<com.telralix.insight.scan.module.model.Module> modules
  ) throws IqClientException {
    // Start and finish messages carry a timestamp from getFormatedCurrentDateTime, so the two log
    // lines show how long the scan took.
    log.ifPresent(logger -> logger.info("{} Scanning application {}.", getFormatedCurrentDateTime(), appId));

    try {
      // The proprietary properties are written first and the caller's config is merged over them,
      // so a caller key such as proprietaryPackages replaces the value taken from the server.
      final Properties scanConfig = toProperties(proprietaryConfig);
      scanConfig.putAll(config);

      // A null baseDirectory becomes Optional.empty() here, and the instance id and licensed
      // features go along with each scan.
      final ScanResult scanResult = scannerFactory.getScanner(log)
          .scan(scanConfig, targets, Optional.ofNullable(baseDirectory), this.instanceId, envVars, modules, licensedFeatures);
      // The scan file is kept on disk until the JVM exits, so evaluateApplication can still read
      // it from the returned ScanResult.
      scanResult.getScanFile().deleteOnExit();
      return scanResult;
    } catch (final IOException e) {
      throw new IqClientException("Could not scan application: " + appId + " with targets: " + targets, e);
    } finally {
      // Runs in finally, so the finished message is logged whether the scan succeeds or throws.
      log.ifPresent(logger -> logger.info("{} Finished scanning application {}.", getFormatedCurrentDateTime(), appId));
    }
  }

  /**
   * Example: packages [a.b, c.d] become "a.b,c.d" and regexes [x.*, y] become "x.*:::y"; empty
   * lists give empty strings.
   */
  private Properties toProperties(final ProprietaryConfig proprietaryConfig) {
    final Properties properties = new Properties();
    properties.put("proprietaryPackages", String.join(",", proprietaryConfig.getPackages()));
    properties.put("proprietaryRegexes", String.join(":::", proprietaryConfig.getRegexes()));
    return properties;
  }

  /**
   * Shared guard for the link methods: it throws when the constructor could not build an evaluator
   * and otherwise returns the non-null evaluator.
   */
  private PolicyEvaluator getPolicyEvaluator() throws IqClientException {
    if (policyEvaluator == null) {
      throwServerNotConfiguredException();
    }

    return policyEvaluator;
  }

  @Override
  public ApplicationPolicyEvaluation evaluateApplication(
      final String appId,
      final String stageId,
      final ScanResult scanResult
  ) throws IqClientException {
    // Chains to the five-argument overload, with a null base directory and then a null result
    // file.
    return evaluateApplication(appId, stageId, scanResult, null);
  }

  @Override
  public ApplicationPolicyEvaluation evaluateApplication(
      final String appId,
      final String stageId,
      final ScanResult scanResult,
      final File baseDirectory
  ) throws IqClientException {
    return evaluateApplication(appId, stageId, scanResult, baseDirectory, null);
  }

  @Override
  public ApplicationPolicyEvaluation evaluateApplication(
      final String appId,
      final String stageId,
      final ScanResult scanResult,
      final File baseDirectory,
      final File resultFile
  ) throws IqClientException {
    // This check comes before the scan result is read, so an unconfigured client fails with the
    // configuration message even if the scanResult argument is unusable.
    if (policyEvaluator == null) {
      throwServerNotConfiguredException();
    }

    // Wraps the scan file together with the flag for third-party scan content, which is the form
    // the evaluator accepts.
    final ClientScanResult clientScanResult = new ClientScanResult(
        scanResult.getScanFile(), scanResult.getScan().hasThirdPartyScanContent());

    log.ifPresent(logger -> logger.info("{} Evaluating application {} for stage {}.",
        getFormatedCurrentDateTime(), appId, stageId));
    try {
      // The scan type is fixed to the constant used for scans made by this client; resultFile may
      // be null and is handed to the evaluator as is.
      return policyEvaluator.evaluateApplication(clientScanResult, appId, ClientScanType.SONATYPE, stageId,
          resultFile);
    } finally {
      // Logged in finally, so the finished line appears even when evaluation throws.
      log.ifPresent(logger -> logger.info("{} Finished evaluating application {} for stage {}.",
          getFormatedCurrentDateTime(), appId, stageId));
    }
  }

  @Override
  public ApplicationPolicyEvaluation evaluateApplication(
      final String appId,
      final Properties config,
      final List<File> targets,
      final String stageId
  ) throws IqClientException {
    return evaluateApplication(appId, config, targets, null, stageId);
  }

  @Override
  public ApplicationPolicyEvaluation evaluateApplication(
      final String appId,
      final Properties config,
      final List<File> targets,
      final File baseDirectory,
      final String stageId
  ) throws IqClientException {
    // Three steps in order: fetch the proprietary config, scan, then evaluate. The fetch needs the
    // configuration client, so an unconfigured client fails here before any scanning starts.
    final ProprietaryConfig proprietaryConfig = getProprietaryConfigForApplicationEvaluation(appId);
    // No module indexes are passed, so the scan has an empty module list.
    final ScanResult scanResult = scan(appId, proprietaryConfig, config, targets, Collections.emptyList(), baseDirectory);
    return evaluateApplication(appId, stageId, scanResult, baseDirectory);
  }

  /**
   * Declared void but never returns normally, so callers can use it as a guard without a return or
   * throw of their own.
   */
  private void throwServerNotConfiguredException() throws IqClientException {
    throw new IqClientException("IQ Server was not configured by builder");
  }

  private String getVerifyOrCreateApplicationErrorMessage(final Throwable e) {
    // Only a 404 HTTP response counts as the server lacking automatic application creation; every
    // other failure gets the generic message.
    if (e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode() == HttpStatus.SC_NOT_FOUND) {
      return "IQ Server is missing Auto App Creation. Supported IQ Server versions are 1.45.0 or newer.";
    }
    return "Could not verify application public id from IQ Server";
  }

  @Override
  public void addOrUpdateSourceControl(final String applicationPublicId, final String repoUrl) {
    addOrUpdateSourceControl(applicationPublicId, repoUrl, null);
  }

  @Override
  public void addOrUpdateSourceControl(final String applicationPublicId, final String repoUrl, String repositoryPath) {
    // Skipped silently when no REST client is configured or no repository URL was found, so this
    // call never fails for missing configuration.
    if (restClient != null && repoUrl != null) {
      try {
        log
            .ifPresent(logger -> logger
                .info("Amending source control record for application with id: {} with discovered Repository URL: {}",
                    applicationPublicId, repoUrl));
        restClient.addOrUpdateSourceControlRecord(applicationPublicId, repoUrl, repositoryPath);
      } catch (final Exception e) {
        log.ifPresent(logger -> logger.debug("Could not add or update the source control record: {}", e.getMessage(), e));
      }
    }
  }

  private String getFormatedCurrentDateTime() {
    // The pattern prints local time with milliseconds and the zone offset, for example "+02:00",
    // or "Z" at offset zero.
    return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(ZonedDateTime.now());
  }

  @Override
  public String getReportLink(final String applicationId, final String scanId)
      throws IqClientException
  {
    // Throws the not-configured exception through getPolicyEvaluator when no evaluator exists,
    // otherwise delegates.
    return getPolicyEvaluator().getReportLink(applicationId, scanId);
  }

  @Override
  public String getPrioritiesLink(final String applicationId, final String scanId)
      throws IqClientException
  {
    return getPolicyEvaluator().getPrioritiesLink(applicationId, scanId);
  }

  @Override
  public PolicyEvaluationPollingResult evaluatePolicy(
      final String appId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType clientScanType)
      throws IqClientException
  {
    // The REST-backed calls from here on all follow the same pattern: check for the client,
    // delegate, and wrap any IOException with a message naming the application.
    if (restClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      return restClient.evaluatePolicy(appId, stageId, clientScanResult, clientScanType);
    } catch (IOException e) {
      throw new IqClientException(
          "Could not evaluate policy for application with id " + appId,
          e);
    }
  }

  @Override
  public ComponentWithSignaturesList getVulnerableComponentsWithSignatures(
      final String applicationId,
      final String scanId
  ) throws IqClientException {
    if (restClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      return restClient.getVulnerableComponentsWithSignatures(applicationId, scanId);
    } catch (IOException e) {
      throw new IqClientException(
          "Could not receive vulnerable components with signatures for application with id " + applicationId, e);
    }
  }

  @Override
  public PolicyEvaluationResult importReachabilityAnalysis(
      final String applicationId,
      final String scanId,
      final VulnerabilitySignatureAnalysisDTO analysisDTO
  ) throws IqClientException {
    if (restClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      // Returns the server's policy evaluation result for the scan after the reachability analysis
      // is imported.
      return restClient.importReachabilityAnalysis(applicationId, scanId, analysisDTO);
    } catch (IOException e) {
      throw new IqClientException(
          "Could not import reachability analysis for application with id " + applicationId, e);
    }
  }

  @Override
  public PolicyEvaluationPollingResult runComponentAnalysis(
      final String appId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType clientScanType) throws IqClientException {
    if (restClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      return restClient.runComponentAnalysis(appId, stageId, clientScanResult, clientScanType);
    } catch (IOException e) {
      throw new IqClientException(
          "Could not run component analysis for application with ID " + appId, e);
    }
  }

  @Override
  public PolicyEvaluationPollingResult runPolicyEvaluation(
      final String appId,
      final String stageId,
      final ClientScanResult clientScanResult,
      final ClientScanType clientScanType,
      final String statusId,
      final VulnerabilitySignatureAnalysisDTO analysisDTO) throws IqClientException {
    if (restClient == null) {
      throwServerNotConfiguredException();
    }
    try {
      // statusId and analysisDTO are passed through unchanged to the REST client.
      return restClient.runPolicyEvaluation(appId, stageId, clientScanResult, clientScanType, statusId, analysisDTO);
    } catch (IOException e) {
      throw new IqClientException(
          "Could not run policy evaluation for application with ID " + appId, e);
    }
  }

}
