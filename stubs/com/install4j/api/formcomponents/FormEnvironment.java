// Stands in for the installer runtime: the form a script's component sits in (the scripts don't use it).
package com.install4j.api.formcomponents;

public interface FormEnvironment {
}
