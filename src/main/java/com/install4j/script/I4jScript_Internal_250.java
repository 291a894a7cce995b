/*
 * Condition that is true when the updaterDownloadFile value ends with ".dmg";
 * I4jScript_Internal_252 returns the opposite.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_250
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    // The match is case-sensitive, so ".DMG" yields false; a null variable throws a
    // NullPointerException.
    return 
    
      ((String)context.getVariable("updaterDownloadFile")).endsWith(".dmg");
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
