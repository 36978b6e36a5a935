/*
 * Stand-in for fastjson's SerializerFeature: the features the library asks for.
 */
package com.alibaba.fastjson.serializer;

/**
 * Holds only six of fastjson's many features.
 */
public enum SerializerFeature {
    /** map keys are written in double quotes */
    QuoteFieldNames,
    /** transient bean fields are left out (not read here: a bean is written as its readable properties) */
    SkipTransientField,
    /** enums are written as their toString() */
    WriteEnumUsingToString,
    /** map keys are written in order */
    SortField,
    /** map entries whose value is null are kept */
    WriteMapNullValue,
    /** &lt; &gt; ( ) in strings are written as \\u003C \\u003E \\u0028 \\u0029 */
    BrowserSecure
}
