package com.alibaba.security.mask.division.model;

/**
 * The implementation of {@link com.alibaba.security.mask.division.model.DivisionEntity} for city.
 */
public class CityEntity extends DivisionEntity {

    /**
     * The name of the province the city belongs to.
     */
    private String province;

    /**
     * The province's name, not its code.
     */
    public String getProvince() {
        return province;
    }
}
