/*
 * Rejects weak six-digit passwords: the first rule refuses six identical digits, and the rest
 * refuse each ascending or descending run of consecutive digits. The first rule that matches shows
 * its toast and returns false, while a password that passes every rule returns true. The first six
 * characters must be digits, or substring and parseInt throw.
 */
package app.imagecompress

import app.ui.showToast

/**
 * 密码合法性校验。
 *
 * 规则：
 * - 6位全部同数字（如 000000）→ 拒绝
 * - 连续数字序列（987654、123456、012345 等）→ 拒绝
 */
object PasswordValidator {

    fun checkPassword(password: String): Boolean {
        val digit0 = Integer.parseInt(password.substring(0, 1))
        val digit1 = Integer.parseInt(password.substring(1, 2))
        val digit2 = Integer.parseInt(password.substring(2, 3))
        val digit3 = Integer.parseInt(password.substring(3, 4))
        val digit4 = Integer.parseInt(password.substring(4, 5))
        val digit5 = Integer.parseInt(password.substring(5, 6))
        // This check runs before the run checks, so "000000" gets the repeat message.
        if (digit0 == digit1 && digit0 == digit2 && digit0 == digit3 && digit0 == digit4 && digit0 == digit5) {
            showToast("密码不能为重复数字")
            return false
        }
        // The run checks match the whole string, so "1234567" passes: its first six digits parse
        // and are not all equal, and it equals none of these runs.
        if (password == "012345") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "123456") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "234567") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "345678") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "456789") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "987654") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "876543") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "765432") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "654321") {
            showToast("密码不能为连续数字")
            return false
        }
        if (password == "543210") {
            showToast("密码不能为连续数字")
            return false
        }
        return true
    }
}
