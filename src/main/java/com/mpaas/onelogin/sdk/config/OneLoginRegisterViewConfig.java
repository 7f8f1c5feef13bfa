/*
 * Pairs a custom Android View with an int saying where it is placed, set once through a Builder
 * and read back through two getters. RootViewId lists the values the code names: 0 for the body
 * and 1 for the title bar.
 */
package com.mpaas.onelogin.sdk.config;

import android.view.View;

/**
 * 自定义布局
 *
 */
public class OneLoginRegisterViewConfig {

    public View getView() {
        return view;
    }

    private View view;

    public int getRootViewId() {
        return rootViewId;
    }

    private int rootViewId;

    public static class RootViewId {
        // 根布局
        public final static int  ROOT_VIEW_ID_BODY = 0;
        // 导航栏
        public final static int ROOT_VIEW_ID_TITLE_BAR = 1;
    }

    public static class Builder {
        /**
         * Stays 0, equal to ROOT_VIEW_ID_BODY, when setRootViewId is never called; view stays null
         * if setView is skipped.
         */
        private int rootViewId;
        private View view;

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public OneLoginRegisterViewConfig build() {
            return new OneLoginRegisterViewConfig(this);
        }
    }

    private OneLoginRegisterViewConfig(Builder builder) {
        view = builder.view;
        rootViewId = builder.rootViewId;
    }

}
