// Stands in for the installer runtime: properties read from the text of a properties file.
package com.install4j.runtime.beans.actions.properties;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class TextProperties {
  private final Properties properties = new Properties();

  public TextProperties(String text) throws IOException {
    properties.load(new StringReader(text));
  }

  /** The value for key, or null. */
  public Object get(Object key) {
    return properties.get(key);
  }
}
