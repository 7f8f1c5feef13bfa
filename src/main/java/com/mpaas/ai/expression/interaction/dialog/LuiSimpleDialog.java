/*
 * A two-button Android dialog whose title, button texts and click handling come from a
 * LuiDialogBuilder read in onCreate. Taps are passed on to the builder's listener, and the dialog
 * stays open unless that listener closes it.
 */
package com.mpaas.ai.expression.interaction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mpaas.ai.api.ResourceIds;
import com.mpaas.ai.expression.widget.CubeConfig;

public class LuiSimpleDialog extends Dialog implements LuiDialog {
    private LuiDialogBuilder builder;

    public LuiSimpleDialog(Context context, LuiDialogBuilder builder) {
        super(context);
        this.builder = builder;
    }

    private TextView titleTv;
    private TextView cancelTv;

    private TextView confirmTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the window's default background with the library drawable and clears its
        // padding so the layout can fill the whole window.
        getWindow().getDecorView().setBackgroundResource(ResourceIds.drawable.mp_lui_dialog_bg);
        getWindow().getDecorView().setPadding(0,0,0,0);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.mp_lui_simple_dialog);
        titleTv = findViewById(ResourceIds.id.mp_lui_simple_dialog_title);
        // Texts are copied when the dialog is first created, so builder changes after that do not
        // reach the views.
        titleTv.setText(builder.getTitleTxt());

        cancelTv = findViewById(ResourceIds.id.mp_lui_simple_dialog_cancle);
        cancelTv.setText(builder.getCancelTxt());
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched from the builder at tap time, so one set after creation
                // is still used.
                builder.getOnLuiDialogItemClickListener().onCancel();
            }
        });
        confirmTv = findViewById(ResourceIds.id.mp_lui_simple_dialog_confirm);
        confirmTv.setText(builder.getConfirmTxt());
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getOnLuiDialogItemClickListener().onConfirm();
            }
        });
    }

    @Override
    public CubeConfig getDialogCubeConfig() {
        return null;
    }
}
