package com.alibaba.security.mask.division;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SimpleAreaNormalizerTest {

    private final SimpleAreaNormalizer normalizer = new SimpleAreaNormalizer();

    private String normalize(String address) {
        AdministrativeDivision d = normalizer.normalize(address);
        // A missing level prints as "null"; normalizedDivision joins only the levels found and is
        // "" when none is.
        return d.getProvince() + "|" + d.getCity() + "|" + d.getDistrict() + "|" + d.normalizedDivision();
    }

    @Test
    public void findsProvinceCityAndDistrict() {
        assertEquals("浙江省|杭州市|西湖区|浙江省杭州市西湖区", normalize("浙江省杭州市西湖区文三路90号"));
        // short names without their last character; a district fills in its city and province
        assertEquals("广东省|深圳市|南山区|广东省深圳市南山区", normalize("广东深圳南山科技园"));
        assertEquals("江苏省|南京市|玄武区|江苏省南京市玄武区", normalize("玄武区北京东路1号"));
        // Only province and city are found when no district is named.
        assertEquals("四川省|成都市|null|四川省成都市", normalize("成都市人民南路"));
        // the first hit of each level wins
        assertEquals("浙江省|杭州市|null|浙江省杭州市", normalize("杭州市宁波市"));
        assertEquals("null|null|null|", normalize("上海市浦东新区世纪大道100号"));
    }
}
