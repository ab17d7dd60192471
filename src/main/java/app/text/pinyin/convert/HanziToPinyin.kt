/*
 * Converts text with one ICU transliterator, built on first use, that turns Han into Latin, strips
 * accents and lowers the case.
 */
package app.text.pinyin.convert

import android.icu.text.Transliterator

/** Chinese characters to toneless pinyin, syllables joined by [separator]: 张三 → "zhang" + sep + "san". */
object HanziToPinyin {
    private val toLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower") }

    fun getPinyin(text: String, separator: String): String =
        toLatin.transliterate(text).trim().split(Regex("\\s+")).joinToString(separator)
}
