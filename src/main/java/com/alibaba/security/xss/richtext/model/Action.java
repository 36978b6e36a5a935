/*
 * Lists what the sanitizer does with a matched item. Each constant can be looked up by its name
 * string through a map that is filled once when the enum loads.
 */
package com.alibaba.security.xss.richtext.model;

import java.util.HashMap;
import java.util.Map;

public enum Action {
    REMOVE("remove"), ACCEPT("accept"), HANDLER("handler"), 
    /**
     * cssText的属性处理
     */
    CSSHANDLER("");

    private String name;

    private static final Map<String, Action> stringToEnum = new HashMap<String, Action>(values().length);

    static { // Initialize map from name to enum constant
        for (Action action : values())
            stringToEnum.put(action.getName(), action);
    }

    /**
     * Returns null for any name that no constant carries.
     */
    public static Action getByName(String name) {
        return stringToEnum.get(name);
    }

    private Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
