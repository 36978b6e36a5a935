package com.alibaba.security.mask;

import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import com.alibaba.security.mask.exception.ValidationNotSupportedException;

/**
 * <p>
 * 敏感信息数据脱敏接口
 * </p>
 */
public interface MaskModel {
    /**
     * 获取数据类型
     * @return 数据类型
     */
    DataType getDataType();

    /**
     * 获取脱敏场景
     * @return 脱敏场景
     */
    Scenario getScenario();

    /**
     * 对数据信息数据进行脱敏,适用不契约该条数据是否包含合法性数据的情况
     *
     * @param data 数据
     * @return 脱敏后的数据
     */
    String mask(String data);

    /**
     * 对数据信息数据进行脱敏,
     *
     * @param data 数据
     * @param full 是否允许可能完整的数据，当full为true的时候适用，可能不完整的数据，当数据脱敏后仅剩一个脱敏符时，返回完整的文本
     * @return 脱敏后的数据
     */
    String mask(String data, boolean full) throws CompleteTextNotAllowedException;

    /**
     * 对数据信息数据进行脱敏
     *
     * @param data 数据
     * @param full 是否允许可能完整的数据，当full为true的时候适用，可能不完整的数据，当数据脱敏后仅剩一个脱敏符时，返回完整的文本
     * @param validate 是否对数据进行格式校验
     * @return 脱敏后的数据
     * @throws ValidationNotSupportedException 当入参validate，但是校验逻辑未支持场景时，返回异常
     */
    String mask(String data, boolean full, boolean validate) throws CompleteTextNotAllowedException, ValidationNotSupportedException;

}
