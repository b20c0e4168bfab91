package com.ixvevik.sineo.library.data.bean;

import com.ixvevik.sineo.library.city.BaseResult;

/**
 * Reply of a coupon code exchange (account/coupon/active): only code and msg are used.
 */
public class ExchangeResult extends BaseResult {
}
