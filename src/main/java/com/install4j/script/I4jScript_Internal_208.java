/*
 * Chooses which installation components and file sets get installed. Components 4613 and 4614
 * follow glbEsNecesario and glbfxEsNecesario, and file sets 2378 and 2379 are selected only on
 * Windows. A Windows installer also selects 3653 and picks driver file sets from instalarDrivers
 * and the Windows version.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.FileSetSetup;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_208 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {

        // The first and third lookups are used without a null check, so those ids must exist. The
        // second and fourth are checked before use.
        InstallationComponentSetup glbCoffeeInstaller = context.getInstallationComponentById("4613");
        InstallationComponentSetup glbCoffeeFileSet = context.getInstallationComponentById("2378");
        InstallationComponentSetup glbfxCoffeeInstaller = context.getInstallationComponentById("4614");
        InstallationComponentSetup glbfxCoffeeFileSet = context.getInstallationComponentById("2379");
        Boolean glbEsNecesario = context.getBooleanVariable("glbEsNecesario");
        Boolean glbfxEsNecesario = context.getBooleanVariable("glbfxEsNecesario");
        glbCoffeeInstaller.setSelected(glbEsNecesario);
        glbfxCoffeeInstaller.setSelected(glbfxEsNecesario);
        // Because of the && with Util.isWindows(), these stay unselected on any other platform
        // even when their flag is true.
        if(glbCoffeeFileSet != null) glbCoffeeFileSet.setSelected(glbEsNecesario && Util.isWindows());
        if(glbfxCoffeeFileSet != null) glbfxCoffeeFileSet.setSelected(glbfxEsNecesario && Util.isWindows());

        if (Util.isWindowsInstaller()) {

            InstallationComponentSetup bonitaComponent = context.getInstallationComponentById("3653");
            bonitaComponent.setSelected(true);

            //Drivers
            FileSetSetup driversClasicForAllversionsOfWindows = context.getFileSetById("2368");
            // 2368 first follows chkIsProConClasico; a branch below may then clear it, and a later
            // setSelected(false) overrides this choice.
            driversClasicForAllversionsOfWindows.setSelected(context.getBooleanVariable("chkIsProConClasico"));

            //Caso en que se seteo que los drivers no se instalan
            if ("false".equalsIgnoreCase((String) context.getVariable("instalarDrivers"))) {
                // The test is case-insensitive, so "FALSE" also skips, and all three driver sets,
                // including 5829, are deselected. A missing variable or other text falls through.
                Util.logInfo(null, "Se recibió parámetro para saltear instalación de drivers");
                context.getFileSetById("2368").setSelected(false);
                context.getFileSetById("2372").setSelected(false);
                context.getFileSetById("5829").setSelected(false);
            } else if (Util.isWindows10()) {
                context.getFileSetById("2372").setSelected(false);
            } else {
                context.getFileSetById("2368").setSelected(false);
            }

        }
        return true;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
