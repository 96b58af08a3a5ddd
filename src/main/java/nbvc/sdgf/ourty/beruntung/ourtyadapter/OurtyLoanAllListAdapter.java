/*
 * Fills a ListView of loan products; each row shows a logo, name, description, up to four tags, an
 * amount and a pass rate. The list is given to the constructor and can be replaced through
 * setBeanList, which refreshes the view. getView recycles rows through a view-holder tag, loads
 * the logo with Glide and shows as many tag views as the item has tags.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.GlideRoundTransform;

public class OurtyLoanAllListAdapter extends BaseAdapter {
    int type;
    /**
     * Held by reference, so getBeanList returns the same list the adapter draws from, and changes
     * to it show after the next refresh.
     */
    List<SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean> list;
    Context context;

    public List<SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean> getBeanList() {
        return list;
    }

    public void setBeanList(List<SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public OurtyLoanAllListAdapter(List<SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view;
        if (null == convertView) {
            holder = new Holder();
            // Inflated without a parent. The child views are looked up once and kept in a Holder
            // tag for later reuse of the row.
            view = LayoutInflater.from(context).inflate(R.layout.loan_hot_list_item, null);
            holder.loan_img = (ImageView) view.findViewById(R.id.loan_img);
            holder.loan_name = (TextView) view.findViewById(R.id.loan_name);
            holder.loan_desc = (TextView) view.findViewById(R.id.loan_desc);
            holder.loan_tag1 = (TextView) view.findViewById(R.id.loan_tag1);
            holder.loan_tag2 = (TextView) view.findViewById(R.id.loan_tag2);
            holder.loan_tag3 = (TextView) view.findViewById(R.id.loan_tag3);
            holder.loan_tag4 = (TextView) view.findViewById(R.id.loan_tag4);
            holder.loan_money = (TextView) view.findViewById(R.id.loan_money);
            holder.loan_lilv = (TextView) view.findViewById(R.id.loan_lilv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // The logo is loaded as a bitmap, center-cropped, then passed through GlideRoundTransform,
        // in that order. dontAnimate removes the load transition when a reused row gets a new
        // image.
        Glide.with(context).load(list.get(position).getLogo()).asBitmap().transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 3)}).dontAnimate().into(holder.loan_img);
        holder.loan_name.setText(list.get(position).getName());
        holder.loan_desc.setText(list.get(position).getLoanDescribe());

        // Every case sets all four tag visibilities because a recycled row may still show tags
        // from an earlier item. Example: tags [A, B] show A and B in the first two views and hide
        // the last two.
        switch (list.get(position).getIconList().size()) {
            case 0:
                holder.loan_tag1.setVisibility(View.GONE);
                holder.loan_tag2.setVisibility(View.GONE);
                holder.loan_tag3.setVisibility(View.GONE);
                holder.loan_tag4.setVisibility(View.GONE);
                break;
            case 1:
                holder.loan_tag1.setVisibility(View.VISIBLE);
                holder.loan_tag2.setVisibility(View.GONE);
                holder.loan_tag3.setVisibility(View.GONE);
                holder.loan_tag4.setVisibility(View.GONE);
                holder.loan_tag1.setText(list.get(position).getIconList().get(0));
                break;
            case 2:
                holder.loan_tag1.setVisibility(View.VISIBLE);
                holder.loan_tag2.setVisibility(View.VISIBLE);
                holder.loan_tag3.setVisibility(View.GONE);
                holder.loan_tag4.setVisibility(View.GONE);
                holder.loan_tag1.setText(list.get(position).getIconList().get(0));
                holder.loan_tag2.setText(list.get(position).getIconList().get(1));
                break;
            case 3:
                holder.loan_tag1.setVisibility(View.VISIBLE);
                holder.loan_tag2.setVisibility(View.VISIBLE);
                holder.loan_tag3.setVisibility(View.VISIBLE);
                holder.loan_tag4.setVisibility(View.GONE);
                holder.loan_tag1.setText(list.get(position).getIconList().get(0));
                holder.loan_tag2.setText(list.get(position).getIconList().get(1));
                holder.loan_tag3.setText(list.get(position).getIconList().get(2));
                break;
            // With more than four tags the first four are shown.
            case 4:
            default:
                holder.loan_tag1.setVisibility(View.VISIBLE);
                holder.loan_tag2.setVisibility(View.VISIBLE);
                holder.loan_tag3.setVisibility(View.VISIBLE);
                holder.loan_tag4.setVisibility(View.VISIBLE);
                holder.loan_tag1.setText(list.get(position).getIconList().get(0));
                holder.loan_tag2.setText(list.get(position).getIconList().get(1));
                holder.loan_tag3.setText(list.get(position).getIconList().get(2));
                holder.loan_tag4.setText(list.get(position).getIconList().get(3));
                break;
        }

        holder.loan_money.setText(list.get(position).getMoney());
        holder.loan_lilv.setText(list.get(position).getLoanPassRate());
        return view;
    }

    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    class Holder {
        TextView loan_desc;
        ImageView loan_img;
        TextView loan_name;
        TextView loan_tag1;
        TextView loan_tag2;
        TextView loan_tag3;
        TextView loan_tag4;
        TextView loan_money;
        TextView loan_lilv;
    }
}
