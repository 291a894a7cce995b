/*
 * Returns true when the given file's absolute path is exactly the sys.mediaDir string, and false
 * otherwise.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_215 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action, File file) throws Exception {
        // getAbsolutePath first resolves a relative file against the working directory. compareTo
        // then returns 0 only for identical strings, so a trailing separator or different letter
        // case makes them differ.
        if(file.getAbsolutePath().compareTo((String)context.getVariable("sys.mediaDir")) == 0){
            return true;
        }else{
            return false;
        }
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1], (File) params[2]));
    }
}
