/*
 * Derives an extraction directory by appending "_dir" to the updaterDownloadFile value, creates it
 * along with any missing parents, and returns its path.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_247
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    String extractTo = context.getVariable("updaterDownloadFile") + "_dir";
    // The result of mkdirs() is not checked, so an existing directory is reused and the same path
    // is returned; e.g. "/tmp/upd/app.zip" yields "/tmp/upd/app.zip_dir".
    new File(extractTo).mkdirs();
    return 
    
      extractTo;
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
