package com.zallaren.common.tool;

/** The trial sign-up fields: company, e-mail, phone and country (ActivationClient.trialSignUp). */
public class StringFields {
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
}
