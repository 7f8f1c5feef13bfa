/*
 * Makes an image link in rendered markdown open a full-screen photo browser when tapped. The
 * constructor passes the theme and URL to the markwon LinkSpan parent with a null third argument,
 * and keeps the URL and config here. onClick wraps the stored URL in a one-element list and hands
 * it to the static previewPhotos. previewPhotos looks up the platform PhotoService, builds one
 * PhotoInfo per URL and a Bundle of browser options, and opens the browser over the top
 * application. drawBackground only records the line bounds each time the line is drawn and paints
 * nothing.
 */
package com.alipay.android.phone.myassistant.chat.markdown.span;

import render.MarkdownConfig;

import theme.MarkdownTheme;

import common.FootnoteConfig;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.style.LineBackgroundSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import io.noties.markwon.core.spans.LinkSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageLinkSpan extends LinkSpan implements LineBackgroundSpan {

    /**
     * Image address opened on click; the same value also goes to the parent span.
     */
    String url;

    /**
     * Top and bottom of the line last drawn; each drawBackground call overwrites both.
     */
    private int lineTop;
    private int lineDescent;

    MarkdownConfig config;


    public ImageLinkSpan(@NonNull MarkdownTheme theme, String url, MarkdownConfig config) {
        this(theme, url, config, null);
    }

    public ImageLinkSpan(@NonNull MarkdownTheme theme,
                                String url,
                                MarkdownConfig config,
                                @Nullable FootnoteConfig footnoteConfig) {
        super(theme, url, null);
        this.url = url;
        this.config = config;
    }

    /**
     * Each URL becomes one PhotoInfo in list order, and previewPosition 0 opens the browser on the
     * first of them.
     */
    public static void previewPhotos(List<String> urlList) {
        PhotoService photoService = (PhotoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
        ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();
        for(String url: urlList) {
            photoInfoList.add(new PhotoInfo(url));
        }
        Bundle bundle = new Bundle();
        // The options set up viewing rather than picking: maxSelect is 0, the camera and bucket
        // list are off, and originals are shown and fetched.
        boolean browseOnly = false;
        boolean enableCamera = false;
        boolean showOrigin = true;
        boolean forceFetchOriginalPhoto = true;
        int previewPosition = 0;
        int maxSelect = 0;
        bundle.putBoolean("browseGallery", browseOnly);
        bundle.putString("bucketName", "历史图片");
        bundle.putBoolean("fullscreenPreview", true);
        bundle.putBoolean("enableCamera", enableCamera);
        bundle.putBoolean("enablePreview", true);
        bundle.putBoolean("enableBucket", false);
        bundle.putBoolean("previewClickExit", true);
        bundle.putBoolean("enableSelectOrigin", true);
        bundle.putBoolean("showOrigin", showOrigin);
        bundle.putInt("maxSelect", maxSelect);
        bundle.putBoolean("FORCE_FETCCH_ORIGINAL_PHOTO", forceFetchOriginalPhoto);
        // The long-press menu has two entries, keyed save and scan_qr.
        ArrayList<PhotoMenu> menus = new ArrayList<>();
        menus.add(new PhotoMenu("下载", "save"));
        menus.add(new PhotoMenu("识别二维码", "scan_qr"));
        bundle.putParcelableArrayList("longClickMenu",  menus);
        bundle.putInt("previewPosition", previewPosition);
        // All three listener callbacks return false and take no other action.
        photoService.browsePhoto(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication(), photoInfoList, bundle, new PhotoBrowseListener() {
            @Override
            public boolean onPhotoDelete(List list, Bundle bundle) {
                return false;
            }

            @Override
            public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu selectedMenu) {
                return false;
            }

            @Override
            public boolean onBottomMenuClick(Activity activity, List photoList, PhotoMenu selectedMenu) {
                return false;
            }
        });
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
        lineTop = top;
        lineDescent = bottom;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Arrays.asList gives a fixed-size list, so copying it into an ArrayList yields a
        // modifiable one-element list.
        List<String> list = new ArrayList<String>(Arrays.asList(this.url));
        previewPhotos(list);
    }
}
