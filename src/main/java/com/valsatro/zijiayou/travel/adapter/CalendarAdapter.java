/*
 * Backs a grid view for one month of travel dates, built once from
 * CalendarDateUtil.buildMonthGrid, where each cell shows a day number or "今天" and, for selectable
 * days, a price loaded in the background. getView styles each cell from three shared fields:
 * selectedPosition, selectingRange and pricesEnabled. The same three fields are changed by taps,
 * clearSelection and setRangeMode, and each of these calls notifyDataSetChanged so the grid is
 * redrawn. A tap stores the cell's position, redraws the grid and reports the tapped month and
 * date text to the registered listener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.city.DateItem;
import com.ixvevik.sineo.library.bean.Price;
import com.ixvevik.sineo.library.util.CalendarDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

  /**
   * Caches a cell's two text views for reuse; selected records whether styleDay last drew this
   * cell as selected, and the click listener reads it to decide on deselection.
   */
  static class ViewHolder {
    TextView dayText;
    TextView priceText;
    boolean selected;
  }
  /**
   * Gates price lookups in loadPrices: true from construction, set false by any tap or
   * clearSelection, after which new price tasks publish nothing.
   */
  private boolean pricesEnabled;
  private List<Price> priceInfos;
  private LayoutInflater inflater;
  private Context context;
  private ArrayList<DateItem> days;
  /**
   * Calendar instance for handling a month.
   */
  private Calendar month;
  private String selectedDate;
  /**
   * When true, styleDay highlights every item whose isSelected() is true, not just
   * selectedPosition; any tap turns it off again.
   */
  private boolean selectingRange;

  /**
   * The index of selected day.
   */
  private int selectedPosition = -1;
  /**
   * When true, tapping a cell that is already drawn as selected clears the selection and reports
   * null instead of reselecting it.
   */
  private boolean allowDeselect = false;

  /**
   * onPositionSelected receives the month number from CalendarDateUtil.getMonth; onDateSelected
   * receives the tapped date text, or null when a selection is cleared.
   */
  public interface OnMonthSelectedListener{

    void onPositionSelected(int month);

    void onDateSelected(String result);
  }

  private OnMonthSelectedListener listener;

  public Object getItem(int i) {
    return getDay(i);
  }

  /**
   * Holds the position, holder and date text captured at bind time, so a tap acts on the item the
   * cell showed when it was last bound.
   */
  class DayClickListener implements View.OnClickListener {

    int position;
    ViewHolder holder;
    String dateText;
    public DayClickListener(int position, ViewHolder holder, String dateText) {
      this.position = position;
      this.holder = holder;
      this.dateText = dateText;
    }

    @Override public void onClick(View v) {
      // Both flags are reset first, before the guard below, so even a tap that is ignored stops
      // range highlighting and later price loading.
      pricesEnabled = false;
      selectingRange = false;
      // A cell can only be chosen once its price view has text, that is, after a matching price
      // has been published for it.
      if (dateText == null || TextUtils.isEmpty(holder.priceText.getText().toString())) {
        return;
      }
      if (holder.selected && allowDeselect) {
        selectedPosition = -1;
        notifyDataSetChanged();
        if (listener != null) {
          listener.onDateSelected(null);
        }
      } else {
        // Selection is kept by grid position; the redraw makes styleDay highlight this cell and
        // un-highlight the previous one.
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
          listener.onPositionSelected(CalendarDateUtil.getMonth(dateText));
          listener.onDateSelected(dateText);
        }
      }
    }
  }

  public CalendarAdapter(Context context, Calendar month, String date, List<Price> priceInfos) {
    this.month = month;
    this.context = context;
    this.selectedDate = date;
    this.priceInfos = priceInfos;
    this.pricesEnabled = true;
    days = CalendarDateUtil.buildMonthGrid(month, selectedDate);
    inflater = LayoutInflater.from(context);
  }

  public int getCount() {
    return days.size();
  }

  public DateItem getDay(int position) {
    return days.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  // create a new view for each item referenced by the Adapter
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    ViewHolder holder = null;
    if (v == null) {
      v = inflater.inflate(R.layout.calendar_item, parent, false);
      holder = new ViewHolder();
      holder.dayText = (TextView) v.findViewById(R.id.item_calendar_tv);
      holder.priceText = (TextView) v.findViewById(R.id.item_price_tv);
      v.setTag(holder);
    } else {
      holder = (ViewHolder) v.getTag();
    }
    DateItem item = getDay(position);

    String id = item.getText();
    // The item text is the date string that isInRange later parses as yyyy-MM-dd; the visible day
    // number is taken from it.
    String d = CalendarDateUtil.getDayOfMonth(id);

    switch (item.getStatus()) {
      case TODAY:
        holder.dayText.setText("今天");
        holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.dayText.setEnabled(true);
        styleDay(position, holder, item);
        loadPrices(holder, item);
        break;
      case ENABLE:
        holder.dayText.setText(d);
        holder.dayText.setEnabled(true);
        holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        styleDay(position, holder, item);

        loadPrices(holder, item);
        break;
      case DISABLE:
        holder.dayText.setText(d);
        holder.dayText.setEnabled(false);
        holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.dayText.setTextColor(context.getResources().getColor(R.color.color_grey_91));
        holder.dayText.setBackgroundColor(Color.WHITE);
        holder.priceText.setVisibility(View.INVISIBLE);
        break;
    }
    // A fresh listener is attached on every bind because a recycled view may now stand for another
    // position and date.
    v.setOnClickListener(new DayClickListener(position, holder, item.getText()));
    return v;
  }

  /**
   * The priceText tag records which date the view is showing; the text is cleared only when the
   * view is rebound to a different date, so rebinding the same date keeps its old price while the
   * new task runs.
   */
  private void loadPrices(final CalendarAdapter.ViewHolder holder, final DateItem item) {
    holder.priceText.setVisibility(View.VISIBLE);
    if (!item.getText().equals(holder.priceText.getTag())) {
      holder.priceText.setText("");
      holder.priceText.setTag(item.getText());
    }
    // A new background task is started on every bind; it scans every Price and publishes the day
    // value of each range that contains this date, so when several ranges match, the last one
    // published is what stays on screen.
    new AsyncTask<Void, String, Void>() {

      @Override protected Void doInBackground(Void... voids) {
        return loadPriceInfo(voids);
      }

      @Override
      protected void onProgressUpdate(String... values) {
        updatePrice(values);
      }

      protected Void loadPriceInfo(Void... voids) {
        if (priceInfos != null && pricesEnabled) {
          for (int i = 0; i < priceInfos.size(); i++) {
            Price priceInfo = priceInfos.get(i);
            if (isInRange(item.getText(), priceInfo.getStart_time(), priceInfo.getEnd_time())) {
              publishProgress(priceInfo.getDay());
            }
          }
        }
        return null;
      }

      protected void updatePrice(String... price) {
        super.onProgressUpdate(price);
        // Runs on the UI thread; if the view was recycled to another date while the task ran, the
        // tag no longer matches and the stale price is dropped.
        if (!item.getText().equals(holder.priceText.getTag())) {
          return;
        }
        // Only the first published value is used, prefixed with the yuan sign, so a day value of
        // 299 shows as ¥299.
        holder.priceText.setText("¥" + price[0]);
      }
    }.execute();
  }

  /**
   * Selected cells get the red oval with white text; others get a white background with black
   * text, turned red for the edge columns and for today.
   */
  private void styleDay(int position, CalendarAdapter.ViewHolder holder, DateItem item) {
    if (selectedPosition == position || (selectingRange && item.isSelected())) {
      holder.dayText.setBackground(context.getResources().getDrawable(R.drawable.oval_solid_red));
      holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white_ff));
      holder.priceText.setTextColor(context.getResources().getColor(R.color.color_red_00));
      holder.selected = true;
    } else {
      holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.color_white_ff));
      holder.dayText.setTextColor(context.getResources().getColor(R.color.color_black_1C));
      holder.priceText.setTextColor(context.getResources().getColor(R.color.color_grey_91));
      // first and last column of each week row are highlighted like today
      int weekday = (position + 1) % 7;
      if (weekday == 0 || weekday == 1 || item.getStatus().equals(DateItem.DateStatus.TODAY)) {
        holder.dayText.setTextColor(context.getResources().getColor(R.color.color_red_00));
      }
      holder.selected = false;
    }
  }

  /**
   * Also turns prices off, so cells rebound after this call show no newly loaded price.
   */
  public void clearSelection() {
    this.selectedPosition = -1;
    this.pricesEnabled = false;
    notifyDataSetChanged();
  }

  public void setRangeMode(boolean rangeMode) {
    this.selectingRange = rangeMode;
    notifyDataSetChanged();
  }

  /**
   * Both ends are inclusive: a date equal to start or end counts as inside. If any of the three
   * strings fails to parse, the trace is printed and the result is false.
   */
  private boolean isInRange(String current, String start, String end) {
    Calendar cc = Calendar.getInstance();
    Calendar bb = Calendar.getInstance();
    Calendar cc2 = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    try {
      Date curr = format.parse(current);
      cc.setTime(curr);
      Date bDate = format.parse(start);
      bb.setTime(bDate);
      Date eDate = format.parse(end);
      cc2.setTime(eDate);
      if (cc.after(bb) || cc.equals(bb)) {
        if (cc.before(cc2) || cc.equals(cc2)) {
          return true;
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Set on selected listener.
   */
  public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Getter of month.
   *
   * @return The calendar instance of current month.
   */
  public Calendar getMonth() {
    return month;
  }
}
