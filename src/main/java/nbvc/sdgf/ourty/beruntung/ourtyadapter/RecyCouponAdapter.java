/*
 * Shows a list of coupon entries in a RecyclerView. Each row is inflated from item_dialog_coupon,
 * with a money text formatted by StringUtils.replaceMoney and a day text. The adapter holds the
 * caller's list by reference, and setmList swaps it and rebinds every row. An optional listener
 * set through setOnItemClickLitener is attached at bind time and reports the row view and its
 * position.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils;

public class RecyCouponAdapter extends RecyclerView.Adapter<RecyCouponAdapter.ViewHolder> {


    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<CouponEntity.ResponseBean.ListBean> mList;

    private Context mContext;
    private LayoutInflater mInflater;

    public RecyCouponAdapter(Context context, List<CouponEntity.ResponseBean.ListBean> coupons) {
        this.mContext = context;
        this.mList = coupons;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so edits by the caller change what the adapter shows after the next
     * refresh.
     */
    public List<CouponEntity.ResponseBean.ListBean> getmList() {
        return mList;
    }

    /**
     * Stores the given reference, not a copy, then refreshes all rows so the new contents appear.
     */
    public void setmList(List<CouponEntity.ResponseBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_dialog_coupon, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.day = (TextView) view.findViewById(R.id.item_day);
        viewHolder.money = (TextView) view.findViewById(R.id.item_money);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Skips binding entirely when the list is empty.
        if (mList.size() > 0) {
            CouponEntity.ResponseBean.ListBean couponEntity = mList.get(position);
            holder.money.setText(StringUtils.replaceMoney(couponEntity.getReduce()));
            holder.day.setText(couponEntity.getLoanDate());
            // The listener is read at bind time, so a listener set after a row was bound reaches
            // that row only when it is bound again, for example after setmList.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when the row was bound; the full refresh
                        // in setmList rebinds rows, so it stays current after a list swap.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });

            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView money;
        TextView day;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }
}
