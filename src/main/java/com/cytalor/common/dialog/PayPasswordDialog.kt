/*
 * Collects a six-character payment password in a dialog fragment by mirroring one EditText into
 * six TextView slots and six ImageView markers. A text watcher re-reads the field after every
 * change and updates the slot that matches the current length. At six characters it hides the
 * keyboard, hands the text to the Builder's PasswordListener and dismisses the dialog. Callers use
 * Builder.show, which attaches the builder through setBuilder before showing, so the callbacks can
 * only fire when that order is kept. All view access goes through findCachedView, whose id-to-view
 * map is emptied in onDestroyView.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.id.ViewIds
import app.select.input.SimpleTextWatcher
import app.ui.util.hideSoftKeyboard
import app.ui.util.showSoftKeyboard
import com.cytalor.base.base.BaseDialogFragment

@Suppress("DEPRECATION")
class PayPasswordDialog : BaseDialogFragment() {

    override val layoutId: Int = LayoutIds.common_dialog_pay_password

    /**
     * Set only through setBuilder and kept in no bundle; while it is null, both callbacks are
     * skipped but the dialog still dismisses.
     */
    private var builder: Builder? = null

    override fun initView(view: View, bundle: Bundle?) {
        // The keyboard request is queued with post, so it runs on the UI thread after initView has
        // returned.
        findCachedView<EditText>(ViewIds.edit).post {
            findCachedView<EditText>(ViewIds.edit).showSoftKeyboard()
        }
        // Closing hides the keyboard first and calls neither listener method, so the caller gets
        // no result for a cancelled entry.
        findCachedView<ImageView>(ViewIds.ivClose).setOnClickListener {
            findCachedView<EditText>(ViewIds.edit).hideSoftKeyboard()
            dismiss()
        }
        findCachedView<EditText>(ViewIds.edit).run {
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    super.onTextChanged(sequence, start, before, count)
                    // Reads the field itself rather than the sequence argument; both hold the same
                    // text after the change.
                    if (TextUtils.isEmpty(findCachedView<EditText>(ViewIds.edit).text.toString())) {
                        //密码输入为空时做的默认操作
                        resetViews()
                    } else {
                        // Holds the whole current text, not a length.
                        val getTextLength = findCachedView<EditText>(ViewIds.edit).text.toString()
                        val charArray = getTextLength.toCharArray()
                        // Only the newest character is used; each branch writes it into the slot
                        // at index length minus one.
                        val condition = charArray[charArray.size - 1].toString()
                        // Example: typing 4 then 7 gives size 2 and condition "7", so tv1 becomes
                        // "7", tv2 to tv5 are cleared, and ivMacula and ivMacula1 are shown.
                        // Deleting back to one character hits case 1, which rewrites tv with the
                        // remaining character and hides ivMacula1. A branch only clears later
                        // slots and leaves earlier ones as earlier calls wrote them. Sizes above
                        // six match no branch, so nothing changes.
                        when (charArray.size) {
                            1 -> {
                                findCachedView<TextView>(ViewIds.tv).text = condition
                                findCachedView<TextView>(ViewIds.tv1).text = null
                                findCachedView<TextView>(ViewIds.tv2).text = null
                                findCachedView<TextView>(ViewIds.tv3).text = null
                                findCachedView<TextView>(ViewIds.tv4).text = null
                                findCachedView<TextView>(ViewIds.tv5).text = null

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
                            }
                            2 -> {
                                findCachedView<TextView>(ViewIds.tv1).text = condition
                                findCachedView<TextView>(ViewIds.tv2).text = null
                                findCachedView<TextView>(ViewIds.tv3).text = null
                                findCachedView<TextView>(ViewIds.tv4).text = null
                                findCachedView<TextView>(ViewIds.tv5).text = null

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
                            }
                            3 -> {
                                findCachedView<TextView>(ViewIds.tv2).text = condition
                                findCachedView<TextView>(ViewIds.tv3).text = null
                                findCachedView<TextView>(ViewIds.tv4).text = null
                                findCachedView<TextView>(ViewIds.tv5).text = null

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
                            }
                            4 -> {
                                findCachedView<TextView>(ViewIds.tv3).text = condition
                                findCachedView<TextView>(ViewIds.tv4).text = null
                                findCachedView<TextView>(ViewIds.tv5).text = null

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.GONE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
                            }
                            5 -> {
                                findCachedView<TextView>(ViewIds.tv4).text = condition
                                findCachedView<TextView>(ViewIds.tv5).text = null

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
                            }
                            // The sixth character completes entry: the last slot is filled, all
                            // six markers are shown, and then the keyboard is hidden, the full
                            // text is sent to onComplete, and the dialog is dismissed, in that
                            // order.
                            6 -> {
                                findCachedView<TextView>(ViewIds.tv5).text = condition

                                findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.VISIBLE
                                findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.VISIBLE

                                findCachedView<EditText>(ViewIds.edit).hideSoftKeyboard()
                                builder?.callback?.onComplete(findCachedView<EditText>(ViewIds.edit).text.toString())
                                dismiss()
                            }
                        }
                    }
                }
            })
        }
        // onForget receives the root view that was passed to initView, not the tapped TextView,
        // and the dialog dismisses whether or not a builder is set.
        findCachedView<TextView>(ViewIds.tvForget).run {
            setOnClickListener {
                builder?.callback?.onForget(view)
                dismiss()
            }
        }
    }

    /**
     * Called when the field becomes empty. It clears every slot and hides every marker, returning
     * the dialog to its initial look.
     */
    private fun resetViews() {
        findCachedView<TextView>(ViewIds.tv).text = null
        findCachedView<TextView>(ViewIds.tv1).text = null
        findCachedView<TextView>(ViewIds.tv2).text = null
        findCachedView<TextView>(ViewIds.tv3).text = null
        findCachedView<TextView>(ViewIds.tv4).text = null
        findCachedView<TextView>(ViewIds.tv5).text = null

        findCachedView<ImageView>(ViewIds.ivMacula).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.ivMacula1).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.ivMacula2).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.ivMacula3).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.ivMacula4).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.ivMacula5).visibility = View.GONE
    }

    /**
     * Returns this so the call can be chained straight into showing, as Builder.show does.
     */
    fun setBuilder(builder: Builder): PayPasswordDialog {
        this.builder = builder
        return this
    }

    /**
     * Each show call builds a fresh dialog bound to this builder, so the same builder can open the
     * dialog more than once.
     */
    data class Builder(val callback: PasswordListener) {
        fun show(manager: FragmentManager) {
            val payPasswordDialog = PayPasswordDialog()
            payPasswordDialog.setBuilder(this).showSafely(manager)
        }
    }

    /**
     * onComplete gets the full six-character text. onForget gets the dialog's root view.
     */
    interface PasswordListener {
        fun onComplete(password: String)
        fun onForget(view: View)
    }

    /**
     * Maps view ids to looked-up views and is created lazily on first lookup. Ids whose lookup
     * returned null stay null in the map, so they are searched again on every call.
     */
    private var viewCache: HashMap<Int?, View?>? = null

    // Looks views up by id once and keeps them until the view is destroyed
    fun <T : View?> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // This cast is unchecked. Asking for a cached id with the wrong type fails only where the
        // result is used.
        var view = viewCache!![id] as T?
        if (view == null) {
            // Before the fragment has a root view, or after it is destroyed, this returns null
            // cast to T without caching anything.
            val rootView = this.view ?: return null as T
            view = rootView.findViewById<View>(id) as T?
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Dropping the map stops views from a destroyed hierarchy being returned once a new view is
     * created.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared after the superclass has torn the view down, so the next findCachedView
     * call looks views up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
