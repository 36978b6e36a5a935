/*
 * Supplies the shared entry logic for mask models. The three mask overloads handle null input,
 * full-text requests and optional validation, and pass the actual masking to the subclass's
 * doMask. Subclasses decide through allowsCompleteText whether unmasked text may be returned. They
 * opt into validation by overriding both isValidationSupported and validate.
 */
package com.alibaba.security.mask.model;

import com.alibaba.security.mask.MaskModel;
import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import com.alibaba.security.mask.exception.ValidationNotSupportedException;
import com.alibaba.security.util.StringUtils;

/**
 * mask 模型抽象类
 */
public abstract class AbstractMaskModel implements MaskModel {

    /**
     * 判断内容是否支持全文
     *
     * @return true 支持全文
     */
    public abstract boolean allowsCompleteText();

    /**
     * mask方法
     *
     * @param text 输入文本
     * @return mask后的文本
     */
    public abstract String doMask(String text);

    /**
     * 校验是否可用
     *
     * @param text 输入文本
     * @return true 是可用的
     */
    public boolean validate(String text) {
        // Rejects everything by default. A subclass that turns on isValidationSupported without
        // overriding this gets null from every validating mask call.
        return false;
    }

    /**
     * 默认mask方法，输入为null时返回null，空文本返回trim后的结果
     *
     * @param text 输入文本
     * @return mask后的文本
     */
    @Override
    public String mask(String text) {
        if (text == null) {
            return null;
        }
        // Null has already returned, so through this method doMask is never given null.
        if (StringUtils.isEmpty(text)) {
            return text.trim();
        }
        return doMask(text);
    }

    @Override
    public String mask(String text, boolean full) throws CompleteTextNotAllowedException {
        if (text == null) {
            return null;
        }
        // With full set, the text comes back as given, untrimmed, or
        // CompleteTextNotAllowedException is thrown. Otherwise it is trimmed and passed to
        // mask(String).
        if (full) {
            if (allowsCompleteText()) {
                return text;
            } else {
                throw new CompleteTextNotAllowedException();
            }
        }
        return mask(text.trim());
    }

    @Override
    public String mask(String text, boolean full, boolean doValidate)
            throws CompleteTextNotAllowedException, ValidationNotSupportedException {
        if (text == null) {
            return null;
        }
        // Validation is checked before full, so the full flag has no effect when doValidate is
        // true. Null is returned both for null input and for text that fails validate.
        if (doValidate) {
            if (!isValidationSupported()) {
                throw new ValidationNotSupportedException();
            }
            String trimmed = text.trim();
            if (validate(trimmed)) {
                return mask(trimmed);
            }
            return null;
        }
        if (full) {
            if (allowsCompleteText()) {
                return text;
            } else {
                throw new CompleteTextNotAllowedException();
            }
        }
        return mask(text.trim());
    }

    /**
     * 校验方式是否支持 只有支持校验方式的子类才覆盖这个方法
     *
     * @return true 支持校验方式
     */
    protected boolean isValidationSupported() {
        return false;
    }

}
