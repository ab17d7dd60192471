/*
 * Reads phone contacts from the device's contacts provider on a background thread and delivers
 * them through LiveData as an ApiResponse list. A first pass reads name and number from the phone
 * table. If that gives nothing, a second pass builds entries from the raw contacts and data
 * tables. Each kept entry then gets an index tag, either an upper-case initial or "#", and
 * PhoneContactComparator sorts the list so lettered tags come first, in order, and "#" ones last.
 */
package app.user.repository

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PhoneContacts
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import app.module.base.util.AppExecutors
import app.text.pinyin.convert.HanziToPinyin

class PhoneContactsRepository {

    fun loadPhoneContacts(): LiveData<ApiResponse<ArrayList<PhoneContacts>>> {
        val data = MutableLiveData<ApiResponse<ArrayList<PhoneContacts>>>()
        // The work runs on the diskIO executor, so the returned LiveData starts empty and later
        // gets exactly one value through postValue, either success or error.
        AppExecutors.getInstance().diskIO.execute {
            val temp: MutableList<PhoneContacts> = ArrayList()
            val contactList: ArrayList<PhoneContacts> = ArrayList()
            var cursor: Cursor? = null
            try {
                cursor = BaseApplication.sApp.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, null
                )
                // moveToFirst is false on an empty cursor, so on zero rows the loop never runs and
                // temp stays empty, which sends control into the fallback below.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val phone = PhoneContacts()
                        phone.name =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        // Characters at or below a space are stripped from both ends; a null
                        // NUMBER value throws here, and the catch turns that into the error
                        // result.
                        val number: String =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                .trim { it <= ' ' }
                        phone.phone = number
                        temp.add(phone)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while reading the phone table ends the task with an error, and the
                // finally block still closes the cursor.
                data.postValue(ApiResponse.error("获取失败"))
                return@execute
            } finally {
                cursor?.close()
            }
            try {
                // Fall back to the raw contacts tables when the phone table gave nothing
                if (temp.size == 0) {
                    val uri = Uri.parse("content://com.android.contacts/raw_contacts")
                    val dataUri = Uri.parse("content://com.android.contacts/data")
                    val rawCursor = BaseApplication.sApp.getContentResolver().query(
                        uri, arrayOf("contact_id"),
                        null, null, null
                    )
                    if (rawCursor != null) {
                        while (rawCursor.moveToNext()) {
                            val contactId = rawCursor.getString(0)
                            val dataCursor = BaseApplication.sApp.getContentResolver().query(
                                dataUri,
                                arrayOf("data1", "mimetype"),
                                "contact_id=?",
                                arrayOf<String>(contactId),
                                null
                            )
                            if (dataCursor != null) {
                                // All data rows of one raw contact fill a single entry, holding
                                // both its phone and its name.
                                val itemPhone = PhoneContacts()
                                while (dataCursor.moveToNext()) {
                                    val data1 = dataCursor.getString(0)
                                    val mimetype = dataCursor.getString(1)
                                    // Phone and name rows are told apart by MIME type; with
                                    // several phone rows the last one read wins, and other kinds
                                    // are ignored.
                                    if ("vnd.android.cursor.item/phone_v2" == mimetype) {
                                        itemPhone.phone = data1
                                    } else if ("vnd.android.cursor.item/name" == mimetype) {
                                        itemPhone.name = data1
                                    }
                                }
                                // The entry is added even when no name row was found, and the null
                                // name then makes the loop below drop it.
                                temp.add(itemPhone)
                                dataCursor.close()
                            }
                        }
                        rawCursor.close()
                    }
                }

                for (item in temp) {
                    // Entries with an empty or one-character name are skipped here and never reach
                    // the result.
                    if (TextUtils.isEmpty(item.name) || item.name!!.length <= 1) {
                        continue
                    }
                    val trim = (item.name ?: "").trim()
                    var match = false
                    try {
                        // Matches names starting with an ASCII letter or a CJK ideograph in U+4E00
                        // to U+9FA5; anything else, such as "123abc", gets the tag "#".
                        match = Pattern.compile("^[a-zA-Z]+.*|^[\\u4e00-\\u9fa5]+.*")
                            .matcher(trim).matches()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continue
                    }
                    if (match) {
                        try {
                            val pinyin = HanziToPinyin.getPinyin(
                                (item.name ?: "").trim(),
                                ""
                            )
                            // The tag is the first character of the converted string in upper
                            // case, so a result of "zhangsan" gives "Z"; an empty result makes
                            // substring throw and the catch assigns "#".
                            item.baseIndexTag = pinyin.substring(0, 1).uppercase(Locale.getDefault())
                            contactList.add(item)
                        } catch (e: Exception) {
                            try {
                                item.baseIndexTag = "#"
                                contactList.add(item)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                    } else {
                        try {
                            item.baseIndexTag = "#"
                            contactList.add(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                data.postValue(ApiResponse.error("获取失败"))
                return@execute
            }
            // Collections.sort is stable, so entries with equal tags, such as all "#" ones, keep
            // the order in which they were read.
            Collections.sort(contactList, PhoneContactComparator())
            data.postValue(ApiResponse.success("获取成功", contactList))
        }
        return data
    }

    /**
     * A-Z,#
     */
    inner class PhoneContactComparator : Comparator<PhoneContacts> {
        override fun compare(user1: PhoneContacts, user2: PhoneContacts): Int {
            // Tags matching the range A to z sort before those that don't; two non-matching tags
            // compare equal, and two matching ones compare as strings, so B, #, A becomes A, B, #.
            return if (!user1.baseIndexTag.matches("[A-z]+".toRegex())) {
                val tag2: String? = user2.baseIndexTag
                if (tag2 != null && !tag2.matches("[A-z]+".toRegex())) 0 else 1
            }
            else if (!user2.baseIndexTag.matches("[A-z]+".toRegex())) -1
            else user1.baseIndexTag.compareTo(user2.baseIndexTag)
        }
    }
}
