/*
 * Builds the UI locale from the application's country code, makes it the JVM default, and reads
 * messages from the MessageBundle loaded once for that locale.
 */
package com.brasavan.glbsoporte

import java.util.{Locale, ResourceBundle}

object Translations {

  def currentLocale: Locale = {
    val pais = MainApp.application.pais
    val idioma = getIdioma(pais) //retorna el codigo de idioma (en, es)
    val locale = {
      if (!pais.toLowerCase().contains("otro")) new Locale (idioma, pais)
      else new Locale (idioma)
    }
    Locale.setDefault(locale)
    locale
  }

  private var bundle: ResourceBundle = ResourceBundle.getBundle("MessageBundle", currentLocale)

  def get(key: String): String =
    bundle.getString(key)

  def getIdioma(pais: String): String = {
    // Only OTRO_EN maps to English; every other code, known or not, gets "es".
    if(pais == "UY" || pais == "SAG" || pais == "OTRO_ES") "es"
    else if(pais == "OTRO_EN") "en"
    else "es"
  }
}
