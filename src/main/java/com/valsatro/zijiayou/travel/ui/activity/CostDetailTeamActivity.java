/*
 * Shows the cost breakdown of a private-group order over a blurred bitmap. bindBackButton inflates
 * the layout and finds the views. initPresenter logs a statistics event and reads the OrderBill
 * from the extras under the key supplied by CostDetailSelfActivity. It then fills three
 * name/description lists and the amount lines. The backdrop is the static blurBitmap4, and the
 * cancel icon closes the screen through this class's own onClick.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.NameDescriptionAdapter;
import com.ixvevik.sineo.library.bean.OrderBill;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.LogUtil;

/**
 * 私人团：费用明细
 */
public class CostDetailTeamActivity extends BlurBaseActivity implements View.OnClickListener {

    private EasyRecyclerView feesRecycler;
    private EasyRecyclerView additionalRecycler;
    private EasyRecyclerView otherCostRecycler;
    private LinearLayout otherCostContainer;
    private TextView originAmountText;
    private TextView wukongCoinText;
    private TextView couponsText;
    private TextView totalAmountText;
    private ImageView cancelImage;

    /**
     * Set in initPresenter; it stays null before then, or when the intent carries no bill.
     */
    private OrderBill orderBill;
    public static Bitmap blurBitmap4;
    /**
     * Static view whose drawing cache is dropped in onDestroy; nothing in this class assigns it.
     */
    public static View cacheView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception is swallowed, including the NullPointerException thrown when cacheView was
        // never set.
        try {
            cacheView.destroyDrawingCache();
        } catch (Exception e) {
        }
    }

    @Override public View bindBackButton() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cost_detail_team, null);

        feesRecycler = (EasyRecyclerView) view.findViewById(R.id.fees_list_recycler);
        additionalRecycler = (EasyRecyclerView) view.findViewById(R.id.additional_list_recycler);
        otherCostRecycler = (EasyRecyclerView) view.findViewById(R.id.other_cost_list);
        otherCostContainer = (LinearLayout) view.findViewById(R.id.linear_other);
        originAmountText = (TextView) view.findViewById(R.id.origin_amount_textview);
        wukongCoinText = (TextView) view.findViewById(R.id.wukong_coin_textview);
        couponsText = (TextView) view.findViewById(R.id.coupons_textview);
        totalAmountText = (TextView) view.findViewById(R.id.total_amount_textview);
        cancelImage = (ImageView) view.findViewById(R.id.cancel_imageview);

        return view;
    }

    @Override protected void initPresenter() {
        // Logged before the extras check, so the event counts every opening, even one without a
        // bill.
        StatService.onEvent(this, "order_cost_detail", "order_cost_detail");

        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // Uses the extra key defined on CostDetailSelfActivity's companion rather than a key of
        // its own.
        orderBill = (OrderBill) intent.getExtras().getSerializable(CostDetailSelfActivity.Companion.getExtraKey());

        if (orderBill == null) {
            return;
        }
        LogUtil.log("orderBillBean = " + orderBill.toString());

        // The travel and additional lists are bound without an empty check. The other-cost list
        // differs: its container is hidden when the list is empty.
        NameDescriptionAdapter feesRecyclerAdapter = new NameDescriptionAdapter();
        feesRecyclerAdapter.setData(orderBill.getTravels());
        feesRecycler.setAdapter(feesRecyclerAdapter);

        NameDescriptionAdapter additionalRecyclerAdapter = new NameDescriptionAdapter();
        additionalRecyclerAdapter.setData(orderBill.getAdditional());
        additionalRecycler.setAdapter(additionalRecyclerAdapter);

        NameDescriptionAdapter otherCostAdapter = new NameDescriptionAdapter();
        if (CommonUtils.isListEmpty(orderBill.getExtra_list())) {
            otherCostContainer.setVisibility(View.GONE);
        } else {
            otherCostAdapter.setData(orderBill.getExtra_list());
            otherCostRecycler.setAdapter(otherCostAdapter);
            otherCostContainer.setVisibility(View.VISIBLE);
        }

        // 总价
        originAmountText.setText("总价：¥" + (int) orderBill.getPreferential_amount());
        // 悟空币
        int wukong = (int) orderBill.getWkcoin_pay();
        if (wukong == 0) {
            wukongCoinText.setVisibility(View.GONE);
        } else {
            wukongCoinText.setText("悟空币：-¥" + wukong);
        }
        // 优惠券
        int coupons = (int) orderBill.getCoupon_pay();
        if (coupons == 0) {
            couponsText.setVisibility(View.GONE);
        } else {
            couponsText.setText("优惠券：-¥" + coupons);
        }
        // 实付
        totalAmountText.setText("实付：¥" + (int) orderBill.getTotal_amount());
    }

    @Override
    public Bitmap createBlurBitmap() {
        return blurBitmap4;
    }

    @Override
    protected void initListeners() {
        cancelImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon is registered with this listener, so the single case covers every
        // click it receives.
        switch (v.getId()) {
            case R.id.cancel_imageview:
                finish();
                break;
        }
    }
}
