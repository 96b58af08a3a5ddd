package com.common.toollibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.toollibrary.R;
import com.common.toollibrary.entity.IdentityOptionEntity;

/**
 * 选项
 */

public class DialogOptionsAdapter extends BaseAdapter {
    /**
     * Lists the options for one field of the response, chosen by type.
     */
    private IdentityOptionEntity optionentity;
    int type=0;
    private Context mContext;

    /**
     * mtype picks the list: 0 sex, 1 education, 2 marriage, 3 and 4 direct linkmen, 5 and 6 other
     * linkmen, 7 job, 8 income, 9 money, 10 and 11 work, 12 bank, 13 and 14 photo type.
     */
    public DialogOptionsAdapter(Context context, IdentityOptionEntity identityOptionEntity,int mtype) {
        mContext = context;
        optionentity = identityOptionEntity;
        type=mtype;
    }

    /**
     * Any other type gives an empty list; no null checks are made along the getter chain.
     */
    @Override
    public int getCount() {
        if (type==0){
            return optionentity.getResponse().getCont().getSexList().size();
        }else if (type==1){
            return optionentity.getResponse().getCont().getEduList().size();
        }else if (type==2){
            return optionentity.getResponse().getCont().getMarryList().size();
        }else if (type==3||type==4){
            return optionentity.getResponse().getCont().getLinkmanMap().getDirectList().size();
        }else if (type==5||type==6){
            return optionentity.getResponse().getCont().getLinkmanMap().getOtherList().size();
        }else if (type==7){
            return optionentity.getResponse().getCont().getJobList().size();
        }else if (type==8){
            return optionentity.getResponse().getCont().getInComeList().size();
        }else if (type==9){
            return optionentity.getResponse().getCont().getMoneyList().size();
        }else if (type==10||type==11){
            return optionentity.getResponse().getCont().getWorkList().size();
        }else if (type==12){
            return optionentity.getResponse().getCont().getBankList().size();
        }else if (type==13||type==14){
            return optionentity.getResponse().getCont().getPhotoTypeList().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_autoptions, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_options);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // These branches must match getCount; for an unknown type a recycled row keeps its earlier
        // text.
        if (type==0){
            holder.textView.setText(optionentity.getResponse().getCont().getSexList().get(position));
        }else if (type==1){
            holder.textView.setText(optionentity.getResponse().getCont().getEduList().get(position));
        }else if (type==2){
            holder.textView.setText(optionentity.getResponse().getCont().getMarryList().get(position));
        }else if (type==3||type==4){
            holder.textView.setText(optionentity.getResponse().getCont().getLinkmanMap().getDirectList().get(position));
        }else if (type==5||type==6){
            holder.textView.setText(optionentity.getResponse().getCont().getLinkmanMap().getOtherList().get(position));
        }else if (type==7){
            holder.textView.setText(optionentity.getResponse().getCont().getJobList().get(position));
        }else if (type==8){
            holder.textView.setText(optionentity.getResponse().getCont().getInComeList().get(position));
        }else if (type==9){
            holder.textView.setText(optionentity.getResponse().getCont().getMoneyList().get(position));
        }else if (type==10||type==11){
            holder.textView.setText(optionentity.getResponse().getCont().getWorkList().get(position));
        }else if (type==12){
            holder.textView.setText(optionentity.getResponse().getCont().getBankList().get(position));
        }else if (type==13||type==14){
            holder.textView.setText(optionentity.getResponse().getCont().getPhotoTypeList().get(position));
        }
        return convertView;
    }

    class Holder {
        TextView textView;
    }
}
