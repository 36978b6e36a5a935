/*
 * Reads a surname list once, when the single enum constant is created, and sorts each line into a
 * one-character or a two-character surname list that callers read through the getters; an
 * IOException while reading becomes CannotLoadResourcesException.
 */
package com.alibaba.security.mask.name;

import com.alibaba.security.url.CannotLoadResourcesException;
import com.alibaba.security.util.IOUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public enum ChineseFamilyNameLoader {
    instance;
    private List<String> compoundSurnames = new ArrayList<String>();
    private List<String> singleSurnames = new ArrayList<String>();
    private static final String CHINESE_FAMILY_NAME_RESOURCE_PATH = "name/chinese_surname.txt";
    private ChineseFamilyNameLoader() {
        try {
            loadNameResource(CHINESE_FAMILY_NAME_RESOURCE_PATH, singleSurnames, compoundSurnames);
        } catch (IOException e) {
            throw new CannotLoadResourcesException(CHINESE_FAMILY_NAME_RESOURCE_PATH, e);
        }
    }
    /**
     * Each line must be exactly one or two characters long; any other length, an empty line
     * included, stops loading with CannotLoadResourcesException and leaves the lists partly
     * filled.
     */
    void loadNameResource(String location, List<String> singleSurnames,
                          List<String> compoundSurnames) throws IOException {
        List<String> lines = IOUtils.readLines(location);
        for (String line : lines) {
            if (line.length() == 1) {
                singleSurnames.add(line);
            } else if (line.length() == 2) {
                compoundSurnames.add(line);
            } else {
                throw new CannotLoadResourcesException("");
            }
        }
    }
    /**
     * Both getters hand out the field itself, not a copy.
     */
    public List<String> getCompoundSurnames() {
        return compoundSurnames;
    }
    public List<String> getSingleSurnames() {
        return singleSurnames;
    }
}
