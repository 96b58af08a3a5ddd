/*
 * Feeds a ListView of coupon cards, binding each coupon's amount, validity period, loan day and
 * remark into a recycled row. setmList swaps in the list and a style type, and can also set the id
 * of the coupon to mark as chosen; either form refreshes the list. getView reuses rows through a
 * view-holder tag and picks a red or gray theme from type. It also wires a tips toggle that
 * expands or collapses the remark text and switches the matching arrow image.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity;

public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount works before any data arrives. setmList stores the caller's list
     * itself rather than a copy.
     */
    private List<CouponEntity.ResponseBean.ListBean> mList;
    /**
     * Id of the coupon whose select mark is shown. It is 0 until set, and the two-argument
     * setmList leaves it unchanged.
     */
    private int id = 0;
    /**
     * Chooses the theme: 3 and 0 give the red style, and any other value gives the gray style.
     */
    private int type;

    public CouponAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public List<CouponEntity.ResponseBean.ListBean> getmList() {
        return mList;
    }

    /**
     * Because id is kept, a coupon marked earlier stays marked if it also appears in the new list.
     */
    public void setmList(List<CouponEntity.ResponseBean.ListBean> mList, int type) {
        this.mList = mList;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setmList(List<CouponEntity.ResponseBean.ListBean> mList, int type, int id) {
        this.mList = mList;
        this.id = id;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Holder holder;
        View view;
        if (null == convertView) {
            holder = new Holder();
            // Rows are inflated without a parent, and their child views are cached in a Holder
            // tag, so findViewById runs only once per inflated row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
            holder.moneytag = (TextView) view.findViewById(R.id.item_coupon_moneytag);
            holder.money = (TextView) view.findViewById(R.id.item_coupon_money);
            holder.time = (TextView) view.findViewById(R.id.item_coupon_time);
            holder.day = (TextView) view.findViewById(R.id.item_coupon_day);
            holder.tips = (TextView) view.findViewById(R.id.item_coupon_tips);
            holder.tipsimg = (ImageView) view.findViewById(R.id.item_coupon_tipsimg);
            holder.content = (TextView) view.findViewById(R.id.item_coupon_content);
            holder.circlelayout = (RelativeLayout) view.findViewById(R.id.item_couponcirclelayout);
            holder.couponlayout = (RelativeLayout) view.findViewById(R.id.item_couponlayout);
            holder.contentlayout = (RelativeLayout) view.findViewById(R.id.item_couponcontentlayout);
            holder.imgSelect = (ImageView) view.findViewById(R.id.item_coupon_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        CouponEntity.ResponseBean.ListBean bean = mList.get(position);
        holder.money.setText(replaceMoney(bean.getReduce()));
        holder.time.setText("Periode validitas：" + bean.getCouponTime());

        // A date containing a slash goes on its own line under "Day"; any other value follows it
        // on the same line.
        if (bean.getLoanDate().contains("/")) {
            holder.day.setText("Day\n" + bean.getLoanDate());
        } else {
            holder.day.setText("Day " + bean.getLoanDate());
        }

        holder.content.setText(bean.getRemark());
        // The remark always starts collapsed on bind, so a recycled row does not carry over
        // another coupon's expanded state.
        holder.content.setVisibility(View.GONE);

        if (id == bean.getId()) {
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }

        // Every view styled in one branch is also styled in the other, because a recycled row may
        // still carry the opposite theme.
        if (type == 3 || type == 0) {
            holder.couponlayout.setBackgroundResource(R.mipmap.ourty_coupon_redbg);
            holder.circlelayout.setBackgroundResource(R.mipmap.ourty_coupon_yeelowcircle);
            holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_red_down);
            holder.contentlayout.setBackgroundResource(R.drawable.ourty_coupon_pink);

            holder.money.setTextColor(mContext.getResources().getColor(R.color.app_color_text_f40));
            holder.moneytag.setTextColor(mContext.getResources().getColor(R.color.app_color_text_f40));
            holder.day.setTextColor(mContext.getResources().getColor(R.color.app_color_text_f40));
            holder.tips.setTextColor(mContext.getResources().getColor(R.color.app_color_text_f40));
        } else {
            holder.couponlayout.setBackgroundResource(R.mipmap.ourty_coupon_graybg);
            holder.circlelayout.setBackgroundResource(R.mipmap.ourty_coupon_whitecircle);
            holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_gray_down);
            holder.contentlayout.setBackgroundResource(R.drawable.ourty_coupon_gray);

            holder.money.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.moneytag.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.day.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tips.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // The listener is replaced on every bind. It reads the type field when clicked, so it
        // follows the latest setmList call.
        holder.tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the remark and swaps the arrow, showing down when collapsed and up when
                // expanded, in the current theme's color.
                if (holder.content.getVisibility() == View.VISIBLE) {
                    holder.content.setVisibility(View.GONE);
                    if (type == 3 || type == 0) {
                        holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_red_down);
                    } else {
                        holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_gray_down);
                    }
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    if (type == 3 || type == 0) {
                        holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_red_up);
                    } else {
                        holder.tipsimg.setBackgroundResource(R.mipmap.ourty_coupon_gray_up);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Groups digits in threes using the default locale's grouping symbol; for example, 1500000
     * becomes 1,500,000 where that symbol is a comma.
     */
    public static String replaceMoney(long s) {
        DecimalFormat myformat = new DecimalFormat();
        myformat.applyPattern("#,###,###,###");
        return myformat.format(s);
    }

    /**
     * Caches one row's child views. It is stored as the row's tag and read back when the row is
     * recycled.
     */
    class Holder {
        TextView moneytag;
        TextView money;
        TextView time;
        TextView day;
        TextView content;
        TextView tips;
        ImageView tipsimg;
        ImageView imgSelect;
        RelativeLayout circlelayout;
        RelativeLayout couponlayout;
        RelativeLayout contentlayout;
    }
}
