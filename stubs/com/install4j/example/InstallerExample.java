// Plays the installer's part for one script, on the stand-in for the installer runtime in stubs/:
//   InstallerExample NUMBER [name=value ...] [compiler.name=value ...] [message.KEY=text ...]
//     [context.applicationName|console|unattended|updateInstallation=value ...]
//     [component.ID=true|false ...] [fileSet.ID=true|false ...] [PATH | ROOT RELATIVE]
// Values "true"/"false" become Boolean, whole numbers Integer, 'text' stays text, [a, b] a list of
// trimmed texts ([] is empty), properties:TEXT a TextProperties, descriptor:URL an UpdateDescriptor
// (descriptor: gives no base address), entry:URL an UpdateDescriptorEntry and archive:URL one that
// is an archive. PATH is the file handed to script 215; 249 and 251 get the entry RELATIVE to the
// folder ROOT. Prints the result, every variable the script set and the selection of every component
// and file set.
package com.install4j.example;

import com.install4j.api.screens.Console;
import com.install4j.api.unix.UnixFileSystem;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.beans.actions.properties.TextProperties;
import com.install4j.runtime.installer.PlainInstallerContext;
import com.install4j.runtime.installer.PlainInstallerContext.Selectable;
import com.install4j.runtime.installer.helper.Script;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class InstallerExample {

  public static void main(String[] args) throws Exception {
    int number = Integer.parseInt(args[0]);
    PlainInstallerContext context = new PlainInstallerContext();
    File file = null;
    File entry = null;
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq < 0) {
        if (file == null) {
          file = new File(args[i]);
        } else {
          entry = new File(args[i]);
        }
      } else if (args[i].startsWith("compiler.")) {
        context.compilerVariables.put(args[i].substring("compiler.".length(), eq), args[i].substring(eq + 1));
      } else if (args[i].startsWith("message.")) {
        context.messages.put(args[i].substring("message.".length(), eq), args[i].substring(eq + 1));
      } else if (args[i].startsWith("context.")) {
        Field field = PlainInstallerContext.class.getField(args[i].substring("context.".length(), eq));
        String text = args[i].substring(eq + 1);
        field.set(context, field.getType() == boolean.class ? (Object) Boolean.valueOf(text) : text);
      } else if (args[i].startsWith("component.")) {
        context.components.put(args[i].substring("component.".length(), eq),
            new Selectable(Boolean.parseBoolean(args[i].substring(eq + 1))));
      } else if (args[i].startsWith("fileSet.")) {
        context.fileSets.put(args[i].substring("fileSet.".length(), eq),
            new Selectable(Boolean.parseBoolean(args[i].substring(eq + 1))));
      } else {
        context.variables.put(args[i].substring(0, eq), value(args[i].substring(eq + 1)));
      }
    }

    Script script = (Script) Class.forName("com.install4j.script.I4jScript_Internal_" + number)
        .getDeclaredConstructor().newInstance();
    Object result = script.call(params(number, context, file, entry));

    System.out.println("result: " + result);
    for (Map.Entry<String, Object> set : context.variablesSet.entrySet()) {
      System.out.println("set " + set.getKey() + " = " + set.getValue());
    }
    for (Map.Entry<String, Selectable> component : context.components.entrySet()) {
      System.out.println("component " + component.getKey() + " = " + component.getValue().isSelected());
    }
    for (Map.Entry<String, Selectable> fileSet : context.fileSets.entrySet()) {
      System.out.println("fileSet " + fileSet.getKey() + " = " + fileSet.getValue().isSelected());
    }
  }

  private static Object value(String text) throws Exception {
    if (text.equals("true") || text.equals("false")) {
      return Boolean.valueOf(text);
    }
    if (text.matches("-?\\d+")) {
      return Integer.valueOf(text);
    }
    if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
      return text.substring(1, text.length() - 1);
    }
    if (text.startsWith("[") && text.endsWith("]")) {
      String items = text.substring(1, text.length() - 1).trim();
      return items.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items.split("\\s*,\\s*")));
    }
    if (text.startsWith("properties:")) {
      return new TextProperties(text.substring("properties:".length()));
    }
    if (text.startsWith("descriptor:")) {
      return new UpdateDescriptor(text.substring("descriptor:".length()));
    }
    if (text.startsWith("entry:") || text.startsWith("archive:")) {
      return new UpdateDescriptorEntry(new URL(text.substring(text.indexOf(':') + 1)), text.startsWith("archive:"));
    }
    return text;
  }

  /** What the installer hands each kind of script after the context; the nulls are the
   *  action, screen or form parts, which the scripts don't use. */
  private static Object[] params(int number, PlainInstallerContext context, File file, File entry) {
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
      case 249: // action, the entry's path relative to the root folder, the root folder
        return new Object[] {context, null, entry, file.getAbsoluteFile()};
      case 251: // action, the entry's relative path, whether it is a folder (links not followed), whether it is a link
        File onDisk = new File(file, entry.getPath());
        return new Object[] {context, null, entry, Files.isDirectory(onDisk.toPath(), LinkOption.NOFOLLOW_LINKS),
            UnixFileSystem.getFileInformation(onDisk).isLink()};
      default: // action or screen (and form environment)
        return new Object[] {context, null, null};
    }
  }
}
