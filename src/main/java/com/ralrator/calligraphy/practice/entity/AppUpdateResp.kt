/*
 * Response wrapper holding code, msg and an AppUpdateModel payload that is never null by default.
 */
package com.ralrator.calligraphy.practice.entity

class AppUpdateResp {
    var code:Int = 0
    var msg:String = ""
    var obj:AppUpdateModel = AppUpdateModel()
}
