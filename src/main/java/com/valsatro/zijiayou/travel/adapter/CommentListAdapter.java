/*
 * Binds each Comment to a card with an avatar, date, phone, star rating, expandable text, a
 * three-column image grid and a like control. The mode field sets how updateLikeView draws the
 * like control and whether tapping it does anything. When a tap is allowed and the user is logged
 * in, the click handler stores the row in clickedPosition and calls thumbUp, which shows the
 * loading dialog and sends a CommentThumbRequest. thumbListener later reads clickedPosition to
 * mark that comment as liked, raise its count and redraw only that row. Tapping an image opens
 * CommentListBigImageActivity with all of the comment's image URLs and the tapped index.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.CommentListBigImageActivity;
import com.valsatro.zijiayou.travel.widget.ExpandableTextView;
import com.ixvevik.sineo.library.api.CommentPresenter;
import com.ixvevik.sineo.library.bean.Comment;
import com.ixvevik.sineo.library.bean.CommentThumbRequest;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.LoadingDialog;

import java.util.ArrayList;

public class CommentListAdapter extends EasyRecyclerViewAdapter {

    /**
     * A value of 1 shows a read-only count, 2 shows a checkbox and allows liking, and any other
     * value leaves the like views untouched.
     */
    private int mode;
    /**
     * Row whose like request is in flight. The click handler and thumbListener share it, so it
     * must be set before thumbUp runs.
     */
    private int clickedPosition;
    private Context context;
    private LoadingDialog loadingDialog;
    private OnLoginRequiredListener loginListener;

    public CommentListAdapter(Context context, int mode, OnLoginRequiredListener listener) {
        this.context = context;
        // One dialog per adapter; thumbUp shows it and each thumbListener callback dismisses it.
        this.loadingDialog = new LoadingDialog(context);
        this.mode = mode;
        this.loginListener = listener;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_comment_layout};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, final int position) {
        final Comment comment = (Comment) getList().get(position);

        ExpandableTextView mExpandableTextView = (ExpandableTextView) holder.getView(R.id.item_comment_content);
        RatingBar mRatingBar = (RatingBar) holder.getView(R.id.item_comment_rating);
        TextView mRatingBarText = (TextView) holder.getView(R.id.item_comment_rating_num);
        TextView mTvPhone = (TextView) holder.getView(R.id.item_comment_phone);
        TextView mTvDate = (TextView) holder.getView(R.id.item_comment_date);
        SimpleDraweeView mImgAvatar = (SimpleDraweeView) holder.getView(R.id.item_comment_avatar);
        mImgAvatar.setImageURI(comment.getHeadimg_url());
        mTvDate.setText(comment.getTimestamp());
        mTvPhone.setText(comment.getPhone());
        mRatingBar.setRating(comment.getStar());
        mExpandableTextView.setTextAt(comment.getText(), position);
        // Appends ".0" to the star value, so a value of 4 reads "4.0".
        mRatingBarText.setText(comment.getStar() + ".0");
        EasyRecyclerView mRecyclerView = (EasyRecyclerView) holder.getView(R.id.item_comment_img);
        // A new layout manager, animator and image adapter are built on every bind, so the nested
        // grid in a recycled row always shows this comment's images.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        String thumbnail = comment.getThumbnail();
        // CommentListImgAdapter appends this thumbnail string to each image URL.
        CommentListImgAdapter commentListImgAdapter = new CommentListImgAdapter(context, thumbnail);
        commentListImgAdapter.setList(comment.getImages());
        mRecyclerView.setAdapter(commentListImgAdapter);

        RelativeLayout mRelLike = (RelativeLayout) holder.getView(R.id.item_comment_like_layout);
        AppCompatCheckBox mCbLike = (AppCompatCheckBox) holder.getView(R.id.item_comment_like_cb);
        TextView mTvLike = (TextView) holder.getView(R.id.item_comment_like_tv);
        // Starts from the comment's stored count and is_thumb flag; a successful like updates
        // those fields in place and rebinds the row.
        updateLikeView(comment, mCbLike, mTvLike, comment.getThumb_num());

        mRelLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode 1 only displays the like count
                if (mode == 1) {
                    return;
                }
                // For a logged-out user, the host handles login through the listener and no
                // request is sent.
                if (!SessionUtils.isLoggedIn(new UserInfoStore(context))) {
                    loginListener.onLoginRequired();
                    return;
                }
                clickedPosition = position;
                // An is_thumb of 0 means not yet liked; any other value shows an "already liked"
                // toast instead of sending a second request.
                if (comment.getIs_thumb() == 0) {
                    thumbUp(comment);
                } else {
                    ToastUtils.showErrorToast(context, "你已经赞过啦！");
                }
            }
        });

        // Copied into an ArrayList because putStringArrayListExtra needs one. Inside the handler,
        // the position parameter hides the row position and is the index of the tapped image.
        final ArrayList imgList = new ArrayList();
        imgList.addAll(comment.getImages());
        commentListImgAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context, CommentListBigImageActivity.class);
                intent.putStringArrayListExtra("mListImgUrl", imgList);
                intent.putExtra("select", position);
                context.startActivity(intent);
            }
        });

        // When the list holds a single comment, its divider line is hidden.
        if (getItemCount() == 1) {
            View dividerLine = holder.getView(R.id.divide_line);
            dividerLine.setVisibility(View.GONE);
        }
    }

    private void updateLikeView(Comment comment, AppCompatCheckBox mCbLike, TextView mTvLike, int num) {
        switch (mode) {
            case 1:
                mCbLike.setVisibility(View.INVISIBLE);
                // Grey text; zero likes shows a "nobody has liked yet" phrase, and otherwise the
                // count, for example "赞5次" for 5.
                mTvLike.setTextColor(0xff929191);
                if (num == 0) mTvLike.setText("还没人来点赞");
                else mTvLike.setText("赞" + num + "次");
                break;
            case 2:
                mCbLike.setVisibility(View.VISIBLE);
                // A checked box and red text mark a comment the user already liked. Zero likes
                // shows "有用"; otherwise the bare number is shown.
                if (comment.getIs_thumb() == 0) {
                    mCbLike.setChecked(false);
                    mTvLike.setTextColor(0xff929191);
                } else {
                    mCbLike.setChecked(true);
                    mTvLike.setTextColor(0xffd00000);
                }
                if (num == 0) mTvLike.setText("有用");
                else mTvLike.setText(num + "");
                break;
            default:
                break;
        }

    }

    private void thumbUp(Comment comment) {
        loadingDialog.show();
        CommentPresenter commentPresenter = new CommentPresenter(context, BaseResult.class, thumbListener);
        CommentThumbRequest request = new CommentThumbRequest();
        UserInfoStore userInfoStore = new UserInfoStore(context);
        // user_id is set only for a logged-in session; the click handler checks login before it
        // calls this method.
        if (SessionUtils.isLoggedIn(userInfoStore))
            request.setUser_id(userInfoStore.getString("ID_KEY"));
        request.setComment_id(comment.getComment_id());
        commentPresenter.addCommentThumb(request);
    }

    private ResultCallback thumbListener = new ResultCallback() {
        @Override
        public void onError(int v) {
            loadingDialog.dismiss();
            ToastUtils.showErrorToast(context, "点赞失败");
        }

        @Override
        public void onSuccess(Object msg) {
            loadingDialog.dismiss();
            BaseResult baseResult = (BaseResult) msg;
            if (baseResult != null) {
                if (baseResult.getCode() == 0) {
                    // The row is looked up again by clickedPosition when the response arrives,
                    // rather than using the comment that was passed to thumbUp.
                    Comment comment = (Comment) getList().get(clickedPosition);
                    comment.setIs_thumb(1);
                    // Updates the count locally instead of fetching it again; for example, 7
                    // becomes 8 and is_thumb becomes 1, so a further tap shows the toast.
                    comment.setThumb_num(comment.getThumb_num() + 1);
                    notifyItemChanged(clickedPosition);
                } else {
                    // A non-zero code shows the server's message as a toast; a null result only
                    // dismisses the dialog.
                    ToastUtils.showErrorToast(context, baseResult.getMsg());
                }
            }
        }

        @Override
        public void onComplete() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Implemented by the host to handle a like tap from a logged-out user.
     */
    public interface OnLoginRequiredListener {
        void onLoginRequired();
    }
}
