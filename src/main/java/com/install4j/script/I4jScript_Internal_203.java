/*
 * Turns the radioIsProConClasico selection into the flags chkIsProConPro and chkIsProConClasico,
 * then checks that at least one is set. Value 0 sets only Pro, 1 only Clasico, and 2 both. On
 * failure it shows the alMenosUna error message and returns false.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_203 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallerScreen screen, FormEnvironment formEnvironment) throws Exception {

		// The variable must hold an Integer, since the == comparisons below unbox it to an int.
		Integer radioClasifierIsProConClasico = (Integer)context.getVariable("radioIsProConClasico");

        if(radioClasifierIsProConClasico == 0){
            context.setVariable("chkIsProConPro", true);
            context.setVariable("chkIsProConClasico", false);
        }else if(radioClasifierIsProConClasico == 1){
            context.setVariable("chkIsProConClasico", true);
            context.setVariable("chkIsProConPro", false);
        }else if(radioClasifierIsProConClasico == 2){
            context.setVariable("chkIsProConClasico", true);
            context.setVariable("chkIsProConPro", true);
        }

        // Any other radio value leaves both flags as they were, so the result then rests on their
        // earlier state. For example, 3 with both flags false shows the error.
        if (context.getBooleanVariable("chkIsProConClasico") || context.getBooleanVariable("chkIsProConPro")) {
            return true;
        }

        Util.showErrorMessage(context.getMessage("alMenosUna"));
        return false;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallerScreen) params[1], (FormEnvironment) params[2]));
    }
}
