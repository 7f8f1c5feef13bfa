/*
 * Common type for every setting object the manager stores by class name.
 */
package com.mpaas.markdown.adapter.setting;

import java.io.Serializable;

public class MarkDownBaseSetting implements Serializable {
    public MarkDownBaseSetting() {
    }
}
