package com.alibaba.security.mask;

/**
 * 脱敏数据类型. Each type has its own index; together with the scenario index it keys the mask
 * model of a type and a scenario.
 */
public enum DataType {

    /**
     * 用户昵称/用户名
     */
    NickName(1),

    /**
     * 用户姓名
     */
    Name(2),

    /**
     * 座机号码
     */
    Phone(3),

    /**
     * 中国手机号码 (WEB)
     */
    MobilePhone_Web_Cn(4),

    /**
     * 用户地址
     */
    Address(5),

    /**
     * 邮件地址 (短信)
     */
    Email_SMS(6),

    /**
     * 银行卡卡号
     */
    DebitCard(7),

    /**
     * 身份证号码
     */
    IDCardNo(8),

    /**
     * 邮件地址 (WEB)
     */
    Email_Web(9),

    /**
     * 中国邮编
     */
    Postcode(10),

    /**
     * 邮件地址
     */
    Email(11);

    /**
     * Model keys use this index, not ordinal(), so reordering the constants leaves the keys
     * unchanged. An index must never be reused.
     */
    private final int index;

    DataType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
