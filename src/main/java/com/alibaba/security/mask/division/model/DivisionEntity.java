package com.alibaba.security.mask.division.model;

/**
 * An administrative division as the area JSON resources hold it: its GB/T 2260 code and its full
 * name.
 */
public abstract class DivisionEntity {

    /**
     * The division code, as in AreaEntity: area 330106 belongs to city 330100.
     */
    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
