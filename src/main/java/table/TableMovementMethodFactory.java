package table;

import android.text.method.MovementMethod;

import io.noties.markwon.ext.tables.TableAwareMovementMethod;

/**
 * Makes the movement method that passes clicks inside table cells (links) on to their spans.
 */
public class TableMovementMethodFactory {

    public static int methodId;

    public static MovementMethod create() {
        return TableAwareMovementMethod.create();
    }
}
