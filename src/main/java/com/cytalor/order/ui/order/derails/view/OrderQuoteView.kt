/*
 * Builds a freight quote panel: it inflates a layout, shows the distance and weight/volume figures
 * given to bind, and keeps a total-price field and a unit-price field in step for whichever
 * pricing basis radio button is checked (per ton-km, per ton or per cubic meter). An edit in
 * either field recomputes the other with BigDecimal arithmetic, but only while the edited field
 * has focus, so setting text on the other field does not echo back. After each change the
 * registered listener learns whether both fields are filled. The field watchers and the basis
 * listener are attached only inside bind.
 */
package com.cytalor.order.ui.order.derails.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.listener.Marker
import app.order.listener.BooleanCallback as PriceInputCompletionListener
import app.select.input.DecimalInputWatcher

import java.math.BigDecimal
import java.text.DecimalFormat

class OrderQuoteView : FrameLayout, Marker {
    companion object {
        @LayoutRes
        val layoutRes = LayoutIds.order_layout_order_quote
    }

    private var rootView: View

    /**
     * Set from the strings passed to bind and zero before then; these three are the divisors and
     * factors for every price conversion.
     */
    private var weight: BigDecimal
    private var volume: BigDecimal
    private var distance: BigDecimal
    private var priceListener: PriceInputCompletionListener? = null
    /**
     * Formats computed totals to at most two decimals with trailing zeros dropped, e.g. 999.60
     * becomes "999.6" and 120.00 becomes "120".
     */
    private val decimalFormat: DecimalFormat

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        weight = BigDecimal.valueOf(0)
        volume = BigDecimal.valueOf(0)
        distance = BigDecimal.valueOf(0)
        decimalFormat = DecimalFormat("#.##")

        // Inflating with a null parent means the layout's root layout params are not applied; the
        // result is then added as this frame's only child.
        rootView = LayoutInflater.from(context).inflate(layoutRes, null)
        addView(rootView)
    }

    private fun computeUnitPriceByTonKm(totalPrice: String): BigDecimal {
        // Rounds twice, dividing by distance first and then by weight, e.g. total 1000, distance
        // 30, weight 7 gives 33.33 and then 4.76; callers must ensure both divisors are nonzero or
        // divide throws.
        return (BigDecimal(totalPrice).divide(distance, 2, BigDecimal.ROUND_HALF_UP))
            .divide(weight, 2, BigDecimal.ROUND_HALF_UP)
    }

    private fun computeUnitPriceByWeight(totalPrice: String): BigDecimal {
        return (BigDecimal(totalPrice).divide(weight, 2, BigDecimal.ROUND_HALF_UP))
    }

    private fun computeUnitPriceByVolume(totalPrice: String): BigDecimal {
        return (BigDecimal(totalPrice).divide(volume, 2, BigDecimal.ROUND_HALF_UP))
    }

    /**
     * Unrounded product, so a round trip need not restore the total: 4.76 × 30 × 7 = 999.60, shown
     * as "999.6" rather than 1000.
     */
    private fun computeTotalByTonKm(unitPrice: String): BigDecimal {
        return (BigDecimal(unitPrice).multiply(distance)).multiply(weight)
    }

    // 方量单价价格
    private fun computeTotalByVolume(unitPrice: String): BigDecimal {
        return (BigDecimal(unitPrice).multiply(volume))
    }

    private fun computeTotalByWeight(unitPrice: String): BigDecimal {
        return (BigDecimal(unitPrice).multiply(weight))
    }

    @SuppressLint("SetTextI18n")
    override fun bind(distance: String?, weight: String?, volume: String?, unitPrice: String?) {
        // Null inputs count as zero; any non-null string must parse as a decimal, or the
        // BigDecimal constructor throws.
        var volume = volume ?: "0"
        var weight = weight ?: "0"
        var distance = distance ?: "0"
        this.volume = BigDecimal(volume)
        this.weight = BigDecimal(weight)
        this.distance = BigDecimal(distance)

        val tonKm =
            rootView.findViewById<TextView>(ResourceIds.tv)
        // Shows the distance with a kilometer suffix.
        tonKm.text = "${this.distance}公里"


        val set3 =
            SpannableString("m3")
        set3.setSpan(
            RelativeSizeSpan(0.5f),
            1,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) // 设置m3中3的字体大小为原来的50%
        set3.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置3为上标
        // Displays weight/volume followed by the superscript unit, e.g. "12.5/30m³".
        val str = "${this.weight}/${this.volume}"
        val ssb = SpannableStringBuilder(str)
        ssb.append(set3)
        val tvVolume = rootView.findViewById<TextView>(ResourceIds.tv1)
        tvVolume.text = ssb

        // When distance, weight and volume are all zero or less, only the figures are shown; no
        // listeners are attached, so the two price fields never sync.
        if (this.distance <= BigDecimal.valueOf(0) && this.weight <= BigDecimal.valueOf(0) && this.volume <= BigDecimal.valueOf(
                0
            )
        ) {
            return
        }

        val radioGroup = rootView.findViewById<RadioGroup>(ResourceIds.radioGroup)
        // Switching the basis recomputes the unit price from the current total.
        radioGroup.setOnCheckedChangeListener{group,checkedId->
            updateUnitPrice(rootView.findViewById<EditText>(ResourceIds.etTotalPrice).text.toString())
        }

        val etTotalPrice = rootView.findViewById<EditText>(ResourceIds.etTotalPrice)
        val watcher = object : DecimalInputWatcher(etTotalPrice, 2) {
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                super.onTextChanged(sequence, i, i1, i2)
                // Runs on every change, including text set by code, so the listener hears about
                // programmatic updates as well as typing.
                checkInputComplete()
                // The focus guard breaks the cycle: when this watcher writes the unit price, the
                // unit field is unfocused, so its watcher stops here instead of rewriting the
                // total.
                if (!etTotalPrice.isFocused) return
                // Clearing the total also clears the unit price, keeping both empty together.
                if (TextUtils.isEmpty(sequence)) {
                    rootView.findViewById<EditText>(ResourceIds.etUnitPrice).setText(null)
                    return
                }
                updateUnitPrice(sequence.toString())
            }
        }
        etTotalPrice.addTextChangedListener(watcher)

        val etUnitPrice = rootView.findViewById<EditText>(ResourceIds.etUnitPrice)
        val watcher1 = object : DecimalInputWatcher(
            rootView.findViewById<EditText>(ResourceIds.etUnitPrice), 2
        ) {
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                super.onTextChanged(sequence, i, i1, i2)
                checkInputComplete()
                // Mirror of the total-price watcher: the focused unit field drives the total, and
                // clearing it clears the total.
                if (!etUnitPrice.isFocused) return
                if (TextUtils.isEmpty(sequence)) {
                    rootView.findViewById<EditText>(ResourceIds.etTotalPrice).setText(null)
                    return
                }
                updateTotalPrice(sequence.toString())
            }
        }
        etUnitPrice.addTextChangedListener(watcher1)
    }

    /**
     * Reports true only when both price fields are non-empty; does nothing if no listener is set.
     */
    private fun checkInputComplete() {
        if (priceListener != null) {
            var flag = !TextUtils.isEmpty(rootView.findViewById<EditText>(ResourceIds.etTotalPrice).text.toString())
            flag =
                flag && !TextUtils.isEmpty(rootView.findViewById<EditText>(ResourceIds.etUnitPrice).text.toString())
            priceListener?.onResult(flag)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUnitPrice(totalPrice: String?) {
        if (TextUtils.isEmpty(totalPrice)) return

        // Each branch checks that its divisors are nonzero; a checked basis with a zero divisor
        // leaves the unit price unchanged. The radio group lets only one button be checked, so at
        // most one branch writes.
        if (rootView.findViewById<RadioButton>(ResourceIds.rbTonKm).isChecked && distance.signum() != 0 && weight.signum() != 0) {
            rootView.findViewById<EditText>(ResourceIds.etUnitPrice).setText(
                computeUnitPriceByTonKm(totalPrice!!).toString()
            )
        }

        if (rootView.findViewById<RadioButton>(ResourceIds.rbTon).isChecked && weight.signum() != 0) {
            rootView.findViewById<EditText>(ResourceIds.etUnitPrice).setText(
                computeUnitPriceByWeight(totalPrice!!).toString()
            )
        }

        if (rootView.findViewById<RadioButton>(ResourceIds.rbSquare).isChecked && volume.signum() != 0) {
            rootView.findViewById<EditText>(ResourceIds.etUnitPrice).setText(
                (computeUnitPriceByVolume(totalPrice!!).toString())
            )
        }
    }

    /**
     * Multiplication needs no zero checks; a zero factor simply yields "0". Totals go through
     * decimalFormat, while unit prices keep BigDecimal's two-decimal text such as "4.70".
     */
    private fun updateTotalPrice(it: String?) {
        if (TextUtils.isEmpty(it)) return

        if (rootView.findViewById<RadioButton>(ResourceIds.rbTonKm).isChecked) {
            rootView.findViewById<EditText>(ResourceIds.etTotalPrice).setText(
                decimalFormat.format(computeTotalByTonKm(it!!))
            )
        }

        if (rootView.findViewById<RadioButton>(ResourceIds.rbTon).isChecked) {
            rootView.findViewById<EditText>(ResourceIds.etTotalPrice).setText(
                decimalFormat.format(computeTotalByWeight(it!!))
            )
        }

        if (rootView.findViewById<RadioButton>(ResourceIds.rbSquare).isChecked) {
            rootView.findViewById<EditText>(ResourceIds.etTotalPrice).setText(
                decimalFormat.format(computeTotalByVolume(it!!))
            )
        }
    }

    override fun setPriceInputCompletionListener(listener: PriceInputCompletionListener) {
        this.priceListener = listener
    }

    /**
     * Maps the checked basis to 0, 1 or 2; with nothing checked it returns 0, the same code as
     * ton-km.
     */
    override fun getSelectedChecked(): Int {
        if (rootView.findViewById<RadioButton>(ResourceIds.rbTonKm).isChecked) {
            return 0
        }
        if (rootView.findViewById<RadioButton>(ResourceIds.rbTon).isChecked) {
            return 1
        }
        if (rootView.findViewById<RadioButton>(ResourceIds.rbSquare).isChecked) {
            return 2
        }
        return 0
    }

    /**
     * Unknown codes fall back to ton-km. If bind has attached the group listener, checking a
     * button also recomputes the unit price.
     */
    override fun setSelectedChecked(type: Int) {
        when (type) {
            0 -> {
                rootView.findViewById<RadioButton>(ResourceIds.rbTonKm).isChecked = true
            }
            1 -> {
                rootView.findViewById<RadioButton>(ResourceIds.rbTon).isChecked = true
            }
            2 -> {
                rootView.findViewById<RadioButton>(ResourceIds.rbSquare).isChecked = true
            }
            else -> {
                rootView.findViewById<RadioButton>(ResourceIds.rbTonKm).isChecked = true
            }
        }
    }

    override fun getRemark(): String {
        return rootView.findViewById<EditText>(ResourceIds.etRemark).text.toString()
    }

    override fun setRemark(remark: String?) {
        rootView.findViewById<EditText>(ResourceIds.etRemark).setText(remark)
    }

    override fun getTotalPrice(): String {
        return rootView.findViewById<EditText>(ResourceIds.etTotalPrice).text.toString()
    }

    /**
     * Because the watcher syncs only while its field has focus, supportInput is the explicit way
     * to derive the unit price from a total set by code.
     */
    override fun setTotalPrice(price: String?, supportInput: Boolean) {
        rootView.findViewById<EditText>(ResourceIds.etTotalPrice).setText(price)
        if (supportInput) {
            updateUnitPrice(price)
        }
        checkInputComplete()
    }

    override fun getUnitPrice(): String {
        return rootView.findViewById<EditText>(ResourceIds.etUnitPrice).text.toString()
    }

    /**
     * Same pattern as setTotalPrice, deriving the total from the unit price when supportInput is
     * true.
     */
    override fun setUnitPrice(price: String?, supportInput: Boolean) {
        rootView.findViewById<EditText>(ResourceIds.etUnitPrice).setText(price)
        if (supportInput) {
            updateTotalPrice(price)
        }
        checkInputComplete()
    }

    override fun hideRadioGroup() {
        // Hiding the group keeps its checked state, so the calculations still follow the
        // previously checked basis.
        rootView.findViewById<RadioGroup>(ResourceIds.radioGroup).visibility = View.GONE
    }

    override fun hideUnitPriceFields() {
        // The unit-price field stays live while hidden and is still filled by total-price edits.
        rootView.findViewById<TextView>(ResourceIds.tvUnitPriceTitle).visibility = View.GONE
        rootView.findViewById<LinearLayout>(ResourceIds.layoutUnitPrice).visibility = View.GONE
    }
}
