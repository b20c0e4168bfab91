/*
 * Builds a cost-explanation panel for a rental car type, shown over a blurred backdrop.
 * bindBackButton inflates the layout, finds its views and fills them straight away from the
 * CarType passed in the extras under "intent_key". The backdrop bitmap is read from the static
 * ChangeCarActivity.screenshot.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.MyLinearLayout;
import com.ixvevik.sineo.library.bean.CarType;

/**
 * 费用说明-车型
 */
public class CostCarActivity extends BlurBaseActivity {

  private TextView productNameText;
  private MyLinearLayout costContainLayout;
  private MyLinearLayout costUncontainLayout;
  private TextView carDepositText;
  private TextView illegalDepositText;
  private String[] feeNames = {
      "超时租金",
      "超时基本保险",
      "送车上门费",
      "上门取车费",
      "异地还车费",
      "夜间服务费",
  };
  private String[] otherFeeNames = {
      "手续费",
      "油（电）费",
      "超里程费",
      "退改费",
  };

  @Override public View bindBackButton() {
    View view = LayoutInflater.from(this).inflate(R.layout.activity_cost_car, null);

    productNameText = (TextView) view.findViewById(R.id.product_name_textview);
    costContainLayout = (MyLinearLayout) view.findViewById(R.id.cost_contain_ll);
    costUncontainLayout = (MyLinearLayout) view.findViewById(R.id.cost_uncontain_ll);
    carDepositText = (TextView) view.findViewById(R.id.car_deposit_tv);
    illegalDepositText = (TextView) view.findViewById(R.id.illegal_deposit_tv);

    CarType costBean = getCostBean();
    bindCostBean(costBean);

    return view;
  }

  /**
   * Returns null when the intent has no extras or no value under the key; bindCostBean then leaves
   * every view as inflated.
   */
  private CarType getCostBean() {
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      return null;
    }
    return (CarType) bundle.getSerializable("intent_key");
  }

  private void bindCostBean(CarType costBean) {
    if (costBean == null) {
      return;
    }
    // An empty product name keeps the layout's default text.
    if (!TextUtils.isEmpty(costBean.getProduct_name())) {
      productNameText.setText(costBean.getProduct_name());
    }
    costContainLayout.setData(costBean.getInclude_fee());
    costUncontainLayout.setData(costBean.getExclude_fee());
    // Deposits are cast to int, which truncates toward zero, so a fractional 1999.9 is shown as
    // "1999" with no currency sign.
    carDepositText.setText(""+(int) costBean.getCar_deposit());
    illegalDepositText.setText(""+(int) costBean.getIllegal_deposit());
  }

  @Override
  public Bitmap createBlurBitmap() {
    return ChangeCarActivity.screenshot;
  }

  /**
   * Behaves exactly like the back key; its View argument is ignored.
   */
  public void onCancel(View view) {
    onBackPressed();
  }
}
