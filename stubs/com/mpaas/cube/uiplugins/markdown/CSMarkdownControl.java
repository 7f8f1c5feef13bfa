// Stand-in for the cube card markdown widget (a card engine plug-in, not served): a text view
// the engine would place for a "cardsdk-ah-markdown" node, showing its text.
package com.mpaas.cube.uiplugins.markdown;

import android.content.Context;
import android.widget.TextView;

public class CSMarkdownControl extends TextView {
    public CSMarkdownControl(Context context) {
        super(context);
    }
}
