// Stands in for the installer runtime: the screen a script runs for (the scripts don't use it).
package com.install4j.api.screens;

public interface InstallerScreen {
}
