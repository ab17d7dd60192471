/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package app.module.base.ui

abstract class TitleBarBase {

}
