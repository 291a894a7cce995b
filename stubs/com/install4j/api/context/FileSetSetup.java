// Stands in for the installer runtime: a file set that can be chosen for installing.
package com.install4j.api.context;

public interface FileSetSetup {
  void setSelected(boolean selected);
}
