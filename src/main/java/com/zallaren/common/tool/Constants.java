package com.zallaren.common.tool;

/** Key sets of the on-screen keyboard KeyBoardAct, passed as its "KEYBOARDREQ" extra. */
public class Constants {
    public static final String QWERTY_KEYS = "abcdefghijklmnopqrstuvwxyz";
    public static final String UPPER_CASE_KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String NUMERIC_KEYS = "1234567890";
    public static final String SPECIAL_KEYS = "1234567890@#$%&*()_-.';!?,";
    public static final String KEYBOARD_NUMERIC = NUMERIC_KEYS, NUMERIC_KEYBOARD = NUMERIC_KEYS, KEYBOARD_REQ = NUMERIC_KEYS;
    public static final String KEYBOARD_ALPHANUMERIC = QWERTY_KEYS, KEYBOARD_REQUEST_CLOUD_ID = QWERTY_KEYS;
    public static final String keyboardRequestValue = UPPER_CASE_KEYS;
}
