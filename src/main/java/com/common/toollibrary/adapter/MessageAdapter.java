package com.common.toollibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.toollibrary.R;
import com.common.toollibrary.entity.MessageEntity;
import com.common.toollibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists messages with their creation time and content.
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageEntity.ResponseBean.ContBean.RecordsBean> list;

    public MessageAdapter(Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy; the list held before is cleared unless it is
     * the one given.
     */
    public void setList(List<MessageEntity.ResponseBean.ContBean.RecordsBean> list) {
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        MessageHelper helper;
        if (convertView == null) {
            helper = new MessageHelper();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_msg, null);
            helper.textTime = (TextView) convertView.findViewById(R.id.list_msg_time);
            helper.textContent = (TextView) convertView.findViewById(R.id.list_msg_content);
            convertView.setTag(helper);
        } else {
            helper = (MessageHelper) convertView.getTag();
        }

        // The concatenation never yields an empty string, so this check always passes and a null
        // time becomes "null".
        if(!TextUtils.isEmpty(""+list.get(position).getCreateTime())){

            helper.textTime.setText(CommonUtils.showDateString( list.get(position).getCreateTime()));
        }
        helper.textContent.setText(list.get(position).getContent());
        return convertView;
    }

    class MessageHelper {
        TextView textTime;
        TextView textContent;

    }
}
