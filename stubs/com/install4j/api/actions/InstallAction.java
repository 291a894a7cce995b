// Stands in for the installer runtime: the action a script runs for (the scripts don't use it).
package com.install4j.api.actions;

public interface InstallAction {
}
