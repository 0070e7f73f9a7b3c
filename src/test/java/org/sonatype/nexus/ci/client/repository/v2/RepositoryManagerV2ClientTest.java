/*
 * Runs RepositoryManagerV2Client against a repository server started before each test on a free
 * port. The server is loaded from a JSON data file and saves uploaded files under the storage temp
 * directory. Source files for uploads are written to the work directory, and each upload test
 * compares the bytes stored at the expected path with the file sent. Other tests use their own
 * small HTTP server or no server at all to cover builder reuse, character encoding and exception
 * serialization.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonatype.nexus.ci.client.common.Authentication;
import org.sonatype.nexus.ci.client.common.ServerConfig;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;
import stubs.repository.RepositoryManagerStandIn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RepositoryManagerV2ClientTest
{
  @TempDir
  File storage;

  @TempDir
  File work;

  private RepositoryManagerStandIn server;

  @BeforeEach
  void startServer() throws IOException {
    // The server starts per test with a fresh storage folder, so stored files from one test are
    // not seen by the next.
    server = RepositoryManagerStandIn.start(0, storage, new File("stubs/repository-manager-data.json"));
  }

  @AfterEach
  void stopServer() {
    server.stop();
  }

  /**
   * The username is fixed, and tests pass "deployer123" to succeed or "wrong" to trigger
   * authentication failures.
   */
  private RepositoryManagerV2Client client(final String password) throws RepositoryManagerException {
    return RepositoryManagerV2ClientBuilder.create()
        .withServerConfig(new ServerConfig(URI.create("http://127.0.0.1:" + server.getPort() + "/"),
            new Authentication("deployer", password)))
        .build();
  }

  private File file(final String name, final String content) throws IOException {
    File file = new File(work, name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /**
   * Paths are relative to storage and begin with the repository id, for example
   * "releases/org/...".
   */
  private File stored(final String path) {
    return new File(storage, path);
  }

  @Test
  void listsRepositories() throws Exception {
    List<RepositoryInfo> repositories = client("deployer123").getRepositoryList();

    // Entries are checked by position, so the listing order of the data file matters: releases,
    // then snapshots, then a third repository without a policy.
    assertEquals(3, repositories.size());
    RepositoryInfo releases = repositories.get(0);
    assertEquals(Arrays.asList("releases", "Releases", "hosted", "maven2", "RELEASE"), Arrays.asList(releases.getId(),
        releases.getName(), releases.getRepositoryType(), releases.getFormat(), releases.getRepositoryPolicy()));
    assertEquals("snapshots", repositories.get(1).getId());
    assertNull(repositories.get(2).getRepositoryPolicy());
  }

  @Test
  void uploadsByPom() throws Exception {
    File pom = file("pom.xml", "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
        + "<groupId>org.example.app</groupId><artifactId>app</artifactId><version>1.2</version></project>");
    File jar = file("app.jar", "jar content");
    File sources = file("app-sources.jar", "sources content");

    // The second asset passes extension "jar" and classifier "sources", and its stored name shows
    // that classifier appended after the version.
    client("deployer123").uploadComponent("releases", new MavenPom(pom),
        Arrays.<Asset>asList(new MavenAsset(jar), new MavenAsset(sources, "jar", "sources")));

    // Group org.example.app becomes folders org/example/app, followed by artifact app and version
    // 1.2.
    String folder = "releases/org/example/app/app/1.2/";
    assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(stored(folder + "app-1.2.jar").toPath()));
    assertArrayEquals(Files.readAllBytes(sources.toPath()),
        Files.readAllBytes(stored(folder + "app-1.2-sources.jar").toPath()));
    // The POM itself is stored too, as artifactId-version.pom.
    assertArrayEquals(Files.readAllBytes(pom.toPath()), Files.readAllBytes(stored(folder + "app-1.2.pom").toPath()));
  }

  @Test
  void uploadsByGav() throws Exception {
    File war = file("web.war", "war content");

    // The packaging "war" becomes the stored file's extension.
    client("deployer123").uploadComponent("snapshots", new GAV("org.example", "web", "2.0-SNAPSHOT", "war"),
        Collections.<Asset>singletonList(new MavenAsset(war)));

    assertArrayEquals(Files.readAllBytes(war.toPath()),
        Files.readAllBytes(stored("snapshots/org/example/web/2.0-SNAPSHOT/web-2.0-SNAPSHOT.war").toPath()));
  }

  @Test
  void failsOnUnknownRepositoryWrongCredentialsAndUnknownCoordinates() throws Exception {
    List<Asset> assets = Collections.<Asset>singletonList(new MavenAsset(file("lib.jar", "jar")));
    GAV gav = new GAV("org.example", "lib", "1.0", "jar");

    RepositoryManagerException unknownRepository = assertThrows(RepositoryManagerException.class,
        () -> client("deployer123").uploadComponent("missing", gav, assets));
    assertTrue(unknownRepository.getMessage().contains("Repository not found: missing"));

    // For listing, a 401 is kept as an HttpResponseException cause with its status code. For
    // upload it is only checked through the message text.
    RepositoryManagerException listing = assertThrows(RepositoryManagerException.class,
        () -> client("wrong").getRepositoryList());
    assertEquals(401, ((HttpResponseException) listing.getCause()).getStatusCode());
    RepositoryManagerException upload = assertThrows(RepositoryManagerException.class,
        () -> client("wrong").uploadComponent("releases", gav, assets));
    assertTrue(upload.getMessage().contains("Unauthorized"));

    // An anonymous Coordinates that is neither a GAV nor a MavenPom is rejected with this exact
    // message.
    RepositoryManagerException unknownType = assertThrows(RepositoryManagerException.class,
        () -> client("deployer123").uploadComponent("releases", new Coordinates() { }, assets));
    assertEquals("Unknown type of coordinates", unknownType.getMessage());
    // None of the four failures may leave anything stored under the releases repository.
    assertFalse(stored("releases").exists());
  }

  @Test
  void buildsEachClientWithTheServerConfigGivenLast() throws Exception {
    URI address = URI.create("http://127.0.0.1:" + server.getPort() + "/");
    RepositoryManagerV2ClientBuilder builder = RepositoryManagerV2ClientBuilder.create();
    // This first client, built with a wrong password, is discarded. Only the builder is reused.
    builder.withServerConfig(new ServerConfig(address, new Authentication("deployer", "wrong"))).build();

    RepositoryManagerV2Client client =
        builder.withServerConfig(new ServerConfig(address, new Authentication("deployer", "deployer123"))).build();
    assertEquals(3, client.getRepositoryList().size());
  }

  @Test
  void readsRepositoriesUnderTheAddressPathInTheirDeclaredEncoding() throws Exception {
    // The XML declares ISO-8859-1 and is encoded that way, so "Dépôt" reads back correctly only if
    // the client decodes by the declared encoding rather than assuming UTF-8.
    byte[] xml = ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><repositories><data><repositories-item><id>d</id>"
        + "<name>Dépôt</name><repoType>hosted</repoType><format>maven2</format></repositories-item></data></repositories>")
        .getBytes(StandardCharsets.ISO_8859_1);
    HttpServer nexus = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // The handler is mounted under the base path, so the client must keep the "/nexus" path of its
    // address when it builds the request URL.
    nexus.createContext("/nexus/service/local/repositories", exchange -> {
      // The exact body length is sent, and closing the exchange ends the response.
      exchange.sendResponseHeaders(200, xml.length);
      exchange.getResponseBody().write(xml);
      exchange.close();
    });
    nexus.start();
    try {
      List<RepositoryInfo> repositories = RepositoryManagerV2ClientBuilder.create()
          .withServerConfig(new ServerConfig(URI.create("http://127.0.0.1:" + nexus.getAddress().getPort() + "/nexus")))
          .build().getRepositoryList();
      assertEquals("Dépôt", repositories.get(0).getName());
    }
    finally {
      // Stopping in finally with no delay frees the port even when an assertion fails.
      nexus.stop(0);
    }
  }

  @Test
  void keepsResponseStatusAndMessageThroughSerialization() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // A round trip through Java serialization must keep the status and message given to the
      // constructor.
      out.writeObject(new RepositoryManagerException("Unable to upload component", 404, "Not Found"));
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      RepositoryManagerException read = (RepositoryManagerException) in.readObject();
      assertEquals(Optional.of(404), read.getResponseStatus());
      assertEquals(Optional.of("Not Found"), read.getResponseMessage());
    }
  }
}
