/*
 * Shows the cost breakdown of a custom-made order as an overlay on a blurred bitmap.
 * bindBackButton only inflates the layout and looks up the views. initPresenter later reads the
 * OrderBill from the extras under "COST_DETAIL_CUSTOM_PARAM". It fills the lists and amount lines
 * and hides any line whose amount is zero. The backdrop is the static blurBitmap2, and the close
 * icon finishes the screen with a fade.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CustomCostAdapter;
import com.valsatro.zijiayou.travel.adapter.NameDescriptionAdapter;
import com.ixvevik.sineo.library.bean.OrderBill;
import com.ixvevik.sineo.library.util.CommonUtils;

/**
 * 私人定制：费用明细
 */
public class CostDetailCustomActivity extends BlurBaseActivity {

  private EasyRecyclerView costDetailRecycler;
  private CustomCostAdapter costAdapter;
  private EasyRecyclerView otherCostRecycler;
  private LinearLayout otherCostContainer;
  private TextView discountAmountText;
  private TextView wukongCoinText;
  private TextView couponsText;
  private TextView totalAmountText;
  private ImageView cancelImage;
  private View dividerLine;

  /**
   * Static, so it outlives any instance. Nothing in this class assigns it, and createBlurBitmap
   * returns whatever it holds, possibly null.
   */
  public static Bitmap blurBitmap2;

  @Override public View bindBackButton() {
    View view = LayoutInflater.from(this).inflate(R.layout.activity_cost_detail_custom, null);

    costDetailRecycler = (EasyRecyclerView) view.findViewById(R.id.cost_detail_recycler);
    // Created here, but attached to the recycler only when the bill has a non-empty cost list.
    costAdapter = new CustomCostAdapter(this);
    otherCostRecycler = (EasyRecyclerView) view.findViewById(R.id.other_cost_list);
    otherCostContainer = (LinearLayout) view.findViewById(R.id.linear_other);
    discountAmountText = (TextView) view.findViewById(R.id.tv_discount_amount);
    wukongCoinText = (TextView) view.findViewById(R.id.tv_wukong_coin);
    couponsText = (TextView) view.findViewById(R.id.tv_coupons);
    totalAmountText = (TextView) view.findViewById(R.id.tv_total_amount);
    dividerLine = view.findViewById(R.id.line);
    cancelImage = (ImageView) view.findViewById(R.id.iv_cancel);

    return view;
  }

  @Override public Bitmap createBlurBitmap() {
    return blurBitmap2;
  }

  @Override protected void initListeners() {
    cancelImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
        // Called after finish() to replace the default exit animation with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
      }
    });
  }

  @Override protected void initPresenter() {
    Intent intent = getIntent();
    // Without extras or a bill, every view keeps its inflated default.
    if (intent == null || intent.getExtras() == null) {
      return;
    }
    OrderBill orderBill =
        (OrderBill) intent.getExtras().getSerializable("COST_DETAIL_CUSTOM_PARAM");

    if (orderBill == null) {
      return;
    }

    if (!CommonUtils.isListEmpty(orderBill.getCost_list())) {
      costAdapter.setData(orderBill.getCost_list());
      costDetailRecycler.setAdapter(costAdapter);
    }
    NameDescriptionAdapter otherCostAdapter = new NameDescriptionAdapter();
    // The whole other-cost block, container included, is hidden when CommonUtils reports the extra
    // list empty. Otherwise it is filled and made visible explicitly.
    if (CommonUtils.isListEmpty(orderBill.getExtra_list())) {
      otherCostContainer.setVisibility(View.GONE);
    } else {
      otherCostAdapter.setData(orderBill.getExtra_list());
      otherCostRecycler.setAdapter(otherCostAdapter);
      otherCostContainer.setVisibility(View.VISIBLE);
    }

    // 合计优惠
    if (orderBill.getPreferential_amount() == 0) {
      discountAmountText.setVisibility(View.GONE);
    } else {
      discountAmountText.setText("合计：¥" + (int) orderBill.getPreferential_amount());
    }
    // 悟空币
    if (orderBill.getWkcoin_pay() == 0) {
      wukongCoinText.setVisibility(View.GONE);
    } else {
      wukongCoinText.setText("悟空币：-¥" + (int) orderBill.getWkcoin_pay());
    }
    // 优惠券
    if (orderBill.getCoupon_pay() == 0) {
      // A zero coupon also hides the divider line, which only this branch touches.
      dividerLine.setVisibility(View.GONE);
      couponsText.setVisibility(View.GONE);
    } else {
      couponsText.setText("优惠券：-¥" + (int) orderBill.getCoupon_pay());
    }
    // 实付
    totalAmountText.setText("实付：¥" + (int) orderBill.getTotal_amount());
  }
}
