/*
 * For the language id "es", returns true and leaves every variable alone. For any other language
 * it first sets chkIsPro to true, then returns false.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_200 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallerScreen screen) throws Exception {

        if (context.getVariable("sys.languageId").toString().equals("es")) {
            return true;
        }
        // The flag is written before returning, so later scripts that read chkIsPro find it true
        // on every non-"es" run.
        context.setVariable("chkIsPro", true);
        return false;
    }

     protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallerScreen) params[1]));
    }
}
