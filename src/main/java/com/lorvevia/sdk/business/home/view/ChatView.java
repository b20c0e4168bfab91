/*
 * Declares what a chat screen must be able to display on top of BaseView. This covers clearing
 * input, speak and map content, messages and toasts, hint and suggestion lists, a status line, a
 * loading state, and title, tip and answer text.
 */
package com.lorvevia.sdk.business.home.view;

import com.lorvevia.sdk.base.BaseView;
import com.lorvevia.sdk.bean.HomeChatMapContent;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.ToastMessage;

import java.util.ArrayList;

public interface ChatView extends BaseView {

    void clearInput();

    void showChatSpeak(HomeChatSpeakContent content);

    void showChatMap(HomeChatMapContent content);

    void showMessage(IMessage message, String msg);

    void showToast(ToastMessage message);

    void showHints(ArrayList<String> hints);

    void showStatus(String status, boolean isFooter);

    void setLoading(boolean isLoading);

    void showTitle(String title);

    void showTip(String tip);

    void showAnswer(String answer);

    void showSuggestions(ArrayList<String> list);
}
