/*
 * Shows loan amounts as selectable cells, with single selection kept as a boolean flag on each
 * item. setmList takes the caller's list and clears every flag; setSelectTag marks one position
 * and clears the rest; getSelectTag returns the first marked position or -1. After these changes,
 * notifyDataSetChanged makes getView redraw each cell, formatting the amount with replaceMoney and
 * styling it from the flag. A status of 1 only shows the tag image and does not change the
 * selection styling.
 */
package com.common.toollibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.toollibrary.R;
import com.common.toollibrary.entity.QueryAmountEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TiEMoneyAdapter extends BaseAdapter {

    private Context mContext;
    private List<QueryAmountEntity.ResponseBean.ContBean.LoanAmountListBean> mList;
    private LayoutInflater mInflater;

    public TiEMoneyAdapter(Context context){
        this.mContext = context;
        mList =  new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public List<QueryAmountEntity.ResponseBean.ContBean.LoanAmountListBean> getmList() {
        return mList;
    }

    /**
     * For example, setSelectTag(1) on three items leaves flags false, true, false; a position
     * outside the list, such as -1, clears all of them.
     */
    public void setSelectTag(int  postion){
        for (int i = 0;i<mList.size();i++){
            if(i == postion)
                mList.get(i).setSelect(true);
            else
                mList.get(i).setSelect(false);
        }
        TiEMoneyAdapter.this.notifyDataSetChanged();
    }

    /**
     * The position of the selected item, or -1 when none is.
     */
    public int getSelectTag() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the caller's list itself and clears every flag on it, so no cell shows as selected
     * after new data arrives.
     */
    public void setmList(List<QueryAmountEntity.ResponseBean.ContBean.LoanAmountListBean> mList) {
        this.mList = mList;
        for (int i = 0;i< this.mList.size();i++){
            this.mList.get(i).setSelect(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public QueryAmountEntity.ResponseBean.ContBean.LoanAmountListBean  getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tiemoney, null);
            holder.tagImg = (ImageView) convertView.findViewById(R.id.item_tie_img);
            holder.money = (TextView) convertView.findViewById(R.id.item_tie_money);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // For example, an amount of 2500000 is shown as "2.500.000".
        holder.money.setText(replaceMoney(mList.get(position).getLoanAmount()));

        //是否被抢光
        if (mList.get(position).getStatus() == 1){
            holder.tagImg.setVisibility(View.VISIBLE);
        }else {
            holder.tagImg.setVisibility(View.INVISIBLE);
        }
        //是否选择
        if (mList.get(position).isSelect()){
            holder.money.setBackgroundResource(R.mipmap.icon_quota_up_tiecheck);
            holder.money.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.money.setBackgroundResource(R.mipmap.icon_quota_up_tienocheck);
            holder.money.setTextColor(mContext.getResources().getColor(R.color.app_color_8b));
        }

        return convertView;
    }
    class Holder{
        TextView money;
        ImageView tagImg;
    }

    /**
     * Formats with English symbols so that the grouping separator is always a comma, then swaps
     * commas for dots; for example, 12000 gives "12.000".
     */
    public static String replaceMoney(long money){

        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
        return decimalFormat.format(money).replaceAll(",",".");
    }
}
