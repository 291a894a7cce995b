/*
 * Condition that is true only when the entry stored under updateDescriptorEntry is not an archive;
 * it is the exact negation of the archive check in I4jScript_Internal_246.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_245
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context)
    throws Exception
  {
    // The if/else is equivalent to returning the negated isArchive() result.
    if (!((UpdateDescriptorEntry)context.getVariable("updateDescriptorEntry")).isArchive()) {
      return true;
    } else {
      return false;
    }
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0]));
  }
}
