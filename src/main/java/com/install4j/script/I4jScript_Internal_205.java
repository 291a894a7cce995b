/*
 * Yields false only when chkIsClasico and chkIsProConClasico are both false, and true when at
 * least one is set. The result is an autoboxed Boolean returned as Object, which evaluate passes
 * to PrimitiveWrapper.wrap.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_205 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(InstallerContext context, InstallAction action) throws Exception {

        if (!context.getBooleanVariable("chkIsClasico") && !context.getBooleanVariable("chkIsProConClasico"))
        return false;

        return true;

	}

     protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
