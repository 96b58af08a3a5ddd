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

/**
 * Shows loan records with order number, amount, days, apply time, status tag and an activity
 * marker.
 */
public class LoanRecordListAdapter extends BaseAdapter {

    Context mContext;
    List<ShouldReturnBillListEntity.ResponseBean.ListBean> mList;
    private RecordCallBcak recordCallBcak;
    public LoanRecordListAdapter(Context context) {
        this.mContext=context;
        mList=new ArrayList<>();
    }

    public List<ShouldReturnBillListEntity.ResponseBean.ListBean> getmList() {
        return mList;
    }

    /**
     * The passed list is kept as is, not copied, so later addmDatas calls also change the caller's
     * list. A different old list is cleared; the same list passed again is kept with its rows.
     */
    public void setmList(List<ShouldReturnBillListEntity.ResponseBean.ListBean> mList) {
        if (this.mList != mList) this.mList.clear();
        this.mList=mList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends a further page to the current list; the list must accept additions.
     */
    public void addmDatas(List<ShouldReturnBillListEntity.ResponseBean.ListBean> listBeen){
        this.mList.addAll(listBeen);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_loan_record_list,null);
            holder.textOrder= (TextView) convertView.findViewById(R.id.load_record_list_ordernum);
            holder.textStatus= (TextView) convertView.findViewById(R.id.loan_record_list_status);
            holder.textMoney= (TextView) convertView.findViewById(R.id.load_record_list_money);
            holder.textDays= (TextView) convertView.findViewById(R.id.load_record_list_day);
            holder.textTime= (TextView) convertView.findViewById(R.id.load_record_list_time);
            holder.textAction= (TextView) convertView.findViewById(R.id.loan_record_list_activity);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        final ShouldReturnBillListEntity.ResponseBean.ListBean  listBean=mList.get(position);
        // A null entry leaves a recycled row showing the values of its previous record.
        if (listBean!=null){
            holder.textOrder.setText(listBean.getAuditOrderNo());
            holder.textMoney.setText("RP "+replaceMoney(listBean.getLoanAmount()));
            holder.textDays.setText(listBean.getLoanDate()+" Days");
            holder.textTime.setText(DateUtils.showDateUpload(listBean.getApplyMoneyDate()));

            // The activity marker is shown only when isActivity is 1.
            if (listBean.getIsActivity() ==1){
                holder.textAction.setVisibility(View.VISIBLE);
            }else {
                holder.textAction.setVisibility(View.GONE);
            }
            // Each status from 0 to 7 has its own text and background; any other value keeps the
            // recycled row's tag.
            switch (listBean.getStatus()){
                case 0://待审核
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_daishenhetag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item);
                    break;
                case 1://待放款
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_daifangkuantag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_one);
                    break;
                case 2://待还款
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_daihuaikuantag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_two);
                    break;
                case 3://还款中
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_huaikuanzhongtag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_three);
                    break;
                case 4://已逾期(已日常)
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_yiyuqitag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_four);
                    break;
                case 5://放款失败
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_fangkuanfailtag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_five);
                    break;
                case 6://审核失败
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_shenhefailtag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_six);
                    break;
                case 7://已还款
                    holder.textStatus.setText(mContext.getResources().getText(R.string.item_yihuaikuantag));
                    holder.textStatus.setBackgroundResource(R.drawable.shap_loan_record_item_seven);
                    break;
            }
        }

        // A new listener is set on every bind so that it reports the record now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordCallBcak != null){
                    recordCallBcak.recordCallBack(listBean);
                }
            }
        });

        return convertView;
    }

    public void setRecordCallBcak(RecordCallBcak recordCallBcak) {
        this.recordCallBcak = recordCallBcak;
    }

    public interface RecordCallBcak{
        void recordCallBack(ShouldReturnBillListEntity.ResponseBean.ListBean mlistBean);
    }

    class Holder{
        TextView textOrder;
        TextView textStatus;
        TextView textMoney;
        TextView textDays;
        TextView textTime;
        TextView textAction;//活动标识
    }

    /**
     * Groups thousands with dots instead of commas, for example 1500000 becomes "1.500.000",
     * whatever the device's locale.
     */
    public static String replaceMoney(long inputMoney) {
        DecimalFormat df = new DecimalFormat("#,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
        return df.format(inputMoney).replaceAll(",",".");

    }

}
