/*
 * Pins how SimpleNameNormalizer splits a Chinese name into surname and given name using the single
 * and compound surname lists, and checks that ChineseFamilyNameLoader refuses a malformed surname
 * file.
 */
package com.alibaba.security.mask.name;

import com.alibaba.security.url.CannotLoadResourcesException;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SimpleNameNormalizerTest {

    private final SimpleNameNormalizer normalizer = new SimpleNameNormalizer();

    /**
     * Joins the two parts with '|', so a missing surname shows up as the text "null" in the
     * expected strings.
     */
    private static String split(ChineseName name) {
        return name.getSurname() + "|" + name.getFirstName();
    }

    @Test
    public void splitsSurnameFromGivenName() {
        // A known single surname at the start is split off, and the rest becomes the given name.
        assertEquals("张|三丰", split(normalizer.normalizeChineseName("张三丰")));
        assertEquals("欧阳|娜娜", split(normalizer.normalizeChineseName("欧阳娜娜")));
        // a compound surname only when more than two characters; else a single one
        assertEquals("司马|光", split(normalizer.normalizeChineseName("司马光")));
        // When no surname is taken, the surname is null and the whole text becomes the given name,
        // as for a compound surname with nothing after it.
        assertEquals("null|欧阳", split(normalizer.normalizeChineseName("欧阳")));
        assertEquals("null|艾米", split(normalizer.normalizeChineseName("艾米")));
        // a surname only at the start
        assertEquals("null|艾王", split(normalizer.normalizeChineseName("艾王")));
        assertEquals("null|小欧阳娜", split(normalizer.normalizeChineseName("小欧阳娜")));
        // A single char, empty text or null gives null, not a ChineseName with empty parts.
        assertNull(normalizer.normalizeChineseName("李"));
        assertNull(normalizer.normalizeChineseName(""));
        assertNull(normalizer.normalizeChineseName(null));
    }

    @Test
    public void surnameListHoldsOnlyOneOrTwoCharacterLines() throws Exception {
        // The shared loader's lists must hold a known single surname and a known compound surname.
        assertTrue(ChineseFamilyNameLoader.instance.getSingleSurnames().contains("王"));
        assertTrue(ChineseFamilyNameLoader.instance.getCompoundSurnames().contains("欧阳"));
        try {
            // Loading the bad surname file into two fresh lists must throw
            // CannotLoadResourcesException.
            ChineseFamilyNameLoader.instance.loadNameResource("name/bad_surname.txt",
                    new ArrayList<String>(), new ArrayList<String>());
            fail();
        } catch (CannotLoadResourcesException expected) {
        }
    }
}
