// Stands in for the installer runtime: the text console of a console-mode installation.
package com.install4j.api.screens;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

public class Console {
  private final BufferedReader in;
  private final PrintStream out;

  public Console(BufferedReader in, PrintStream out) {
    this.in = in;
    this.out = out;
  }

  /**
   * Shows the message and asks until the answer is OK ("o", or an empty line when defaultOk) or
   * cancel ("c", or an empty line otherwise). The end of input counts as cancel.
   */
  public boolean askOkCancel(String message, boolean defaultOk) throws IOException {
    out.println(message);
    while (true) {
      out.print(defaultOk ? "OK [o, Enter], Cancel [c]: " : "OK [o], Cancel [c, Enter]: ");
      out.flush();
      String line = in.readLine();
      if (line == null) {
        return false;
      }
      String answer = line.trim().toLowerCase();
      if (answer.isEmpty()) {
        return defaultOk;
      }
      if (answer.startsWith("o")) {
        return true;
      }
      if (answer.startsWith("c")) {
        return false;
      }
    }
  }
}
