/*
 * Builds the download URL for the current additionalFile under the mediaFiles folder of the update
 * base URL.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_243
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    String baseURL = ((UpdateDescriptor)context.getVariable("updateDescriptor")).getBaseUrl();
    // If the descriptor has no base URL, ambiente.updateUrl is used instead; that variable must
    // then be set, or the endsWith call below throws.
    if ((baseURL == null) || (baseURL.isEmpty())) {
      baseURL = (String)context.getVariable("ambiente.updateUrl");
    }
    // A slash is appended only when missing, so the base and "mediaFiles/" are always separated by
    // exactly one slash.
    if (!baseURL.endsWith("/")) {
      baseURL = baseURL + "/";
    }
    return 
    
      baseURL + "mediaFiles/" + (String)context.getVariable("additionalFile");
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
