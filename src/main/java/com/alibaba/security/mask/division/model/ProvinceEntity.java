package com.alibaba.security.mask.division.model;

/**
 * The implementation of {@link com.alibaba.security.mask.division.model.DivisionEntity} for province.
 */
public class ProvinceEntity extends DivisionEntity {
}
