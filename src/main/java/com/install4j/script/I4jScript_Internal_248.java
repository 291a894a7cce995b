/*
 * Condition that checks whether the path in updaterStagingDir exists on disk, either as a file or
 * as a directory.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_248
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    // The variable must be a non-null String, because new File(null) throws a
    // NullPointerException.
    return 
    
      new File((String)context.getVariable("updaterStagingDir")).exists();
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
