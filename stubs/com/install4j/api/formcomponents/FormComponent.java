// Stands in for the installer runtime: the form component a script runs for (the scripts don't use it).
package com.install4j.api.formcomponents;

public interface FormComponent {
}
