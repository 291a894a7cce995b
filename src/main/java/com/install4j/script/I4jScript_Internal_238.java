/*
 * Reads the UpdateDescriptorEntry stored under "updateDescriptorEntry" in the installer context
 * and returns its URL in external string form, wrapped for the script runtime.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_238
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    // The variable must already hold an UpdateDescriptorEntry; if it is unset, getURL() is called
    // on null and throws a NullPointerException.
    return ((UpdateDescriptorEntry)context.getVariable("updateDescriptorEntry")).getURL().toExternalForm();
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
