/*
 * Feeds a list widget with coupon rows built from DealResult.DataBean items. A single viewType
 * value, set in the constructor or by setViewType, styles every row: 2 shows a greyed status
 * label, either expired or already received, and any other value shows a claim button whose look
 * depends on the item's VIP flag and is_tx level. Rows are recycled through CouponViewHolder, so
 * getView rewrites every field a branch touches. Taps on the claim button go to the
 * CouponClickListener as a list position.
 */
package aiqu.pay;

import aiqu.util.DensityUtils;
import aiqu.util.TimeUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wancms.sdk.domain.DealResult;
import com.wancms.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * Applies to all rows at once, not per item; getItemViewType returns it for every position.
     */
    private int viewType;
    private Context context;
    /**
     * The constructor replaces this list with the caller's list itself, so later changes to that
     * list show up once the adapter is told its data changed.
     */
    private List<DealResult.DataBean> items = new ArrayList<>();
    private CouponClickListener itemClickListener;


    public CouponAdapter(Context context, int viewType, List<DealResult.DataBean> items) {
        this.items = items;
        this.viewType = viewType;
        this.context = context;
    }

    /**
     * Only changes the field; rows already drawn keep their old style until the list binds them
     * again.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * May be set or replaced at any time, because the click handler reads this field when tapped,
     * not when the row is bound.
     */
    public void setItemClickListener(CouponClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (items != null && position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position <= getCount()) {
            return viewType;
        }
        return viewType;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        // The first use of a row inflates window_coupon_item and caches its seven child views in a
        // holder stored as the view's tag; recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "window_coupon_item"), null);
            holder = new CouponViewHolder();
            holder.moneyView = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_money"));
            holder.conditionsView = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_conditions"));
            holder.timeView = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_time"));
            holder.receiveButton = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_get"));
            holder.typeView = convertView.findViewById(MResource.getIdByName(context, "id", "deduction_server1"));
            holder.discountTagView = convertView.findViewById(MResource.getIdByName(context, "id", "tv_djq"));
            holder.vipTagView = convertView.findViewById(MResource.getIdByName(context, "id", "tv_vip"));
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        final DealResult.DataBean item = (DealResult.DataBean) getItem(position);
        // viewType 2 is status only. A recycled row's click listener is removed and the VIP tag is
        // hidden.
        if (viewType == 2) {
            holder.receiveButton.setOnClickListener(null);
            holder.receiveButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#F8F8F8")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.receiveButton.setBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
            }
            // getEnd_time is taken as seconds and multiplied by 1000 before comparing with the
            // clock in milliseconds; an end time of 1000 becomes 1,000,000 ms, and any later clock
            // reading marks the coupon expired and keeps the label visible, while an unexpired
            // received coupon hides it.
            if (System.currentTimeMillis() > Long.valueOf(item.getEnd_time()) * 1000) {
                holder.receiveButton.setText("已过期");
                holder.receiveButton.setVisibility(View.VISIBLE);
            } else {
                holder.receiveButton.setText("已领取");
                holder.receiveButton.setVisibility(View.GONE);
            }
            holder.vipTagView.setVisibility(View.GONE);
        } else {
            // A fresh listener is attached on each bind so a recycled button reports the position
            // it now shows rather than the one it was first built for.
            holder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            holder.receiveButton.setText("领取");
            holder.receiveButton.setVisibility(View.VISIBLE);
            // VIP coupons get a 60dp tag with the aiqu_huiyuan background and no text; the cast
            // requires the tag's parent to be a RelativeLayout.
            if (item.getIs_vip()) {
                holder.vipTagView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.vipTagView.getLayoutParams();
                ((RelativeLayout.LayoutParams) params).width = DensityUtils.dip2px(context, 60.0F);
                holder.vipTagView.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_huiyuan"));
                holder.vipTagView.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.receiveButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#515966")));
                    holder.receiveButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFEF97")));
                }
            } else {
                // A nonzero is_tx shows a 70dp level tag. Values 2 to 6 pick a named level; 1 and
                // any other unlisted value keep the default name set first.
                if (item.getIs_tx() != 0) {
                    String levelName = "青铜会员";
                    switch (item.getIs_tx()) {
                        case 2:
                            levelName = "白银会员";
                            break;
                        case 3:
                            levelName = "黄金会员";
                            break;
                        case 4:
                            levelName = "铂金会员";
                            break;
                        case 5:
                            levelName = "钻石会员";
                            break;
                        case 6:
                            levelName = "王者会员";
                            break;
                    }
                    // setBackgroundTintList exists only from API 21, so older devices skip both
                    // the tint and the text colour in this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.receiveButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#323232")));
                        holder.receiveButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFEF97")));
                    }
                    holder.vipTagView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.vipTagView.getLayoutParams();
                    ((RelativeLayout.LayoutParams) params).width = DensityUtils.dip2px(context, 70.0F);
                    holder.vipTagView.setBackgroundResource(MResource.getIdByName(context, "drawable", "aiqu_duanwei"));
                    holder.vipTagView.setText(levelName);
                } else {
                    holder.vipTagView.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.receiveButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2ACBAF")));
                        holder.receiveButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#F8F8F8")));
                    }
                }
            }
        }
        // Expiry, type, the djq notice, amount and name are written for every row whatever the
        // viewType.
        holder.timeView.setText("有效期：" + TimeUtils.formatTime(item.getEnd_time(), "MM-dd HH:mm"));
        holder.typeView.setText(item.getType());
        // Only an is_djq of exactly "0" shows the notice; any other value hides it, which also
        // clears a notice left visible on a recycled row.
        if (item.getIs_djq().equals("0")) {
            holder.discountTagView.setVisibility(View.VISIBLE);
            holder.discountTagView.setText("不支持代金券，福利币");
        } else {
            holder.discountTagView.setVisibility(View.GONE);
        }
        holder.moneyView.setText(item.getCoupon_money());
        holder.conditionsView.setText(item.getName());
        return convertView;
    }

    class CouponViewHolder {
        private TextView typeView;
        private TextView moneyView;
        private TextView conditionsView;
        private TextView timeView;
        private TextView receiveButton;
        private TextView discountTagView;
        private TextView vipTagView;
    }

    /**
     * Receives the adapter position of the tapped claim button.
     */
    public interface CouponClickListener {
        void onItemClick(int position);
    }
}
