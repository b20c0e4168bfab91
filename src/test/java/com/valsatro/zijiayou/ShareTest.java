/*
 * Checks sharing a product end to end: the detail page's share button opens ShareActivity, its
 * list shows four targets, and tapping the WeChat moments row must bring the success toast and
 * finish the share screen. The result comes from the stub ShareSDK. Its clientAnswer stays at 1
 * here, so an installed client completes the share. setUp lists WeChat and QQ as installed, and
 * tearDown empties that static set so no other test inherits them.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valsatro.zijiayou.travel.ui.activity.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Sharing a product: the panel of installed clients, and the client's answer on the product page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // WechatMoments counts as installed through WeChat's entry, so without this line the
        // moments share would be answered with an error.
        ShareSDK.installedClients.add(Wechat.NAME);
        ShareSDK.installedClients.add(QQ.NAME);
    }

    @After
    public void tearDown() {
        ShareSDK.installedClients.clear();
    }

    @Test
    public void productIsSharedToWechatMomentsAndThePageSaysSo() {
        Activity detail = PackageListTest.openProduct(R.id.item_main_self_driving, "海南环岛7日自驾游");
        detail.findViewById(R.id.toolbar_share_layout).performClick();
        Activity share = AppHost.follow(detail);
        assertTrue(share instanceof ShareActivity);
        RecyclerView targets = share.findViewById(R.id.share_recycler);
        assertEquals(4, PackageListTest.count(targets));
        PackageListTest.row(targets, "微信朋友圈").performClick();
        AppHost.runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(share.isFinishing());
    }
}
