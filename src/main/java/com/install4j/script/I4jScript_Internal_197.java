/*
 * Asks on the console whether to continue. It shows the ConsoleWelcomeLabel message with the
 * application name as its first argument and passes true as the default answer. The user's OK or
 * Cancel becomes the returned boolean. evaluate casts params[3] to Console, so that slot must hold
 * one.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_197 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, Console console) throws Exception {
        return console.askOkCancel(context.getMessage("ConsoleWelcomeLabel", new Object[]{context.getApplicationName()}), true);
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (FormComponent) params[1], (FormEnvironment) params[2], (Console) params[3]));
    }
}
