/*
 * Renders a chat message that carries a contact card. The name, phone, wx number and mail address
 * are always bound, plus at most one of two optional sections, chosen by the card's role type and
 * by which fields are filled. Three icon fields are turned from numeric strings into image
 * resources through getIconResource. A long press offers to copy the phone, wx number or mail
 * address to the clipboard and shows a toast. A tap returns false, and the conversation list sums
 * the message up with fixed text.
 */
package com.norreza.employer.android.messagecard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.norreza.employer.android.rongim.messagemodel.BusCardMessage;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.dialog.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class BusCardMessageProvider extends BaseMessageItemProvider<BusCardMessage> {

    /**
     * Turns off the read-state marker and the content bubble on the base class's config, for every
     * card this provider draws.
     */
    public BusCardMessageProvider() {
        super();
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_message_card);
    }

    /**
     * Both the wk section and the deal section get an explicit visibility on every path, so what
     * is shown never depends on what the views held before binding. Example: roleType "1" with an
     * empty wkNum hides both sections and leaves only the four contact lines. roleType "2" with
     * tradingMoney "500" shows the deal section.
     */
    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentViewHolder, BusCardMessage busCardMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        holder.setText(R.id.tv_name, busCardMessage.getName());
        holder.setText(R.id.tv_phone, busCardMessage.getPhone());
        holder.setText(R.id.tv_wx_num, busCardMessage.getWxNum());
        holder.setText(R.id.tv_mail_address, busCardMessage.getMailAddress());
        // An empty role type skips the parse and falls into the same deal-section logic used for
        // any role other than 1.
        if (!TextUtil.isEmpty(busCardMessage.getRoleType())){
            // Role 1 uses the wk section, and the deal section is hidden whatever its fields hold.
            if (TypeConversionUtil.stringToInteger(busCardMessage.getRoleType()) == 1){
                holder.setVisible(R.id.ll_deal_card, false);
                // An empty wkNum hides the whole wk section even when the task count or price is
                // set.
                if (TextUtil.isEmpty(busCardMessage.getWkNum())){
                    holder.setVisible(R.id.ll_wk_card,false);
                }else {
                    holder.setVisible(R.id.ll_wk_card,true);
                    holder.setText(R.id.tv_task_num,busCardMessage.getTaskNum());
                    holder.setText(R.id.tv_wk_num,busCardMessage.getWkNum());
                    holder.setText(R.id.tv_price,busCardMessage.getPrice());
                }
            }else {
                holder.setVisible(R.id.ll_wk_card,false);
                // The deal section is shown only when tradingMoney is non-empty; credit points,
                // rank and turnover are not checked on their own.
                if (TextUtil.isEmpty(busCardMessage.getTradingMoney())){
                    holder.setVisible(R.id.ll_deal_card, false);
                }else {
                    holder.setVisible(R.id.ll_deal_card, true);
                    holder.setText(R.id.tv_credit_points, busCardMessage.getCreditPoints());
                    holder.setText(R.id.tv_rank, busCardMessage.getRateNum());
                    holder.setText(R.id.tv_turnover, busCardMessage.getTradingTimes());
                    holder.setText(R.id.tv_transactions_amount, busCardMessage.getTradingMoney());
                    // Each icon field is a numeric string. An empty one becomes level 0, which no
                    // case matches, so getIconResource returns that type's fallback icon.
                    holder.setImageResource(R.id.iv_shencha, getIconResource(1, TextUtil.isEmpty(busCardMessage.getOriginalIcon()) ?
                            0 : TypeConversionUtil.stringToInteger(busCardMessage.getOriginalIcon())));
                    holder.setImageResource(R.id.iv_cuanza, getIconResource(2, TextUtil.isEmpty(busCardMessage.getAfterSalesIcon()) ?
                            0 : TypeConversionUtil.stringToInteger(busCardMessage.getAfterSalesIcon())));
                    holder.setImageResource(R.id.iv_wancheng, getIconResource(3, TextUtil.isEmpty(busCardMessage.getCompleteIcon()) ?
                            0 : TypeConversionUtil.stringToInteger(busCardMessage.getCompleteIcon())));
                }
            }
        }else {
            // Repeats the non-1 role branch above line for line, so a change to the deal section
            // has to be made in both places.
            holder.setVisible(R.id.ll_wk_card,false);
            if (TextUtil.isEmpty(busCardMessage.getTradingMoney())){
                holder.setVisible(R.id.ll_deal_card, false);
            }else {
                holder.setVisible(R.id.ll_deal_card, true);
                holder.setText(R.id.tv_credit_points, busCardMessage.getCreditPoints());
                holder.setText(R.id.tv_rank, busCardMessage.getRateNum());
                holder.setText(R.id.tv_turnover, busCardMessage.getTradingTimes());
                holder.setText(R.id.tv_transactions_amount, busCardMessage.getTradingMoney());
                holder.setImageResource(R.id.iv_shencha, getIconResource(1, TextUtil.isEmpty(busCardMessage.getOriginalIcon()) ?
                        0 : TypeConversionUtil.stringToInteger(busCardMessage.getOriginalIcon())));
                holder.setImageResource(R.id.iv_cuanza, getIconResource(2, TextUtil.isEmpty(busCardMessage.getAfterSalesIcon()) ?
                        0 : TypeConversionUtil.stringToInteger(busCardMessage.getAfterSalesIcon())));
                holder.setImageResource(R.id.iv_wancheng, getIconResource(3, TextUtil.isEmpty(busCardMessage.getCompleteIcon()) ?
                        0 : TypeConversionUtil.stringToInteger(busCardMessage.getCompleteIcon())));
            }
        }
    }

    /**
     * Picks an image by icon type and level. Type is 1, 2 or 3, one for each deal icon view.
     * Levels 20, 30 and 40 each have their own image, and any other level gets the type's
     * fallback. Example: getIconResource(2, 30) returns R.mipmap.shou_yin, while
     * getIconResource(2, 25) returns R.mipmap.shou_huise. A type outside 1 to 3 leaves resource at
     * 0.
     */
    private int getIconResource(int type,int level) {
        int resource = 0;
        switch (type) {
            case 1:
                switch (level) {
                    case 20:
                        resource = R.mipmap.yuan_tong;
                        break;
                    case 30:
                        resource = R.mipmap.yuan_yin;
                        break;
                    case 40:
                        resource = R.mipmap.yuan_jin;
                        break;
                    default:
                        resource = R.mipmap.yuan_huise;
                        break;
                }
                break;
            case 2:
                switch (level) {
                    case 20:
                        resource = R.mipmap.shou_tong;
                        break;
                    case 30:
                        resource = R.mipmap.shou_yin;
                        break;
                    case 40:
                        resource = R.mipmap.shou_jin;
                        break;
                    default:
                        resource = R.mipmap.shou_huise;
                        break;
                }
                break;
            case 3:
                switch (level) {
                    case 20:
                        resource = R.mipmap.wan_tong;
                        break;
                    case 30:
                        resource = R.mipmap.wan_yin;
                        break;
                    case 40:
                        resource = R.mipmap.wan_jin;
                        break;
                    default:
                        resource = R.mipmap.wan_huise;
                        break;
                }
                break;
        }
        return resource;
    }

    /**
     * 返回大会话Item的展示内容
     * @param context 上下文
     * @param busCardMessage  对应大会话的最后一条消息的消息体
     */
    @Override
    public Spannable getSummarySpannable(Context context, BusCardMessage busCardMessage) {
        // Every card gets the same fixed summary text; no field of the message is read.
        return new SpannableString("名片消息");
    }

    /**
     * Item点击事件
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, BusCardMessage busCardMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false means this provider takes no action on a tap.
        return false;
    }

    @Override
    protected boolean onItemLongClick(final ViewHolder holder, final BusCardMessage busCardMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The order of these options is tied to the switch below: index 0 copies the phone, 1 the
        // wx number and 2 the mail address.
        String[] options = {"复制手机号","复制微信号","复制邮箱"};
        OptionsPopupDialog.newInstance(holder.getContext(), options)
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // The values come from the holder and message captured when the long press
                        // happened, which is why both parameters are final for the anonymous
                        // listener.
                        switch (which){
                            case 0:
                                DeviceUtil.copyString2Clipbord(holder.getContext(), busCardMessage.getPhone());
                                WKToast.show(holder.getContext(), "手机号复制成功");
                                break;
                            case 1:
                                DeviceUtil.copyString2Clipbord(holder.getContext(), busCardMessage.getWxNum());
                                WKToast.show(holder.getContext(), "微信号复制成功");
                                break;
                            case 2:
                                DeviceUtil.copyString2Clipbord(holder.getContext(), busCardMessage.getMailAddress());
                                WKToast.show(holder.getContext(), "邮箱复制成功");
                                break;
                        }
                    }
                }).show();
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * 判断消息是否是 BusCardMessage 消息，
     *
     * @param messageContent 消息实体。
     * @return true 是名片消息， false 则不是名片消息。
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof BusCardMessage) {
            return true;
        }
        return false;
    }

}
