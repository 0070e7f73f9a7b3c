// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model;

import java.util.List;

public class ProprietaryConfig {

  private List<String> packages;
  private List<String> regexes;

  public List<String> getPackages() {
    return packages;
  }

  public void setPackages(final List<String> packages) {
    this.packages = packages;
  }

  public List<String> getRegexes() {
    return regexes;
  }

  public void setRegexes(final List<String> regexes) {
    this.regexes = regexes;
  }
}
