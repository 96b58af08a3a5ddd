/*
 * Shows loan-day options as selectable cells, with the selection kept as a boolean flag on each
 * item and not in the adapter. setmList takes the caller's list and clears every flag;
 * setSelectTag sets the flag for one position and clears it for the others; getSelectTag looks for
 * the first set flag. Each of these calls notifyDataSetChanged where it changes flags, so getView
 * redraws cells from the flags. In getView, a status of 1 overrides the selected look, and
 * isActivity controls a tag image.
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
import com.common.toollibrary.entity.TieDayEntity;

import java.util.ArrayList;
import java.util.List;

public class TiEDayAdapter extends BaseAdapter {

    private Context mContext;
    private List<TieDayEntity.ResponseBean.ContBean> mList;
    private LayoutInflater mInflater;

    public TiEDayAdapter(Context context){
        this.mContext = context;
        mList =  new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public List<TieDayEntity.ResponseBean.ContBean> getmList() {
        return mList;
    }

    /**
     * For example, setSelectTag(2) on four items leaves flags false, false, true, false; a
     * position outside 0..size-1, such as -1, clears every flag.
     */
    public void setSelectTag(int  postion){
        for (int i = 0;i<mList.size();i++){
            if(i == postion)
                mList.get(i).setSelect(true);
            else
                mList.get(i).setSelect(false);
        }
        TiEDayAdapter.this.notifyDataSetChanged();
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
     * Keeps the caller's list itself and resets its flags, so getSelectTag returns -1 until
     * setSelectTag is called.
     */
    public void setmList(List<TieDayEntity.ResponseBean.ContBean> mList) {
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
    public TieDayEntity.ResponseBean.ContBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tiemoney, null);
            holder.tagImg = (ImageView) convertView.findViewById(R.id.item_tie_img);
            holder.money = (TextView) convertView.findViewById(R.id.item_tie_money);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Adding "" makes the text a String of the loan date, whatever type getLoanDate returns.
        holder.money.setText(mList.get(position).getLoanDate()+"");
        holder.tagImg.setBackgroundResource(R.mipmap.icon_quota_up_isactivity);

        //是否被抢光
        if (mList.get(position).getStatus() == 1){
            holder.money.setBackgroundResource(R.mipmap.icon_quota_up_sellout);
            holder.money.setTextColor(mContext.getResources().getColor(R.color.app_color_8b));
        }else {
            //是否选择
            if (mList.get(position).isSelect()){
                holder.money.setBackgroundResource(R.mipmap.icon_quota_up_tiecheck);
                holder.money.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                holder.money.setTextColor(mContext.getResources().getColor(R.color.app_color_8b));
                holder.money.setBackgroundResource(R.mipmap.icon_quota_up_tienocheck);
            }
        }

        //是否限时
        if (mList.get(position).getIsActivity() == 1){
            holder.tagImg.setVisibility(View.VISIBLE);
        }else {
            holder.tagImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    class Holder{
        TextView money;
        ImageView tagImg;
    }
}
