// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.signature;

import java.util.List;

public class ComponentWithSignatures {

  private String packageUrl;
  private List<String> signatures;

  public String getPackageUrl() {
    return packageUrl;
  }

  public void setPackageUrl(final String packageUrl) {
    this.packageUrl = packageUrl;
  }

  public List<String> getSignatures() {
    return signatures;
  }

  public void setSignatures(final List<String> signatures) {
    this.signatures = signatures;
  }
}
