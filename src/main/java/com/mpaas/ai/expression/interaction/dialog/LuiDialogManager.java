/*
 * Keeps a process-wide list of soft references to dialogs so they can all be dismissed together;
 * one lazily created singleton is shared by all callers.
 */
package com.mpaas.ai.expression.interaction.dialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class LuiDialogManager{
    private static LuiDialogManager _instance;

    public static LuiDialogManager getInstance(){
        if(_instance == null){
            synchronized (LuiDialogManager.class){
                if(_instance == null){
                    _instance = new LuiDialogManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Soft references let the collector reclaim a dialog nothing else holds; cleared entries stay
     * in the list until removeAll runs.
     */
    private ArrayList<SoftReference<LuiDialog>> dialogs = new ArrayList<>();
    public void addDialog(SoftReference<LuiDialog> dialogRef){
        dialogs.add(dialogRef);
    }

    public ArrayList<SoftReference<LuiDialog>> getDialogs() {
        return dialogs;
    }

    /**
     * Removing through the iterator avoids a concurrent modification error while the list is being
     * emptied.
     */
    public void removeAll(){
        Iterator<SoftReference<LuiDialog>> iterator = dialogs.iterator();
        while (iterator.hasNext()) {
            SoftReference<LuiDialog> dialog = iterator.next();
            // the referenced dialog may already have been collected
            LuiDialog luiDialog = dialog.get();
            if (luiDialog != null) {
                luiDialog.dismiss();
            }
            iterator.remove();
        }
    }

    /**
     * SoftReference does not override equals, so only the same reference object given to addDialog
     * is found; a new reference to the same dialog matches nothing.
     */
    public void removeDialog(SoftReference<LuiDialog> dialog) {
        int index = dialogs.indexOf(dialog);
        if(index != -1)
            dialogs.remove(index);
    }
}
