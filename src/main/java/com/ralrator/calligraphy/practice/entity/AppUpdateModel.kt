/*
 * App update fields. isRenew defaults to 1 and the strings default to empty.
 */
package com.ralrator.calligraphy.practice.entity

class AppUpdateModel {
    var appName:String = ""
    var apkUrl:String = ""
    var renewContent:String = ""
    var versionName:String = ""
    var isRenew:Int = 1
}
