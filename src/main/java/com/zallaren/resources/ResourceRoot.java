/*
 * Empty final class with no fields or methods.
 */
package com.zallaren.resources;

public final class ResourceRoot 
{
}
