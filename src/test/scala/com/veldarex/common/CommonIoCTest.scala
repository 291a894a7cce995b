/*
 * Checks that a SystemTime set on the IoC container drives both the container's own date helpers
 * and the package-wide time functions. A ControllerManager registers controllers into the
 * container. restoreToDefaults brings back the default clock and forgets the registered
 * controllers, so a later lookup fails with ClassNotFound.
 */
package com.veldarex.common

import java.time.LocalDate

import com.veldarex.time.{DefaultSystemTime, SystemTime}
import org.junit.Assert._
import org.junit.Test

import scala.util.Try

object CommonIoCTest {
  class Ventas extends Controller
}

class CommonIoCTest {
  import CommonIoCTest._

  @Test def servicesWithAReplacedClockAndControllers(): Unit = {
    val services = new IoC { def init(): Unit = () }
    val leapDay = new DefaultSystemTime { override def getCurrentDate = LocalDate.of(2020, 2, 29) }
    services.set[SystemTime](leapDay)
    // The replaced clock stands on a leap day, so tomorrow has to roll over into the next month.
    assertEquals(LocalDate.of(2020, 3, 1), services.tomorrow)
    assertEquals(LocalDate.of(2020, 2, 29), com.veldarex.time.today)

    val ventas = new Ventas
    new ControllerManager { val ioc = services; def createManager(): Unit = add(ventas) }.assertInitialized()
    assertSame(ventas, services.get[Ventas])

    services.restoreToDefaults()
    assertEquals((DefaultSystemTime, DefaultSystemTime), (services.systemTime, com.veldarex.time.systemTime))
    assertTrue(Try(services.get[Ventas]).failed.get.isInstanceOf[ClassNotFound])
  }
}
