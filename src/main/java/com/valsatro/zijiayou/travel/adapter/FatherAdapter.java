/*
 * Binds DestinationArea entries to a vertical list of names, with one row highlighted. onBindItem
 * compares each position with selectedPosition. The selected row gets red bold text, a visible
 * marker and a white background; the other rows get black text, a hidden marker and a grey
 * background. setSelectedPosition and setData both redraw the whole list.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.DestinationArea;
import com.ixvevik.sineo.library.util.CommonUtils;

import java.util.List;

public class FatherAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedPosition;

    public FatherAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_father};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public void setData(List data) {
        // When CommonUtils reports the input empty, the current rows are kept and nothing is
        // redrawn.
        if (CommonUtils.isListEmpty(data)) return;
        getList().clear();
        getList().addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        DestinationArea model = (DestinationArea) getList().get(position);
        RelativeLayout relativeLayout = ((RelativeLayout) holder.getView(R.id.linear_item_father));
        TextView textView = ((TextView) holder.getView(R.id.tv_father));
        View view = (View) holder.getView(R.id.img_selected);
        if (model != null) {
            textView.setText(insertLineBreak(model.getName()));
        }

        // Fake bold is set on the TextView's own paint, so both branches set it (along with the
        // colors) to clear the state left by a recycled row.
        TextPaint paint = textView.getPaint();
        if (selectedPosition == position) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_red_00));
            view.setVisibility(View.VISIBLE);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white_ff));
            paint.setFakeBoldText(true);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_black_46));
            view.setVisibility(View.GONE);
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_grey_f6));
            paint.setFakeBoldText(false);
        }

    }

    private String insertLineBreak(String original) {
        StringBuffer stringBuffer = new StringBuffer(original);
        // Names longer than four characters are split after the fourth; for example, a
        // six-character name becomes four characters, a line break, then two. Shorter names are
        // unchanged.
        if (stringBuffer.length() > 4) {
            stringBuffer.insert(4, "\n");
        }
        return stringBuffer.toString();
    }
}
