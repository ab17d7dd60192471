/*
 * Class with no members or state, so an instance carries only its type.
 */
package com.cytalor.home.bean

class HomeCarListEmpty
