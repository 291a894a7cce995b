// Stands in for the installer runtime: a plain installer context that keeps the variables,
// compiler variables, messages, components and file sets it is given.
package com.install4j.runtime.installer;

import com.install4j.api.context.FileSetSetup;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;

import java.io.File;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlainInstallerContext implements InstallerContext {

  /** A component or file set; remembers whether it is chosen for installing. */
  public static class Selectable implements InstallationComponentSetup, FileSetSetup {
    private boolean selected;

    public Selectable(boolean selected) {
      this.selected = selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public boolean isSelected() {
      return selected;
    }
  }

  public final Map<String, Object> variables = new LinkedHashMap<>();
  /** The variables set through setVariable, in the order they were set. */
  public final Map<String, Object> variablesSet = new LinkedHashMap<>();
  public final Map<String, String> compilerVariables = new LinkedHashMap<>();
  public final Map<String, String> messages = new LinkedHashMap<>();
  public final Map<String, Selectable> components = new LinkedHashMap<>();
  public final Map<String, Selectable> fileSets = new LinkedHashMap<>();
  public String applicationName;
  public boolean console;
  public boolean unattended;
  public boolean updateInstallation;

  public Object getVariable(String name) {
    return variables.get(name);
  }

  public boolean getBooleanVariable(String name) {
    return Boolean.TRUE.equals(variables.get(name));
  }

  public void setVariable(String name, Object value) {
    variables.put(name, value);
    variablesSet.put(name, value);
  }

  public String getCompilerVariable(String name) {
    return compilerVariables.get(name);
  }

  /** The message for key, or the key itself when no message was given for it. */
  public String getMessage(String key) {
    return messages.getOrDefault(key, key);
  }

  public String getMessage(String key, Object[] args) {
    return MessageFormat.format(getMessage(key), args);
  }

  public String getApplicationName() {
    return applicationName;
  }

  public boolean isConsole() {
    return console;
  }

  public boolean isUnattended() {
    return unattended;
  }

  public boolean isUpdateInstallation() {
    return updateInstallation;
  }

  /** The installation directory is the sys.installationDir variable. */
  public void setInstallationDirectory(File dir) {
    setVariable("sys.installationDir", dir.getPath());
  }

  public InstallationComponentSetup getInstallationComponentById(String id) {
    return components.get(id);
  }

  public FileSetSetup getFileSetById(String id) {
    return fileSets.get(id);
  }
}
