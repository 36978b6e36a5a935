/*
 * Loads province, city and area records from three JSON resources into two lookup maps, one keyed
 * by name and one by id, shared through the single enum constant instance. Loading runs once, in
 * the constructor, in a fixed order: provinces, then cities, then areas, then shortened name keys.
 * Every step puts into the same maps, so a later record replaces an earlier one with the same key.
 * SimpleAreaNormalizer matches text against the name keys and uses the ids to step from an area to
 * its city.
 */
package com.alibaba.security.mask.division;

import com.alibaba.security.mask.division.model.AreaEntity;
import com.alibaba.security.mask.division.model.CityEntity;
import com.alibaba.security.mask.division.model.DivisionEntity;
import com.alibaba.security.mask.division.model.ProvinceEntity;
import com.alibaba.security.url.CannotLoadResourcesException;
import com.alibaba.security.util.Function;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.Maps;
import com.alibaba.securitysdk.fastjson.JSON;
import com.alibaba.securitysdk.fastjson.JSONArray;
import com.alibaba.securitysdk.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DivisionLoader {

    instance;

    private static final String PROVINCE_JSON_PATH = "area/province.json";

    private static final String CITY_JSON_PATH = "area/city.json";

    private static final String AREA_JSON_PATH = "area/area.json";

    private Map<String, DivisionEntity> namedDivisionEntityMap;

    private Map<Integer, DivisionEntity> idDivisionEntityMap;

    /**
     * Any IOException is rethrown as CannotLoadResourcesException naming all three paths. Because
     * this runs during enum initialization, the first access to instance fails and the class stays
     * unusable afterwards.
     */
    DivisionLoader() {
        try {
            init();
        } catch (IOException e) {
            throw new CannotLoadResourcesException(PROVINCE_JSON_PATH + " or " + CITY_JSON_PATH + " or " + AREA_JSON_PATH, e);
        }
    }

    /**
     * loadAmbiguousEntries must stay last, because it derives keys from everything loaded before
     * it.
     */
    private void init() throws IOException {
        namedDivisionEntityMap = new HashMap<String, DivisionEntity>();
        idDivisionEntityMap = new HashMap<Integer, DivisionEntity>();

        loadProvinceEntity(PROVINCE_JSON_PATH);
        loadCityEntity(CITY_JSON_PATH);
        loadAreaEntity(AREA_JSON_PATH);
        loadAmbiguousEntries();
    }

    /**
     * The shortened keys are gathered in a separate map, because adding to namedDivisionEntityMap
     * while iterating it would fail. For example, a five-character name adds a four-character key
     * for the same entity, and a name of two characters or fewer adds nothing. Shortened keys go
     * in last, so they replace any full name equal to them.
     */
    private void loadAmbiguousEntries() {
        Map<String, DivisionEntity> shortenedNamedMap = new HashMap<String, DivisionEntity>(namedDivisionEntityMap.size());

        for (Map.Entry<String, DivisionEntity> entry : namedDivisionEntityMap.entrySet()) {
            String name = entry.getKey();
            if (name.length() > 2) {
                shortenedNamedMap.put(name.substring(0, name.length() - 1), entry.getValue());
            }
        }

        namedDivisionEntityMap.putAll(shortenedNamedMap);
    }

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by every other user
     * of instance.
     */
    public Map<String, DivisionEntity> getNamedDivisionEntityMap() {
        return namedDivisionEntityMap;
    }

    public Map<Integer, DivisionEntity> getIdDivisionEntityMap() {
        return idDivisionEntityMap;
    }

    private void loadCityEntity(String path) throws IOException {
        loadCityOrAreaEntity(path, CityEntity.class);
    }

    private void loadAreaEntity(String path) throws IOException {
        loadCityOrAreaEntity(path, AreaEntity.class);
    }

    /**
     * Expects a JSON object whose values are arrays of records. The keys are ignored, and each
     * value is re-serialized with toString and then parsed as a list of the given class.
     */
    private <T extends DivisionEntity> void loadCityOrAreaEntity(String path, Class<T> clazz) throws IOException {
        String data = IOUtils.readToString(path);
        JSONObject jsonObject = JSON.parseObject(data);
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            List<T> areaEntities = JSONArray.parseArray(entry.getValue().toString(), clazz);
            namedDivisionEntityMap.putAll(listToNamedMap(areaEntities));
            idDivisionEntityMap.putAll(listToIdMap(areaEntities));
        }
    }

    /**
     * Unlike the city and area files, the province file is a plain top-level JSON array.
     */
    private void loadProvinceEntity(String path) throws IOException {
        String data = IOUtils.readToString(path);
        List<ProvinceEntity> provinceEntities = JSONArray.parseArray(data, ProvinceEntity.class);
        namedDivisionEntityMap.putAll(listToNamedMap(provinceEntities));
        idDivisionEntityMap.putAll(listToIdMap(provinceEntities));
    }

    private <T extends DivisionEntity> Map<String, T> listToNamedMap(List<T> list) {
        return Maps.index(list, new Function<T, String>() {
            @Override
            public String apply(T entity) {
                return entity.getName();
            }
        });
    }

    private <T extends DivisionEntity> Map<Integer, T> listToIdMap(List<T> list) {
        return Maps.index(list, new Function<T, Integer>() {
            @Override
            public Integer apply(T entity) {
                return entity.getId();
            }
        });
    }
}
