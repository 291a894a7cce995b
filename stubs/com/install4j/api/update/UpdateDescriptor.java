// Stands in for the installer runtime: an update descriptor, of which the scripts use the base
// address that its entries' addresses are relative to.
package com.install4j.api.update;

public class UpdateDescriptor {
  private final String baseUrl;

  /** baseUrl may be null or empty when the descriptor gives none. */
  public UpdateDescriptor(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getBaseUrl() {
    return baseUrl;
  }
}
