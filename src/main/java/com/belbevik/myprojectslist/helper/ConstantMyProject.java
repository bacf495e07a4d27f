/*
 * Identifiers set on each listed app; the card click handler switches on them.
 */
package com.belbevik.myprojectslist.helper;

public class ConstantMyProject {
    //more app
    public static final String ID_ENGLISH_PRO = "ID_ENGLISH_PRO";
    public static final String ID_ENGLISH = "ID_ENGLISH";
    public static final String ID_PHONES_DR = "ID_PHONES_DR";

}
