/*
 * Subclasses the androidx FileProvider without adding or overriding anything, so it behaves
 * exactly like FileProvider.
 */
package com.cytalor.common.config

import androidx.core.content.FileProvider

class CommonFileProvider : FileProvider() {

}
