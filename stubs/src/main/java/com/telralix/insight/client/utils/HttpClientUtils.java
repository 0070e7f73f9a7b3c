// Stand-in for the IQ server's client library, which can't be had here: JSON over HTTP to the configured server.
package com.telralix.insight.client.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpHost;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

public final class HttpClientUtils {

  private static final ObjectMapper MAPPER =
      new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private HttpClientUtils() {
  }

  /** GET of {@code path} relative to the server URL, the JSON answer read into {@code type}. */
  public static <T> T get(final Configuration configuration, final String path, final Class<T> type)
      throws IOException
  {
    return get(configuration, path, MAPPER.constructType(type));
  }

  public static <T> T get(final Configuration configuration, final String path, final JavaType type)
      throws IOException
  {
    return execute(configuration, new HttpGet(uri(configuration, path)), type);
  }

  /** POST of {@code body} (a file is sent as it is, anything else as JSON); null type ignores the answer. */
  public static <T> T post(final Configuration configuration, final String path, final Object body,
                           final JavaType type) throws IOException
  {
    HttpPost post = new HttpPost(uri(configuration, path));
    post.setEntity(body instanceof File
        ? new FileEntity((File) body, ContentType.APPLICATION_JSON)
        : new ByteArrayEntity(MAPPER.writeValueAsBytes(body), ContentType.APPLICATION_JSON));
    return execute(configuration, post, type);
  }

  /** One path segment or query value, URL-encoded. */
  public static String encode(final String value) {
    try {
      return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static URI uri(final Configuration configuration, final String path) {
    String base = configuration.getServerUrl();
    return URI.create(base.endsWith("/") ? base + path : base + "/" + path);
  }

  private static <T> T execute(final Configuration configuration, final HttpRequestBase request,
                               final JavaType type) throws IOException
  {
    if (configuration.getServerAuth() instanceof SimpleAuthentication) {
      SimpleAuthentication auth = (SimpleAuthentication) configuration.getServerAuth();
      String token = auth.getUsername() + ":" + auth.getPassword();
      request.setHeader(HttpHeaders.AUTHORIZATION,
          "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
    }
    try (CloseableHttpClient client = buildClient(configuration, request.getURI().getHost());
         CloseableHttpResponse response = client.execute(request)) {
      StatusLine status = response.getStatusLine();
      HttpEntity entity = response.getEntity();
      String text = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
      if (status.getStatusCode() < 200 || status.getStatusCode() > 299) {
        throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
      }
      return type == null || text.isEmpty() ? null : MAPPER.<T>readValue(text, type);
    }
  }

  private static CloseableHttpClient buildClient(final Configuration configuration, final String host)
      throws IOException
  {
    HttpClientBuilder builder = HttpClientBuilder.create();
    if (configuration.getUserAgent() != null) {
      builder.setUserAgent(configuration.getUserAgent());
    }
    PkiAuthentication pki = configuration.getPkiAuth();
    if (pki != null) {
      try {
        builder.setSSLContext(SSLContexts.custom().loadKeyMaterial(pki.getKeyStore(), pki.getKeyPassword()).build());
      }
      catch (GeneralSecurityException e) {
        throw new IOException("Could not use the client key store", e);
      }
    }
    List<String> excluded = configuration.getProxyExcludeHosts();
    if (configuration.getProxyHost() != null && (excluded == null || !excluded.contains(host))) {
      HttpHost proxy = new HttpHost(configuration.getProxyHost(), configuration.getProxyPort());
      builder.setProxy(proxy);
      if (configuration.getProxyAuth() instanceof SimpleAuthentication) {
        SimpleAuthentication auth = (SimpleAuthentication) configuration.getProxyAuth();
        BasicCredentialsProvider credentials = new BasicCredentialsProvider();
        credentials.setCredentials(new AuthScope(proxy),
            new UsernamePasswordCredentials(auth.getUsername(), auth.getPassword()));
        builder.setDefaultCredentialsProvider(credentials);
      }
    }
    return builder.build();
  }

  public static class Configuration {

    private String serverUrl;
    private Authentication serverAuth;
    private PkiAuthentication pkiAuth;
    private String proxyHost;
    private int proxyPort;
    private List<String> proxyExcludeHosts;
    private Authentication proxyAuth;
    private String userAgent;

    public String getServerUrl() {
      return serverUrl;
    }

    public void setServerUrl(final String serverUrl) {
      this.serverUrl = serverUrl;
    }

    public Authentication getServerAuth() {
      return serverAuth;
    }

    public void setServerAuth(final Authentication serverAuth) {
      this.serverAuth = serverAuth;
    }

    public PkiAuthentication getPkiAuth() {
      return pkiAuth;
    }

    public void setPkiAuth(final PkiAuthentication pkiAuth) {
      this.pkiAuth = pkiAuth;
    }

    public String getProxyHost() {
      return proxyHost;
    }

    public void setProxyHost(final String proxyHost) {
      this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
      return proxyPort;
    }

    public void setProxyPort(final int proxyPort) {
      this.proxyPort = proxyPort;
    }

    public List<String> getProxyExcludeHosts() {
      return proxyExcludeHosts;
    }

    public void setProxyExcludeHosts(final List<String> proxyExcludeHosts) {
      this.proxyExcludeHosts = proxyExcludeHosts;
    }

    public Authentication getProxyAuth() {
      return proxyAuth;
    }

    public void setProxyAuth(final Authentication proxyAuth) {
      this.proxyAuth = proxyAuth;
    }

    public String getUserAgent() {
      return userAgent;
    }

    public void setUserAgent(final String userAgent) {
      this.userAgent = userAgent;
    }
  }
}
