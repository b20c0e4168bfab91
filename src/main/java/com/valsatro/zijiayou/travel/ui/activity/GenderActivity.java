/*
 * Lets the user pick a gender and returns it to the caller on the first tap. The incoming "Gender"
 * extra is a Chinese label for male or female, and anything else marks the secrecy row. The
 * returned "Gender" extra is a code instead: m, f or u. selectGenderImage keeps one row marked,
 * and onClick hands the code to returnGender, which sets RESULT_OK and finishes.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;

public class GenderActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private RelativeLayout secrecyLayout;
    private ImageView maleImage;
    private ImageView femaleImage;
    private ImageView secrecyImage;
    private String gender;

    @Override
    protected void initViews() {
        maleLayout = findViewById(R.id.male);
        femaleLayout = findViewById(R.id.female);
        secrecyLayout = findViewById(R.id.secrecy);
        maleImage = findViewById(R.id.img_male);
        femaleImage = findViewById(R.id.img_female);
        secrecyImage = findViewById(R.id.img_secrecy);
    }

    @Override
    protected void initListeners() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        secrecyLayout.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        getTitleName().setText("性别");
        // The intent must carry extras, or this line dereferences null; a missing Gender key falls
        // through to the secrecy row.
        String genderStr = getIntent().getExtras().getString("Gender");
        if(TextUtils.equals(genderStr,"男")){
            selectGenderImage(maleImage);
        } else if (TextUtils.equals(genderStr, "女")) {
            selectGenderImage(femaleImage);
        }else {
            selectGenderImage(secrecyImage);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gender;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male:
                gender = "m";
                selectGenderImage(maleImage);
                break;
            case R.id.female:
                gender = "f";
                selectGenderImage(femaleImage);
                break;
            case R.id.secrecy:
                gender = "u";
                selectGenderImage(secrecyImage);
                break;
            default:
                break;
        }
        // gender stays null for an unrecognised view id, so nothing is returned in that case.
        if (!TextUtils.isEmpty(gender)) {
            returnGender(gender);
        }
    }

    private void selectGenderImage(ImageView view) {
        // All three are reset before the chosen one is highlighted, so only one row shows as
        // selected.
        maleImage.setBackgroundResource(R.mipmap.pay_unselect);
        femaleImage.setBackgroundResource(R.mipmap.pay_unselect);
        secrecyImage.setBackgroundResource(R.mipmap.pay_unselect);
        view.setBackgroundResource(R.mipmap.pay_select);
    }

    private void returnGender(String gender) {
        Intent intent = new Intent();
        intent.putExtra("Gender", gender);
        setResult(RESULT_OK, intent);
        // There is no confirm step: the first tap ends the screen.
        finish();
    }
}
