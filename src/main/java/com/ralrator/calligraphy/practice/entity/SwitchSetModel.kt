/*
 * Response wrapper pairing code and msg with a default SwitchSetData payload.
 */
package com.ralrator.calligraphy.practice.entity

class SwitchSetModel {
    var code:Int = 0
    var msg:String = ""
    var data:SwitchSetData = SwitchSetData()
}
