/*
 * Provides the home screen's search panel: a text field with send and close buttons, a history
 * list and a common-phrases list. A tap on either list, or on the send button, goes through
 * submitSearch. It passes non-empty text to the hosting HomeActivity's sendTextMessage and then
 * hides the fragment. The host fills the lists through setHistory and setCommonList; the delete
 * icon clears the stored "homeCommon" preference, the local history and the presenter's history.
 * The fragment is hidden rather than removed, so its views and text survive until it is shown
 * again.
 */
package com.lorvevia.sdk.business.home.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.adapter.HomeCommonAdapter;
import com.lorvevia.sdk.business.home.adapter.HomeHistoryAdapter;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.KeyboardUtil;
import com.lorvevia.sdk.utils.PrefsUtils;

import java.util.ArrayList;

public class HomeSearchFragment extends Fragment{
    private View rootView;
    private RecyclerView historyRecycler;
    private RecyclerView commonRecycler;
    private EditText etInput;
    private ImageButton btnSend;
    private ImageButton btnClose;
    /**
     * Owned by this fragment and given by reference to historyAdapter. setHistory refills this
     * same list instead of replacing it, so the adapter keeps pointing at current data.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private HomeHistoryAdapter historyAdapter;
    private ImageView ivDelete;
    private HomeCommonAdapter commonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_home_sdk_send_message,container,false);
        // Views must be found before listeners are bound, since bindListeners dereferences
        // btnClose and ivDelete.
        initViews();
        bindListeners();
        initData();
        return rootView;
    }

    private void initData() {
    }

    private void bindListeners() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The fragment is hidden, not removed or replaced, so its state stays in place for
                // the next show.
                getActivity().getSupportFragmentManager().beginTransaction().hide(HomeSearchFragment.this).commit();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //History delete.
                if (PrefsUtils.contains2(getContext(), "homeCommon")) {
                    // This runs only when the "homeCommon" key is stored; otherwise the tap does
                    // nothing. The cast on the next steps requires the host activity to be a
                    // HomeActivity.
                    PrefsUtils.remove(getContext(), "homeCommon");
                    historyList.clear();
                    if(historyAdapter != null){
                        historyAdapter.setData(historyList);
                    }
                    ((HomeActivity) getActivity()).presenter.clearHistory();
                }
            }
        });
    }

    private void initViews() {
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        // On API 23 and above, the top bar's layout params are replaced: full width, wrapped
        // height and a 50dp top margin. Any other params from the XML are discarded. The cast
        // assumes the bar's parent is a RelativeLayout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dpToPx(getContext(), 50.0F), 0, 0);
            topLayout.setLayoutParams(params);
        }

        TextView tvHistory = (TextView) rootView.findViewById(R.id.tv_history_title);
        TextView tvCommon = (TextView) rootView.findViewById(R.id.tv_common_title);
        tvHistory.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvCommon.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        btnSend = (ImageButton) rootView.findViewById(R.id.sdk_message_send);
        btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);

        commonRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_common);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_guide);
        etInput = (EditText)rootView.findViewById(R.id.et_input);

        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        historyAdapter = new HomeHistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);
        // Gives the adapter whatever historyList already holds. History set through setHistory
        // before the views existed therefore shows up as soon as the list is built.
        historyAdapter.setData(historyList);
        historyAdapter.setOnItemClickListener(new HomeHistoryAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, String content, int position) {
                hideKeyboard();
                // Both lists route taps through submitSearch, passing the item text unchanged
                // without trimming.
                submitSearch(content);
            }
        });

        commonAdapter = new HomeCommonAdapter(getActivity());
        commonRecycler.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new HomeCommonAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, String content, int position) {
                hideKeyboard();
                submitSearch(content);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable input = etInput.getText();
                // isEmpty checks the raw text before trimming. For example, input of three spaces
                // passes this check, trims to "", and submitSearch then sends nothing but still
                // hides the panel.
                if (!TextUtils.isEmpty(input)) {
                    submitSearch(input.toString().trim());
                } else {
                    // Empty input searches for the hint text
                    submitSearch(etInput.getHint().toString());
                }
            }
        });
    }

    private void submitSearch(String keyWord) {
        hideKeyboard();
        // Empty text is not sent, but the panel is hidden on both paths.
        if(!TextUtils.isEmpty(keyWord)) {
            ((HomeActivity) getActivity()).sendTextMessage(keyWord);
        }
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commit();
    }

    private void hideKeyboard(){
        KeyboardUtil.hideSoftInput(etInput);
    }

    /**
     * The null check covers calls made before onCreateView has run.
     */
    public void clearInput(){
        if(etInput != null) {
            etInput.setText("");
            etInput.requestFocus();
            KeyboardUtil.showSoftInput2(etInput,false);

        }
    }

    /**
     * Copies elements one by one into the owned historyList, so later changes to the caller's list
     * do not affect it. Before the views exist, historyAdapter is null and the copy waits for
     * initViews to pick it up.
     */
    public void setHistory(ArrayList<String> list){
        historyList.clear();
        for(int i = 0;i < list.size();i++)
            historyList.add(list.get(i));
        if(historyAdapter != null)
            historyAdapter.setData(historyList);
    }

    /**
     * Unlike history, this list is not stored: a call made before onCreateView has created
     * commonAdapter is dropped.
     */
    public void setCommonList(ArrayList<String> list){
        if(commonAdapter != null){
            commonAdapter.setData(list);
        }
    }
}
