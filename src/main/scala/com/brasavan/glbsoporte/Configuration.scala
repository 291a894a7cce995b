/*
 * Typed access to one properties file: each setting is a Prop with its key, serializer and
 * default. Support phone and email are fixed in code, not read from the file. writeDatosCliente
 * sets the four client fields, then asks the owning loader to write the configuration out.
 */
package com.brasavan.glbsoporte

import java.util.Properties

import com.veldarex.common.{ConfigurationProperties, Folder, HasWriteableDefaultConfigFile, Serializer}
import com.veldarex.mail.{MailAccount, MailAccountSerializer}

/**
 * Supplies the mail account used when a file has no cuentaMail entry, and by Application when no
 * configuration loaded.
 */
object Configuration {
  /**
   * A placeholder account on the support domain; the config file gives the real one.
   */
  lazy val cuentaMailDefault: MailAccount = MailAccount("user=soporte@empresa.example password=soporte provider={pop3;pop.empresa.example:995;true} {smtp;smtp.empresa.example:465;true}")
}

class Configuration (properties: Properties, config: HasWriteableDefaultConfigFile[_]) extends ConfigurationProperties(properties) {

  private val paisProp = new Prop("country", Serializer.StringSerializer, None)
  private var _pais: String = _
  /**
   * Reads the country once and caches it in _pais; if the read yields null, the next call reads
   * again.
   */
  def pais = {
    if(_pais == null) _pais = paisProp.get
    _pais
  }

  def telefonoSoporte: String = "+(000) 00 000 000"

  private val workingFolderProp = new Prop("workingFolder", Serializer.StringSerializer, Some(""))
  /**
   * An empty or absent entry, whose default is "", gives None; any other value becomes a Folder.
   */
  def workingFolder =
    if (workingFolderProp.get != "") Some(Folder(workingFolderProp.get))
    else None

  private val nombreClienteProp = new Prop("nombreCliente", Serializer.StringSerializer, Some(""))
  def nombreCliente: String = nombreClienteProp.get
  def nombreCliente_=(value: String): Unit = nombreClienteProp.set(value)

  private val apellidosClienteProp = new Prop("apellidosCliente", Serializer.StringSerializer, Some(""))
  def apellidosCliente: String = apellidosClienteProp.get
  def apellidosCliente_=(value: String): Unit = apellidosClienteProp.set(value)

  private var telefonoClienteProp = new Prop("telefonoCliente", Serializer.StringSerializer, Some(""))
  def telefonoCliente: String = telefonoClienteProp.get
  def telefonoCliente_=(value: String): Unit = telefonoClienteProp.set(value)

  private val emailClienteProp = new Prop("emailCliente", Serializer.StringSerializer, Some(""))
  def emailCliente: String = emailClienteProp.get
  def emailCliente_=(value: String): Unit = emailClienteProp.set(value)

  /**
   * Defaults to 0, which Application shows as an empty serial number.
   */
  private val ultimoNroSerieLectorProp = new Prop("ultimoNroSerieLector", Serializer.IntSerializer, Some(0))
  def ultimoNroSerieLector: Int = ultimoNroSerieLectorProp.get

  def emailSoporte: String = "soporte@empresa.example"

  /**
   * Parsed with MailAccountSerializer; without an entry, the shared default account is used.
   */
  private val cuentaMailProp = new Prop("cuentaMail", MailAccountSerializer, Some(Configuration.cuentaMailDefault))
  def cuentaMail: MailAccount = cuentaMailProp.get

  /**
   * All four fields are set through the setters before the single writeConfiguration call, so they
   * are written out together.
   */
  def writeDatosCliente(nombre: String, apellidos: String, telef: String, email: String) {
    nombreCliente = nombre
    apellidosCliente = apellidos
    telefonoCliente = telef
    emailCliente = email
    config.writeConfiguration()
  }

}
