/*
 * Builds one clickable row per payment channel inside a caller-supplied LinearLayout.
 * renderChannels inflates a row layout for each ChannelMessage, writes the channel name, picks an
 * icon from channelId, and appends the row. Tapping a row hands that row's message to the
 * ChannelClickListener passed in. Layouts, views and drawables are looked up by type and name
 * through MResource.
 */
package aiqu.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wancms.sdk.domain.ChannelMessage;
import com.wancms.sdk.util.MResource;

import java.util.List;

/**
 * 渠道适配器
 */
public class ChannelAdapter {

    /**
     * The context is used to get the inflater and to resolve every resource id; container receives
     * the finished rows.
     */
    private Context context;
    private LinearLayout container;

    /**
     * 初始化方法
     *
     * @param context   上下文
     * @param container 适配器的显示容器
     */
    public ChannelAdapter(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * 初始化渠道列表
     *
     * @param channels 支持的渠道
     */
    public void renderChannels(List<ChannelMessage> channels, final ChannelClickListener listener) {
        // Rows are appended without clearing the container, so a second call adds a second set
        // after the first; an empty list adds nothing.
        for (final ChannelMessage message : channels) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(MResource.getIdByName(context, "layout", "ttw_charge_list"), null);
            // Each listener closes over its own message, so a click on any row reports that row's
            // channel and no other.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChannelClick(message);
                }
            });
            TextView name = childView.findViewById(MResource.getIdByName(context, "id", "tv_paymethod"));
            ImageView image = childView.findViewById(MResource.getIdByName(context, "id", "iv_payicon"));
            name.setText(message.channelName);
            // Ids 7, 6 and 2 share one icon, and 3 and 5 share another; an id with no case leaves
            // the image as the inflated layout defines it.
            switch (message.channelId) {
                case 1:
                    image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_ptb_normal"));
                    break;
                case 7: // 支付宝
                case 6:
                case 2:
                    image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 3: // 微信
                case 5:
                    image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
                    break;
                case 4:
                    image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_djqnormol_btn"));
                    break;
                case 8:
                    image.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_qrcode"));
                    break;

            }
            container.addView(childView);
        }
    }

    /**
     * Callback for renderChannels; it receives the ChannelMessage of the tapped row.
     */
    public interface ChannelClickListener {
        void onChannelClick(ChannelMessage message);
    }
}
