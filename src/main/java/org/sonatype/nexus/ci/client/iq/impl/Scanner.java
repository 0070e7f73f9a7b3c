package org.sonatype.nexus.ci.client.iq.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telralix.insight.scan.module.model.Module;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.sonatype.nexus.ci.client.iq.scan.Scan;
import org.sonatype.nexus.ci.client.iq.scan.ScanResult;

/**
 * Scans targets into one JSON scan file: each file's path relative to its target and its SHA-1.
 */
public class Scanner {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final Optional<Logger> log;

  Scanner(final Optional<Logger> log) {
    this.log = log;
  }

  /**
   * Scans each target, a file or a directory walked recursively in sorted order, and writes the scan
   * file under the base directory, or the temp folder when none is given.
   *
   * @param envVars sent as the scan's metadata, may be {@code null}
   * @throws IOException when a target does not exist or a file can't be read or written
   */
  public ScanResult scan(
      final Properties config,
      final List<File> targets,
      final Optional<File> baseDirectory,
      final Optional<String> instanceId,
      final Map<String, String> envVars,
      final List<Module> modules,
      final Set<String> licensedFeatures) throws IOException
  {
    final List<Scan.ScannedFile> files = new ArrayList<>();
    for (final File target : targets) {
      if (!target.exists()) {
        throw new IOException("Scan target does not exist: " + target);
      }
      if (target.isDirectory()) {
        final Path root = target.toPath();
        final List<Path> paths;
        try (Stream<Path> walk = Files.walk(root)) {
          paths = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (final Path path : paths) {
          files.add(new Scan.ScannedFile(root.relativize(path).toString().replace(File.separatorChar, '/'), sha1(path)));
        }
      } else {
        files.add(new Scan.ScannedFile(target.getName(), sha1(target.toPath())));
      }
    }

    final Map<String, String> configMap = new TreeMap<>();
    for (final String name : config.stringPropertyNames()) {
      configMap.put(name, config.getProperty(name));
    }

    final Scan scan = new Scan();
    scan.setInstanceId(instanceId.orElse(null));
    scan.setConfig(configMap);
    scan.setMetadata(envVars == null ? Collections.emptyMap() : envVars);
    scan.setLicensedFeatures(licensedFeatures);
    scan.setModules(modules);
    scan.setFiles(files);

    final File directory = baseDirectory.orElse(new File(System.getProperty("java.io.tmpdir")));
    Files.createDirectories(directory.toPath());
    final File scanFile = File.createTempFile("scan-", ".json", directory);
    MAPPER.writeValue(scanFile, scan);
    log.ifPresent(logger -> logger.info("Scanned {} files of {} into {}", files.size(), targets, scanFile));
    return new ScanResult(scan, scanFile);
  }

  private static String sha1(final Path path) throws IOException {
    final MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-1");
    } catch (final NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    final byte[] buffer = new byte[8192];
    try (InputStream in = Files.newInputStream(path)) {
      int read;
      while ((read = in.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
    }
    final StringBuilder hex = new StringBuilder();
    for (final byte b : digest.digest()) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
