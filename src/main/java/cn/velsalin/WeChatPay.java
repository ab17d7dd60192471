/*
 * Declares an empty public class with no fields or methods.
 */
package cn.velsalin;

public class WeChatPay {
}
