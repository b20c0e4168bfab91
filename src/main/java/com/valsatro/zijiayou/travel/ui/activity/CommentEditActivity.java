/*
 * Lets the user write a product comment with a star rating and optional images, then posts it. The
 * title-bar publish action checks the network and the text length, collects the non-empty image
 * paths from the adapter, and either uploads them through ImageUploader first or submits at once.
 * submitComment fills the shared CommentRequest and sends it through CommentPresenter, which
 * reports back to this activity's ResultCallback methods. Picked images return through
 * onActivityResult with request code 1111. Both back paths show a cancel-publish dialog instead of
 * leaving.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CommentEditImgAdapter;
import com.ixvevik.sineo.library.api.CommentPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.CommentRequest;
import com.ixvevik.sineo.library.upload.UploadCallback;
import com.ixvevik.sineo.library.util.ImageUploader;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.SpaceItemDecoration;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

public class CommentEditActivity extends BaseActivity implements ResultCallback {

    /**
     * Filled from intent extras in initPresenter. Each stays 0 when its key is absent.
     */
    private int orderId, productId, commentFrom;
    private TextView lengthText, ratingNumText, titleText2;
    private EditText contentEdit;
    private RatingBar ratingBar;
    private CommentPresenter commentPresenter;
    private EasyRecyclerView imgRecycler;
    private CommentEditImgAdapter imgAdapter;
    /**
     * Replaced by the picker result and rebuilt from the adapter just before each publish.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Starts at five stars. The rating listener keeps it at 1 or more.
     */
    private int rating = 5;
    /**
     * Created once and reused across publish attempts, so fields set on an earlier attempt remain
     * on later ones.
     */
    private CommentRequest commentRequest;
    private UserInfoStore userInfo;
    private String productName;

    private UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploadComplete(List<String> success, List<String> failure) {
            LogUtil.log("onUploadComplete");
            LogUtil.log("success=" + success.toString()+"--size="+success.size());
            LogUtil.log("failure =" + failure.toString());
            // Posts only if every selected image uploaded. For example, if 3 are selected and 2
            // succeed, a toast is shown, loading is hidden and nothing is posted.
            if (success.size() == selectedImages.size()) {
                submitComment(success);
            } else {
                showToast("发布失败，请重新发布");
                hideLoading();
            }
        }
    };

    @Override
    protected void initViews() {
        imgRecycler = (EasyRecyclerView) findViewById(R.id.comment_edit_img_content);
        contentEdit = (EditText) findViewById(R.id.comment_edit_txt_content);
        lengthText = (TextView) findViewById(R.id.comment_edit_txt_content_length);
        ratingNumText = (TextView) findViewById(R.id.comment_edit_rating_num);
        titleText2 = (TextView) findViewById(R.id.comment_edit_title);
        ratingBar = (RatingBar) findViewById(R.id.comment_edit_rating);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        imgRecycler.setLayoutManager(gridLayoutManager);
        imgRecycler.setItemAnimator(new DefaultItemAnimator());
        // Three-column image grid with 10-unit spacing between cells.
        imgRecycler.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    protected void initData() {
        getTitleName().setText("写评论");
        getTitleText().setText("发布");
    }

    @Override
    protected void initListeners() {
        contentEdit.addTextChangedListener(new CommentTextWatcher());
        getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, showError is called with code 10000 and nothing is published.
                if (!NetworkUtil.isNetworkConnected(CommentEditActivity.this)) {
                    showError(10000);
                    return;
                }
                // Rejects only 1 to 9 characters. Empty text passes, so an image-only or
                // rating-only comment can be posted, and 10 or more characters pass.
                if (contentEdit.getText().length() > 0 && contentEdit.getText().length() < 10) {
                    showToast("少于10个字不能发布哦");
                }else{
                    LogUtil.log("images1-->"+selectedImages.toString());
                    LogUtil.log("images adapter-->"+imgAdapter.getList().toString());
                    commentRequest.setText(contentEdit.getText().toString());
                    showLoading();
                    // Rebuilt from the adapter's list, skipping entries whose string form is
                    // empty.
                    selectedImages.clear();
                    for(int i = 0; i < imgAdapter.getList().size(); i++){
                        if(!imgAdapter.getList().get(i).toString().isEmpty()){
                            selectedImages.add(imgAdapter.getList().get(i).toString());
                        }
                    }
                    LogUtil.log("images2-->"+selectedImages.toString());
                    if (selectedImages.size() > 0) {
                        ImageUploader uploader = new ImageUploader(CommentEditActivity.this);
                        // The upload outcome arrives in uploadCallback, which either submits or
                        // hides loading.
                        uploader.upload(selectedImages, uploadCallback);
                    } else {
                        // With no images, setImages is not called on the request.
                        submitComment(null);
                    }
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float v, boolean b) {
                // The cast truncates, so 3.5 stars becomes 3. Anything below 1 is forced to 1 and
                // written back to the bar. The label then shows "3.0".
                rating = (int) v;
                if (rating < 1) {
                    rating = 1;
                    ratingBar.setRating(rating);
                }
                ratingNumText.setText("" + (float) rating);

            }
        });

        getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

    }

    @Override
    protected void initPresenter() {
        commentRequest = new CommentRequest();
        userInfo = new UserInfoStore(CommentEditActivity.this);
        Intent mIntent = getIntent();
        // The ids and product name are read only when the intent has extras.
        if (mIntent != null && mIntent.getExtras() != null) {
            Bundle mBundle = mIntent.getExtras();
            orderId = mBundle.getInt("ORDER_ID_PARAM");
            productId = mBundle.getInt("PRODUCT_ID_PARAM");
            commentFrom = mBundle.getInt("COMMENT_EDIT_WHRER");
            productName = mBundle.getString("PRODUCT_NAME");
        }
        LogUtil.log("orderID=" + orderId + "   productID=" + productId);
        commentPresenter = new CommentPresenter(this, BaseResult.class, this);
        imgAdapter = new CommentEditImgAdapter(this);
        // The adapter keeps a copy of selectedImages, with the add cell appended.
        imgAdapter.setList(selectedImages);
        imgRecycler.setAdapter(imgAdapter);
        titleText2.setText(productName);
    }

    class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows 200 minus the current length. For example, 150 characters shows 50 remaining.
            lengthText.setText("还可以输入" + (200 - ((int) contentEdit.length())) + "个字");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the resultCode is ignored: any result for request 1111 that carries data replaces
        // the selected list and re-attaches the adapter.
        if (requestCode == 1111 && data != null) {
            selectedImages = data.getStringArrayListExtra("select_result");
            imgAdapter.setList(selectedImages);
            imgRecycler.setAdapter(imgAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(int errorCode) {
        // A failed post only hides loading and shows no message.
        hideLoading();
    }

    @Override
    public void onSuccess(Object data) {
        hideLoading();
        BaseResult result = (BaseResult) data;
        // Code 0 opens the success screen and passes commentFrom as "where" and the order; this
        // screen is not finished here.
        if (result.getCode() == 0) {
            Intent intent = new Intent(this, CommentSuccessActivity.class);
            intent.putExtra("where", commentFrom);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        } else {
            showToast("发布失败，请重新发布");
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void submitComment(List<String> images) {
        commentRequest.setProduct_id(productId);
        commentRequest.setOrder_id(orderId);
        // The user id is added only when a session is logged in.
        if(SessionUtils.isLoggedIn(userInfo)){
            commentRequest.setUser_id(userInfo.getString("ID_KEY"));
        }
        commentRequest.setStar(rating);
        if (images != null) {
            commentRequest.setImages(images);
        }
        // Sets the text again from the field as it is at submit time, which covers edits made
        // while images were uploading.
        commentRequest.setText(contentEdit.getText().toString());
        commentPresenter.addComment(commentRequest);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the cancel-publish dialog rather than to the default back behaviour.
        showCancelDialog();
    }

    private void showCancelDialog() {
        PhoneDialogUtil.showCancelPublishDialog(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_edit;
    }
}
