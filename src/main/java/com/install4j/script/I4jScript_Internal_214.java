/*
 * Returns just the last name element of the sys.mediaFile path as a String; for example,
 * /tmp/dl/setup.exe gives setup.exe. The variable must hold a String, since it is cast before File
 * parses it.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_214 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
        String mediaFile = (String)context.getVariable("sys.mediaFile");
        return new File(mediaFile).getName();
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
