/*
 * Presents travel lines in a bottom sheet that slides up over a fading shade, then slides back
 * down before the fragment hides itself. setContents sizes the sheet by line count, parks it below
 * its resting place and calls playShowAnimation. A tap on the outer layout, or a selection change
 * in the adapter, calls playHideAnimation, whose slide ends by hiding the fragment. Selections are
 * forwarded to the host, cast to AutoPlayAty, using the same contents list the adapter received,
 * so positions in both match. Each line-count case uses one offset, and that offset must agree
 * across setContents and both animations.
 */
package com.lorvevia.sdk.business.autoPlay.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.TravelMapLineData;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.business.autoPlay.adapter.TravelMapLineAdapter;
import com.lorvevia.sdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelLineFragment extends Fragment {

    private RelativeLayout allLayout;
    private View shadeView;
    private LinearLayout bottomLayout;
    private TextView titleText;
    private RecyclerView recyclerView;
    private TravelMapLineAdapter adapter;
    /**
     * Starts empty so the animations can read its size before setContents runs; setContents
     * replaces this reference with the caller's list.
     */
    private List<TravelMapLineData.Content> contents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_travel_line, container, false);
        shadeView = contentView.findViewById(R.id.view_shade);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom);

        titleText = (TextView) contentView.findViewById(R.id.tv_top_title);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_line);

        allLayout = (RelativeLayout) contentView.findViewById(R.id.ll_all);
        // initViews uses titleText, recyclerView and allLayout, so every lookup above must happen
        // first.
        initViews();
        return contentView;
    }

    private void initViews() {
        // Fake bold draws the title heavier without switching to a bold typeface.
        titleText.getPaint().setFakeBoldText(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TravelMapLineAdapter(getContext());
        recyclerView.setAdapter(adapter);

        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the outer layout dismisses the sheet without reporting any
                // selection.
                playHideAnimation();
            }
        });


        adapter.setOnItemSelectListener(new TravelMapLineAdapter.OnItemSelectListener() {
            // The position indexes contents, so the adapter must hold the same list in the same
            // order; setContents keeps the two in step. The host is cast to AutoPlayAty, so this
            // only works inside that activity.
            @Override
            public void onItemSelected(View view, int position) {
                ((AutoPlayAty) getActivity()).onLineSelected(contents.get(position));
                playHideAnimation();
            }

            // Deselecting clears the host's route overlays and also dismisses the sheet.
            @Override
            public void onItemDeselected(View view, int position) {
                ((AutoPlayAty) getActivity()).clearRouteOverlays();
                playHideAnimation();
            }
        });
    }

    /**
     * Must run after onCreateView, because it resizes bottomLayout directly; only the adapter is
     * null-checked.
     */
    public void setContents(ArrayList<TravelMapLineData.Content> data) {
        contents = data;

        // The bottom sheet's height depends on how many lines are shown
        if (data.size() == 1) {
            // For one line the sheet height is dpToPx of 175, and it starts pushed down by that
            // same amount. It therefore begins a full height below its resting place, and
            // playShowAnimation slides it from there to 0.
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.height = DisplayUtils.dpToPx(getContext(), 175);
            bottomLayout.setLayoutParams(params);

            bottomLayout.setTranslationY(DisplayUtils.dpToPx(getContext(), 175));
        } else if (data.size() == 2) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.height = DisplayUtils.dpToPx(getContext(), 300);
            bottomLayout.setLayoutParams(params);

            bottomLayout.setTranslationY(DisplayUtils.dpToPx(getContext(), 300));
        } else {
            // Three or more lines, and also an empty list, keep the height the layout already has
            // and use 340 as the slide distance.
            bottomLayout.setTranslationY(DisplayUtils.dpToPx(getContext(), 340));
        }

        // The animation starts before the adapter gets the new data; it reads contents, which was
        // already replaced above.
        playShowAnimation();
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public void playShowAnimation() {

        // The fade and the slide both start now and last 300 ms, so the shade darkens as the sheet
        // rises.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shadeView, "alpha", 0, 1);
        animator.setDuration(300).start();

        // These start offsets match setContents: 175 for one line, 300 for two, and 340 otherwise.
        // Changing a height means updating all three methods.
        if (contents.size() == 1) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", DisplayUtils.dpToPx(getContext(), 175), 0);
            tranAnimator.setDuration(300).start();
        } else if (contents.size() == 2) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", DisplayUtils.dpToPx(getContext(), 300), 0);
            tranAnimator.setDuration(300).start();
        } else {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", DisplayUtils.dpToPx(getContext(), 340), 0);
            tranAnimator.setDuration(300).start();
        }

    }

    // Slides the sheet out and hides this fragment once the animation ends
    public void playHideAnimation() {
        // The shade fade has no listener; hiding the fragment is driven only by the end of the
        // sheet's slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shadeView, "alpha", 1, 0);
        animator.setDuration(300).start();

        if (contents.size() == 1) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, DisplayUtils.dpToPx(getContext(), 175));
            tranAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // commitAllowingStateLoss lets the hide go through even if the activity state
                    // was saved during the 300 ms slide. The cost is that the hide can be lost if
                    // the state is restored.
                    getActivity().getSupportFragmentManager().beginTransaction().hide(TravelLineFragment.this).commitAllowingStateLoss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            tranAnimator.setDuration(300).start();
        } else if (contents.size() == 2) {
            // Same as the one-line case but with a distance of 300; the end listener again hides
            // the fragment.
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, DisplayUtils.dpToPx(getContext(), 300));
            tranAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getActivity().getSupportFragmentManager().beginTransaction().hide(TravelLineFragment.this).commitAllowingStateLoss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            tranAnimator.setDuration(300).start();
        } else {
            // Used for three or more lines and for an empty list: the sheet slides 340 down before
            // the fragment is hidden.
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, DisplayUtils.dpToPx(getContext(), 340));
            tranAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getActivity().getSupportFragmentManager().beginTransaction().hide(TravelLineFragment.this).commitAllowingStateLoss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            tranAnimator.setDuration(300).start();
        }
    }
}
