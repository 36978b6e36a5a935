package com.alibaba.security.mask.division.model;

/**
 * The implementation of {@link com.alibaba.security.mask.division.model.DivisionEntity} for area
 * (district or county); its city is the one whose id is its own with the last two digits zeroed.
 */
public class AreaEntity extends DivisionEntity {
}
