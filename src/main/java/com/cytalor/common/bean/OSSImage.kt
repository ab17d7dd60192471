/*
 * Describes one stored image by its name, URL and path, any of which may be null.
 */
package com.cytalor.common.bean

data class OSSImage(
    val imageName: String?,
    val imageUrl: String?,
    val imagePath: String?
){
    override fun toString(): String {
        return "OSSImage(imageName=$imageName, imageUrl=$imageUrl, imagePath=$imagePath)"
    }
}
