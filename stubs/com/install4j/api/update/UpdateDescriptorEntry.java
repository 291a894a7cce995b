// Stands in for the installer runtime: one downloadable installer of an update descriptor.
package com.install4j.api.update;

import java.net.URL;

public class UpdateDescriptorEntry {
  private final URL url;
  private final boolean archive;

  /** archive: whether the download is an archive rather than an installer to run. */
  public UpdateDescriptorEntry(URL url, boolean archive) {
    this.url = url;
    this.archive = archive;
  }

  public URL getURL() {
    return url;
  }

  /** The last part of the address's path. */
  public String getFileName() {
    String path = url.getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public boolean isArchive() {
    return archive;
  }
}
