/*
 * Builds a local file name for one entry of the additionalFiles installer variable, joining the
 * short name, platform, updater version, the entry picked by fileIndex and a ".dat" ending.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.ArrayList;

public class I4jScript_Internal_242
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private Object eval(InstallerContext context, InstallAction currentAction)
    throws Exception
  {
    // Dots in the version become underscores. Example: "app", "windows", "2.1.0" and entry "media"
    // give "app_windows_2_1_0.media.dat".
    StringBuffer localFile = 
    
      new StringBuffer().append(context.getCompilerVariable("sys.shortName")).append("_").append(context.getCompilerVariable("sys.platform")).append("_").append(((String)context.getVariable("updaterNewVersion")).replace('.', '_')).append(".");
    
    // The entry sits between the dot after the version and this extension, so an entry "media"
    // yields ".media.dat".
    String fileExtension = ".dat";
    ArrayList<String> additionalFiles = (ArrayList)context.getVariable("additionalFiles");
    // fileIndex must be a valid index into additionalFiles, or get throws
    // IndexOutOfBoundsException.
    localFile = localFile.append(additionalFiles.get(((Integer)context.getVariable("fileIndex")).intValue())).append(fileExtension);
    return localFile.toString();
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    // The context must be at args[0] and the action at args[1]; any other type there fails the
    // cast with ClassCastException.
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
}
