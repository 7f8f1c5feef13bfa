/*
 * Half-screen variant of CubeDialog that CubeDialogBuilder.create builds when the layout style is
 * "half". It follows the same onCreate flow as CubeDialog: window setup, content layout, a
 * CubeConfig from the builder's template id and optional version, a card request with the
 * builder's data, then adding the card view. It uses its own gravity, background, window size and
 * layout, and gives the card the full portrait screen width. Outside-touch cancelling is applied
 * once the card finishes rendering.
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

public class CubeHalfDialog extends AlertDialog implements LuiDialog {
    private Activity activity;
    private CubeConfig cubeConfig;
    private CubeDialogBuilder builder;

    public CubeHalfDialog(Activity activity, CubeDialogBuilder cubeDialogBuilder) {
        super(activity, DialogStyleManager.getInstance().getStyle());
        this.activity = activity;
        this.builder = cubeDialogBuilder;
    }

    /**
     * Returns the full portrait width whatever layout style is passed, e.g. 1080 on a
     * 1080-pixel-wide screen, where CubeDialog would give 918.
     */
    private int getCubeWidth(String layoutStyle) {
        return MFSystemInfo.getPortraitScreenWidth();
    }

    /**
     * Null or empty keeps the AlertDialog default; exact "false" disables cancelling, and any
     * other non-empty text enables it.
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
     * Null until onCreate runs.
     */
    @Override
    public CubeConfig getDialogCubeConfig() {
        return this.cubeConfig;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(80);
        getWindow().getDecorView().setBackgroundResource(ResourceIds.drawable.mp_lui_half_dialog_bg);
        getWindow().setLayout(-1, -2);
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.mp_lui_cube_half_dialog);
        getWindow().clearFlags(131080);
        final LuiCardView luiCardView = new LuiCardView(this.activity);
        ViewGroup viewGroup = (MaLinearLayout) findViewById(ResourceIds.id.mp_lui_fl_cube);
        this.cubeConfig = new CubeConfig();
        // The builder's style bean must be non-null here, otherwise onCreate throws.
        this.cubeConfig.setCubeWidth(getCubeWidth(this.builder.getStyleBean().getLayoutStyle()));
        this.cubeConfig.setTemplateId(this.builder.getTemplateId());
        if (!TextUtils.isEmpty(this.builder.getTemplateVersion())) {
            this.cubeConfig.setTemplateVer(this.builder.getTemplateVersion());
        }
        luiCardView.requestCubeCard(this.builder.getData(), this.cubeConfig, true);
        luiCardView.setRenderCallback(new LuiCardView.RenderCallback() {

            @Override
            public void onFinish() {
                // Only a finished render applies the setting; onError leaves the default.
                CubeHalfDialog.this.setCanceledOnTouchOutside();
            }

            @Override
            public void onError() {
            }
        });
        viewGroup.addView(luiCardView);
    }
}
