package com.veldarex.security

import com.veldarex.common.AppSession

import scala.collection.mutable.ListBuffer
import scala.util.{Failure, Success, Try}

/** Manager de Permisos.
  * Por su intermedio se Ejecutan las Acciones.
  */
trait PermisosManager {

  //Es una lista mutable unicamente en el manager
  protected val buffer = new ListBuffer[Permiso]()

  /**
   * There is no de-duplication: registering the same permiso twice keeps two entries.
   */
  def ++=(permisos:Iterable[Permiso]):Unit = buffer ++= permisos
  def +=(x:Permiso):Unit = buffer += x
  def getAll:List[Permiso] = buffer.toList

  /** Obtiene el ID de la Autorizacion para tener un registro de la misma.
  Puede retornar error si el usuario o el password no son validos.
  */
  protected def getAutorizacion(
    ssnToken:String,
    userName:String,
    password:String,
    permiso:PermisoAction[_],
    detalle:String
  ):Try[Int]

  /** Deja registro del Resultado de la operacion */
  protected def setResult(
    ssnToken:String,
    idAutorizacion:Int,
    isSuccess:Boolean,
    detalle:String
  ):Try[Any]

  /** Ejecuta la accion (si el usuario tiene permiso)
    */
  private[security] def execute[P](
      permiso:PermisoAction[P],
      parameter:P,
      username:String=null,
      password:String=null
    ):Try[Any]={
      // The session is read once, so authorization and result logging use the same token.
      val ssn = getCurrentSession
      //Obtenemos una descripcion de ACCION sobre PARAMETRO, para que quede en el TRACE de la AUTORIZACION.
      val detalle:String = permiso.describe(parameter)
      //PASO1: Obtenemos autorizacion.
      val autorizacion = getAutorizacion(
        ssnToken = ssn.token,
        userName = if (username==null) ssn.userName else username, //Si es null usamos el userName de la session que ya esta autenticado.
        password = password,
        permiso = permiso,
        detalle = detalle
      )
      autorizacion match {
        case Success(idAutorizacion)=>
          // run happens only after authorization succeeds. A failed authorization returns its own
          // Failure, with nothing run or logged.
          val result = permiso.run(parameter)
          // The outcome is logged whether run succeeded or failed. The Try returned by setResult
          // is discarded, so a logging failure does not change what is returned.
          setResult(
            ssnToken = ssn.token,
            idAutorizacion=idAutorizacion,
            isSuccess = result.isSuccess,
            detalle = detalle
          )
          result
        case Failure(ex) => Failure(ex)
      }
  }

  protected def getCurrentSession:AppSession
}
