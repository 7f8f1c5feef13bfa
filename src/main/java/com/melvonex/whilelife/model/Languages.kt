/*
 * Mutable pair of a language name and code; both default to empty strings.
 */
package com.melvonex.whilelife.model

data class Languages(
    var name: String = "",
    var code: String = ""
) {

}
