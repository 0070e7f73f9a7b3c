/*
 * Mutable bean written to and read from JSON by Jackson, holding what the scanner collected. That
 * is the file list with SHA-1s, the configuration and metadata maps, licensed features, modules
 * and an optional instance id. The scanner fills every field before writing, and copies config
 * into a sorted map so keys appear in name order.
 */
package org.sonatype.nexus.ci.client.iq.scan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.telralix.insight.scan.module.model.Module;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content of a scan file: the scanned files with their SHA-1s, and what is sent along with them.
 */
public class Scan {

  private String instanceId;

  private Map<String, String> config;

  /**
   * The scanner sets an empty map here when no environment variables were given, so a scan it
   * builds has non-null metadata.
   */
  private Map<String, String> metadata;

  private Set<String> licensedFeatures;

  private List<Module> modules;

  private List<ScannedFile> files;

  /**
   * True when the scan carries module data.
   */
  @JsonIgnore
  public boolean hasThirdPartyScanContent() {
    // Both null and an empty module list count as no content; the JsonIgnore keeps this derived
    // value out of the scan file.
    return modules != null && !modules.isEmpty();
  }

  public String getInstanceId() {
    return instanceId;
  }

  public void setInstanceId(final String instanceId) {
    this.instanceId = instanceId;
  }

  public Map<String, String> getConfig() {
    return config;
  }

  public void setConfig(final Map<String, String> config) {
    this.config = config;
  }

  public Map<String, String> getMetadata() {
    return metadata;
  }

  public void setMetadata(final Map<String, String> metadata) {
    this.metadata = metadata;
  }

  public Set<String> getLicensedFeatures() {
    return licensedFeatures;
  }

  public void setLicensedFeatures(final Set<String> licensedFeatures) {
    this.licensedFeatures = licensedFeatures;
  }

  public List<Module> getModules() {
    return modules;
  }

  public void setModules(final List<Module> modules) {
    this.modules = modules;
  }

  public List<ScannedFile> getFiles() {
    return files;
  }

  public void setFiles(final List<ScannedFile> files) {
    this.files = files;
  }

  /**
   * A scanned file: its path relative to its target and its SHA-1 in lowercase hex.
   */
  public static class ScannedFile {

    /**
     * Uses '/' as the separator on every platform; for a single-file target it is just the file
     * name.
     */
    private String path;

    private String sha1;

    /**
     * Jackson needs this no-argument constructor to read a scan file back.
     */
    public ScannedFile() {
    }

    public ScannedFile(final String path, final String sha1) {
      this.path = path;
      this.sha1 = sha1;
    }

    public String getPath() {
      return path;
    }

    public void setPath(final String path) {
      this.path = path;
    }

    public String getSha1() {
      return sha1;
    }

    public void setSha1(final String sha1) {
      this.sha1 = sha1;
    }
  }
}
