/*
 * Shows a chat conversation in a RecyclerView. mItems holds one Wrapper per entry; getItemViewType
 * turns each message's msg type into a view type, onCreateViewHolder inflates that type's layout
 * from HoldersConfig and builds its holder class by reflection, and onBindViewHolder gives the
 * holder the adapter's context, listeners and the shared mItems list before calling onBind. The
 * add, update, resend and delete methods change mItems and then issue the matching notify call,
 * finding entries by message id. Several of them cast the context to HomeActivity to scroll or
 * configure its recyclerView, so the adapter has to be built with that activity as its context.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.MyMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表的adapter
 */
public class HomeChatAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Backing list for the adapter, public and also handed by reference to every bound message
     * holder. Any outside change must be followed by a notify call, or the RecyclerView and the
     * list disagree about positions.
     */
    public List<Wrapper> mItems = new ArrayList<>();

    private final Context context;
    /**
     * Supplies the layout resource and holder class for each view type; read only in
     * onCreateViewHolder.
     */
    public HoldersConfig mHolders;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgScrollToBottomListener mOnMsgScrollToBottomListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnPlayVoiceListener onPlayVoiceListener;  //语音按钮内部的语音播放监听

    /**
     * View type ids, which must stay distinct because onCreateViewHolder switches on them. Most
     * equal the msg type that selects them, but several msg types share one view type: 13, 21 and
     * 27 all give ITEM_TYPE_MAP, and 3 and 19 give ITEM_TYPE_LINE.
     */
    public final int ITEM_TYPE_SPOT_MAP = 15, ITEM_TYPE_TOAST = 1001, ITEM_TYPE_MY = 1002, ITEM_TYPE_MAP = 13, ITEM_TYPE_WEATHER = 10,
            ITEM_TYPE_SPOT_VOICE = 2, ITEM_TYPE_GET_MESSAGE = 14, ITEM_TYPE_PIC_ENTER = 16, ITEM_TYPE_GUIDE = 12, ITEM_TYPE_LINE = 3,
            ITEM_TYPE_SPOT_LIST = 17, ITEM_TYPE_SHARE = 20, ITEM_TYPE_PIC = 23, ITEM_TYPE_DOWNLOAD = 1003, ITEM_TYPE_WAiT = 24;


    /**
     * The context is handed to holders at bind time, and several methods cast it to HomeActivity,
     * which throws ClassCastException if another context was passed.
     */
    public HomeChatAdapter(Context context) {

        this.context = context;

        mHolders = new HoldersConfig();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // SPOT_LIST and LINE both use the list layout with ChatListHolder. Every value
        // getItemViewType can return has a case here, so the null default is not reached through
        // this adapter's own types.
        switch (viewType) {
            case ITEM_TYPE_TOAST:
                return getHolder(parent, mHolders.mChatToastLayout, mHolders.mChatToastHolder);
            case ITEM_TYPE_MY:
                return getHolder(parent, mHolders.mChatMyLayout, mHolders.mChatMyHolder);
            case ITEM_TYPE_GET_MESSAGE:
                return getHolder(parent, mHolders.mChatGetMessageLayout, mHolders.mChatGetMessageHolder);
            case ITEM_TYPE_DOWNLOAD:
                return getHolder(parent, mHolders.mIfOrNotLayout, mHolders.mChatIfOrNotHolder);
            case ITEM_TYPE_MAP:
                return getHolder(parent, mHolders.mChatMapLayout, mHolders.mChatMapHolder);
            case ITEM_TYPE_PIC_ENTER:
                return getHolder(parent, mHolders.mChatPicEnterLayout, mHolders.mChatPicEnterHolder);
            case ITEM_TYPE_SPOT_VOICE:
                return getHolder(parent, mHolders.mChatSpotVoiceLayout, mHolders.mChatSpotVoiceHolder);
            case ITEM_TYPE_WEATHER:
                return getHolder(parent, mHolders.mChatSpotWeatherLayout, mHolders.mChatSpotWeatherHolder);
            case ITEM_TYPE_SPOT_MAP:
                return getHolder(parent, mHolders.mChatSpotMapLayout, mHolders.mChatSpotMapHolder);
            case ITEM_TYPE_GUIDE:
                return getHolder(parent, mHolders.mChatGuideLayout, mHolders.mChatGuideHolder);
            case ITEM_TYPE_SPOT_LIST:
                return getHolder(parent, mHolders.mChatListLayout, mHolders.mChatListHolder);
            case ITEM_TYPE_LINE:
                return getHolder(parent, mHolders.mChatListLayout, mHolders.mChatListHolder);
            case ITEM_TYPE_SHARE:
                return getHolder(parent, mHolders.mChatShareLayout, mHolders.mChatShareHolder);
            case ITEM_TYPE_PIC:
                return getHolder(parent, mHolders.mChatPicLayout, mHolders.mChatPicHolder);
            case ITEM_TYPE_WAiT:
                return getHolder(parent, mHolders.mChatWaitLayout, mHolders.mChatWaitHolder);
            default:
                return null;
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Example: an entry whose message has msg type 27 gives ITEM_TYPE_MAP (13), which
        // onCreateViewHolder turns into the map layout with ChatMapHolder. An unlisted msg type,
        // or an item that is not an IMessage, falls back to ITEM_TYPE_GET_MESSAGE (14).
        Wrapper wrapper = mItems.get(position);
        if (wrapper.item instanceof IMessage) {
            IMessage message = (IMessage) wrapper.item;

            switch (message.getMsgType()) {
                case 1001:
                    return ITEM_TYPE_TOAST;
                case 1002:
                    return ITEM_TYPE_MY;
                case 1003:
                    return ITEM_TYPE_DOWNLOAD;
                case 13:
                    return ITEM_TYPE_MAP;
                case 27:
                    return ITEM_TYPE_MAP;
                case 14:
                    return ITEM_TYPE_GET_MESSAGE;
                case 16:
                    return ITEM_TYPE_PIC_ENTER;
                case 15:
                    return ITEM_TYPE_SPOT_MAP;
                case 2:
                    return ITEM_TYPE_SPOT_VOICE;
                case 10:
                    return ITEM_TYPE_WEATHER;
                case 12:
                    return ITEM_TYPE_GUIDE;
                case 17:
                    return ITEM_TYPE_SPOT_LIST;
                case 3:
                    return ITEM_TYPE_LINE;
                case 19:
                    return ITEM_TYPE_LINE;
                case 21:
                    return ITEM_TYPE_MAP;
                case 20:
                    return ITEM_TYPE_SHARE;
                case 23:
                    return ITEM_TYPE_PIC;
                case 24:
                    return ITEM_TYPE_WAiT;
                default:
                    return ITEM_TYPE_GET_MESSAGE;
            }
        }
        return ITEM_TYPE_GET_MESSAGE;

    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself, then
     * calls the holder class's declared (View) constructor; setAccessible allows non-public
     * constructors. Any failure, such as a missing constructor or one that throws, is printed and
     * gives null.
     */
    private <HOLDER extends ViewHolder> ViewHolder getHolder(ViewGroup parent, @LayoutRes int layout, Class<HOLDER> holder) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            final Constructor<HOLDER> constructor = holder.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(v);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is looked up by holder.getAdapterPosition(), and the same value is stored as
        // the holder's mPosition. For an IMessage item the holder is cast to
        // BaseMessageViewHolder, so every message layout's holder must extend it. onBind then runs
        // for every item, whether or not it is a message.
        final Wrapper wrapper = mItems.get(holder.getAdapterPosition());
        if (wrapper.item instanceof IMessage) {
            final BaseMessageViewHolder baseHolder = (BaseMessageViewHolder) holder;
            baseHolder.mPosition = holder.getAdapterPosition();
            baseHolder.mContext = context;
            baseHolder.mMsgLongClickListener = mMsgLongClickListener;
            baseHolder.mMsgClickListener = mMsgClickListener;
            baseHolder.mItems = mItems;
            baseHolder.mOnMsgScrollToBottom = mOnMsgScrollToBottomListener;
            baseHolder.onPlayVoiceListener = onPlayVoiceListener;
        }
        //noinspection unchecked
        holder.onBind(wrapper.item);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * After this call the list holds only the given message. A non-empty list is cleared and fully
     * redrawn first; for example, 5 entries become 0, and then the message is inserted at 0.
     */
    public void addToStart(MESSAGE message) {
        if (mItems.size() > 0) {

            mItems.clear();

            notifyDataSetChanged();

        }
        final Wrapper<MESSAGE> wrapper = new Wrapper<>(message);
        mItems.add(0, wrapper);
        notifyItemInserted(0);


    }


    /**
     * A non-empty MsgId first marks the matching own message as sent, with isSendFail false. The
     * new message is then appended; with 3 entries it lands at index 3, which is both notified and
     * scrolled to.
     */
    public void addToEnd(MESSAGE message, String MsgId) {

        if (!TextUtils.isEmpty(MsgId)) {
            updateMyMessage(MsgId, false);
        }

        final Wrapper<MESSAGE> wrapper = new Wrapper<>(message);
        mItems.add(wrapper);
        notifyItemInserted(mItems.size() - 1);

        ((HomeActivity) context).recyclerView.scrollToPosition(mItems.size() - 1);

    }

    public void scrollToBottom() {

        ((HomeActivity) context).recyclerView.smoothScrollToPosition(mItems.size());
    }


    /**
     * Turns change animations on, while updateMessage turns them off. Whichever ran last decides
     * whether later notifyItemChanged calls, such as the status change in updateMyMessage,
     * animate. The cast throws if the list uses an animator that is not a SimpleItemAnimator.
     */
    public void addMyToEnd(MyMessage myMessage) {


        if (((HomeActivity) context).recyclerView.getItemAnimator() != null) {
            //设置局部刷新是否执行动画
            ((SimpleItemAnimator) ((HomeActivity) context).recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        }

        // A raw Wrapper is used because MyMessage is not necessarily the adapter's MESSAGE type.
        final Wrapper<MESSAGE> wrapper = new Wrapper(myMessage);
        mItems.add(wrapper);
        notifyItemInserted(mItems.size() - 1);

        ((HomeActivity) context).recyclerView.scrollToPosition(mItems.size() - 1);
    }


    /**
     * Index i of getMessageList is used to index mItems, so the same i names the same entry only
     * while every entry is an IMessage. The matching entry is cast to MyMessage, its isSend is
     * cleared and its isSendFail is set from the argument. Every matching entry is changed, but
     * each notify goes to the first match's position.
     */
    public void updateMyMessage(String messageId, boolean isSendFail) {

        List<MESSAGE> list2 = getMessageList();

        for (int i = 0; i < list2.size(); i++) {

            if (list2.get(i).getMsgId() != null && list2.get(i).getMsgId().equals(messageId)) {

                ((MyMessage) mItems.get(i).item).isSend = false;

                if (isSendFail) {  //发送失败
                    ((MyMessage) mItems.get(i).item).isSendFail = true;

                } else {
                    ((MyMessage) mItems.get(i).item).isSendFail = false;

                }
                notifyItemChanged(getMessagePositionById(messageId));
            }

        }

    }


    /**
     * Builds a new list on each call, holding only the IMessage items in list order, each with an
     * unchecked cast to MESSAGE.
     */
    public List<MESSAGE> getMessageList() {
        List<MESSAGE> list = new ArrayList<>();
        for (Wrapper wrapper : mItems)
            if (wrapper.item instanceof IMessage) list.add((MESSAGE) ((IMessage) wrapper.item));
        return list;
    }


    /**
     * Linear scan that returns the first entry whose message id equals id. Entries with a null id
     * or a non-IMessage item are skipped, and -1 means no match.
     */
    private int getMessagePositionById(String id) {

        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage && ((IMessage) wrapper.item).getMsgId() != null && ((IMessage) wrapper.item).getMsgId().
                    contentEquals(id)) return i;
        }
        return -1;
    }


    /**
     * The old entry is removed by id, which does nothing if it is absent, and the message is then
     * appended, so a resent message moves to the bottom. Example: 5 entries with the old one at 2
     * become 4 after removal, and the resent one lands at index 4.
     */
    public void reSendMyMessage(MyMessage message, String messageId) {

        deleteById(messageId);
        final Wrapper<MESSAGE> wrapper = new Wrapper(message);
        mItems.add(wrapper);
        notifyItemInserted(mItems.size() - 1);
        ((HomeActivity) context).recyclerView.scrollToPosition(mItems.size() - 1);


    }

    public void deleteById(String id) {
        int index = getMessagePositionById(id);
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Removes a waiting entry (msg type 24) only when it is last (isMap true) or second to last
     * (isMap false). The size > 1 guard keeps size - 2 at 0 or above. Example: 6 entries with
     * isMap false checks index 4.
     */
    public void deleteByWait(boolean isMap) {
        int val = 1;
        if (!isMap) val = 2;

        if (mItems.size() > 1) {
            Wrapper wrapper = mItems.get(mItems.size() - val);
            if (wrapper.item instanceof IMessage && ((IMessage) wrapper.item).getMsgType() == 24) {
                int index = mItems.size() - val;
                mItems.remove(index);
                notifyItemRemoved(index);
            }

        }


    }


    public void updateMessage(MESSAGE message) {
        updateMessage(message.getMsgId(), message);
    }

    /**
     * Disables change animations and then replaces the entry in place with a new Wrapper at the
     * same index. When the id is not found, nothing changes and nothing is notified.
     */
    public void updateMessage(String id, MESSAGE message) {
        if (((HomeActivity) context).recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) ((HomeActivity) context).recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        int index = getMessagePositionById(id);
        if (index >= 0) {
            final Wrapper<MESSAGE> wrapper = new Wrapper<>(message);
            mItems.set(index, wrapper);
            notifyItemChanged(index);

        }
    }


    /**
     * Requires a non-empty list, because with no entries get(-1) throws IndexOutOfBoundsException.
     * Returns -1 when the last entry is not an IMessage.
     */
    public int getMessageLastType() {

        Wrapper wrapper = mItems.get(mItems.size() - 1);
        if (wrapper.item instanceof IMessage) {
            int type = ((IMessage) wrapper.item).getMsgType();
            return type;
        }
        return -1;

    }


    /**
     * This and the other listener setters only store the reference; holders receive it in
     * onBindViewHolder, so rows already bound keep the old listener until they are bound again.
     */
    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> msgClickListener) {
        mMsgClickListener = msgClickListener;
    }


    /**
     * The returned listener forwards the wrapped item to notifyMessageClicked, so the click
     * reports whatever item that wrapper holds at click time.
     */
    private View.OnClickListener getMsgClickListener
            (final Wrapper<MESSAGE> wrapper) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notifyMessageClicked(wrapper.item);
            }
        };
    }


    /**
     * Clicks are dropped when no listener has been set.
     */
    private void notifyMessageClicked(MESSAGE message) {
        if (mMsgClickListener != null) mMsgClickListener.onMessageClick(message);
    }


    public void setOnMessageScrollToBottom(OnMsgScrollToBottomListener msgScrollToBottomListener) {
        mOnMsgScrollToBottomListener = msgScrollToBottomListener;
    }


    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> msgLongClickListener) {
        mMsgLongClickListener = msgLongClickListener;
    }

    /**
     * Holds one list item. The field is private but readable throughout the adapter because the
     * class is nested in it.
     */
    public class Wrapper<DATA> {
        private DATA item;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgScrollToBottomListener {

        void onMessageToBottom();
    }


    public interface OnPlayVoiceListener {

        void onPlayVoice(int position, String topic);
    }


    public void setOnPlayClickListener(OnPlayVoiceListener playVoiceListener) {
        this.onPlayVoiceListener = playVoiceListener;
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message, View view);
    }


    /**
     * Pairs each view type with a holder class and a layout resource. onCreateViewHolder reads
     * these private fields directly, and getHolder needs each class to declare a constructor that
     * takes a View.
     */
    public static class HoldersConfig {

        private Class<com.lorvevia.sdk.business.home.adapter.ChatMyHolder> mChatMyHolder = ChatMyHolder.class;
        private Class<ChatGetMessageHolder> mChatGetMessageHolder = ChatGetMessageHolder.class;
        private Class<ChatToastHolder> mChatToastHolder = ChatToastHolder.class;
        private Class<ChatIfOrNotHolder> mChatIfOrNotHolder = ChatIfOrNotHolder.class;
        private Class<ChatMapHolder> mChatMapHolder = ChatMapHolder.class;
        private Class<ChatPicEnterHolder> mChatPicEnterHolder = ChatPicEnterHolder.class;
        private Class<ChatSpotVoiceHolder> mChatSpotVoiceHolder = ChatSpotVoiceHolder.class;
        private Class<ChatSpotWeatherHolder> mChatSpotWeatherHolder = ChatSpotWeatherHolder.class;
        private Class<ChatSpotMapHolder> mChatSpotMapHolder = ChatSpotMapHolder.class;
        private Class<ChatGuideHolder> mChatGuideHolder = ChatGuideHolder.class;
        private Class<ChatListHolder> mChatListHolder = ChatListHolder.class;
        private Class<ChatShareHolder> mChatShareHolder = ChatShareHolder.class;
        private Class<ChatWaitHolder> mChatWaitHolder = ChatWaitHolder.class;
        private Class<ChatPicHolder> mChatPicHolder = ChatPicHolder.class;

        /**
         * The list layout serves both the spot list and the line view types.
         */
        private int mChatToastLayout = R.layout.item_sdk_chat_toast, mChatMyLayout = R.layout.item_sdk_chat_my, mChatGetMessageLayout = R.layout.item_sdk_chat_get,
                mIfOrNotLayout = R.layout.item_sdk_chat_ifornot, mChatMapLayout = R.layout.item_sdk_chat_map, mChatPicEnterLayout = R.layout.item_sdk_chat_pic_enter,
                mChatSpotVoiceLayout = R.layout.item_sdk_chat_spot_voice, mChatSpotWeatherLayout = R.layout.item_sdk_chat_spot_weather,
                mChatSpotMapLayout = R.layout.item_sdk_chat_spot_map, mChatGuideLayout = R.layout.item_sdk_chat_guide,
                mChatListLayout = R.layout.item_sdk_chat_list, mChatShareLayout = R.layout.item_sdk_share,
                mChatWaitLayout = R.layout.item_sdk_chat_wait, mChatPicLayout = R.layout.item_sdk_chat_pic;

    }


}
