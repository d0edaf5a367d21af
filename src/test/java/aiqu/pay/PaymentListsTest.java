/*
 * Checks the three payment list adapters and TimeUtils.getRemainingTime on a Robolectric activity,
 * finding every view, drawable and color through MResource by name. Each test builds its beans
 * with the small factories and renders rows into the shared parent. It then checks text,
 * visibility, widths, colors, spans and drawable resource ids. Some rows are passed back as
 * convertView to prove that a recycled row is fully reset.
 */
package aiqu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import aiqu.util.DensityUtils;
import aiqu.util.TimeUtils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wancms.sdk.domain.ChannelMessage;
import com.wancms.sdk.domain.DealResult;
import com.wancms.sdk.domain.DeductionCategroyBean;
import com.wancms.sdk.domain.DeductionInfo;
import com.wancms.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentListsTest {
    /**
     * Taken once per class load, in seconds like every end_time, so the real now drifts ahead of
     * it while tests run; each relative time leaves a margin for that.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private Activity activity;
    private LinearLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new LinearLayout(activity);
    }

    private int res(String type, String name) {
        return MResource.getIdByName(activity, type, name);
    }

    private TextView text(View row, String id) {
        return row.findViewById(res("id", id));
    }

    /**
     * Returns the resource id the image's drawable was loaded from, or 0 when the image has none,
     * so icons compare as plain ints.
     */
    private int imageOf(View row, String id) {
        ImageView image = row.findViewById(res("id", id));
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static ChannelMessage channel(int id, String name) {
        ChannelMessage message = new ChannelMessage();
        message.channelId = id;
        message.channelName = name;
        return message;
    }

    /**
     * Six channels go in and six rows come out, in input order. Ids 1, 6, 5, 4 and 8 map by
     * position to the five icons listed, while id 99 gets a row with no icon. Clicking row 2,
     * which is id 5, must pass that channel to the listener.
     */
    @Test
    public void channelsRenderOneRowEachWithItsIconAndReportTheTappedChannel() {
        List<ChannelMessage> tapped = new ArrayList<>();
        new ChannelAdapter(activity, parent).renderChannels(Arrays.asList(channel(1, "平台币"),
                channel(6, "支付宝"), channel(5, "微信"), channel(4, "代金券"), channel(8, "扫码"),
                channel(99, "其他")), tapped::add);
        assertEquals(6, parent.getChildCount());
        assertEquals("支付宝", text(parent.getChildAt(1), "tv_paymethod").getText().toString());
        // Row i must show icons[i]; the icon name is the assertion message, so a failure says
        // which icon was wrong.
        String[] icons = {"wancms_pay_ptb_normal", "wancms_pay_alipaynormal_btn", "wancms_wechat_icon_normal",
                "wancms_djqnormol_btn", "wancms_pay_qrcode"};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], res("drawable", icons[i]), imageOf(parent.getChildAt(i), "iv_payicon"));
        }
        assertEquals(0, imageOf(parent.getChildAt(5), "iv_payicon"));

        // performClick on the row itself fires the callback.
        parent.getChildAt(2).performClick();
        assertEquals(5, tapped.get(0).channelId);
    }

    /**
     * Every coupon shows money "10", "满100可用" and type "通用"; only the end time, VIP flag, tier and
     * is_djq vary.
     */
    private static DealResult.DataBean coupon(long endTime, boolean vip, int tier, String djq) {
        DealResult.DataBean bean = new DealResult.DataBean();
        bean.setEnd_time(String.valueOf(endTime));
        bean.setIs_vip(vip);
        bean.setIs_tx(tier);
        bean.setType("通用");
        bean.setIs_djq(djq);
        bean.setCoupon_money("10");
        bean.setName("满100可用");
        return bean;
    }

    @Test
    public void couponRowsShowTheCouponAndReportAClaim() {
        long end = NOW + 3600;
        CouponAdapter adapter = new CouponAdapter(activity, 1, Arrays.asList(coupon(end, false, 0, "0"),
                coupon(end, false, 0, "1")));
        List<Integer> claimed = new ArrayList<>();
        adapter.setItemClickListener(claimed::add);
        View row = adapter.getView(0, null, parent);
        assertEquals("10", text(row, "deduction_money").getText().toString());
        assertEquals("满100可用", text(row, "deduction_conditions").getText().toString());
        assertEquals("通用", text(row, "deduction_server1").getText().toString());
        // The validity line formats end_time as MM-dd HH:mm in the default locale and zone, the
        // same way TimeUtils.formatTime does.
        assertEquals("有效期：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(end * 1000)),
                text(row, "deduction_time").getText().toString());
        // is_djq "0" shows the note, and vip false with tier 0 hides the tag.
        assertEquals("不支持代金券，福利币", text(row, "tv_djq").getText().toString());
        assertEquals(View.VISIBLE, text(row, "tv_djq").getVisibility());
        assertEquals(View.GONE, text(row, "tv_vip").getVisibility());

        // Passing row back as convertView checks that recycling hides the note that position 0
        // made visible.
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, text(row, "tv_djq").getVisibility());
        assertEquals("领取", text(row, "deduction_get").getText().toString());
        // Clicking the claim text reports the adapter position, here 1.
        text(row, "deduction_get").performClick();
        assertEquals(Arrays.asList(1), claimed);
    }

    /**
     * In the adapter's first view type, the tag has two shapes: VIP is 60 dp wide with no text,
     * and tier 3 without VIP is 70 dp with a name. After setViewType(2), an ended coupon shows
     * "已过期" on the claim button, while a valid one hides both the button and the tag.
     */
    @Test
    public void couponTagsShowVipOrTierAndStatusRowsShowExpiry() {
        CouponAdapter adapter = new CouponAdapter(activity, 1, Arrays.asList(coupon(NOW + 60, true, 3, "1"),
                coupon(NOW + 60, false, 3, "1"), coupon(NOW - 60, true, 0, "1")));
        TextView vip = text(adapter.getView(0, null, parent), "tv_vip");
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(DensityUtils.dip2px(activity, 60), vip.getLayoutParams().width);
        assertEquals("", vip.getText().toString());
        TextView tier = text(adapter.getView(1, null, parent), "tv_vip");
        assertEquals(DensityUtils.dip2px(activity, 70), tier.getLayoutParams().width);
        assertEquals("黄金会员", tier.getText().toString());

        // Every getView after this passes null, so no row built before the switch is reused.
        adapter.setViewType(2);
        View expired = adapter.getView(2, null, parent);
        assertEquals("已过期", text(expired, "deduction_get").getText().toString());
        assertEquals(View.VISIBLE, text(expired, "deduction_get").getVisibility());
        View valid = adapter.getView(0, null, parent);
        assertEquals(View.GONE, text(valid, "deduction_get").getVisibility());
        assertEquals(View.GONE, text(valid, "tv_vip").getVisibility());
    }

    /**
     * Each deduction shows name "新人券", money "5", pay_money "30" and av_time "长期有效"; av, select,
     * type and end_time vary.
     */
    private static DeductionInfo deduction(String av, boolean select, String type, String endTime) {
        DeductionInfo info = new DeductionInfo();
        info.setAv(av);
        info.setSelect(select);
        info.setType(type);
        info.setCoupon_name("新人券");
        info.setCoupon_money("5");
        info.setPay_money("30");
        info.setEnd_time(endTime);
        info.setAv_time("长期有效");
        return info;
    }

    /**
     * The header shows count and money from the category, with the up arrow when expanded and the
     * down arrow when collapsed. The child with av "1" shows its name, "¥5" with a size span
     * starting at index 0, "满30元可用", a day countdown, the selected icon and a red "(限时)".
     */
    @Test
    public void deductionHeaderAndAvailableChildShowTheirParts() {
        DeductionCategroyBean category = new DeductionCategroyBean();
        category.setCanUserCount(3);
        category.setMoney("5");
        DeductionAdapter adapter = new DeductionAdapter(category, Arrays.asList(
                deduction("1", true, "满减(限时)", String.valueOf(NOW + 2 * 86400 + 60))));
        View header = adapter.getGroupView(0, true, null, parent);
        assertEquals("3张可用", text(header, "tv_deduction_count").getText().toString());
        assertEquals("-￥5", text(header, "tv_deduction_money").getText().toString());
        assertEquals(res("drawable", "aiqu_up"), imageOf(header, "iv_indicator"));
        // The header from the expanded call is passed back, so the arrow must be swapped on reuse,
        // not set only once.
        header = adapter.getGroupView(0, false, header, parent);
        assertEquals(res("drawable", "aiqu_down"), imageOf(header, "iv_indicator"));

        View child = adapter.getChildView(0, 0, true, null, parent);
        assertEquals("新人券", text(child, "deduction_name").getText().toString());
        Spanned money = (Spanned) text(child, "deduction_money").getText();
        assertEquals("¥5", money.toString());
        assertEquals(0, money.getSpanStart(money.getSpans(0, 2, AbsoluteSizeSpan.class)[0]));
        assertEquals("满30元可用", text(child, "deduction_conditions").getText().toString());
        assertEquals("2天后过期", text(child, "deduction_time").getText().toString());
        assertEquals(res("drawable", "aiqu_selected"), imageOf(child, "deduction_use"));
        Spanned type = (Spanned) text(child, "deduction_server1").getText();
        ForegroundColorSpan red = type.getSpans(0, type.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // The red span's range is cut out of the text and must be exactly "(限时)".
        assertEquals("(限时)", type.subSequence(type.getSpanStart(red), type.getSpanEnd(red)).toString());
    }

    /**
     * With av "0" the row is grey and unselected although select is true, and the type stays plain
     * text. The end "abc" is not a number, so av_time shows. The second child reuses the first
     * row, ended 60 seconds ago, and shows "已过期".
     */
    @Test
    public void unavailableDeductionIsGreyAndBadEndTimeShowsAvTimeOrExpiry() {
        DeductionAdapter adapter = new DeductionAdapter(new DeductionCategroyBean(), Arrays.asList(
                deduction("0", true, "满减(限时)", "abc"), deduction("0", false, "满减", String.valueOf(NOW - 60))));
        View child = adapter.getChildView(0, 0, true, null, parent);
        int grey = activity.getResources().getColor(res("color", "gray_text"));
        assertEquals(grey, text(child, "deduction_name").getCurrentTextColor());
        assertEquals(res("drawable", "aiqu_unselected"), imageOf(child, "deduction_use"));
        assertEquals("满减(限时)", text(child, "deduction_server1").getText().toString());
        assertEquals("长期有效", text(child, "deduction_time").getText().toString());

        child = adapter.getChildView(0, 1, true, child, parent);
        assertEquals("已过期", text(child, "deduction_time").getText().toString());
    }

    /**
     * 5 * 3600 + 59 = 18059 seconds floors to 5 hours, and 200 seconds floors to 3 minutes. An end
     * equal to now is expired, and "" fails parsing and gives null.
     */
    @Test
    public void remainingTimeFallsToHoursMinutesExpiredOrNull() {
        assertEquals("5小时后过期", TimeUtils.getRemainingTime("1000", String.valueOf(1000 + 5 * 3600 + 59)));
        assertEquals("3分钟后过期", TimeUtils.getRemainingTime("1000", "1200"));
        assertEquals("已过期", TimeUtils.getRemainingTime("1000", "1000"));
        assertNull(TimeUtils.getRemainingTime("1000", ""));
    }
}
