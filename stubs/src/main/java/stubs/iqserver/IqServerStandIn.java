// Stand-in for the IQ server, which can't be had here: a small HTTP server on 127.0.0.1 that answers the calls of
// the replacement client library (com.telralix.insight.*), its state in memory seeded from a JSON data file.
package stubs.iqserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telralix.nexus.api.iq.ComponentFact;
import com.telralix.nexus.api.iq.ComponentIdentifier;
import org.sonatype.nexus.ci.util.ComponentUtils;

import static com.telralix.insight.client.utils.HttpClientUtils.encode;

/**
 * Paths (all under {@code api/v2/}, basic auth on every call) are listed in {@link #route}. Start with
 * {@code IqServerStandIn <port> <data-file>} or in-process with {@link #start(int, File)}.
 */
public final class IqServerStandIn {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final JsonNode data;
  private final String credentials;
  private final Map<String, JsonNode> organizations = new LinkedHashMap<>();
  private final Map<String, ObjectNode> applications = new LinkedHashMap<>();
  private final Map<String, JsonNode> components = new HashMap<>();
  private final Map<String, Scan> scans = new HashMap<>();
  private final List<Map<String, Object>> telemetry = new ArrayList<>();
  private final Map<String, Map<String, String>> sourceControl = new HashMap<>();
  private final HttpServer server;
  private String defaultOrganizationId;

  private IqServerStandIn(final int port, final File dataFile) throws IOException {
    data = MAPPER.readTree(dataFile);
    for (JsonNode organization : data.path("organizations")) {
      organizations.put(organization.path("id").asText(), organization);
      if (organization.path("default").asBoolean()) {
        defaultOrganizationId = organization.path("id").asText();
      }
    }
    for (JsonNode application : data.path("applications")) {
      applications.put(application.path("publicId").asText(), (ObjectNode) application);
    }
    for (JsonNode component : data.path("components")) {
      components.put(component.path("sha1").asText(), component);
    }
    JsonNode user = data.path("user");
    credentials = "Basic " + Base64.getEncoder().encodeToString(
        (user.path("username").asText() + ":" + user.path("password").asText()).getBytes(StandardCharsets.UTF_8));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts the server on 127.0.0.1; port 0 picks a free port (see {@link #getPort()}). */
  public static IqServerStandIn start(final int port, final File dataFile) throws IOException {
    return new IqServerStandIn(port, dataFile);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /** The telemetry data received so far. */
  public synchronized List<Map<String, Object>> getTelemetry() {
    return new ArrayList<>(telemetry);
  }

  /** Source control records received so far: application public id to repositoryUrl and repositoryPath. */
  public synchronized Map<String, Map<String, String>> getSourceControlRecords() {
    return new HashMap<>(sourceControl);
  }

  public static void main(final String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("Usage: IqServerStandIn <port> <data-file>");
      System.exit(2);
    }
    IqServerStandIn server = start(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("IQ server stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
  }

  private synchronized void handle(final HttpExchange exchange) throws IOException {
    int status;
    Object answer;
    try {
      if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"iq\"");
        throw new Failure(401, "Unauthorized");
      }
      answer = route(new Request(exchange));
      status = answer == null ? 204 : 200;
    }
    catch (Failure e) {
      status = e.status;
      answer = e.getMessage();
    }
    catch (JsonProcessingException e) {
      status = 400;
      answer = "Bad JSON: " + e.getOriginalMessage();
    }
    catch (RuntimeException e) {
      status = 500;
      answer = e.toString();
    }
    byte[] body = answer == null ? new byte[0]
        : status >= 400 ? answer.toString().getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(answer);
    exchange.getResponseHeaders().set("Content-Type", status >= 400 ? "text/plain" : "application/json");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private Object route(final Request r) throws IOException {
    if (r.is("GET", "applications")) {
      String organizationId = r.query.get("organizationId");
      if (organizationId != null) {
        organization(organizationId);
      }
      ArrayNode list = MAPPER.createArrayNode();
      for (JsonNode app : applications.values()) {
        if (organizationId == null || organizationId.equals(app.path("organizationId").asText())) {
          list.add(pick(app, "id", "publicId", "name", "organizationId"));
        }
      }
      return MAPPER.createObjectNode().set("applicationSummaries", list);
    }
    if (r.is("GET", "organizations")) {
      ArrayNode list = MAPPER.createArrayNode();
      for (JsonNode organization : organizations.values()) {
        list.add(pick(organization, "id", "name"));
      }
      return MAPPER.createObjectNode().set("organizationSummaries", list);
    }
    if (r.is("POST", "applications/*/verifyOrCreate")) {
      return verifyOrCreate(r.path.get(1), r.query.get("organizationId"));
    }
    if (r.is("GET", "serverVersion")) {
      return MAPPER.createObjectNode().set("version", data.path("serverVersion"));
    }
    if (r.is("GET", "stages")) {
      return data.path("stages");
    }
    if (r.is("GET", "licensedFeatures")) {
      return data.path("licensedFeatures");
    }
    if (r.is("GET", "applications/*/proprietaryConfig")) {
      return application(r.path.get(1)).path("proprietaryConfig");
    }
    if (r.is("POST", "telemetry")) {
      telemetry.add(MAPPER.readValue(r.body, MAPPER.getTypeFactory().constructMapType(Map.class, String.class,
          Object.class)));
      return null;
    }
    if (r.is("POST", "sourceControl/*")) {
      application(r.path.get(1));
      sourceControl.put(r.path.get(1), MAPPER.readValue(r.body,
          MAPPER.getTypeFactory().constructMapType(Map.class, String.class, String.class)));
      return null;
    }
    if (r.is("POST", "scans/*/evaluate") || r.is("POST", "scans/*/analyze")) {
      application(r.path.get(1));
      JsonNode content = MAPPER.readTree(r.body);
      if (content == null || !content.path("files").isArray()) {
        throw new Failure(400, "Not a scan: no files");
      }
      Scan scan = new Scan(r.path.get(1), content);
      String scanId = UUID.randomUUID().toString().replace("-", "");
      scans.put(scanId, scan);
      if ("evaluate".equals(r.path.get(2))) {
        scan.result = evaluate(scan, null);
      }
      return polling(scanId, scan.result);
    }
    if (r.is("GET", "applications/*/scans/*/signatures")) {
      ArrayNode list = MAPPER.createArrayNode();
      for (JsonNode component : matches(scan(r.path.get(1), r.path.get(3)))) {
        if (component.path("signatures").size() > 0) {
          list.addObject().put("packageUrl", purl(component)).set("signatures", component.path("signatures"));
        }
      }
      return MAPPER.createObjectNode().set("components", list);
    }
    if (r.is("POST", "applications/*/scans/*/reachability") || r.is("POST", "applications/*/scans/*/evaluate")) {
      Scan scan = scan(r.path.get(1), r.path.get(3));
      JsonNode analysis = MAPPER.readTree(r.body);
      scan.result = evaluate(scan, analysis == null ? null : analysis.path("reachability"));
      return "reachability".equals(r.path.get(4)) ? scan.result : polling(r.path.get(3), scan.result);
    }
    if (r.is("GET", "applications/*/reports/*")) {
      scan(r.path.get(1), r.path.get(3));
      String report = "http://127.0.0.1:" + getPort() + "/ui/links/application/" + encode(r.path.get(1))
          + "/report/" + encode(r.path.get(3));
      return MAPPER.createObjectNode().put("reportHtmlUrl", report).put("prioritiesUrl", report + "/priorities");
    }
    throw new Failure(404, "No such resource: " + r.method + " " + r.path);
  }

  private boolean verifyOrCreate(final String publicId, final String organizationId) {
    if (!applications.containsKey(publicId)) {
      String organization = organization(organizationId == null ? defaultOrganizationId : organizationId)
          .path("id").asText();
      ObjectNode app = MAPPER.createObjectNode().put("id", UUID.randomUUID().toString()).put("publicId", publicId)
          .put("name", publicId).put("organizationId", organization);
      ObjectNode proprietaryConfig = app.putObject("proprietaryConfig");
      proprietaryConfig.putArray("packages");
      proprietaryConfig.putArray("regexes");
      applications.put(publicId, app);
    }
    return true;
  }

  /**
   * Counts and alerts of the scan's known components. A component whose package URL the reachability map gives as
   * false raises no alert.
   */
  private ObjectNode evaluate(final Scan scan, final JsonNode reachability) {
    int[] componentCounts = new int[3];
    int[] violationCounts = new int[3];
    int affected = 0;
    ArrayNode alerts = MAPPER.createArrayNode();
    for (JsonNode component : matches(scan)) {
      JsonNode reachable = reachability == null ? null : reachability.get(purl(component));
      if (component.path("alerts").size() == 0 || reachable != null && !reachable.asBoolean()) {
        continue;
      }
      affected++;
      int highest = 0;
      for (JsonNode alert : component.path("alerts")) {
        int threat = alert.path("threatLevel").asInt();
        highest = Math.max(highest, threat);
        count(violationCounts, threat);
        ObjectNode trigger = pick(alert, "policyId", "policyName", "threatLevel");
        ObjectNode fact = trigger.putArray("componentFacts").addObject();
        fact.putObject("componentIdentifier").put("format", component.path("format").asText())
            .set("coordinates", component.path("coordinates"));
        fact.put("hash", component.path("sha1").asText());
        ObjectNode policyAlert = alerts.addObject();
        policyAlert.set("trigger", trigger);
        ArrayNode actions = policyAlert.putArray("actions");
        if (alert.hasNonNull("action")) {
          actions.addObject().put("actionTypeId", alert.path("action").asText());
        }
      }
      count(componentCounts, highest);
    }
    // grandfatheredPolicyViolationCount is always 0 here, because the data file has no notion of
    // grandfathering; the IQ server can report violations as grandfathered and counts them.
    ObjectNode result = MAPPER.createObjectNode().put("affectedComponentCount", affected)
        .put("criticalComponentCount", componentCounts[0]).put("severeComponentCount", componentCounts[1])
        .put("moderateComponentCount", componentCounts[2]).put("criticalPolicyViolationCount", violationCounts[0])
        .put("severePolicyViolationCount", violationCounts[1]).put("moderatePolicyViolationCount", violationCounts[2])
        .put("grandfatheredPolicyViolationCount", 0).put("totalComponentCount", scan.content.path("files").size());
    result.set("alerts", alerts);
    return result;
  }

  /** Critical is threat 8 and above, severe 4 to 7, moderate 2 to 3. */
  private static void count(final int[] counts, final int threat) {
    if (threat >= 2) {
      counts[threat >= 8 ? 0 : threat >= 4 ? 1 : 2]++;
    }
  }

  /** The known components among the scan's files, each once. */
  private List<JsonNode> matches(final Scan scan) {
    Map<String, JsonNode> found = new LinkedHashMap<>();
    for (JsonNode file : scan.content.path("files")) {
      JsonNode component = components.get(file.path("sha1").asText());
      if (component != null) {
        found.put(file.path("sha1").asText(), component);
      }
    }
    return new ArrayList<>(found.values());
  }

  /** The component's package URL, by the same rules as the client's {@link ComponentUtils#getPurl}. */
  private static String purl(final JsonNode component) {
    Map<String, String> coordinates = MAPPER.convertValue(component.path("coordinates"),
        MAPPER.getTypeFactory().constructMapType(Map.class, String.class, String.class));
    String purl = ComponentUtils.getPurl(
        new ComponentFact(new ComponentIdentifier(component.path("format").asText(), coordinates), null));
    if (purl == null) {
      throw new IllegalStateException("Bad component in the data file: " + component);
    }
    return purl;
  }

  private static ObjectNode polling(final String scanId, final ObjectNode result) {
    ObjectNode polling = MAPPER.createObjectNode().put("scanId", scanId);
    polling.set("policyEvaluationResult", result);
    return polling;
  }

  private static ObjectNode pick(final JsonNode node, final String... fields) {
    ObjectNode picked = MAPPER.createObjectNode();
    for (String field : fields) {
      picked.set(field, node.get(field));
    }
    return picked;
  }

  private JsonNode organization(final String id) {
    JsonNode organization = id == null ? null : organizations.get(id);
    if (organization == null) {
      throw new Failure(404, "No such organization: " + id);
    }
    return organization;
  }

  private ObjectNode application(final String publicId) {
    ObjectNode application = applications.get(publicId);
    if (application == null) {
      throw new Failure(404, "No such application: " + publicId);
    }
    return application;
  }

  private Scan scan(final String publicId, final String scanId) {
    application(publicId);
    Scan scan = scans.get(scanId);
    if (scan == null || !scan.applicationPublicId.equals(publicId)) {
      throw new Failure(404, "No such scan: " + scanId);
    }
    return scan;
  }

  private static final class Scan {

    final String applicationPublicId;
    final JsonNode content;
    ObjectNode result;

    Scan(final String applicationPublicId, final JsonNode content) {
      this.applicationPublicId = applicationPublicId;
      this.content = content;
    }
  }

  /** Method, path segments after {@code api/v2/} (decoded), query parameters and body of one call. */
  private static final class Request {

    final String method;
    final List<String> path = new ArrayList<>();
    final Map<String, String> query = new HashMap<>();
    final byte[] body;

    Request(final HttpExchange exchange) throws IOException {
      method = exchange.getRequestMethod();
      List<String> raw = Arrays.asList(exchange.getRequestURI().getRawPath().split("/"));
      if (raw.size() > 3 && raw.get(1).equals("api") && raw.get(2).equals("v2")) {
        for (String segment : raw.subList(3, raw.size())) {
          path.add(URLDecoder.decode(segment, "UTF-8"));
        }
      }
      String rawQuery = exchange.getRequestURI().getRawQuery();
      for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
        String[] nameValue = pair.split("=", 2);
        query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (InputStream in = exchange.getRequestBody()) {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
          bytes.write(buffer, 0, n);
        }
      }
      body = bytes.toByteArray();
    }

    /** Whether this call is {@code method} on {@code pattern}, where {@code *} stands for any one segment. */
    boolean is(final String method, final String pattern) {
      String[] parts = pattern.split("/");
      if (!this.method.equals(method) || parts.length != path.size()) {
        return false;
      }
      for (int i = 0; i < parts.length; i++) {
        if (!parts[i].equals("*") && !parts[i].equals(path.get(i))) {
          return false;
        }
      }
      return true;
    }
  }

  private static final class Failure extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;

    Failure(final int status, final String message) {
      super(message);
      this.status = status;
    }
  }
}
