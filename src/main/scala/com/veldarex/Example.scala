/*
 * Runs one call each on several library helpers (date lapses, months, hour ranges, task
 * configuration, line splitting, number formatting, versions, list serializers, reasons,
 * permissions and mail accounts) and prints every result.
 */
package com.veldarex

import java.time.LocalDate
import java.util.concurrent.TimeUnit.MINUTES

import com.brasavan.glbsoporte.Motivo
import com.veldarex.common._
import com.veldarex.mail.MailAccount
import com.veldarex.scheduler.{TaskConfig, TimeDelay}
import com.veldarex.security.PermisosMap
import com.veldarex.time._

/**
 * A few calls on the library, printing what comes back (README: mvn -q compile exec:java@example).
 */
object Example extends App {
  val ref = LocalDate.of(2024, 3, 20)
  println(DateLapse(TemporalBase.Corrido, LapseUnit.Quincena, ref))
  println(Mes(ref).description + ", " + Mes(ref).days.size + " days")
  println(HH_mm_Lapse("22:00-02:00").duration)
  println(TaskConfig.serialize(TaskConfig(TimeDelay(1, MINUTES), TimeDelay("10 MINUTES"), HH_mm_Lapse("22:00-06:00"))))
  // The text has no spaces, so each line is cut hard at 3: List(abc, def, gh).
  println(splitLines("abcdefgh", 3))
  println(IntFormatter.format(1234567))
  println(Version("1.2").toStringWithDigits(2))
  println(ListSerializer(Serializer.IntSerializer).format(Seq(1, 2, 3)))
  println(Motivo.find(2).map(_.description))
  val permisos = new PermisosMap
  permisos.addView("Clientes", 11)
  println(s"${permisos.canAccess(11)} ${permisos.canAccess(12)}")
  // Only the port of the outgoing server is printed from the parsed account.
  println(MailAccount("user=soporte@empresa.example password=secreto provider={pop3;localhost:3110;false} {smtp;localhost:3025;false}").provider.outgoing.port)
}
