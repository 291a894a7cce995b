/*
 * File filter that decides whether an entry is kept. Every entry below the top level passes. A
 * top-level entry passes only if it is a real .app directory and not a symbolic link.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.unix.UnixFileSystem;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_249
  extends Script
{
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallAction currentAction, File virtualFile, File absoluteFile)
    throws Exception
  {
    // The relative virtual path is resolved against absoluteFile to reach the actual file on disk.
    File file = new File(absoluteFile, virtualFile.getPath());
    // Short-circuit order means the link lookup runs only for top-level .app directories; e.g. a
    // symlinked "Foo.app" gives false, while "Foo.app/Contents" gives true without any disk check.
    if ((virtualFile.getParent() == null) && ((!virtualFile.getName().endsWith(".app")) || (!file.isDirectory()) || (UnixFileSystem.getFileInformation(file).isLink()))) {
      return false;
    } else {
      return true;
    }
  }
  
  protected Object evaluate(Object[] args)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1], (File)args[2], (File)args[3]));
  }
}
