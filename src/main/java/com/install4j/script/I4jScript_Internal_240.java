/*
 * Forms a local file path from sys.updateStorageDir, the platform separator, and the file name of
 * the UpdateDescriptorEntry held in updateDescriptorEntry.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_240
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    // String concatenation turns an unset sys.updateStorageDir into the text "null" rather than
    // failing; e.g. "/tmp/upd" and "app.dmg" give "/tmp/upd/app.dmg" on Unix.
    return 
    
      context.getVariable("sys.updateStorageDir") + 
      File.separator + 
      ((UpdateDescriptorEntry)context.getVariable("updateDescriptorEntry")).getFileName();
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
