/*
 * Enum with a single constant, Talsazo, whose wire string "login" is what toString returns;
 * fromString hands the lookup to EnumUtils.searchEnum.
 */
package cz.talsazo.myjablotron.model;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum LoginType {
    Talsazo("login");

    private String s;

    private LoginType(String s) {
        this.s = s;
    }

    public static LoginType fromString(String s) {
        return EnumUtils.searchEnum(LoginType.class, s);
    }

    @Override
    public String toString() {
        return s;
    }
}
