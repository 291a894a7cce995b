// Stands in for the installer runtime: what a script sees of the running installer.
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext {
  Object getVariable(String name);

  /** True only when the variable holds Boolean true. */
  boolean getBooleanVariable(String name);

  void setVariable(String name, Object value);

  String getCompilerVariable(String name);

  String getMessage(String key);

  /** The message with {0}, {1}, ... filled from args. */
  String getMessage(String key, Object[] args);

  String getApplicationName();

  boolean isConsole();

  boolean isUnattended();

  boolean isUpdateInstallation();

  void setInstallationDirectory(File dir);

  InstallationComponentSetup getInstallationComponentById(String id);

  FileSetSetup getFileSetById(String id);
}
