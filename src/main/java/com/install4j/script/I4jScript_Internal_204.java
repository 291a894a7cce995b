/*
 * Returns true only for an update installation where requiresUninstall is true or the installer is
 * not unattended. For example, an unattended update with requiresUninstall false gives false, and
 * so does any fresh installation.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_204 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
       if (context.isUpdateInstallation() && (context.getBooleanVariable("requiresUninstall") || !context.isUnattended())) return true;
	   		return false;
    }

     protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
