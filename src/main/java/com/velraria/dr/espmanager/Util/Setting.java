/*
 * Declares an empty class with no fields or methods.
 */
package com.velraria.dr.espmanager.Util;

public class Setting {
}
