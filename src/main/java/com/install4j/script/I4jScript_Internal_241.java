/*
 * Loop condition over the additionalFiles list that tells whether fileIndex still points inside
 * it.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.ArrayList;

public class I4jScript_Internal_241
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, int fileIndex)
    throws Exception
  {
    // True for 0 through size minus one; e.g. with three files, indexes 0, 1 and 2 give true and 3
    // gives false.
    if (fileIndex < ((ArrayList)context.getVariable("additionalFiles")).size())
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    // The second argument arrives boxed as an Integer and is unboxed here.
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], ((Integer)args[1]).intValue()));
  }
}
