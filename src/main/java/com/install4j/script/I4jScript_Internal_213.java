/*
 * Returns true unless the media file path lies under the .installers folder of the content
 * directory.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_213 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        String mediaFile = context.getVariable("sys.mediaFile").toString();
        // For example, content dir /opt/app with separator / gives /opt/app/.installers, so the
        // media file /opt/app/.installers/setup.sh yields false. startsWith is a plain string
        // test, so /opt/app/.installersX also matches.
        String installersDir = context.getVariable("sys.contentDir").toString() + context.getVariable("sys.fileSeparator") + ".installers";
        return !mediaFile.startsWith(installersDir);
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
