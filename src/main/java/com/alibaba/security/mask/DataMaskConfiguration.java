package com.alibaba.security.mask;

/**
 * data mask 配置: the data type, the scenario and whether the clear text may be returned.
 */
public class DataMaskConfiguration {

    private final DataType dataType;

    private final Scenario scenario;

    private final boolean full;

    /**
     * @param dataType 数据类型
     * @param scenario 脱敏场景
     * @param full     是否可以返回不脱敏的明文
     */
    public DataMaskConfiguration(DataType dataType, Scenario scenario, boolean full) {
        // No checks are made, so a null type or scenario is kept as given.
        this.dataType = dataType;
        this.scenario = scenario;
        this.full = full;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Scenario getScenario() {
        return scenario;
    }

    /**
     * Only reports the flag. The masking tool decides whether the scenario allows it, and throws
     * CompleteTextNotAllowedException when it does not.
     */
    public boolean canFull() {
        return full;
    }
}
