package com.alibaba.security.xss.json.compatible;

import com.alibaba.security.xss.json.JsonEscapeType;

/**
 * FastJson json xss接口
 *
 */
public interface FastJsonEscape {

    /**
     * 根据指定逻辑过滤Json内容（支持JSON、JSON字符串类型，若非这两种类型会默认进行JSON序列化）
     *
     * @param jsonObject 指定JSON对象
     * @param type 过滤类型
     * @return 过滤后的内容
     */
    String escape(Object jsonObject, JsonEscapeType type);

    /**
     * 根据指定逻辑过滤JSON形式文本
     *
     * @param text JSON Text
     * @param type 过滤类型
     * @return 过滤后内容
     */
    String escape(String text, JsonEscapeType type);
}
