/*
 * Masks a person's name for guests. Chinese names are split by a name normalizer and each surname
 * character is starred. Other names get their first character replaced by '*'.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.name.ChineseName;
import com.alibaba.security.mask.name.NameNormalizer;
import com.alibaba.security.mask.name.SimpleNameNormalizer;
import com.alibaba.security.util.CharUtil;

/**
 * 用户姓名脱敏
 * <p>
 *
 */
public class NameGuestMaskModel extends AbstractGuestMaskModel {
    private NameNormalizer nameNormalizer = new SimpleNameNormalizer();

    @Override
    public DataType getDataType() {
        return DataType.Name;
    }

    @Override
    public String doMask(String originText) {
        if (CharUtil.isChineseString(originText)) {
            return maskChinese(originText);
        } else {
            // For example, "Tom" becomes "*om".
            return "*" + originText.substring(1, originText.length());
        }
    }

    private String maskChinese(String originText) {
        ChineseName chineseName = nameNormalizer.normalizeChineseName(originText);
        // A name the normalizer cannot parse masks to the empty string.
        if (chineseName == null) {
            return "";
        }
        String surname = chineseName.getSurname();
        if (surname == null) {
            // Without a recognized surname, only the first character is starred.
            return "*" + originText.substring(1, originText.length());
        }

        // Builds one '*' per surname character; a two-character surname gives "**" followed by the
        // first name.
        String masks = new String(new char[surname.length()]).replace("\0", "*");
        return masks + chineseName.getFirstName();
    }

}
