/*
 * Shows car types in a list where one row is selected and carries a count clamped between 1 and
 * that car's inventory. The selection follows selectedProductId when it is non-zero and
 * selectedPosition otherwise. setCarData supplies the list, the count and the id, while
 * resetSelection chooses by position and clears the id. Binding the selected row and pressing its
 * plus or minus buttons both report the car and count through OnCarSelectedListener, and tapping a
 * row's cost area reports the car alone.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.CarType;
import com.ixvevik.sineo.library.widget.ChangeNumView;

import java.util.List;

/**
 * 车型选择RecyclerView适配器
 */
public class ChangeCarAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    /**
     * Row whose count buttons respond. Binding the row that matches selectedProductId also moves
     * this position there, so clicks follow the id.
     */
    private int selectedPosition;
    private OnCarSelectedListener carSelectedListener;
    /**
     * selectedNum keeps the last chosen count across rebinds; a selectedProductId of 0 means the
     * row is chosen by position.
     */
    private int selectedNum, selectedProductId;
    private List<CarType> carList;

    public ChangeCarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.change_car_item};
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder viewHolder, int position) {
        SimpleDraweeView car_image = (SimpleDraweeView) viewHolder.getView(R.id.item_image_iv);
        RelativeLayout content_rl = (RelativeLayout) viewHolder.getView(R.id.item_content_rl);
        SimpleDraweeView selected_iv = (SimpleDraweeView) viewHolder.getView(R.id.item_selected_iv);
        LinearLayout cost_detail_ll = (LinearLayout) viewHolder.getView(R.id.cost_detail_ll);
        TextView car_type_name = (TextView) viewHolder.getView(R.id.car_type_name);
        TextView car_type_info = (TextView) viewHolder.getView(R.id.car_type_info);
        TextView car_type_price = (TextView) viewHolder.getView(R.id.car_type_price);
        TextView car_type_address = (TextView) viewHolder.getView(R.id.car_type_address);
        TextView car_type_insurance = (TextView) viewHolder.getView(R.id.car_type_insurance);
        ChangeNumView car_type_cnv = (ChangeNumView) viewHolder.getView(R.id.car_type_cnv);

        // The name, address and image views keep their previous contents when the matching value
        // is empty.
        if (carList != null && carList.get(position) != null) {
            CarType result = carList.get(position);
            if (!TextUtils.isEmpty(result.getProduct_name())) {
                car_type_name.setText(result.getProduct_name());
            }
            if (result.getSite() != null && !TextUtils.isEmpty(result.getSite().getAddress())) {
                car_type_address.setText(result.getSite().getAddress());
            }
            if (!TextUtils.isEmpty(result.getImage_url())) {
                car_image.setImageURI(result.getImage_url());
            }
            car_type_info.setText(buildCarInfo(result));
            // The price is cut to an int, so 199.9 shows as ¥199.
            car_type_price.setText("¥" + (int) result.getPrice());
            float insurance = result.getBasic_insurance() + result.getAdditional_insurance(); // 含基本保险费和额外保险费
            // The two insurance parts are added before the check: 30.5 and 20 give 50.5, shown as
            // （含保险费¥50）.
            if (insurance > 0) {
                car_type_insurance.setText("（含保险费¥" + (int) insurance + "）");
            } else {
                car_type_insurance.setText("（不含保险费）");
            }
            int maxInventory = result.getInventory();
            int productId = result.getProduct_id();

            // A non-zero product id overrides selectedPosition and decides the highlighted row.
            if (selectedProductId != 0) {
                if (selectedProductId == productId) {
                    selectedPosition = position;
                    content_rl.setBackground(context.getResources().getDrawable(R.drawable.corners_stroke_red));
                    selected_iv.setVisibility(View.VISIBLE);
                    car_type_cnv.setBothBtnEnable(true);
                    // The count is raised to at least 1, then capped by inventory. selectedNum 0
                    // with inventory 3 gives 1, selectedNum 5 gives 3, and inventory 0 gives 0.
                    int mCurrent = Math.max(1, selectedNum);
                    mCurrent = Math.min(mCurrent, maxInventory);
                    car_type_cnv.setNum(mCurrent);
                    car_type_cnv.setText("辆");
                    updateNumButtons(mCurrent, maxInventory, car_type_cnv);
                    // The listener hears the count each time the selected row binds, not only on
                    // clicks.
                    if (carSelectedListener != null) {
                        carSelectedListener.onCarNumChanged(carList.get(position), car_type_cnv.getNum());
                    }
                } else {
                    content_rl.setBackground(null);
                    selected_iv.setVisibility(View.GONE);
                    // Unselected rows disable both buttons, so only the selected row can change
                    // its count.
                    car_type_cnv.setBothBtnEnable(false);
                    car_type_cnv.setNum(0); // 未选中的车型数量设置为0
                    car_type_cnv.setText("辆");
                }
            } else {     // selectId = 0 时，按选中位置显示
                if (selectedPosition == position) {
                    content_rl.setBackground(context.getResources().getDrawable(R.drawable.corners_stroke_red));
                    selected_iv.setVisibility(View.VISIBLE);
                    car_type_cnv.setBothBtnEnable(true);
                    int mCurrent = Math.max(1, selectedNum);
                    mCurrent = Math.min(mCurrent, maxInventory);
                    car_type_cnv.setNum(mCurrent);
                    car_type_cnv.setText("辆");
                    updateNumButtons(mCurrent, maxInventory, car_type_cnv);
                    if (carSelectedListener != null) {
                        carSelectedListener.onCarNumChanged(carList.get(position), car_type_cnv.getNum());
                    }
                } else {
                    content_rl.setBackground(null);
                    selected_iv.setVisibility(View.GONE);
                    car_type_cnv.setBothBtnEnable(false);
                    car_type_cnv.setNum(0); // 未选中的车型数量设置为0
                    car_type_cnv.setText("辆");
                }
            }

        }
        // The count listener carries the row position so onAddClick and onReduceClick can compare
        // it with selectedPosition.
        car_type_cnv.setOnChangeNumClickListener(new CarNumClickListener(position, carList.get(position)));
        // This instance is built without a position; only its onClick, which ignores position, is
        // attached.
        cost_detail_ll.setOnClickListener(new CarNumClickListener(carList.get(position)));
    }

    /**
     * Joins transmission and displacement directly, then adds carriage and seat count with " | "
     * only if something came before. 自动, 1.5L, 三厢 and 5 give 自动1.5L | 三厢 | 5座, while an empty
     * transmission and displacement give an empty result.
     */
    private StringBuffer buildCarInfo(CarType carType) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(carType.getTransmission_name())) {
            buffer.append(carType.getTransmission_name());
        }
        if (!TextUtils.isEmpty(carType.getDisplacement())) {
            buffer.append(carType.getDisplacement());
        }
        if (buffer.length() > 0 && !TextUtils.isEmpty(carType.getCarriage())) {
            buffer.append(" | ");
            buffer.append(carType.getCarriage());
        }
        if (buffer.length() > 0) {
            buffer.append(" | ");
            buffer.append(carType.getCapacity() + "座");
        }
        return buffer;
    }

    /**
     * 初始化车型选择，车型选中置空
     *
     * @param defaultCar 传进来的车型
     */
    public void resetSelection(int defaultCar) {
        // Rows then highlight by this position, because the id is cleared.
        selectedPosition = defaultCar;
        selectedProductId = 0;
        notifyDataSetChanged();
    }

    /**
     * 既定的隐显各种按钮
     *
     * @param mCurrent num value
     * @param maxNum   max number
     */
    private void updateNumButtons(int mCurrent, int maxNum, ChangeNumView thisView) {
        // Plus turns off at or above the cap and minus at 1 or below. A count of 3 with inventory
        // 3 enables only minus, and a count of 1 with inventory 3 enables only plus.
        if (mCurrent >= maxNum) {
            thisView.setAddBtnEnable(false);
        } else {
            thisView.setAddBtnEnable(true);
        }

        if (mCurrent <= 1) {
            thisView.setReduceBtnEnable(false);
        } else {
            thisView.setReduceBtnEnable(true);
        }
    }

    /**
     * onCarClick comes from a row's cost area; onCarNumChanged comes from binding the selected row
     * and from its plus and minus buttons.
     */
    public interface OnCarSelectedListener {
        void onCarClick(CarType result);

        void onCarNumChanged(CarType result, int totalNum);
    }

    public void setOnMyListener(OnCarSelectedListener onCarSelectedListener) {
        this.carSelectedListener = onCarSelectedListener;
    }

    /**
     * Holds the bound row's car, whose inventory caps count changes, and its position for the
     * selection check.
     */
    class CarNumClickListener implements View.OnClickListener, ChangeNumView.OnNumChangeListener {
        private int position;
        private CarType car;

        public CarNumClickListener(CarType car) {
            this.car = car;
        }

        public CarNumClickListener(int position, CarType car) {
            this.position = position;
            this.car = car;
        }

        @Override
        public void onClick(View v) {
            if (carSelectedListener != null) {
                carSelectedListener.onCarClick(car);
            }
        }


        @Override
        public void onAddClick(View view) {
            ChangeNumView thisView = (ChangeNumView) view;
            // Clicks on a row that is not selected are ignored.
            if (selectedPosition == position) {
                // 增加数量时，不能超过车型限定数量
                int maxNum = car.getInventory();
                // A count of 2 with inventory 3 becomes 3; a further click stays at 3.
                int mCurrent = Math.min(thisView.getNum() + 1, maxNum);
                // Stored so the next bind of this row shows the same count.
                selectedNum = mCurrent;
                thisView.setNum(mCurrent);
                thisView.setText("辆");
                updateNumButtons(mCurrent, maxNum, thisView);
                if (carSelectedListener != null) {
                    carSelectedListener.onCarNumChanged(carList.get(position), thisView.getNum());
                }
            }
        }

        @Override
        public void onReduceClick(View view) {
            ChangeNumView thisView = (ChangeNumView) view;
            if (selectedPosition == position) {
                int maxNum = car.getInventory();
                // 点击数量的减的时候，不能小于1
                int mCurrent = Math.max(thisView.getNum() - 1, 1);
                // A count of 2 becomes 1 and 1 stays 1; the result is kept in selectedNum for
                // later binds.
                selectedNum = mCurrent;
                thisView.setNum(mCurrent);
                thisView.setText("辆");
                updateNumButtons(mCurrent, maxNum, thisView);
                if (carSelectedListener != null) {
                    carSelectedListener.onCarNumChanged(carList.get(position), thisView.getNum());
                }
            }
        }
    }

    /**
     * Replaces the list, the chosen count and the id, then rebinds every row; an id of 0 falls
     * back to selectedPosition.
     */
    public void setCarData(List<CarType> result, int productNum, int productId) {
        carList = result;
        selectedNum = productNum;
        selectedProductId = productId;
        notifyDataSetChanged();
    }
}
