// Stands in for the installer runtime: the base class of the installer's scripts.
package com.install4j.runtime.installer.helper;

public abstract class Script {

  /** The script's own code; params are what the installer hands this kind of script. */
  protected abstract Object evaluate(Object[] params) throws Exception;

  /** The call the installer makes to run the script. */
  public Object call(Object... params) throws Exception {
    return evaluate(params);
  }
}
