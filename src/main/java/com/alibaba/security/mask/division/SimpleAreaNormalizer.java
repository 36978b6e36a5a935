/*
 * Finds province, city and district names in free-form address text. It matches the text against
 * every name key of DivisionLoader using one Aho-Corasick trie, built once when the class
 * initializes. Each hit is mapped back to its entity, and extract fills the result. The first
 * value set for a field is kept, and later hits cannot change it.
 */
package com.alibaba.security.mask.division;

import com.alibaba.security.mask.division.model.AreaEntity;
import com.alibaba.security.mask.division.model.CityEntity;
import com.alibaba.security.mask.division.model.DivisionEntity;
import com.alibaba.security.mask.division.model.ProvinceEntity;
import com.alibaba.security.util.Function;
import com.alibaba.security.util.Maps;
import com.alibaba.security.util.trie.AhoCorasickDoubleArrayTrie;

import java.util.List;
import java.util.Map;

public class SimpleAreaNormalizer implements AreaNormalizer {

    private static final AhoCorasickDoubleArrayTrie<String> TRIE = new AhoCorasickDoubleArrayTrie<String>();

    static {
        // Each key is mapped to itself, so a hit's value is the matched name, which normalize uses
        // to look the entity up again.
        Map<String, String> identityMap = Maps.index(DivisionLoader.instance.getNamedDivisionEntityMap().keySet(),
                new Function<String, String>() {
                    @Override
                    public String apply(String key) {
                        return key;
                    }
                });
        TRIE.build(identityMap);
    }

    @Override
    public AdministrativeDivision normalize(String address) {
        // Hits are handled in the order parseText returns them, and that order decides which match
        // wins a field. Text with no match returns an AdministrativeDivision with nothing set by
        // this method.
        List<AhoCorasickDoubleArrayTrie.Hit<String>> hits = TRIE.parseText(address);
        AdministrativeDivision division = new AdministrativeDivision();
        for (AhoCorasickDoubleArrayTrie.Hit<String> hit : hits) {
            extract(DivisionLoader.instance.getNamedDivisionEntityMap().get(hit.value), division);
        }
        return division;
    }

    /**
     * Dispatches on the runtime type to one of the overloads below. A null entity, or one of any
     * other subclass, matches no branch and is ignored.
     */
    private void extract(DivisionEntity divisionEntity, AdministrativeDivision division) {
        if (divisionEntity instanceof ProvinceEntity) {
            extract((ProvinceEntity) divisionEntity, division);
        } else if (divisionEntity instanceof CityEntity) {
            extract((CityEntity) divisionEntity, division);
        } else if (divisionEntity instanceof AreaEntity) {
            extract((AreaEntity) divisionEntity, division);
        }
    }

    private void extract(ProvinceEntity divisionEntity, AdministrativeDivision division) {
        if (divisionEntity != null && division.getProvince() == null) {
            division.setProvince(divisionEntity.getName());
        }
    }

    private void extract(CityEntity divisionEntity, AdministrativeDivision division) {
        if (divisionEntity != null) {
            if (division.getCity() == null) {
                division.setCity(divisionEntity.getName());
            }
            // A city also fills the province from its own province value when none is set yet.
            if (division.getProvince() == null) {
                division.setProvince(divisionEntity.getProvince());
            }
        }
    }

    private void extract(AreaEntity divisionEntity, AdministrativeDivision division) {
        if (divisionEntity != null) {
            if (division.getDistrict() == null) {
                division.setDistrict(divisionEntity.getName());
            }
            if (division.getCity() == null) {
                // Integer division zeroes the last two digits of the area id, and the result is
                // looked up as the city id: 110105 / 100 * 100 = 110100. A missing id gives null,
                // which the dispatcher ignores. A city found this way can also set the province.
                Integer cityId = divisionEntity.getId() / 100 * 100;
                DivisionEntity cityDivisionEntity = DivisionLoader.instance.getIdDivisionEntityMap().get(cityId);
                extract(cityDivisionEntity, division);
            }
        }
    }

}
