/*
 * Declares an empty final class, which has only the implicit default constructor.
 */
package com.zallaren.common;

public final class Placeholder
{

}
