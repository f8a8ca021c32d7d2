// Stand-in for the country picker library (com.mukesh.countrypicker), which no registry here serves:
// one country (ISO code, English name, international dial code such as "+966").
package com.mukesh.countrypicker;

public class Country {
    private final String code;
    private final String name;
    private final String dialCode;
    private final int flag;

    public Country(String code, String name, String dialCode, int flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getDialCode() { return dialCode; }

    /** A drawable id for the flag; the stand-in ships no flags, so it is 0 (no image). */
    public int getFlag() { return flag; }
}
