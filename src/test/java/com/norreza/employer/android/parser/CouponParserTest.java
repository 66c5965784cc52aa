package com.norreza.employer.android.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norreza.employer.android.model.SelectCouponData;
import com.norreza.epwk_lib.jsonencode.JsonUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parser reads a server answer, and an answer with status 0 carries its message instead of data. */
@RunWith(RobolectricTestRunner.class)
public class CouponParserTest {
    @Test
    public void readsTheCouponsOfAnAnswer() {
        String answer = "{\"status\":1,\"msg\":\"\",\"data\":[{\"id\":\"5\",\"coupon_name\":\"新人券\",\"money\":\"20.5\","
                + "\"coupon_type\":\"2\",\"is_over\":1,\"status\":1,\"enough\":\"100\"}]}";
        ArrayList<SelectCouponData> list = CouponParser.parseSelectCouponList(answer);
        assertEquals(1, JsonUtil.getStatus(answer));
        assertEquals(1, list.size());
        SelectCouponData coupon = list.get(0);
        assertEquals("5", coupon.getId());
        assertEquals("新人券", coupon.getCoupon_name());
        assertEquals(20.5, coupon.getMoney(), 0.0001);
        assertEquals(2, coupon.getCoupon_type());
        assertEquals(1, coupon.getIs_over());
        assertEquals("100", coupon.getEnough());
        assertEquals("", coupon.getRule());
    }

    @Test
    public void statusZeroAnswerGivesNoListButItsMessage() {
        String answer = "{\"status\":0,\"msg\":\"暂无优惠券\",\"data\":\"\"}";
        assertNull(CouponParser.parseSelectCouponList(answer));
        assertEquals(0, JsonUtil.getStatus(answer));
        assertEquals("暂无优惠券", JsonUtil.getMsg(answer));
    }
}
