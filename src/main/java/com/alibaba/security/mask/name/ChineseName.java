package com.alibaba.security.mask.name;

/**
 * 中文姓名: the surname (null when none was found) and the given name.
 */
public class ChineseName {

    private final String surname;

    private final String firstName;

    /**
     * Both are stored as given, so callers must test getSurname() for null.
     */
    public ChineseName(String surname, String firstName) {
        this.surname = surname;
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getFirstName() {
        return firstName;
    }
}
