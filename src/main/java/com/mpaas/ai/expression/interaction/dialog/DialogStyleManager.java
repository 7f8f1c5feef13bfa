/*
 * Process-wide holder of one integer dialog style, reached through a lazily created singleton; the
 * style starts at 0.
 */
package com.mpaas.ai.expression.interaction.dialog;

public class DialogStyleManager{
    private static DialogStyleManager _instance;
    public static DialogStyleManager getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists.
        if(_instance == null){
            synchronized (DialogStyleManager.class){
                if(_instance == null){
                    _instance = new DialogStyleManager();
                }
            }
        }
        return _instance;
    }

    private int style = 0;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
