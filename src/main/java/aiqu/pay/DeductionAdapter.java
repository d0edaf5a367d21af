/*
 * Supplies an ExpandableListView with a single collapsible group of deduction coupons. The header,
 * built in getGroupView from the DeductionCategroyBean, shows how many coupons are usable and the
 * deducted amount, with an up or down arrow for the expanded state. Every child row comes from the
 * shared deductions list, whatever the groupPosition, and is styled by whether getAv() is "1":
 * usable rows show their selected state and red bracketed text, other rows are greyed and always
 * unselected. Selection is read from each DeductionInfo's isSelect on every bind, so changing it
 * on the object and redrawing updates the icon.
 */
package aiqu.pay;

import aiqu.util.TimeUtils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wancms.sdk.domain.DeductionCategroyBean;
import com.wancms.sdk.domain.DeductionInfo;
import com.wancms.sdk.util.MResource;

import java.util.Date;
import java.util.List;

public class DeductionAdapter extends BaseExpandableListAdapter {
    /**
     * Only the header reads it; this one category backs the single group.
     */
    private DeductionCategroyBean category;
    private List<DeductionInfo> deductions;

    public DeductionAdapter(DeductionCategroyBean category, List<DeductionInfo> deductions) {
        this.deductions = deductions;
        this.category = category;
    }

    /**
     * Replaces the header's source; the header shows the new count and amount the next time
     * getGroupView runs.
     */
    public void setCategory(DeductionCategroyBean category) {
        this.category = category;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored because there is only one group.
        return deductions.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            // Context and resource ids come from the parent on each call, so the adapter keeps no
            // Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "wancms_deduction_layout"), null);
            holder = new ChildViewHolder();
            holder.nameView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_name"));
            holder.moneyView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_money"));
            holder.conditionsView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_conditions"));
            holder.timeView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_time"));
            holder.useView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_use"));
            holder.serverView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_server1"));
            holder.contentView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "deduction_content"));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        DeductionInfo info = deductions.get(childPosition);
        // Only the exact string "1" counts as usable; every other value takes the greyed branch.
        // Both branches set the background and their own colours so a recycled row keeps nothing
        // from its previous item.
        if (info.getAv().equals("1")) {
            holder.contentView.setBackgroundResource(MResource.getIdByName(parent.getContext(), "drawable", "black_radio_bg"));
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "black")));
            holder.moneyView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "black")));
            holder.timeView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "gray")));
            if (info.isSelect()) {
                holder.useView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "aiqu_selected"));
            } else {
                holder.useView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "aiqu_unselected"));
            }
            // The red span runs from the first '(' through the first ')', inclusive. Example:
            // "abc(xyz)" gives start 3 and end 7, so characters 3 to 8, "(xyz)", turn red.
            if (info.getType().contains("(")) {
                int start = info.getType().indexOf("(");
                int end = info.getType().indexOf(")");
                SpannableString typeText =
                        new SpannableString(info.getType());
                typeText.setSpan(new ForegroundColorSpan(Color.RED),
                        start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//括号内的文字标红
                holder.serverView.setText(typeText);
            } else {
                holder.serverView.setText(info.getType());
            }
            holder.serverView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "black")));
        } else {
            // Unusable rows always show the unselected icon even when isSelect is true, and their
            // type text is set without a red span.
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "gray_text")));
            holder.moneyView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "gray")));
            holder.timeView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "gray_text")));
            holder.contentView.setBackgroundResource(MResource.getIdByName(parent.getContext(), "drawable", "black_radio_bg"));
            holder.useView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "aiqu_unselected"));
            holder.serverView.setText(info.getType());
            holder.serverView.setTextColor(parent.getContext().getResources().getColor(MResource.getIdByName(parent.getContext(), "color", "gray_text")));
        }

        holder.nameView.setText(info.getCoupon_name());
        // The currency sign is shrunk to 8dp while the amount keeps the view's size; for a money
        // of 10 the text is "¥10" and only index 0 gets the span.
        String str = "¥" + info.getCoupon_money();
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new AbsoluteSizeSpan(8, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.moneyView.setText(sp);
        // Shows the minimum spend; a pay_money of 100 reads 满100元可用.
        holder.conditionsView.setText("满" + info.getPay_money() + "元可用");
        // The current time is turned into a timestamp by TimeUtils and passed with the coupon's
        // end time to getRemainingTime, whose string is the expiry text below.
        String remainingTime = TimeUtils.getRemainingTime(TimeUtils.toTimestamp(new Date()), info.getEnd_time());
        // A null result falls back to getAv_time(). An empty string or "已过期" is shown as it is.
        if (TextUtils.isEmpty(remainingTime) || "已过期".equals(remainingTime)) {
            if (remainingTime == null) {
                holder.timeView.setText(info.getAv_time());
            } else {
                holder.timeView.setText(remainingTime);
            }
        } else {
            holder.timeView.setText(remainingTime);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every deduction belongs to the one group, so the child count is the whole list.
        return deductions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return category;
    }

    @Override
    public int getGroupCount() {
        // Fixed at one, so getGroup and getGroupView always work from the same category.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "aiqu_deduction_pay_header"), null);
            holder = new GroupViewHolder();
            holder.countView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_deduction_count"));
            holder.moneyView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_deduction_money"));
            holder.indicatorView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id", "iv_indicator"));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // For a category with three usable coupons and a money of 5 the header reads "3张可用" and
        // "-￥5".
        holder.countView.setText(category.getCanUserCount() + "张可用");
        holder.moneyView.setText("-￥" + category.getMoney());
        // The arrow follows isExpanded, which the list passes in each time it redraws the header
        // after a toggle.
        if (isExpanded) {
            holder.indicatorView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "aiqu_up"));
        } else {
            holder.indicatorView.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "aiqu_down"));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must report selectable for child clicks to reach the list's child click
        // listener.
        return true;
    }

    /**
     * Caches the header's three views so recycled headers skip the lookups.
     */
    static class GroupViewHolder {
        TextView countView;
        TextView moneyView;
        private ImageView indicatorView;
    }

    /**
     * Caches a child row's seven views, stored as the row's tag on first inflation.
     */
    static class ChildViewHolder {
        private TextView nameView;
        private TextView serverView;
        private TextView moneyView;
        private TextView conditionsView;
        private TextView timeView;
        private ImageView useView;
        private LinearLayout contentView;
    }
}
