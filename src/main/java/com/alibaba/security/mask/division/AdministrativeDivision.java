package com.alibaba.security.mask.division;

/**
 * 行政区划: the province, city and district of an address; a level that was not found is null.
 */
public class AdministrativeDivision {

    /**
     * Levels are set independently, so any of them may be null, for example a city with no
     * province.
     */
    private String province;

    private String city;

    private String district;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The levels that were found, in the order province, city, district, with no separator;
     * "" when none was found.
     */
    public String normalizedDivision() {
        StringBuilder sb = new StringBuilder();
        // Levels are joined with no separator: province 浙江省, city 杭州市 and district null give
        // 浙江省杭州市.
        for (String level : new String[]{province, city, district}) {
            if (level != null) {
                sb.append(level);
            }
        }
        return sb.toString();
    }
}
