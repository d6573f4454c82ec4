/*
 * Switch settings: a VIP requirement flag, false by default, and payReferer.
 */
package com.ralrator.calligraphy.practice.entity

class SwitchSetData {
    var if_need_vip:Boolean = false
    var payReferer:String = ""
}
