/*
 * Yields true only when the string form of sys.languageId equals "es". The comparison is
 * case-sensitive, so "ES" or any other language gives false. evaluate casts params[0] and
 * params[1], then wraps the result.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_191 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(InstallerContext context, InstallAction action) throws Exception {

		return context.getVariable("sys.languageId").toString().equals("es");
	}

     protected Object evaluate(Object[] params) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) params[0], (InstallAction) params[1]));
    }
}
