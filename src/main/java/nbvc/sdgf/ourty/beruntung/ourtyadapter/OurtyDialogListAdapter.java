/*
 * Backs a single-choice list in a dialog, showing each entry's name and underlining the selected
 * one. Selection lives in the entities' own select flags. setmList selects the first entry,
 * setSelectTag moves the selection to a given index, and each refreshes the list afterwards.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.toollibrary.entity.DialogListEntity;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;

public class OurtyDialogListAdapter extends BaseAdapter {

    Context mContext;
    List<DialogListEntity> mList = new ArrayList<>();

    public OurtyDialogListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Every entry's flag is rewritten, so at most one stays selected; an index outside the list
     * clears them all.
     */
    public void setSelectTag(int tag) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == tag) {
                mList.get(i).setSelect(true);
            } else {
                mList.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public List<DialogListEntity> getmList() {
        return mList;
    }

    /**
     * Sets the flags on the caller's own entities. An empty list leaves nothing selected.
     */
    public void setmList(List<DialogListEntity> mList) {
        this.mList = mList;
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                this.mList.get(i).setSelect(true);
            } else {
                this.mList.get(i).setSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DialogListEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Holder holder;
        View view;
        // Child views are cached in the row tag, so recycled rows skip the lookup.
        if (null == convertView) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, null);
            holder.name = (TextView) view.findViewById(R.id.item_dialog_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.name.setText(mList.get(position).getName());
        // Only the underline flag is switched; anti-aliasing and the other paint flags stay.
        if (mList.get(position).isSelect()) {
            holder.name.getPaint().setFlags(holder.name.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.name.getPaint().setFlags(holder.name.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        return view;
    }

    class Holder {
        TextView name;
    }
}
