/*
 * Adapts AppUpdateUtil.UpdateListener so a page supplies only onRefresh, which the default
 * onFinish calls when the version check ends.
 */
package com.ixvevik.sineo.library.util;

/**
 * 首页刷新回调。首页启动时先检查版本，版本检查结束（无更新、忽略更新、请求失败）时调用 onFinish，
 * 默认即开始加载首页数据（onRefresh）。
 */
public class RefreshHelper {

    public static abstract class OnRefreshListener implements AppUpdateUtil.UpdateListener {

        /** Loads the page data. */
        public abstract void onRefresh();

        /**
         * The version check is over, so the page may load now.
         */
        @Override
        public void onFinish() {
            onRefresh();
        }
    }
}
