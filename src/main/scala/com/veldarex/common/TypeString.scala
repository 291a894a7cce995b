package com.veldarex.common

import _root_.scala.reflect.runtime.{universe => UNI}
import UNI._

/**
  * Permite generar el string correspondiente a un tipo
  * Tener en cuenta que para los tipos genericos, solo se formateara el mensaje cuando se conozcan los tipos parametricos.
  *
  */
object TypeString {
  def typeString[T: UNI.TypeTag]: String ={
    // Formatea recursivamente el tipo y sus argumentos
    def formatType(t:Type):String = {
      t match {
        // Only TypeRef shapes are handled; any other Type raises a MatchError.
        case TypeRef(_, sym, args)  => {
          val symbolName = sym.toString.stripPrefix("trait ").stripPrefix("class ").stripPrefix("type ")
          val argNames = args map(formatType)
          // The last type argument is the result, so Function2[Int,String,Boolean] gives
          // "(Int,String)=>Boolean".
          if(symbolName.startsWith("Function")){
            val arity = args.length-1
            s"(${argNames.take(arity).mkString(",")})=>${argNames.drop(arity).head}"
          }
          else if(args.length <= 0) symbolName
          else s"$symbolName[${argNames.mkString(",")}]"
        }
      }
    }

    formatType(UNI.typeOf[T])
  }

  def typeString[T: UNI.TypeTag](x: T): String ={
    // The argument only drives type inference; its value is not used.
    typeString[T]
  }
}
