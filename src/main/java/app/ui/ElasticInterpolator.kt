/*
 * Maps animation progress to a spring curve: a sine of the given period damped by 2^(-10·input),
 * starting at 0 and settling near 1.
 */
package app.ui

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val period: Float) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        val pow = 2.0.pow((-10 * input).toDouble())
        return ((pow * sin(2.0 * Math.PI * (input - period / 4) / period) + 1).toFloat())
    }

}
