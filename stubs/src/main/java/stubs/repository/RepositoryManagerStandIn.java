// Stand-in for a version-2 repository manager server, which can't be had here: lists the
// repositories of its data file and stores Maven uploads in a storage folder.
package stubs.repository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RepositoryManagerStandIn
{
  private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

  private final HttpServer server;

  private final File storage;

  private final String authorization;

  private final Map<String, JsonNode> repositories = new LinkedHashMap<>();

  private RepositoryManagerStandIn(final int port, final File storage, final File dataFile) throws IOException {
    JsonNode data = new ObjectMapper().readTree(dataFile);
    for (JsonNode repository : data.get("repositories")) {
      repositories.put(repository.get("id").asText(), repository);
    }
    JsonNode user = data.get("user");
    String token = user.get("username").asText() + ":" + user.get("password").asText();
    this.authorization = "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    this.storage = storage;
    this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  /** Starts the server on 127.0.0.1; port 0 picks a free port. */
  public static RepositoryManagerStandIn start(final int port, final File storage, final File dataFile)
      throws IOException
  {
    RepositoryManagerStandIn standIn = new RepositoryManagerStandIn(port, storage, dataFile);
    standIn.server.start();
    return standIn;
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(final String[] args) throws IOException {
    if (args.length != 3) {
      System.err.println("Arguments: <port> <storage-folder> <data-file>");
      System.exit(2);
    }
    RepositoryManagerStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
    System.out.println("Repository manager stand-in at http://127.0.0.1:" + standIn.getPort() + "/");
  }

  private void handle(final HttpExchange exchange) throws IOException {
    try {
      byte[] body = readAll(exchange.getRequestBody());
      String path = exchange.getRequestURI().getPath();
      String method = exchange.getRequestMethod();
      if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Repository Manager\"");
        respond(exchange, 401, "Authentication required");
      }
      else if (path.equals("/service/local/repositories") && method.equals("GET")) {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        respond(exchange, 200, listRepositories());
      }
      else if (path.equals("/service/local/artifact/maven/content") && method.equals("POST")) {
        upload(exchange, body);
      }
      else {
        respond(exchange, 404, "Not found: " + method + " " + path);
      }
    }
    catch (RuntimeException e) {
      respond(exchange, 500, String.valueOf(e));
    }
    finally {
      exchange.close();
    }
  }

  private String listRepositories() {
    StringBuilder xml = new StringBuilder("<repositories><data>");
    for (JsonNode repository : repositories.values()) {
      String id = repository.get("id").asText();
      xml.append("<repositories-item>")
          .append("<contentResourceURI>").append(escape("http://127.0.0.1:" + getPort() + "/content/repositories/" + id))
          .append("</contentResourceURI>");
      for (String field : Arrays.asList("id", "name", "repoType", "format", "repoPolicy")) {
        if (repository.hasNonNull(field)) {
          xml.append('<').append(field).append('>').append(escape(repository.get(field).asText()))
              .append("</").append(field).append('>');
        }
      }
      xml.append("</repositories-item>");
    }
    return xml.append("</data></repositories>").toString();
  }

  private void upload(final HttpExchange exchange, final byte[] body) throws IOException {
    Map<String, List<byte[]>> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
    if (parts == null) {
      respond(exchange, 400, "Expected a multipart/form-data body");
      return;
    }
    String repositoryId = text(parts, "r");
    if (repositoryId == null) {
      respond(exchange, 400, "Missing part: r");
      return;
    }
    // Any listed repository accepts the upload, whatever its repoType or repoPolicy, and an
    // existing file of the same name is simply overwritten. A repository manager refuses deploys
    // to group repositories.
    if (!repositories.containsKey(repositoryId)) {
      respond(exchange, 404, "Repository not found: " + repositoryId);
      return;
    }
    boolean hasPom = "true".equals(text(parts, "hasPom"));
    List<byte[]> files = parts.containsKey("file") ? parts.get("file") : new ArrayList<byte[]>();
    String[] gavp;
    if (hasPom) {
      gavp = files.size() == 2 ? readPom(files.get(0)) : null;
    }
    else {
      gavp = new String[] { text(parts, "g"), text(parts, "a"), text(parts, "v"), text(parts, "p") };
    }
    if (gavp == null || gavp[0] == null || gavp[1] == null || gavp[2] == null || files.size() != (hasPom ? 2 : 1)) {
      respond(exchange, 400, "Missing part or coordinates");
      return;
    }
    String classifier = text(parts, "c");
    String extension = text(parts, "e");
    if (extension == null) {
      extension = gavp[3] != null ? gavp[3] : "jar";
    }
    File folder = new File(new File(storage, repositoryId),
        gavp[0].replace('.', File.separatorChar) + File.separator + gavp[1] + File.separator + gavp[2]);
    String baseName = gavp[1] + "-" + gavp[2];
    File artifact = new File(folder, baseName + (classifier != null ? "-" + classifier : "") + "." + extension);
    if (!artifact.getCanonicalPath().startsWith(storage.getCanonicalPath() + File.separator)) {
      respond(exchange, 400, "Invalid coordinates");
      return;
    }
    Files.createDirectories(folder.toPath());
    if (hasPom) {
      Files.write(new File(folder, baseName + ".pom").toPath(), files.get(0));
    }
    Files.write(artifact.toPath(), files.get(files.size() - 1));
    respond(exchange, 201, "");
  }

  /** groupId, artifactId, version, packaging of a POM (group and version may come from its parent). */
  private static String[] readPom(final byte[] pom) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element project = factory.newDocumentBuilder().parse(new ByteArrayInputStream(pom)).getDocumentElement();
      Element parent = child(project, "parent");
      String groupId = value(project, "groupId");
      String version = value(project, "version");
      String packaging = value(project, "packaging");
      return new String[] {
          groupId != null || parent == null ? groupId : value(parent, "groupId"),
          value(project, "artifactId"),
          version != null || parent == null ? version : value(parent, "version"),
          packaging != null ? packaging : "jar" };
    }
    catch (Exception e) {
      return null;
    }
  }

  private static Element child(final Element element, final String name) {
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && name.equals(node.getNodeName())) {
        return (Element) node;
      }
    }
    return null;
  }

  private static String value(final Element element, final String name) {
    Element child = child(element, name);
    return child == null ? null : child.getTextContent().trim();
  }

  /** Parts by name, each name keeping its parts in order; null when the body is not multipart. */
  private static Map<String, List<byte[]>> parseMultipart(final String contentType, final byte[] body) {
    Matcher boundary = contentType == null ? null
        : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
    if (boundary == null || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
      return null;
    }
    byte[] data = new byte[body.length + 2];
    data[0] = '\r';
    data[1] = '\n';
    System.arraycopy(body, 0, data, 2, body.length);
    byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
    byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    Map<String, List<byte[]>> parts = new LinkedHashMap<>();
    int position = indexOf(data, delimiter, 0);
    while (position >= 0) {
      int start = position + delimiter.length;
      if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
        return parts;
      }
      int contentStart = indexOf(data, headerEnd, start);
      int next = contentStart < 0 ? -1 : indexOf(data, delimiter, contentStart + headerEnd.length);
      if (next < 0) {
        return null;
      }
      Matcher name = PART_NAME.matcher(new String(data, start, contentStart - start, StandardCharsets.ISO_8859_1));
      if (name.find()) {
        if (!parts.containsKey(name.group(1))) {
          parts.put(name.group(1), new ArrayList<byte[]>());
        }
        parts.get(name.group(1)).add(Arrays.copyOfRange(data, contentStart + headerEnd.length, next));
      }
      position = next;
    }
    return null;
  }

  private static int indexOf(final byte[] data, final byte[] pattern, final int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  private static String text(final Map<String, List<byte[]>> parts, final String name) {
    List<byte[]> values = parts.get(name);
    return values == null ? null : new String(values.get(0), StandardCharsets.UTF_8);
  }

  private static String escape(final String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static byte[] readAll(final InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
      out.write(buffer, 0, read);
    }
    return out.toByteArray();
  }

  private static void respond(final HttpExchange exchange, final int status, final String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
