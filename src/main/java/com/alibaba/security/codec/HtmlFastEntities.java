/*
 * Wraps an HTML entity codec in two shared instances, one with XML entities and one with HTML 4.0
 * entities, and looks up the entity for a single character as a string or a char array.
 */
package com.alibaba.security.codec;

import com.alibaba.security.util.asapi.ASAPI;
import com.alibaba.security.util.asapi.codec.HTMLEntitiesCodec;

public class HtmlFastEntities{
    public static final HtmlFastEntities XML = new HtmlFastEntities(HTMLEntitiesCodec.XML);

    public static final HtmlFastEntities HTML40 = new HtmlFastEntities(HTMLEntitiesCodec.HTML40);

    private HTMLEntitiesCodec htmlCodec;
    private HtmlFastEntities(HTMLEntitiesCodec htmlCodec){
        this.htmlCodec = htmlCodec;
    }

    public String escape(String text){
        return ASAPI.encoder().encodeForHTML(text);
    }

    public char[] getEntity(char charValue) {
        String entity = htmlCodec.getEntity(charValue);
        // Returns null rather than an empty array when the codec has no entity for the char.
        if(entity == null){
            return null;
        }

        return entity.toCharArray();
    }

    public String getEntityString(char charValue) {
        return htmlCodec.getEntity(charValue);
    }
}
