// Stands in for the installer runtime: an installation component that can be chosen for installing.
package com.install4j.api.context;

public interface InstallationComponentSetup {
  void setSelected(boolean selected);
}
