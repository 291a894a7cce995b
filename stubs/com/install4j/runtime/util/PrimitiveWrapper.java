// Stands in for the installer runtime: boxes a script's result for the installer.
package com.install4j.runtime.util;

public class PrimitiveWrapper {

  /** A primitive result arrives here already boxed (boolean becomes Boolean); objects pass as they are. */
  public static Object wrap(Object value) {
    return value;
  }
}
