/*
 * Lists income and expenditure records, showing each record's description, its formatted creation
 * time and its amount.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.IO;
import com.iw.utils.IWTimeUtils;

import java.text.NumberFormat;
import java.util.List;

public class IncomeExpenditureAdapter extends SimpleBaseAdapter<IO>{

    public IncomeExpenditureAdapter(Context context, List<IO> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_income_expenditure;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        IO io = data.get(position);
        TextView content = holder.getView(R.id.content);
        TextView time = holder.getView(R.id.time);
        TextView amount = holder.getView(R.id.amount);
        content.setText(io.getContent());
        time.setText(IWTimeUtils.getFormatTime(io.getCreateTime()));

        // The raw amount is divided by 100 and shown with at least two fraction digits in the
        // default locale's format: 12345 becomes 123.45 and 500 becomes 5.00.
        NumberFormat nbf = NumberFormat.getInstance();
        nbf.setMinimumFractionDigits(2);

        Double d = Double.valueOf(io.getAmount())/100.00D;

        amount.setText(nbf.format(d));

        return convertView;
    }
}
