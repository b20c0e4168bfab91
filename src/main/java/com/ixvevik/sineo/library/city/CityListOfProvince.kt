package com.ixvevik.sineo.library.city

import com.ixvevik.sineo.library.bean.City
import java.io.Serializable

/**
 * 省内所有城市
 */
data class CityListOfProvince(val province: String, val cityList: List<City>?) : Serializable
