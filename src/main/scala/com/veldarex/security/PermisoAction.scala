package com.veldarex.security

import scala.util.Try

/** Permisos sobre Acciones.
* Podemos ver que un Objeto del tipo <<Accion>>, ejemplo: <<Borrar Habitación>>
* se materializa a traves de una clase (los objetos de la misma) que
* encapsulan en este caso: 1.-Descripción. 2.- La Acción como Parametro. 3.- este caso se llama: <<parameter>>.
*
* @category Permisos
* @param P => Tipo del Parametro de la Accion (puede ser <<Unit>> si <<NO>> tiene parametro).
*           */

trait PermisoAction[P] extends Permiso {

    protected var manager:PermisosManager=null
    /**
     * The id is the simple class name, so two instances of one class share an id and compare
     * equal.
     */
    override def id:String = this.getClass.getSimpleName
    override def description:String = this.getClass.getSimpleName
    override def askPassword:Boolean = true
    override def trace:Boolean = true

    /** Descripcion de la accion que se ejecuta, con el valor del parametro.
    Ejemplo: <<Borrar Habitacion id=20, Elminacion desde ABM de Habitaciones>>.
    */
    def describe(parameter:P):String = parameter.toString
    def run(parameter:P):Try[Any]

    // Ejecuta la accion a traves del manager
    def execute(parameter:P,username:String=null,password:String=null):Try[Any] = {
        // Fails with IllegalArgumentException unless ~> was called first.
        require(manager != null, "manager IS null, use: permiso ~> manager")
        manager execute (
          permiso = this,
          parameter = parameter,
          username = username, password=password)
    }

  /**
   * Calling this again with another manager rebinds execute, but the action stays registered in
   * the earlier manager too.
   */
  def ~> (manager:PermisosManager):PermisoAction[P] = {
    manager += this //Registra el Permiso en el manager
    this.manager=manager //Lo asocia al manager: para el <<execute>>
    this
  }
}
