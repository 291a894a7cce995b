/*
 * Sets mediaFilesUrl and ambiente.updateUrl, by default from the downloads.url compiler variable.
 * If an autoUpdaterProperties object is present, its UrlUpdates entry replaces that base.
 * mediaFilesUrl is always the chosen base plus "/mediaFiles".
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.beans.actions.properties.TextProperties;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_207 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        //variables de ambiente para autoupdater.
        context.setVariable("mediaFilesUrl", context.getCompilerVariable("downloads.url")+"/mediaFiles");
        context.setVariable("ambiente.updateUrl", context.getCompilerVariable("downloads.url"));
        // When this variable is absent, the defaults written just above stay in place.
        TextProperties autoUpdaterProperties = (TextProperties) context.getVariable("autoUpdaterProperties");
        if(autoUpdaterProperties != null){
            String urlUpdates = (String)autoUpdaterProperties.get("UrlUpdates");
            // UrlUpdates must be present, because endsWith is called on it. A value ending in
            // /updates.xml is not used as the base; downloads.url is taken instead. For example,
            // ".../updates.xml" yields downloads.url + "/mediaFiles".
            if(urlUpdates.endsWith("/updates.xml")){
                urlUpdates = context.getCompilerVariable("downloads.url");
            }
            context.setVariable("mediaFilesUrl", urlUpdates+ "/mediaFiles");
            context.setVariable("ambiente.updateUrl", urlUpdates);
        }
        return true;
    }

    protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
