package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.List;

/**
 * The packages and regular expressions that mark an application's own code as proprietary.
 */
public class ProprietaryConfig implements Serializable {

  private static final long serialVersionUID = -8245512733219164062L;

  private final List<String> packages;
  private final List<String> regexes;

  public ProprietaryConfig(final List<String> packages, final List<String> regexes) {
    this.packages = packages;
    this.regexes = regexes;
  }

  public List<String> getPackages() {
    return packages;
  }

  public List<String> getRegexes() {
    return regexes;
  }
}
