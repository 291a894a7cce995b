/*
 * Covers the permission model and authorised actions. A PermisosMap builds a menu tree of views
 * and submenus with ids. Roles, role maps and per-user permission sets answer canAccess by id or
 * by node. A PermisoAction registered with a PermisosManager asks it for an authorisation using
 * the current session token. The action runs only when that is granted, and its result is then
 * reported against the authorisation id.
 */
package com.veldarex.security

import java.time.LocalDateTime

import com.veldarex.common.AppSession
import org.junit.Assert._
import org.junit.Test

import scala.util.{Failure, Success, Try}

object SecurityTest {
  class BorrarCliente extends PermisoAction[Int] {
    var borrados = List.empty[Int]
    def run(id: Int): Try[Any] = Try { borrados :+= id; s"borrado $id" }
  }

  /**
   * Grants or refuses every request according to the flag, and records each request and each
   * reported result.
   */
  class Manager(autoriza: Boolean) extends PermisosManager {
    var pedidos = List.empty[(String, String, String)]
    var resultados = List.empty[(Int, Boolean, String)]

    protected def getAutorizacion(ssnToken: String, userName: String, password: String,
                                  permiso: PermisoAction[_], detalle: String): Try[Int] = {
      pedidos :+= ((ssnToken, userName, detalle))
      if (autoriza) Success(42) else Failure(new SecurityException(userName))
    }

    protected def setResult(ssnToken: String, idAutorizacion: Int, isSuccess: Boolean, detalle: String): Try[Any] = {
      resultados :+= ((idAutorizacion, isSuccess, detalle))
      Success(())
    }

    /**
     * A session held still, so the token recorded in requests is known.
     */
    protected def getCurrentSession: AppSession = new AppSession {
      def id = 1
      def userName = "ana"
      def token = "tk"
      def start = LocalDateTime.of(2024, 1, 2, 3, 4)
    }
  }
}

class SecurityTest {
  import SecurityTest._

  @Test def permisosRolesAndUsers(): Unit = {
    val permisos = new PermisosMap
    val clientes = permisos.addView("Clientes", 11)
    val ventas = permisos.addSubMenu("Ventas", 10, clientes)
    val main = permisos.addMainMenu(ventas)
    assertEquals(List(ventas, clientes), ventas.tree)
    // Adding the main menu under its own descendant fails and leaves the children unchanged.
    assertTrue(Try(ventas.add(main)).isFailure)
    assertEquals(List(clientes), ventas.children)
    // The view sits three deep: main menu, submenu, view.
    assertEquals(3, clientes.level)
    assertTrue(permisos.canAccess(11) && permisos.canAccess(ventas) && permisos.canAccess(0))
    // Id 12 was never added, so it is refused.
    assertFalse(permisos.canAccess(12))

    val vendedor = new Rol { val id = 1 }
    vendedor.permisos.add(clientes)
    val roles = new RolesMap
    // A role map with no roles grants nothing.
    assertFalse(roles.canAccess(clientes))
    roles.add(vendedor)
    roles.add(new Rol { val id = 2 })
    assertTrue(roles.canAccess(11))
    // Roles grant only the nodes added to them; holding a view does not grant its parent submenu.
    assertFalse(roles.canAccess(10))

    val usuario = new PermisosUsuario
    usuario.add(ventas)
    assertTrue(usuario.canAccess(ventas))
    // A user holding a submenu does not thereby reach its child view. Mixing in SuperUser grants
    // every node.
    assertFalse(usuario.canAccess(clientes))
    assertTrue((new PermisosUsuario with SuperUser).canAccess(clientes))
  }

  @Test def actionRunsAndIsRecordedOnlyWhenAuthorised(): Unit = {
    val ok = new Manager(true)
    val accion = new BorrarCliente
    // ~> registers the action with a manager. Registering it again with another manager later
    // makes that manager handle its executions.
    accion ~> ok
    assertEquals(List(accion), ok.getAll)
    // execute returns the action's own result. The request carries the session token, the user and
    // the argument as detail, and authorisation 42 is reported as a success.
    assertEquals(Success("borrado 5"), accion.execute(5))
    assertEquals(List(("tk", "ana", "5")), ok.pedidos)
    assertEquals(List((42, true, "5")), ok.resultados)

    val no = new Manager(false)
    accion ~> no
    // The username argument replaces the session user in the request.
    assertTrue(accion.execute(6, username = "bob").isFailure)
    // A refusal skips the run, so only id 5 was deleted.
    assertEquals(List(5), accion.borrados)
    assertEquals(List(("tk", "bob", "6")), no.pedidos)
    // A refusal also reports no result.
    assertEquals(Nil, no.resultados)
  }
}
