/*
 * Drives each SDK entry point once inside a Robolectric test and prints what the player would see,
 * so the console output is the result rather than assertions. play sets up the fake environment
 * first: the agent service binding, and a local AccountServer whose URL replaces
 * GlobalConfig.accountServerUrl. It then starts GameSDK, the speed icon, the login screen and the
 * three payment lists in turn. The static helpers build the list data and flatten any view tree
 * into its visible text. One LinearLayout serves as the container for the channel rows and as the
 * parent handed to the coupon and deduction adapters.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import aiqu.config.GlobalConfig;
import aiqu.pay.ChannelAdapter;
import aiqu.pay.CouponAdapter;
import aiqu.pay.DeductionAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.smart.agent.service.InfoProxyService;
import com.syvavia.aiquyouxi.AiQuYouXi;
import com.wancms.sdk.domain.ChannelMessage;
import com.wancms.sdk.domain.DealResult;
import com.wancms.sdk.domain.DeductionCategroyBean;
import com.wancms.sdk.domain.DeductionInfo;
import com.wancms.sdk.ui.LoginActivity;
import com.wancms.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A game on the Robolectric device: it starts each part of the SDK and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Used both as the intent action the agent is reached by and as the service's class name
     * inside AGENT_PACKAGE, so installAgent's ComponentName and IntentFilter match the same
     * string.
     */
    private static final String AGENT_ACTION = "com.cloud.smart.agent.service.InfoProxyService";
    private static final String AGENT_PACKAGE = "com.cloud.smart.agent.service";

    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Done before GameSDK.init so that a bind to the agent's intent already resolves to a
        // running service.
        installAgent(RuntimeEnvironment.getApplication());
        AccountServer accountServer = new AccountServer();
        // AccountApi builds every request from this field, so from here on its posts go to the
        // local server, which is stopped at the end of play.
        GlobalConfig.accountServerUrl = accountServer.getUrl();

        GameSDK.init(game);
        GameSDK.setConnectionStateListener(state -> System.out.println("agent connection: " + state));
        // Runs every task already queued on the main looper, so whatever init and the listener
        // posted there has happened before the speed icon starts.
        shadowOf(Looper.getMainLooper()).idle();

        AiQuYouXi.init(game);
        // Reads the dialog straight after init, so init must have set it or this throws
        // NullPointerException; the printed width is the window's layout width in pixels, not dp.
        System.out.println("speed icon shown: " + AiQuYouXi.mCacheDialog.isShowing()
                + ", size " + AiQuYouXi.mCacheDialog.getWindow().getAttributes().width + " px");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // android.R.id.content is the frame holding the view given to setContentView, so the whole
        // login layout is flattened into one line.
        System.out.println("login screen: " + texts(login.findViewById(android.R.id.content)));

        LinearLayout channels = new LinearLayout(game);
        // The listener only prints, so tapping a row reports its ChannelMessage by name.
        new ChannelAdapter(game, channels).renderChannels(Arrays.asList(channel(1, "平台币"), channel(2, "支付宝"),
                channel(3, "微信")), message -> System.out.println("channel tapped: " + message.channelName));
        // renderChannels adds one child per channel to channels, so each child is one row.
        for (int i = 0; i < channels.getChildCount(); i++) {
            System.out.println("channel row: " + texts(channels.getChildAt(i)));
        }

        // Coupon and deduction end times are Unix seconds in text, so now is taken in seconds too.
        long now = System.currentTimeMillis() / 1000;
        // The first coupon ends in one day with the VIP flag set, and the second ends in one hour
        // with tier 2.
        CouponAdapter coupons = new CouponAdapter(game, 1, Arrays.asList(coupon("10", now + 86400, true, 0),
                coupon("5", now + 3600, false, 2)));
        for (int i = 0; i < coupons.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position.
            System.out.println("coupon row: " + texts(coupons.getView(i, null, channels)));
        }

        DeductionCategroyBean category = new DeductionCategroyBean();
        // Traced as in PaymentListsTest, 2 and "8" make the header read "2张可用" and "-￥8".
        category.setCanUserCount(2);
        category.setMoney("8");
        // The first deduction has av "1" and a "(限时)" part that is drawn red, and it ends in three
        // days. The second has av "0", ends in two hours and is drawn grey.
        DeductionAdapter deductions = new DeductionAdapter(category, Arrays.asList(
                deduction("1", "新人券", "5", "满减券(限时)", now + 3 * 86400),
                deduction("0", "周末券", "3", "满减券", now + 7200)));
        System.out.println("deduction header: " + texts(deductions.getGroupView(0, true, null, channels)));
        for (int i = 0; i < deductions.getChildrenCount(0); i++) {
            System.out.println("deduction row: " + texts(deductions.getChildView(0, i, false, null, channels)));
        }
        accountServer.stop();
    }

    /** The agent app, installed on the device. */
    private static void installAgent(Application app) {
        // The agent's package and class name; AGENT_ACTION doubles as the class name.
        ComponentName component = new ComponentName(AGENT_PACKAGE, AGENT_ACTION);
        // Registers the service with the shadow package manager so that intent resolution for the
        // action can find it; the IfNotPresent form keeps a repeat call from adding it twice.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(AGENT_ACTION));
        // Creates the service through its lifecycle, including onCreate, so onBind returns a
        // working binder.
        InfoProxyService agent = Robolectric.setupService(InfoProxyService.class);
        Intent intent = new Intent(AGENT_ACTION).setPackage(AGENT_PACKAGE);
        // Any bindService with exactly this action and package now connects to component with that
        // binder, without a real process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, agent.onBind(intent));
    }

    /**
     * Flattens a view tree into its visible text, depth first in child order. EditText is tested
     * before TextView because it is one, and it prints as [hint: text] whatever its visibility. A
     * GONE or INVISIBLE TextView adds nothing, and so does any other view that is not a group; a
     * hidden group is still walked. Example: a row holding an ImageView and a visible TextView
     * "微信" gives "微信 ".
     */
    private static String texts(View view) {
        if (view instanceof EditText) {
            return "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "] ";
        }
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition makes a view that is not a group fall through
        // with an empty result.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static ChannelMessage channel(int id, String name) {
        ChannelMessage message = new ChannelMessage();
        message.channelId = id;
        message.channelName = name;
        return message;
    }

    /**
     * The name is built from the money, so "10" gives "满100元可用". is_djq "0" makes the row show its
     * tv_djq note, as PaymentListsTest checks.
     */
    private static DealResult.DataBean coupon(String money, long endTime, boolean vip, int tier) {
        DealResult.DataBean coupon = new DealResult.DataBean();
        coupon.setCoupon_money(money);
        coupon.setName("满" + money + "0元可用");
        coupon.setType("全服通用");
        coupon.setEnd_time(String.valueOf(endTime));
        coupon.setIs_vip(vip);
        coupon.setIs_tx(tier);
        coupon.setIs_djq("0");
        return coupon;
    }

    /**
     * pay_money appends a zero to money, so "5" gives "50"; av "1" marks the coupon as usable.
     */
    private static DeductionInfo deduction(String av, String name, String money, String type, long endTime) {
        DeductionInfo info = new DeductionInfo();
        info.setAv(av);
        info.setCoupon_name(name);
        info.setCoupon_money(money);
        info.setPay_money(money + "0");
        info.setType(type);
        info.setEnd_time(String.valueOf(endTime));
        return info;
    }
}
