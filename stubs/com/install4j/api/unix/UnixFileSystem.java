// Stands in for the installer runtime: file information read from a Unix file system.
package com.install4j.api.unix;

import java.io.File;
import java.nio.file.Files;

public class UnixFileSystem {

  public static class FileInformation {
    private final boolean link;

    private FileInformation(boolean link) {
      this.link = link;
    }

    /** Whether the file is a symbolic link. */
    public boolean isLink() {
      return link;
    }
  }

  public static FileInformation getFileInformation(File file) {
    return new FileInformation(Files.isSymbolicLink(file.toPath()));
  }
}
