/*
 * Function object that prints each integer it receives via println.
 */
package com.ralrator.calligraphy.practice.dialog

object IntPrinter : (Int) -> Unit {
    override fun invoke(p: Int) = println(p)
}
