/*
 * Holds a nullable qrcode_url plus two optional QrCodeShare values; every field is mutable.
 */
package com.cytalor.me.bean

data class QrCode (var qrcode_url: String?, var wechat_friend: QrCodeShare?, var wechat_circle: QrCodeShare?)
