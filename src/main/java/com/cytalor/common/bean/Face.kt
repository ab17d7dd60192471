/*
 * Pairs nullable face info and signature; @Keep protects it from code shrinking.
 */
package com.cytalor.common.bean

import androidx.annotation.Keep

@Keep
data class Face(
    val faceInfo: FaceInfo?,
    val faceSignature: FaceSignature?
)
