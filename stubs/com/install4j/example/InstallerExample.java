// Plays the installer's part for one script, on the stand-in for the installer runtime in stubs/:
//   InstallerExample NUMBER [name=value ...] [compiler.name=value ...] [PATH]
// Values "true"/"false" become Boolean, whole numbers Integer and [a,b] a list of texts; PATH is
// the file handed to scripts 215, 249 and 251. Prints the result and every variable the script set.
package com.install4j.example;

import com.install4j.api.screens.Console;
import com.install4j.api.unix.UnixFileSystem;
import com.install4j.runtime.installer.PlainInstallerContext;
import com.install4j.runtime.installer.helper.Script;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class InstallerExample {

  public static void main(String[] args) throws Exception {
    int number = Integer.parseInt(args[0]);
    PlainInstallerContext context = new PlainInstallerContext();
    File file = null;
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq < 0) {
        file = new File(args[i]);
      } else if (args[i].startsWith("compiler.")) {
        context.compilerVariables.put(args[i].substring("compiler.".length(), eq), args[i].substring(eq + 1));
      } else {
        context.variables.put(args[i].substring(0, eq), value(args[i].substring(eq + 1)));
      }
    }

    Script script = (Script) Class.forName("com.install4j.script.I4jScript_Internal_" + number)
        .getDeclaredConstructor().newInstance();
    Object result = script.call(params(number, context, file));

    System.out.println("result: " + result);
    for (Map.Entry<String, Object> set : context.variablesSet.entrySet()) {
      System.out.println("set " + set.getKey() + " = " + set.getValue());
    }
  }

  private static Object value(String text) {
    if (text.equals("true") || text.equals("false")) {
      return Boolean.valueOf(text);
    }
    if (text.matches("-?\\d+")) {
      return Integer.valueOf(text);
    }
    if (text.startsWith("[") && text.endsWith("]")) {
      return new ArrayList<>(Arrays.asList(text.substring(1, text.length() - 1).split(",")));
    }
    return text;
  }

  /** What the installer hands each kind of script after the context; the nulls are the
   *  action, screen or form parts, which the scripts don't use. */
  private static Object[] params(int number, PlainInstallerContext context, File file) {
    switch (number) {
      case 196: // form component, form environment, text area
        return new Object[] {context, null, null, null};
      case 197: // form component, form environment, console
        Console console = new Console(new BufferedReader(new InputStreamReader(System.in)), System.out);
        return new Object[] {context, null, null, console};
      case 215: // action, file
        return new Object[] {context, null, file};
      case 241: // the index of the additional file
        return new Object[] {context, context.getVariable("fileIndex")};
      case 249: // action, the entry's relative path, the folder it sits in
        return new Object[] {context, null, new File(file.getName()), file.getAbsoluteFile().getParentFile()};
      case 251: // action, the entry's relative path, whether it is a folder, whether it is a link
        return new Object[] {context, null, new File(file.getName()), file.isDirectory(),
            UnixFileSystem.getFileInformation(file).isLink()};
      default: // action or screen (and form environment)
        return new Object[] {context, null, null};
    }
  }
}
