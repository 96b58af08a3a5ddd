/*
 * Displays loan records as list rows, one per entry in a list the adapter holds by reference. The
 * list starts empty and is changed through setmList (replace) or addmDatas (append); each change
 * calls notifyDataSetChanged so the list view asks getView again. getView fills a row from one
 * record, including a status label chosen from the numeric status, and attaches a click listener
 * that passes that record to the BillCallBcak set through setBillCallBcak, if one is set.
 * replaceMoney is static and is also used to format the amount text.
 */
package com.common.toollibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.toollibrary.R;
import com.common.toollibrary.entity.ShouldReturnBillListEntity;
import com.common.toollibrary.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReturnBillListAdapter  extends BaseAdapter{

    Context mContext;
    /**
     * The data getCount and getView read; it starts as an empty ArrayList, so the adapter shows no
     * rows until data is set or added.
     */
    List<ShouldReturnBillListEntity.ResponseBean.ListBean> mList;

    private BillCallBcak billCallBcak;
    public ReturnBillListAdapter(Context context){
        this.mContext = context;
        mList = new ArrayList<>();

    }

    public List<ShouldReturnBillListEntity.ResponseBean.ListBean> getmList() {
        return mList;
    }

    /**
     * A different old list is cleared before the field is swapped; the list already shown (for
     * example the one from getmList) is kept as it is. The adapter keeps the caller's list itself,
     * not a copy.
     */
    public void setmList(List<ShouldReturnBillListEntity.ResponseBean.ListBean> mList) {
        if (this.mList != mList) this.mList.clear();
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is held at the moment, so after setmList(x) this also grows the
     * caller's list x.
     */
    public void addmDatas(List<ShouldReturnBillListEntity.ResponseBean.ListBean> mList){
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: a new row is inflated and its child views are looked up once, then
        // cached in the tag and reused when the list view passes back a recycled row.
        Holder holder ;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loan_record_list, null);
            holder.textOrder = (TextView) convertView.findViewById(R.id.load_record_list_ordernum);
            holder.textStatus = (TextView) convertView.findViewById(R.id.loan_record_list_status);
            holder.textMoney = (TextView) convertView.findViewById(R.id.load_record_list_money);
            holder.textDays = (TextView) convertView.findViewById(R.id.load_record_list_day);
            holder.textTime = (TextView) convertView.findViewById(R.id.load_record_list_time);
            holder.textAction = (TextView) convertView.findViewById(R.id.loan_record_list_activity);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // Final so the click listener below can capture it; a null entry skips all binding,
        // leaving the row's views as they were for the item it last showed.
        final ShouldReturnBillListEntity.ResponseBean.ListBean listBean = mList.get(position);
        if (listBean != null){
            holder.textOrder.setText(listBean.getAuditOrderNo());
            // For example, a loan amount of 1500000 gives "RP 1.500.000".
            holder.textMoney.setText("RP "+ replaceMoney(listBean.getLoanAmount()));
            // For example, a loan date of 14 gives "14 Days".
            holder.textDays.setText(listBean.getLoanDate()+" Days");
            holder.textTime.setText(DateUtils.showDateUpload(listBean.getApplyMoneyDate()));

            // Only isActivity == 1 shows the action label; any other value uses GONE, so the
            // hidden label takes no space in the row.
            if (listBean.getIsActivity() == 1){
                holder.textAction.setVisibility(View.VISIBLE);
            }else {
                holder.textAction.setVisibility(View.GONE);
            }

            int status = listBean.getStatus();

            // Each status from 0 to 7 sets both a label string and its own background drawable;
            // any other value sets neither, so the status view keeps whatever text and background
            // the recycled row had.
            if (status == 0){
                //待审核
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_daishenhetag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item);
            }else if (status == 1){
                //待放款
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_daifangkuantag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_one);
            }else if(status == 2){
                //待还款
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_daihuaikuantag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_two);
            }else if(status == 3){
                //还款中
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_huaikuanzhongtag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_three);
            }else if(status == 4){
                //逾期
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_yiyuqitag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_four);
            }else if(status == 5){
                //放款失败
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_fangkuanfailtag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_five);
            }else if(status == 6){
                //审核失败
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_shenhefailtag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_six);
            }else if(status == 7){
                //已还款
                holder.textStatus.setText(mContext.getResources().getText(R.string.item_yihuaikuantag));
                holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_seven);
            }
        }

        // A new listener is set on every bind, so a recycled row reports the record it shows now,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; clicks do nothing until setBillCallBcak is given a
                // non-null listener.
                if(billCallBcak != null)
                    billCallBcak.billCallBack(listBean);
            }
        });
        return convertView;
    }

    /**
     * The listener reads this field when a click happens, so a change takes effect on the next
     * click without rebinding the rows.
     */
    public void setBillCallBcak(BillCallBcak billCallBcak) {
        this.billCallBcak = billCallBcak;
    }

    class Holder{
        TextView textOrder;//订单号
        TextView textStatus;//订单状态
        TextView textMoney;//金额
        TextView textDays;//放款天数
        TextView textTime;//申请时间
        TextView textAction;//假如要显示链接点击按钮isActivity=1就显示isActivity=0就隐藏
    }

    /**
     * Receives the record bound to the clicked row; this is null if that list entry is null.
     */
    public interface BillCallBcak {
        public void billCallBack(ShouldReturnBillListEntity.ResponseBean.ListBean mBean);
    }



    /**
     * Groups thousands with dots instead of commas, so 1234567 gives "1.234.567", whatever the
     * device's locale. Negative values keep their minus sign.
     */
    public static String replaceMoney(long money){

        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
        return decimalFormat.format(money).replaceAll(",",".");
    }
}
