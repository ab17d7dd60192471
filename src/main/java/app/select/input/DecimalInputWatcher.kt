/*
 * Abstract TextWatcher that keeps an EditText's input a plain decimal. A leading dot clears the
 * field, and when maxDecimals is not -1, extra fraction digits are cut off in onTextChanged and
 * the caret is put back at the end.
 */
package app.select.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

abstract class DecimalInputWatcher(
    val editText: EditText,
    val maxDecimals: Int = -1 // 小数点后最多位数，-1 不限制
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            //第一个字符是“.”时特殊处理
            if (it.length != 0 && it.indexOf(".") == 0) {
                editText.setText(null)
                return
            }
            // 是否限制小数点
            if (it.length != 0 && maxDecimals != -1 && it.contains(".")) {
                // With maxDecimals 2 and "12.345", the dot is at 2, so selectMin is 5. Three
                // fraction digits exceed 2, so the text becomes "12.34". With 0, "5.3" becomes
                // "5." and keeps the dot.
                val selectMin = it.indexOf(".") + maxDecimals + 1
                if (it.length - 1 - it.indexOf(".") > maxDecimals) {
                    var nValue = it.subSequence(0, selectMin).toString()
                    editText.setText(nValue)
                    if (editText.isFocused) {
                        nValue.length.let { endPoint ->
                            editText.setSelection(endPoint)
                        }
                    }
                }

            }
        }

    }
}
