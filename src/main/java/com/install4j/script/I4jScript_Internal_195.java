/*
 * On a macOS installer, moves the installation into a subfolder named by the suite.fullName
 * message when the chosen installation directory equals the program files directory. Both paths
 * are logged first. On any other platform nothing changes, and eval returns true in every case.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_195 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        if (Util.isMacosInstaller()) {

            String strInstalação = (String)context.getVariable("sys.installationDir");
            String strProgramFiles = (String)context.getVariable("sys.programFilesDir");

            Util.logInfo(null, "sys.installationDir: " + strInstalação);
            Util.logInfo(null, "sys.programFilesDir: " + strProgramFiles);

            // compareTo returns 0 only for identical strings, so paths that differ only by a
            // trailing separator or by letter case count as distinct and are left alone.
            if(strInstalação.compareTo(strProgramFiles) == 0){
                Util.logInfo(null, "Son iguales");
                File file = new File(strInstalação, context.getMessage("suite.fullName"));
                context.setInstallationDirectory(file);
            }else{
                Util.logInfo(null, "Son distintas");
            }
        }
        return true;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
