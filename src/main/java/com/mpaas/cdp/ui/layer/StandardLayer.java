/*
 * Shows a centered popup layer in the activity's content view, with the content sized from a
 * fraction of the screen width and a close button stacked above it. The constructor builds the
 * views and starts resource loading through initView. show() must then be called to size the
 * content, attach the layer and register a layout check that closes it when the content sits too
 * high. An activity gets only one layer per space code, tracked through the view tag.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.util.AdLog;

public class StandardLayer extends AbstractLayer{
    //内容容器的Id
    private final int CONTENTVIEW_ID = 1000001;
    //close容器的位置
    RelativeLayout.LayoutParams imgParam;
    RelativeLayout.LayoutParams closeContainerParam;
    //close按钮的标准宽度
    final int STANDARD_CLOSE_BTN_WIDTH = 27;
    final int STANDARD_CLOSE_LINE_HEIGHT = 24;
    public StandardLayer(Activity ctx,SpaceInfo spaceInfo,SpaceObjectInfo spaceObjectInfo){
        super(ctx,spaceInfo,spaceObjectInfo);
        initView();
    }

    /**
     * Scales the content to a fraction of the screen width and keeps the aspect ratio of the
     * content's real size. Example: LAYER_SCREEN_PER "0.8" on a 1080px screen gives width 864, and
     * a real size of 600x800 gives height 800*864/600 = 1152. A parse error is logged and leaves
     * the params unchanged.
     */
    private void calcHeight(){
        try {
            String contentPer = SpaceObjectInfo.bizExtInfo(spaceObjectInfo,
                    "LAYER_SCREEN_PER", "1");
            double per = Double.parseDouble(contentPer);
            int screenWidth = DisplayMetricsUtil.getWidthPixels(ctx);
            int contentWidth = (int)(per* screenWidth);
            int contentHeight = (int)(1.0*contentRealSize.height*contentWidth/contentRealSize.width);
            imgParam.width = contentWidth;
            imgParam.height = contentHeight;
            // The close container gets the same width, so its right-aligned button lines up with
            // the content's right edge.
            closeContainerParam.width =  contentWidth;
            // A computed size of zero falls back to -2, which is WRAP_CONTENT.
            if(contentWidth == 0){
                imgParam.width = -2;
                closeContainerParam.width =  -2;
            }
            if(contentHeight == 0){
                imgParam.height = -2;
            }
            AdLog.d("StandardLayer contentSize:"+contentWidth+" "+contentHeight);
        }catch (Exception exception){
            AdLog.e("StandardLayer",exception);
        }
    }
    private void initView(){
        closeBtn.setImageResource(CdpUiResourceIds.drawable.mcdp_native_close_btn);
        // The close button is a 27dp square with a 24dp gap below it, right-aligned in a vertical
        // container that sits directly above the centered content.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx,STANDARD_CLOSE_BTN_WIDTH),
                DensityUtil.dip2px(ctx,STANDARD_CLOSE_BTN_WIDTH));
        closeParams.bottomMargin = DensityUtil.dip2px(ctx,STANDARD_CLOSE_LINE_HEIGHT);
        closeParams.gravity = Gravity.RIGHT;
        LinearLayout closeBtnContainer = new LinearLayout(ctx);
        closeBtnContainer.setOrientation(LinearLayout.VERTICAL);
        closeBtnContainer.addView(closeBtn,closeParams);

        contentView.setId(CONTENTVIEW_ID);
        imgParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, imgParam);

        closeContainerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeContainerParam.addRule(RelativeLayout.ABOVE, CONTENTVIEW_ID);
        addView(closeBtnContainer,closeContainerParam);
        setClickClose(closeBtn);
        setClickJump(contentView);
        setAccessibility();
        loadRes(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

    @Override
    boolean show(){
        if(!AdHelper.checkMainActivity(ctx,spaceInfo))
            return false;
        calcHeight();
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                AdLog.d("StandardLayer contentView rect:"+rect);
                // After layout, if the content's visible top in global coordinates is under 56dp,
                // there is too little room for the close container above it, so the layer closes
                // itself.
                if(rect.top < DensityUtil.dip2px(ctx, 28)+DensityUtil.dip2px(ctx,28)){
                    AdLog.w("StandardLayer contentView.top invalid, close layer");
                    close();
                }
            }
        });
        //判断之前是否显示了，新的就不显示了
        ViewGroup view = (ViewGroup)ctx.findViewById(android.R.id.content);
        // A view already tagged with this space code means a layer is showing, so this one is
        // refused. The tag is set before adding, so later calls find this one.
        if(view.findViewWithTag(spaceInfo.spaceCode) != null){
            return false;
        }
        setTag(spaceInfo.spaceCode);
        AdHelper.parentAddView(view,ctx,spaceInfo, this,null);
        AdHelper.recordLastPopupAdInMainActivity(ctx,this);
        return true;
    }
}
