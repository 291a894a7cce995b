/*
 * Applies the same top-level rule as I4jScript_Internal_249, but uses caller-supplied flags
 * instead of disk lookups: nested entries pass, and top-level entries pass only when named .app
 * and flagged as a directory.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_251
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallAction currentAction, File virtualFile, boolean isDirectory, boolean isLink)
    throws Exception
  {
    // E.g. "Tool.app" with isDirectory true gives true, a top-level "readme.txt" gives false, and
    // "Tool.app/Contents/x" gives true regardless of the flags.
    if ((virtualFile.getParent() == null) && ((!virtualFile.getName().endsWith(".app")) || (!isDirectory))) {
      return false;
    } else {
      return true;
    }
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1], (File)args[2], ((Boolean)args[3]).booleanValue(), ((Boolean)args[4]).booleanValue()));
  }
}
