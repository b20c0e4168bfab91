/*
 * A version-update dialog that lists version strings in a recycler view. The ignore button
 * notifies its listener and dismisses the dialog; the update button only notifies. onCreate
 * inflates the layout and finds the views, so setVersions, which attaches a new adapter to the
 * recycler view, needs those views and must follow create() or show(). showDialog then shows the
 * dialog and sets whether ignoring and cancelling are allowed.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.adapter.CheckVersionAdapter;

import java.util.List;

public class CheckVersionDialog extends Dialog {

    private TextView ignoreButton;
    private TextView updateButton;
    private EasyRecyclerView recyclerView;
    private CheckVersionAdapter adapter;
    private List<String> versions;

    private IgnoreListener ignoreListener;
    private UpdateListener updateListener;

    public CheckVersionDialog(@NonNull Context context) {
        super(context, R.style.CheckVersionDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_check_version);
        // Touching outside never closes the dialog. Back-key cancelling is decided separately in
        // updateIgnoreVisibility.
        setCanceledOnTouchOutside(false);

        bindViews();
        bindClicks();
    }

    private void bindViews() {
        ignoreButton = (TextView) findViewById(R.id.dialog_version_ignore);
        updateButton = (TextView) findViewById(R.id.dialog_version_update);
        recyclerView = (EasyRecyclerView) findViewById(R.id.dialog_version_recycler);
    }

    /**
     * Passes the same list as both the version list and the items. A fresh adapter replaces the
     * old one on every setVersions call.
     */
    private void initAdapter() {
        adapter = new CheckVersionAdapter();
        adapter.setVersionList(versions);
        adapter.setItems(versions);
        recyclerView.setAdapter(adapter);
    }

    public void setIgnoreListener(IgnoreListener ignoreListener) {
        this.ignoreListener = ignoreListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    private void bindClicks() {
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ignoreListener != null) {
                    ignoreListener.onIgnore();
                }
                // Dismisses even when no listener is set. The update click leaves the dialog open
                // for the caller to close.
                dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }
        });
    }

    public void setVersions(List<String> versions) {
        this.versions = versions;
        initAdapter();
    }

    public interface IgnoreListener {
        void onIgnore();
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * 更新选择更新还是忽略，0为有可选择状态
     */
    public void showDialog(int updateMode) {
        // show() comes first because the first show triggers onCreate, which finds ignoreButton;
        // setting visibility before that would touch a null view.
        show();
        updateIgnoreVisibility(updateMode);
    }

    /**
     * 更新显示状态
     */
    private void updateIgnoreVisibility(int updateMode) {
        // Mode 0 makes updating optional: the ignore button shows and the back key can cancel. Any
        // other value, such as 1, hides the button and blocks cancelling, so only the update path
        // remains.
        if (updateMode == 0) {
            ignoreButton.setVisibility(View.VISIBLE);
            setCancelable(true);
        } else {
            ignoreButton.setVisibility(View.GONE);
            setCancelable(false);
        }
    }
}
