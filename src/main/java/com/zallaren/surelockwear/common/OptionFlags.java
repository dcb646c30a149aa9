/*
 * Holds four independent boolean options, each false until set.
 */
package com.zallaren.surelockwear.common;

public class OptionFlags {
    public boolean optionOne = false;
    public boolean optionTwo = false;
    public boolean optionThree = false;
    public boolean optionFour = false;
}
