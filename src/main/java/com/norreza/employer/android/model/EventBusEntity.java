/*
 * Container with public fields for a boolean flag and a list of SelectCouponData; the list is null
 * until it is assigned.
 */
package com.norreza.employer.android.model;

import com.norreza.employer.android.model.SelectCouponData;

import java.util.ArrayList;

public class EventBusEntity {
    public boolean bToHome;
    public ArrayList<SelectCouponData> selectCouponDataArrayList;
}
