/*
 * Builds a list of string codes from the operating system and two context variables. Windows
 * always adds one code. Each non-empty installed-version variable adds its own code, plus a second
 * code only on Windows. The list is returned without further processing.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.ArrayList;

public class I4jScript_Internal_239
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    String versionglbfxInstalada = (String)context.getVariable("glbfxVersionInstalada");
    String versionglbInstalada = (String)context.getVariable("glbVersionInstalada");
    ArrayList cuis = new ArrayList();
    // The order is fixed: the Windows-only entry first, then the glbfx entries, then the glb
    // entries.
    if (Util.isWindows()) {
      cuis.add("3653");
    }
    // A null or empty version counts as not installed, so its codes are skipped; e.g. on Linux
    // with only glbVersionInstalada set, the result is ["4613"].
    if ((versionglbfxInstalada != null) && (!versionglbfxInstalada.isEmpty()))
    {
      cuis.add("4614");
      if (Util.isWindows()) {
        cuis.add("2379");
      }
    }
    if ((versionglbInstalada != null) && (!versionglbInstalada.isEmpty()))
    {
      cuis.add("4613");
      if (Util.isWindows()) {
        cuis.add("2378");
      }
    }
    return cuis;
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
