/*
 * Runs IqClient end to end against a local server built from a JSON data file. That server starts
 * once on a free port before all tests and stops after them, so every test in the class talks to
 * the same server. Each test builds a fresh client through IqClientBuilder and writes its input
 * files into its own temporary directory. The tests then check what the client parses from
 * responses, and where the server records what it received (telemetry, source control), they read
 * it back from the server object.
 */
package org.sonatype.nexus.ci.client.iq;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telralix.clm.dto.model.policy.PolicyEvaluationPollingResult;
import com.telralix.clm.dto.model.signature.ComponentWithSignaturesList;
import com.telralix.clm.dto.model.signature.VulnerabilitySignatureAnalysisDTO;
import com.telralix.insight.scan.model.ClientScanResult;
import com.telralix.insight.scan.model.ClientScanType;
import com.telralix.nexus.api.iq.ApplicationPolicyEvaluation;
import com.telralix.nexus.api.iq.ApplicationSummary;
import com.telralix.nexus.api.iq.ProprietaryConfig;
import com.telralix.nexus.api.iq.Stage;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonatype.nexus.ci.client.common.Authentication;
import org.sonatype.nexus.ci.client.common.ServerConfig;
import org.sonatype.nexus.ci.client.exception.IqClientException;
import org.sonatype.nexus.ci.client.iq.scan.ScanResult;
import stubs.iqserver.IqServerStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IqClientTest {

  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final String APP = "sample-app";
  /**
   * This is the purl expected for the component whose content is "critical-component", and SEVERE
   * is the purl for "severe-component".
   */
  private static final String CRITICAL = "pkg:maven/org.example/critical-lib@1.0.0";
  private static final String SEVERE = "pkg:maven/org.example/severe-lib@2.1.0";

  private static IqServerStandIn server;
  private static URI uri;

  /**
   * JUnit gives each test method its own empty directory here, so files one test writes never
   * appear in another.
   */
  @TempDir
  Path dir;

  /** The stand-in's own data: its known components are files holding "critical-component", "severe-component", ... */
  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the operating system choose a free port; getPort then reports the one actually
    // bound.
    server = IqServerStandIn.start(0, new File("stubs/iq-server-data.json"));
    // The trailing slash matters because the report-link assertions append "ui/links/..." directly
    // to this URI.
    uri = URI.create("http://127.0.0.1:" + server.getPort() + "/");
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }

  /**
   * Every client logs in as the admin user, and only the password varies so the credential-failure
   * test can pass a wrong one.
   */
  private static IqClient client(final String password) {
    return IqClientBuilder.create().withServerConfig(new ServerConfig(uri, new Authentication("admin", password)))
        .build();
  }

  private static IqClient client() {
    return client("admin123");
  }

  /**
   * Produces lowercase hex with two digits per byte, so byte 0x0a becomes "0a". The result must
   * match how the scan file writes its sha1 values.
   */
  private static String sha1(final String content) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  /**
   * Creates any missing parent folders first, so nested paths such as
   * "target/classes/com/example/App.class" can be written in one call.
   */
  private File write(final String path, final String content) throws IOException {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.write(file, content.getBytes(StandardCharsets.UTF_8)).toFile();
  }

  private static List<String> publicIds(final List<ApplicationSummary> applications) {
    return applications.stream().map(ApplicationSummary::getPublicId).collect(Collectors.toList());
  }

  /**
   * Each jar is named after its content and holds that content as its only bytes. Its SHA-1
   * therefore equals the one the server data knows for that content, while "unknown-lib" matches
   * nothing.
   */
  private ScanResult scanJars(final String... contents) throws Exception {
    List<File> targets = new ArrayList<>();
    for (String content : contents) {
      targets.add(write("jars/" + content + ".jar", content));
    }
    IqClient client = client();
    // The proprietary config is fetched from the server first because scan needs it as an
    // argument.
    return client.scan(APP, client.getProprietaryConfigForApplicationEvaluation(APP), new Properties(), targets);
  }

  @Test
  void listsApplicationsAndOrganizations() throws Exception {
    IqClient client = client();
    // containsAll is used because the full list may hold more applications than these two.
    assertTrue(publicIds(client.getApplicationsForApplicationEvaluation()).containsAll(
        Arrays.asList("sample-app", "legacy-app")));
    assertEquals(Collections.singletonList("sample-app"),
        publicIds(client.getApplicationsForApplicationEvaluation("org-web")));
    assertEquals(Arrays.asList("org-default", "org-web"), client.getOrganizationsForApplicationEvaluation().stream()
        .map(o -> o.getId()).collect(Collectors.toList()));
  }

  @Test
  void verifiesOrCreatesApplication() throws Exception {
    IqClient client = client();
    // An application created without an organization is expected to appear afterwards under
    // "org-default".
    assertTrue(client.verifyOrCreateApplication("new-app"));
    assertTrue(publicIds(client.getApplicationsForApplicationEvaluation("org-default")).contains("new-app"));

    IqClientException e = assertThrows(IqClientException.class,
        () -> client.verifyOrCreateApplication("other-app", "no-such-org"));
    // The second argument of the assertion shows the actual message when the prefix check fails.
    assertTrue(e.getMessage().startsWith("IQ Server is missing Auto App Creation"), e.getMessage());
  }

  @Test
  void validatesServerVersion() throws Exception {
    // The lower version passes without throwing, and the higher one must raise IqClientException.
    client().validateServerVersion("1.45.0");
    assertThrows(IqClientException.class, () -> client().validateServerVersion("1.186.0"));
  }

  @Test
  void readsStagesProprietaryConfigAndFeatures() throws Exception {
    IqClient client = client();
    assertEquals(Arrays.asList("build", "stage-release", "release"),
        client.getLicensedStages().stream().map(Stage::getId).collect(Collectors.toList()));
    ProprietaryConfig config = client.getProprietaryConfigForApplicationEvaluation(APP);
    assertEquals(Collections.singletonList("com.example"), config.getPackages());
    assertEquals(Collections.singletonList("^com\\.example\\..*"), config.getRegexes());
    assertTrue(client.getLicensedFeatures().contains("reachability"));
  }

  @Test
  void sendsTelemetryAndSourceControl() throws Exception {
    client().sendTelemetry(Collections.singletonMap("plugin", "ci"));
    assertTrue(server.getTelemetry().contains(Collections.singletonMap("plugin", "ci")));

    client().addOrUpdateSourceControl("legacy-app", "https://git.example/legacy.git", "main");
    Map<String, String> record = server.getSourceControlRecords().get("legacy-app");
    assertEquals("https://git.example/legacy.git", record.get("repositoryUrl"));
    assertEquals("main", record.get("repositoryPath"));
  }

  @Test
  void scansTargetsWithModules() throws Exception {
    // Three getParentFile calls climb from App.class through example and com to target/classes.
    // That makes the whole classes directory the scan target, not the single file.
    File classes = write("target/classes/com/example/App.class", "app").getParentFile().getParentFile().getParentFile();
    write("target/classes/a.txt", "a");
    File jar = write("lib/critical.jar", "critical-lib");
    File index = write("module.json", "{\"formatVersion\":\"1\",\"id\":\"web\",\"pathname\":\"web/pom.xml\"}");
    // This base folder is where the scan file must be written, as the assertion below checks.
    File base = dir.resolve("work").toFile();
    Properties config = new Properties();
    config.setProperty("scan.mode", "full");
    IqClient client = client();

    ScanResult result = client.scan(APP, client.getProprietaryConfigForApplicationEvaluation(APP), config,
        Arrays.asList(classes, jar), Collections.singletonList(index), base);

    assertTrue(result.getScan().hasThirdPartyScanContent());
    assertEquals(base, result.getScanFile().getParentFile());
    JsonNode scan = MAPPER.readTree(result.getScanFile());
    // Paths inside a directory target are relative to that directory, while a file target is
    // listed by its file name alone. JsonNode array equality compares elements in sequence, so the
    // order of the three entries is part of what is checked.
    assertEquals(MAPPER.readTree("[{\"path\":\"a.txt\",\"sha1\":\"" + sha1("a") + "\"},"
        + "{\"path\":\"com/example/App.class\",\"sha1\":\"" + sha1("app") + "\"},"
        + "{\"path\":\"critical.jar\",\"sha1\":\"" + sha1("critical-lib") + "\"}]"), scan.get("files"));
    assertEquals("web", scan.path("modules").path(0).path("id").asText());
    assertEquals("full", scan.path("config").path("scan.mode").asText());
    // The proprietary package comes from the application's config, while "scan.mode" comes from
    // the Properties passed in.
    assertEquals("com.example", scan.path("config").path("proprietaryPackages").asText());
    // hasThirdPartyScanContent was true above, yet no such key is written into the scan file.
    assertFalse(scan.has("thirdPartyScanContent"));

    // An empty proprietary config is enough here because the scan must fail on the missing file
    // before it uses that config.
    IqClientException e = assertThrows(IqClientException.class, () -> client.scan(APP,
        new ProprietaryConfig(Collections.emptyList(), Collections.emptyList()), config,
        Collections.singletonList(new File(dir.toFile(), "missing.jar"))));
    // The missing path is reported in the cause's message, not in the outer exception's message.
    assertTrue(e.getCause().getMessage().contains("missing.jar"));
  }

  @Test
  void evaluatesScanResultAndGivesLinks() throws Exception {
    // "unknown-lib" is scanned but matches no known component, so it is counted in the total
    // without being affected.
    ScanResult scan = scanJars("critical-component", "severe-component", "unknown-lib");
    assertFalse(scan.getScan().hasThirdPartyScanContent());
    File resultFile = dir.resolve("result.json").toFile();

    ApplicationPolicyEvaluation evaluation = client().evaluateApplication(APP, "build", scan, dir.toFile(), resultFile);

    // In order these are affected 2, critical 1, severe 1, moderate 0, critical, severe and
    // moderate violations 1 each, legacy 0 and total 3. The total of 3 is the three jars scanned,
    // and the affected count of 2 excludes unknown-lib.
    assertEquals(Arrays.asList(2, 1, 1, 0, 1, 1, 1, 0, 3), Arrays.asList(evaluation.getAffectedComponentCount(),
        evaluation.getCriticalComponentCount(), evaluation.getSevereComponentCount(),
        evaluation.getModerateComponentCount(), evaluation.getCriticalPolicyViolationCount(),
        evaluation.getSeverePolicyViolationCount(), evaluation.getModeratePolicyViolationCount(),
        evaluation.getLegacyViolationCount(), evaluation.getTotalComponentCount()));
    assertTrue(evaluation.hasFailures());
    assertTrue(evaluation.hasWarnings());
    // SEVERE appears twice, which by the one-purl-per-matching-action rule means the severe
    // component's alerts carry two matching actions between them.
    assertEquals(Arrays.asList(CRITICAL, SEVERE, SEVERE), evaluation.getComponentsWithPolicyActions());
    String scanId = evaluation.getScanId();
    assertEquals(scanId, MAPPER.readTree(resultFile).path("scanId").asText());
    // The report URL is the server URI plus "ui/links/application/", the application id,
    // "/report/" and the scan id. The priorities URL adds "/priorities" to that.
    assertEquals(uri + "ui/links/application/sample-app/report/" + scanId,
        evaluation.getApplicationCompositionReportUrl());
    assertEquals(evaluation.getApplicationCompositionReportUrl() + "/priorities",
        evaluation.getApplicationPrioritiesUrl());
    assertEquals(evaluation.getApplicationCompositionReportUrl(), client().getReportLink(APP, scanId));
    assertEquals(evaluation.getApplicationPrioritiesUrl(), client().getPrioritiesLink(APP, scanId));
    // An unknown scan id makes the link lookup throw rather than return a URL.
    assertThrows(IqClientException.class, () -> client().getReportLink(APP, "no-such-scan"));
  }

  @Test
  void evaluatesTwoJarsInOneCallFromTheirSha1s() throws Exception {
    // Both jars share the file name lib.jar and differ only in content, so the server can tell
    // them apart only by digest.
    File critical = write("a/lib.jar", "critical-component");
    File severe = write("b/lib.jar", "severe-component");

    // The first call uses the overload without a work directory, and the second passes the
    // temporary directory.
    ApplicationPolicyEvaluation first = client().evaluateApplication(APP, new Properties(),
        Collections.singletonList(critical), "build");
    ApplicationPolicyEvaluation second = client().evaluateApplication(APP, new Properties(),
        Collections.singletonList(severe), dir.toFile(), "build");

    assertEquals(Arrays.asList(1, 0, 1, false), Arrays.asList(first.getCriticalComponentCount(),
        first.getSevereComponentCount(), first.getComponentsWithPolicyActions().size(), first.hasWarnings()));
    // The severe jar alone yields two purls but no failure, matching the two entries SEVERE had in
    // the combined evaluation.
    assertEquals(Arrays.asList(0, 1, 2, false), Arrays.asList(second.getCriticalComponentCount(),
        second.getSevereComponentCount(), second.getComponentsWithPolicyActions().size(), second.hasFailures()));
    // Each evaluation call produces its own scan id.
    assertNotEquals(first.getScanId(), second.getScanId());
  }

  @Test
  void runsReachabilityAnalysis() throws Exception {
    ScanResult scan = scanJars("critical-component", "severe-component");
    ClientScanResult clientScan = new ClientScanResult(scan.getScanFile(), false);
    IqClient client = client();

    assertEquals(1, client.evaluatePolicy(APP, "build", clientScan, ClientScanType.SONATYPE)
        .getPolicyEvaluationResult().getCriticalComponentCount());
    // Component analysis returns a scan id but no policy evaluation result. The following steps
    // reuse that scan id.
    PolicyEvaluationPollingResult analysis = client.runComponentAnalysis(APP, "build", clientScan,
        ClientScanType.SONATYPE);
    assertNull(analysis.getPolicyEvaluationResult());
    String scanId = analysis.getScanId();

    ComponentWithSignaturesList vulnerable = client.getVulnerableComponentsWithSignatures(APP, scanId);
    assertEquals(Arrays.asList(CRITICAL, SEVERE),
        vulnerable.getComponents().stream().map(c -> c.getPackageUrl()).collect(Collectors.toList()));
    assertEquals(Collections.singletonList("org.example.critical.Parser.parse(java.lang.String)"),
        vulnerable.getComponents().get(0).getSignatures());

    VulnerabilitySignatureAnalysisDTO reachability = new VulnerabilitySignatureAnalysisDTO();
    // Marking the critical component as not reachable makes the returned result count 0 critical
    // components.
    reachability.setReachability(Collections.singletonMap(CRITICAL, false));
    assertEquals(0, client.importReachabilityAnalysis(APP, scanId, reachability).getCriticalComponentCount());
    // A policy evaluation run afterwards for the same scan id still reports 1 critical component.
    assertEquals(1, client.runPolicyEvaluation(APP, "build", clientScan, ClientScanType.SONATYPE, scanId, null)
        .getPolicyEvaluationResult().getCriticalComponentCount());
  }

  @Test
  void failsOnWrongCredentialsAndWithoutServerConfig() {
    IqClientException wrong = assertThrows(IqClientException.class,
        () -> client("wrong").getApplicationsForApplicationEvaluation());
    // An HTTP 401 reaches the caller as the cause of IqClientException.
    assertEquals(401, ((HttpResponseException) wrong.getCause()).getStatusCode());

    // A client built with no server config fails each call with the same message, whichever method
    // is used.
    IqClient unconfigured = IqClientBuilder.create().build();
    IqClientException none = assertThrows(IqClientException.class, unconfigured::getLicensedStages);
    assertEquals("IQ Server was not configured by builder", none.getMessage());
    assertEquals(none.getMessage(), assertThrows(IqClientException.class,
        () -> unconfigured.evaluatePolicy(APP, "build", null, ClientScanType.SONATYPE)).getMessage());
    // assertThrows accepts subclasses, so this passes as long as the thrown exception is an
    // IOException carrying that message.
    assertEquals(none.getMessage(), assertThrows(IOException.class, unconfigured::getLicensedFeatures).getMessage());
  }
}
