/*
 * Shows a cube card in an AlertDialog built from a CubeDialogBuilder. onCreate configures the
 * window and inflates the dialog layout. It then fills a CubeConfig with the card width and the
 * builder's template id and optional version, asks a new LuiCardView to request the card with the
 * builder's data, and adds that view to the layout's container. Outside-touch cancelling is
 * applied only after the card reports a finished render.
 */
package com.mpaas.ai.expression.interaction.dialog.cube;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalvebex.cube.platform.systeminfo.MFSystemInfo;
import com.mpaas.ai.api.ResourceIds;
import com.mpaas.ai.expression.interaction.dialog.DialogStyleManager;
import com.mpaas.ai.expression.interaction.dialog.LuiDialog;
import com.mpaas.ai.expression.widget.CubeConfig;
import com.mpaas.ai.expression.widget.LuiCardView;
import com.mpaas.ai.expression.widget.MaLinearLayout;

public class CubeDialog extends AlertDialog implements LuiDialog {
    private Activity activity;
    private CubeConfig cubeConfig;
    private CubeDialogBuilder builder;

    public CubeDialog(Activity activity, CubeDialogBuilder cubeDialogBuilder) {
        super(activity, DialogStyleManager.getInstance().getStyle());
        this.activity = activity;
        this.builder = cubeDialogBuilder;
    }

    /**
     * 85% of the portrait screen width, truncated: a 1080-pixel width gives 918.
     */
    private int getCubeWidth() {
        return (int) (((double) MFSystemInfo.getPortraitScreenWidth()) * 0.85d);
    }

    /**
     * A null or empty setting leaves the AlertDialog default; exact "false" turns cancelling off,
     * and any other text, such as "no", turns it on. A null style bean throws here.
     */
    private void setCanceledOnTouchOutside() {
        if (!TextUtils.isEmpty(this.builder.getStyleBean().getCanceledOnTouchOutside())) {
            if (this.builder.getStyleBean().getCanceledOnTouchOutside().equals("false")) {
                setCanceledOnTouchOutside(false);
            } else {
                setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Null until onCreate has built the config.
     */
    @Override
    public CubeConfig getDialogCubeConfig() {
        return this.cubeConfig;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(17);
        getWindow().getDecorView().setBackgroundResource(ResourceIds.drawable.mp_lui_dialog_bg);
        getWindow().setLayout(-2, -2);
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.mp_lui_cube_dialog);
        getWindow().clearFlags(131080);
        final LuiCardView luiCardView = new LuiCardView(this.activity);
        ViewGroup viewGroup = (MaLinearLayout) findViewById(ResourceIds.id.mp_lui_fl_cube);
        this.cubeConfig = new CubeConfig();
        this.cubeConfig.setCubeWidth(getCubeWidth());
        this.cubeConfig.setTemplateId(this.builder.getTemplateId());
        // An empty or null version is skipped, so this code sets no version on the config.
        if (!TextUtils.isEmpty(this.builder.getTemplateVersion())) {
            this.cubeConfig.setTemplateVer(this.builder.getTemplateVersion());
        }
        luiCardView.requestCubeCard(this.builder.getData(), this.cubeConfig, true);
        luiCardView.setRenderCallback(new LuiCardView.RenderCallback() {

            @Override
            public void onFinish() {
                // Runs only on a finished render; onError does nothing, so a failed card keeps the
                // default outside-touch behaviour.
                CubeDialog.this.setCanceledOnTouchOutside();
            }

            @Override
            public void onError() {
            }
        });
        viewGroup.addView(luiCardView);
    }
}
