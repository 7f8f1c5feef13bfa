/*
 * Lists three modes: NONE, DRAG and ZOOM.
 */
package com.melvonex.whilelife.tools

enum class TouchMode {
    NONE, DRAG, ZOOM
}
