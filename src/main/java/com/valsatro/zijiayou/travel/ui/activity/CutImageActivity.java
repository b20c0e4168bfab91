/*
 * Lets the user crop the image whose URI arrives as the intent data. It then saves the cropped
 * bitmap as a JPEG into PersonalInfoActivity.headImageFile and returns that file's URI to the
 * caller. initViews wires both buttons to onClick, and initPresenter loads the image into the
 * ClipViewLayout, so clipLayout must already have been found. The confirm button drives
 * bindBackButton, while cancelling finishes with no result set.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.ClipViewLayout;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片界面
 */
public class CutImageActivity extends BaseActivity implements View.OnClickListener{

	private ClipViewLayout clipLayout;
	private ImageView cancelButton,confirmButton;

	@Override
	protected void initViews() {
		clipLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
		cancelButton = findViewById(R.id.btn_cancel);
		confirmButton = findViewById(R.id.bt_ok);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initPresenter() {
		clipLayout.setVisibility(View.VISIBLE);
		clipLayout.setImageSrc(getIntent().getData());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cut_image;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_cancel:
				finish();
				break;

			case R.id.bt_ok:
				bindBackButton();
				break;
		}
	}

	private void bindBackButton() {
		Bitmap zoomedCropBitmap = clipLayout.getClippedBitmap();
		// With no clipped bitmap the screen stays open and no result is set.
		if (zoomedCropBitmap == null) {
			LogUtil.log("zoomedCropBitmap == null");
			return;
		}

		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", PersonalInfoActivity.headImageFile);
		} else {
			uri = Uri.fromFile(PersonalInfoActivity.headImageFile);
		}
		if (uri != null) {
			OutputStream bos = null;
			try {
			        bos = getContentResolver().openOutputStream(uri);
	            if (bos != null) {
	                zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
	            }
				} catch (IOException ex) {
					LogUtil.log("Cannot open file: " + uri + "---" + ex);
				} finally {
					// Closing in finally releases the stream even when opening or writing threw.
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			Intent result = new Intent();
			result.setData(uri);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
