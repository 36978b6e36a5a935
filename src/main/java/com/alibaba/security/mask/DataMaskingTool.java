package com.alibaba.security.mask;

import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import com.alibaba.security.mask.exception.ValidationNotSupportedException;

/**
 * 数据脱敏工具
 */
public interface DataMaskingTool {

    /**
     * 对数据进行脱敏
     *
     * @param dataType 数据类型
     * @param scenario 脱敏场景
     * @param data     数据
     * @return 脱敏后的数据
     */
    String mask(DataType dataType, Scenario scenario, String data);

    /**
     * 对数据进行脱敏
     *
     * @param dataType 数据类型
     * @param scenario 脱敏场景
     * @param data     数据
     * @param full     是否可以返回不脱敏的明文
     * @return 脱敏后的数据
     * @throws CompleteTextNotAllowedException 场景不允许明文时
     */
    String mask(DataType dataType, Scenario scenario, String data, boolean full)
            throws CompleteTextNotAllowedException;

    /**
     * 对数据进行脱敏
     *
     * @param data          数据
     * @param configuration data mask 配置
     * @return 脱敏后的数据
     * @throws CompleteTextNotAllowedException 场景不允许明文时
     * @throws ValidationNotSupportedException 场景不支持校验时
     */
    String mask(String data, DataMaskConfiguration configuration)
            throws CompleteTextNotAllowedException, ValidationNotSupportedException;
}
