package com.zallaren.enterpriseagent;

/**
 * Reads the agent's answers, which come as "true"/"false" strings; AgentHelper holds the test and
 * the agent download link.
 */
public class EnterpriseAgentUtil extends AgentHelper {

    public static boolean isActive(String value) { return isTrueString(value); }
    public static boolean isAgentInstalled(String value) { return isTrueString(value); }
    public static boolean isEnabled(String value) { return isTrueString(value); }
    public static boolean isEnterpriseManaged(String value) { return isTrueString(value); }
    public static boolean isProvisioned(String value) { return isTrueString(value); }
    public static boolean isSuccess(String value) { return isTrueString(value); }
    public static boolean isSupported(String value) { return isTrueString(value); }
    public static boolean isTrue(String value) { return isTrueString(value); }
    public static boolean toBoolean(String value) { return isTrueString(value); }

    /** A token is valid when the agent gave one: a refusing agent answers "false". */
    public static boolean isTokenValid(String token) {
        return token != null && !token.isEmpty() && !String.valueOf(false).equalsIgnoreCase(token);
    }
}
