/*
 * Applies a check only when the language id is "es". Then the result is true if any of chkIsProS,
 * chkIsUno or chkIsProConPro is true, and false when all three are false. For every other language
 * it returns true without reading those flags.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_206 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(InstallerContext context, InstallAction action) throws Exception {

        if (context.getVariable("sys.languageId").toString().equals("es")) {
            if(!context.getBooleanVariable("chkIsProS") && !context.getBooleanVariable("chkIsUno") && !context.getBooleanVariable("chkIsProConPro")) return false;
            else return true;
        }
        else {
            return true;
        }

    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
