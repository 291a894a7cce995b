/*
 * Loads up to two configurations, one per writable config file, and answers client, support and
 * mail settings from whichever loaded. Run init first; before it both options are None and every
 * getter falls back to its default. Most getters prefer the first configuration, pais prefers the
 * second, nroSerie uses only the second, and writeDatosCliente writes to each loaded one.
 */
package com.brasavan.glbsoporte

import com.veldarex.common.Folder
import com.veldarex.mail.MailAccount

class Application() {

  /**
   * With no implementation version in the package manifest, the result is "DEV".
   */
  lazy val version = Option(classOf[Application].getPackage.getImplementationVersion).getOrElse("DEV")

  var configGLB: Option[Configuration] = None
  var configGLBFX: Option[Configuration] = None

  def init() {
      val configWriteableGLB = new ConfigWriteableGLB()
      // A failure reading either file becomes None rather than an exception, so one missing file
      // does not block the other.
      configGLB = util.Try(configWriteableGLB.config).toOption

      val configWriteableGLBFX = new ConfigWriteableGLBFX()
      configGLBFX = util.Try(configWriteableGLBFX.config).toOption

      // Throws an AssertionError only when both loads failed.
      assert(configGLB.isDefined || configGLBFX.isDefined, "NO SE ENCONTRO CONFIG")
   }

  /**
   * With neither configuration loaded, the country is "UY".
   */
  def pais = if(configGLBFX.isDefined) configGLBFX.get.pais else configGLB.fold("UY")(_.pais)
  /**
   * The first configuration wins; with neither loaded the result is the empty string.
   */
  def nombreCliente = configGLB.fold(configGLBFX.fold("")(_.nombreCliente))(_.nombreCliente)
  def apellidosCliente = configGLB.fold(configGLBFX.fold("")(_.apellidosCliente))(_.apellidosCliente)
  def emailCliente = configGLB.fold(configGLBFX.fold("")(_.emailCliente))(_.emailCliente)
  def telefonoCliente = configGLB.fold(configGLBFX.fold("")(_.telefonoCliente))(_.telefonoCliente)
  def telefonoSoporte = configGLB.fold(configGLBFX.fold("")(_.telefonoSoporte))(_.telefonoSoporte)
  def emailSoporte = configGLB.fold(configGLBFX.fold("")(_.emailSoporte))(_.emailSoporte)
  def cuentaMail: MailAccount = configGLB.fold(configGLBFX.fold(Configuration.cuentaMailDefault)(_.cuentaMail))(_.cuentaMail)
  /**
   * A stored 0, the property default, gives ""; for example 1234 gives "1234".
   */
  def nroSerie = configGLBFX.fold("")(c => if (c.ultimoNroSerieLector == 0) "" else c.ultimoNroSerieLector.toString)

  def writeDatosCliente(nombre: String, apellidos: String, telef: String, email: String) {
    configGLB.foreach(_.writeDatosCliente(nombre, apellidos, telef, email))
    configGLBFX.foreach(_.writeDatosCliente(nombre, apellidos, telef, email))
  }

  def isDefinedWorkingFolder = configGLB.fold(false)(_.workingFolder.isDefined) || configGLBFX.fold(false)(_.workingFolder.isDefined)
  /**
   * Agrees with isDefinedWorkingFolder: the first configuration's folder, else the second's.
   */
  def workingFolder: Option[Folder] = configGLB.flatMap(_.workingFolder) orElse configGLBFX.flatMap(_.workingFolder)

  /**
   * Matches substrings of the lowercased os.name; isUnix counts only Linux and Mac.
   */
  object platform {
    lazy val systemName = System.getProperty("os.name").toLowerCase
    def isLinux() = systemName.contains("linux")
    def isMac() = systemName.contains("mac")
    def isWindows() = systemName.contains("windows")
    def isUnix() = isLinux() || isMac()
  }

}
