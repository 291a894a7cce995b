/*
 * Returns false when the installer's sys.languageId variable equals "es", and true for every other
 * language. The evaluate method casts the first two params to the context and the action, calls
 * eval, and wraps its Boolean result.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_190 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(InstallerContext context, InstallAction action) throws Exception {

        if (context.getVariable("sys.languageId").toString().equals("es")) {
            return false;
        }

        return true;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
