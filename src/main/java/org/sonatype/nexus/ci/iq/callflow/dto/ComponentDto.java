/*
 * Holds one component's package URL coordinates and its converted signatures, built from
 * ComponentWithSignatures by convert. Language and display name are derived by parsing the
 * coordinates as a package URL, so both can throw on malformed coordinates. The policy-violation
 * flag is set separately after construction.
 */
package org.sonatype.nexus.ci.iq.callflow.dto;

import com.github.packageurl.MalformedPackageURLException;
import com.github.packageurl.PackageURL;
import com.telralix.clm.dto.model.signature.ComponentWithSignatures;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converted from {@link ComponentWithSignatures}.
 */
public class ComponentDto implements Serializable {

  private String coordinates;

  private List<SignatureDto> signatures;

  /**
   * Stays false until the setter is called.
   */
  private boolean hasPolicyViolationsWithWarnOrFail;

  /**
   * Cache for getLanguage, left out of XStream output, so it is recomputed after XStream
   * deserialization.
   */
  @XStreamOmitField
  private String _language;

  public ComponentDto(final String coordinates, final List<SignatureDto> signatures) {
    this.coordinates = coordinates;
    this.signatures = signatures;
  }

  public String getCoordinates() {
    return coordinates;
  }

  public List<SignatureDto> getSignatures() {
    return signatures;
  }

  public String getLanguage() throws MalformedPackageURLException {
    // Null means not yet computed; an empty result is cached too.
    if (_language == null) {
      _language = detectLanguage();
    }
    return _language;
  }

  public static ComponentDto convert(final ComponentWithSignatures source) {
    return new ComponentDto(source.getPackageUrl(),
        source.getSignatures().stream().map(SignatureDto::convert).collect(Collectors.toList()));
  }

  private String detectLanguage() throws MalformedPackageURLException {
    final PackageURL packageUrl = new PackageURL(coordinates);
    // Only the maven type maps to a language, e.g. a pkg:npm coordinate yields "".
    switch (packageUrl.getType()) {
      case "maven":
        return "Java";
      default:
        return "";
    }
  }

  public String getDisplayName() throws MalformedPackageURLException {
    final PackageURL purl = new PackageURL(coordinates);
    return purl.getNamespace() + " : " + purl.getName() + " : " + purl.getVersion();
  }

  public void setHasPolicyViolationsWithWarnOrFail(boolean hasPolicyViolationsWithWarnOrFail) {
    this.hasPolicyViolationsWithWarnOrFail = hasPolicyViolationsWithWarnOrFail;
  }

  public boolean getHasPolicyViolationsWithWarnOrFail() {
    return hasPolicyViolationsWithWarnOrFail;
  }
}
