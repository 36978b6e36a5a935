/*
 * Drives DataMaskingToolImpl through its type-and-scenario overloads and its DataMaskConfiguration
 * overload. Tables of type, input and expected output are checked in loops, with the type, and the
 * scenario or input, in each failure message. Together the tests fix the masked form for each
 * type, which scenarios accept full=true, that full=false trims before masking, and that a null
 * type, scenario, configuration or text gives null rather than an exception.
 */
package com.alibaba.security.mask;

import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class DataMaskingToolImplTest {

    private final DataMaskingTool tool = new DataMaskingToolImpl();

    /**
     * Each type's own masking; Login and Auth hand on to the Guest model of the same type.
     */
    @Test
    public void masksEveryTypeInEveryScenario() {
        // Each row is type, input and expected mask, and the expected mask is the same in every
        // Scenario. Examples: the 19-digit card keeps only its last four digits behind four stars;
        // the 18-char ID keeps its first and last chars around 16 stars; the mobile number keeps
        // its last two of 11 digits; the address keeps only its province, city and district and
        // drops the street.
        Object[][] cases = {
                {DataType.NickName, "abcdef", "a*f"},
                {DataType.Name, "张三丰", "*三丰"},
                {DataType.Phone, "010-12345678", "010-******78"},
                {DataType.MobilePhone_Web_Cn, "13812345678", "*********78"},
                {DataType.Address, "浙江省杭州市西湖区文三路90号", "浙江省杭州市西湖区"},
                {DataType.Email_SMS, "zhangsan@example.com", "zha*@example.*"},
                {DataType.DebitCard, "6222021234567890123", "****0123"},
                {DataType.IDCardNo, "330106199001011234", "3****************4"},
                {DataType.Email_Web, "abcdefg@163.com", "abc***@163.com"},
                {DataType.Postcode, "310000", "3****0"},
                {DataType.Email, "abc@example.com", "a***@example.com"},
        };
        for (Object[] c : cases) {
            for (Scenario scenario : Scenario.values()) {
                assertEquals(c[0] + " " + scenario, c[2], tool.mask((DataType) c[0], scenario, (String) c[1]));
            }
        }
    }

    /**
     * Full text per type in Guest, Login, Auth; full=false trims, then masks.
     */
    @Test
    public void fullTextAllowedOrRefusedPerScenario() throws Exception {
        // After the type, the columns say whether full text is allowed in Guest, Login and Auth,
        // in the order of the scenarios array; Guest allows it for no type, and Email_SMS and
        // DebitCard allow it in no scenario.
        Object[][] allowed = {
                {DataType.NickName, false, true, true},
                {DataType.Name, false, true, true},
                {DataType.Phone, false, false, true},
                {DataType.MobilePhone_Web_Cn, false, false, true},
                {DataType.Address, false, false, true},
                {DataType.Email_SMS, false, false, false},
                {DataType.DebitCard, false, false, false},
                {DataType.IDCardNo, false, false, true},
                {DataType.Email_Web, false, false, true},
                {DataType.Postcode, false, false, true},
                {DataType.Email, false, false, true},
        };
        Scenario[] scenarios = {Scenario.Guest, Scenario.Login, Scenario.Auth};
        for (Object[] row : allowed) {
            for (int i = 0; i < 3; i++) {
                String what = row[0] + " " + scenarios[i];
                // Each cell is checked by the path taken: if mask returns, the cell must be true,
                // and if it throws CompleteTextNotAllowedException, the cell must be false.
                try {
                    // With full=true the text comes back unchanged, spaces included.
                    assertEquals(what, " clear text ", tool.mask((DataType) row[0], scenarios[i], " clear text ", true));
                    assertEquals(what, true, row[i + 1]);
                } catch (CompleteTextNotAllowedException e) {
                    assertEquals(what, false, row[i + 1]);
                }
            }
        }
        // With full=false the padded " 310000 " is trimmed and then masked to 3****0; the
        // three-argument overload turns the same padded text into the empty string instead.
        assertEquals("3****0", tool.mask(DataType.Postcode, Scenario.Guest, " 310000 ", false));
        assertEquals("", tool.mask(DataType.Postcode, Scenario.Guest, " 310000 "));
    }

    @Test
    public void masksByConfiguration() throws Exception {
        // In Auth with full=true the number comes back as is; with full=false the leading space is
        // dropped and all but the last two of the 11 digits are starred.
        assertEquals("13812345678",
                tool.mask("13812345678", new DataMaskConfiguration(DataType.MobilePhone_Web_Cn, Scenario.Auth, true)));
        assertEquals("*********78",
                tool.mask(" 13812345678", new DataMaskConfiguration(DataType.MobilePhone_Web_Cn, Scenario.Auth, false)));
        // Full text in Guest must throw CompleteTextNotAllowedException, here too when requested
        // through a configuration.
        try {
            tool.mask("13812345678", new DataMaskConfiguration(DataType.MobilePhone_Web_Cn, Scenario.Guest, true));
            fail();
        } catch (CompleteTextNotAllowedException expected) {
        }
        // A null type, scenario, configuration or text gives null, not an exception.
        assertNull(tool.mask("x", new DataMaskConfiguration(null, Scenario.Auth, false)));
        assertNull(tool.mask("x", new DataMaskConfiguration(DataType.Name, null, false)));
        assertNull(tool.mask("x", (DataMaskConfiguration) null));
        assertNull(tool.mask(null, new DataMaskConfiguration(DataType.Name, Scenario.Auth, false)));
    }

    @Test
    public void nullArgumentsGiveNull() throws Exception {
        // The direct overloads behave the same way, including the four-argument one with
        // full=true.
        assertNull(tool.mask(null, Scenario.Guest, "x"));
        assertNull(tool.mask(DataType.Name, null, "x"));
        assertNull(tool.mask(DataType.Name, Scenario.Guest, null));
        assertNull(tool.mask(DataType.Name, Scenario.Auth, null, true));
    }

    /**
     * Short and odd inputs: each model's guard.
     */
    @Test
    public void shortInputGuards() {
        // These cases pin each model's guard in Guest. NickName stars both chars of a two-char
        // name but keeps both ends from three chars. Name gives empty for one char, stars the
        // first char, or the first two when three chars start with a compound surname. Too-short
        // Phone gives empty, and a one- or two-digit mobile stays as is. Email_SMS keeps three
        // chars of a longer local part plus one star, and stars a two-char local part entirely.
        // For example, a 15-char domain keeps its first seven chars plus one star, while a first
        // label of seven chars or fewer keeps its dot before the star. Text without '@' gives
        // null.
        Object[][] cases = {
                {DataType.NickName, "ab", "**"},
                {DataType.NickName, "abc", "a*c"},
                {DataType.Name, "李", ""},
                {DataType.Name, "Alice", "*lice"},
                {DataType.Name, "艾米", "*米"},
                {DataType.Name, "司马光", "**光"},
                {DataType.Phone, "010", ""},
                {DataType.Phone, "0101-1", "0101-1"},
                {DataType.Phone, "87654321", "******21"},
                {DataType.MobilePhone_Web_Cn, "1", "1"},
                {DataType.MobilePhone_Web_Cn, "13", "13"},
                {DataType.Address, "上海市浦东新区世纪大道100号", ""},
                {DataType.Email_SMS, "ab@qq.com", "**@qq.*"},
                {DataType.Email_SMS, "zhangsan@mailservice.com", "zha*@mailser*"},
                {DataType.Email_SMS, "nobody", null},
                {DataType.Email_SMS, "root@localhost", "roo*@localho*"},
                {DataType.DebitCard, "123", "123"},
                {DataType.DebitCard, "1234", "****1234"},
                {DataType.IDCardNo, "33", "33"},
                {DataType.Email_Web, "ab@x.com", "**@x.com"},
                {DataType.Email_Web, "abc@x.com", "abc***@x.com"},
                {DataType.Email_Web, "nobody", null},
                {DataType.Postcode, "31000", ""},
                {DataType.Email, "@x.com", "@x.com"},
                {DataType.Email, "nobody", null},
        };
        for (Object[] c : cases) {
            assertEquals(c[0] + " " + c[1], c[2], tool.mask((DataType) c[0], Scenario.Guest, (String) c[1]));
        }
        // Empty input gives empty for every type, so no model returns null or throws on "".
        for (DataType type : DataType.values()) {
            assertEquals(type.name(), "", tool.mask(type, Scenario.Guest, ""));
        }
    }
}
