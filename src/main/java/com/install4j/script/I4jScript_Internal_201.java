/*
 * Validates a screen: it passes when at least one of chkIsClasico, chkIsPro, chkIsProS or chkIsUno
 * is true. Otherwise it shows the alMenosUna message in an error dialog and returns false, so the
 * user cannot move on.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_201 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallerScreen screen, FormEnvironment formEnvironment) throws Exception {
        // The || chain stops at the first true flag; for example, chkIsClasico true returns at
        // once without reading the other three.
        if (context.getBooleanVariable("chkIsClasico")  || context.getBooleanVariable("chkIsPro") || context.getBooleanVariable("chkIsProS") || context.getBooleanVariable("chkIsUno")) {
        return true;
        }
         Util.showErrorMessage(context.getMessage("alMenosUna"));
        return false;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallerScreen) params[1], (FormEnvironment) params[2]));
    }
}
