/*
 * Shows a share sheet over a blurred backdrop, listing WeChat and QQ targets only when their
 * client apps are installed. getPageName reads the serialized "SHARE_PARAM" extra and turns it
 * into the Platform.ShareParams field; getPageName runs from initPresenter. A grid click passes
 * the item's position to shareToPlatform, which looks up the platform name at that position and
 * hands the params to ShareSDK. ShareSDK reports the outcome through onComplete, onError or
 * onCancel, and each one broadcasts a status and closes the activity. The static shareBitmap
 * supplies the blur source, and the static shareView must be set before this activity is
 * destroyed.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.SharePopupWindowAdapter;
import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.city.ShareParams;
import com.ixvevik.sineo.library.itemdecoration.GridSpacingItemDecoration;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享
 */
public class ShareActivity extends BlurBaseActivity implements View.OnClickListener, PlatformActionListener, EasyRecyclerViewHolder.OnItemClickListener {
    /**
     * Static, so one instance is shared by every ShareActivity. onDestroy releases its drawing
     * cache, so the caller that opens the sheet has to set it.
     */
    public static View shareView;

    /**
     * Static blur source that createBlurBitmap returns; the launching code fills it before
     * starting this activity.
     */
    public static Bitmap shareBitmap;

    private ShareParams shareConfig;

    /**
     * Stays null if the extras are missing, because getPageName then finishes without building it.
     * shareToPlatform reads its share type and buildWebShareParams copies its URL.
     */
    private Platform.ShareParams shareParams;

    private LinearLayout bottomLayout;

    /**
     * The list's order matches adapter positions, and platformNameAt depends on that to turn a
     * clicked position into a platform name.
     */
    private ArrayList<ShareItem> shareItems;

    private ImageView cancelButton;

    private EasyRecyclerView recyclerView;

    @Override
    public View bindBackButton() {
        // Inflated with a null parent; the base class places the returned view itself.
        View viewPop = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        initViews(viewPop);
        return viewPop;
    }

    @Override
    public Bitmap createBlurBitmap() {
        return shareBitmap;
    }

    private void initViews(View view) {

        cancelButton = (ImageView) view.findViewById(R.id.share_cancel);
        bottomLayout = (LinearLayout) view.findViewById(R.id.share_bottom_layout);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.share_recycler);
        SharePopupWindowAdapter recyclerAdapter = new SharePopupWindowAdapter(this);
        // Three columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Converts 16dp to pixels and uses it for the first two spacing arguments; the other two
        // are zero.
        int padding = DensityUtil.dp2px(this, 16);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(padding, padding, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);

        shareItems = new ArrayList<>();

        // Adds each pair of targets only if the client app is installed, so the grid holds 0, 2 or
        // 4 items. With only QQ installed, position 0 is QQ and position 1 is QZone.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform.isClientValid()) {
            shareItems.add(new ShareItem(R.mipmap.sns_weixin_icon, "微信", Wechat.NAME));
            shareItems.add(new ShareItem(R.mipmap.sns_weixin_timeline_icon, "微信朋友圈", WechatMoments.NAME));
        }
        platform = ShareSDK.getPlatform(QQ.NAME);
        if (platform.isClientValid()) {
            shareItems.add(new ShareItem(R.mipmap.sns_qqfriends_icon, "QQ好友", QQ.NAME));
            shareItems.add(new ShareItem(R.mipmap.sns_qzone_icon, "QQ空间", QZone.NAME));
        }
        // The raw List cast lets the ShareItem list go to the adapter's generic setter. The same
        // list is also handed over through setShareItems.
        recyclerAdapter.setList((List) shareItems);
        recyclerAdapter.setShareItems(shareItems);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(this);
        // setAnimation only attaches the animation; it plays when the layout is first drawn.
        showBottomAnimation(bottomLayout);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Called for its side effect of parsing the intent extras; the returned string is dropped.
        getPageName();
    }

    @Override
    public void onItemClick(View view, int position) {
        shareToPlatform(position);
    }

    private void showBottomAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.share_bottom_layout_anim);
        view.setAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Will throw if shareView is still null at this point.
        shareView.destroyDrawingCache();
    }

    /**
     * Returns "" for a position past the end of the list instead of throwing.
     */
    private String platformNameAt(int position) {
        String platformName = "";
        if (position < shareItems.size()) {
            platformName = shareItems.get(position).getPlatformName();
        }
        return platformName;
    }

    private void shareToPlatform(int position) {
        // Only SHARE_WEBPAGE content is shared. For any other type a click does nothing and the
        // sheet stays open.
        if (shareParams.getShareType() == Platform.SHARE_WEBPAGE) {
            LogUtil.log("Platform.SHARE_WEBPAGE");
            String platfrom = platformNameAt(position);
            LogUtil.log("platfrom = " + platfrom);
            Platform.ShareParams params;
            // SinaWeibo gets separate text-only params built by buildWebShareParams; every other
            // platform reuses the prepared web-page params.
            if (platfrom.equals(SinaWeibo.NAME)) {
                params = buildWebShareParams();
            } else {
                params = shareParams;
            }
            Platform platform = ShareSDK.getPlatform(platformNameAt(position));
            platform.setPlatformActionListener(this);
            LogUtil.log("shareParams = " + params.toString());
            platform.share(params);
            // Closes as soon as the share is handed off. The listener callbacks may also call
            // finish later through sendShareStatus.
            finish();
        }
    }

    private Platform.ShareParams buildWebShareParams() {
        // This local shadows the field, so "this.shareParams" refers to the web-page params built
        // in getPageName.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Both the text and the URL are the page URL.
        shareParams.setText(this.shareParams.getUrl());
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setUrl(this.shareParams.getUrl());
        return shareParams;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.log("onComplete");
        // Status 1 means complete, 2 means error and 3 means cancel. All three travel in the same
        // broadcast extra.
        sendShareStatus(1);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtil.log("throwable =" + throwable.toString());
        sendShareStatus(2);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        sendShareStatus(3);
    }

    @Override
    protected String getPageName() {
        LogUtil.log("getExtras");
        Bundle bundle = getIntent().getExtras();
        // Without a bundle or a "SHARE_PARAM" value the activity finishes and shareParams stays
        // null.
        if (bundle == null) {
            LogUtil.log("bundle = null");
            finish();
        } else {
            shareConfig = (ShareParams) bundle.getSerializable("SHARE_PARAM");
            if (shareConfig == null) {
                LogUtil.log("shareConfigEntity = null");
                finish();
            } else {
                shareParams = new Platform.ShareParams();

                String title = shareConfig.getTitle();
                if (TextUtils.isEmpty(title)) title = "悟空自驾游";
                shareParams.setTitle(title);

                shareParams.setUrl(shareConfig.getShareUrl());

                shareParams.setImageUrl(shareConfig.getImageUrl());
                // If no image URL is given, the launcher icon's bitmap is sent as image data. The
                // local shareBitmap shadows the static field and does not change it.
                if (TextUtils.isEmpty(shareParams.getImageUrl())) {
                    Drawable d = getResources().getDrawable(R.mipmap.ic_launcher);
                    Bitmap shareBitmap = ((BitmapDrawable) d).getBitmap();
                    shareParams.setImageData(shareBitmap);
                }

                String content = shareConfig.getContent();
                if (TextUtils.isEmpty(content)) content = "悟空自驾游";
                shareParams.setText(content);
                // The share type comes straight from the config, and it decides whether
                // shareToPlatform does anything.
                shareParams.setShareType(shareConfig.getType());

                // The same share URL is used for the URL, the title link and the site link.
                shareParams.setTitleUrl(shareConfig.getShareUrl());

                shareParams.setSite(title);
                shareParams.setSiteUrl(shareConfig.getShareUrl());

                LogUtil.log("shareConfigEntity=" + shareConfig.toString());
                LogUtil.log("shareParams=" + shareParams.toString());
            }
        }
        return "";
    }

    /**
     * Grid item holding an icon resource, a display label and the ShareSDK platform name used to
     * look up the platform.
     */
    public static class ShareItem extends BaseBean {
        public ShareItem(int resID, String name, String platformName) {
            this.resID = resID;
            this.name = name;
            this.platformName = platformName;
        }

        private int resID;
        private String name;
        private String platformName;

        @Override
        public String toString() {
            return "ShareParam{" +
                    "resID=" + resID +
                    ", name='" + name + '\'' +
                    ", platformName='" + platformName + '\'' +
                    '}';
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public int getResID() {
            return resID;
        }

        public void setResID(int resID) {
            this.resID = resID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The action and the extra key are the same string, and the status is put into the extra. The
     * activity finishes after every callback.
     */
    private void sendShareStatus(int status) {
        LogUtil.log("sendShareBroadcast status =" + status);
        Intent intent = new Intent();
        intent.putExtra("BROADCAST_SHARE_RETURN_STATUS", status);
        intent.setAction("BROADCAST_SHARE_RETURN_STATUS");
        sendBroadcast(intent);
        finish();
    }
}
