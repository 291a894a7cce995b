/*
 * Decides whether a screen is shown and keeps two follow-up flags consistent with that choice. The
 * screen can appear only when chkIsPro is true and the language id is "es". In every other case
 * chkIsProConClasico and chkIsProConPro are reset to false and the result is false.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

/**
 * Mostra el screen ProConClasico solo si selecciono el Idioma español y Pro
 */
public class I4jScript_Internal_202 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallerScreen screen) throws Exception {

        if (context.getBooleanVariable("chkIsPro") && context.getVariable("sys.languageId").toString().equals("es")) {

            Boolean show;

			// show is false only when chkIsClasico is true and at least one of chkIsUno or
			// chkIsProS is true. For example, Clasico true with Uno and ProS false gives true.
			show = (!context.getBooleanVariable("chkIsClasico") || (!context.getBooleanVariable("chkIsUno") && !context.getBooleanVariable("chkIsProS")));

            // A hidden screen leaves no choice behind: both flags are cleared, as in the else
            // branch.
            if (!show) {
                context.setVariable("chkIsProConClasico", false);
                context.setVariable("chkIsProConPro", false);
            }


            return show;

        }

        else {
            context.setVariable("chkIsProConClasico", false);
            context.setVariable("chkIsProConPro", false);
            return false;
        }
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallerScreen) params[1]));
    }
}
