// Stands in for the installer runtime: platform checks (from the os.name system property),
// the installer log and error messages.
package com.install4j.api;

public class Util {

  private static String osName() {
    return System.getProperty("os.name", "");
  }

  public static boolean isWindows() {
    return osName().startsWith("Windows");
  }

  public static boolean isWindows10() {
    return osName().equals("Windows 10");
  }

  /** The running installer is the Windows one when it runs on Windows. */
  public static boolean isWindowsInstaller() {
    return isWindows();
  }

  /** The running installer is the macOS one when it runs on macOS. */
  public static boolean isMacosInstaller() {
    return osName().startsWith("Mac");
  }

  /** Writes the message to the installer log (standard error here); source may be null. */
  public static void logInfo(Object source, String message) {
    System.err.println("INFO: " + message);
  }

  /** Shows the message as an error (on standard error here). */
  public static void showErrorMessage(String message) {
    System.err.println("ERROR: " + message);
  }
}
