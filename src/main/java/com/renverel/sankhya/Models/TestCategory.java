/*
 * Empty type: it declares no fields or methods and holds no data.
 */
package com.renverel.sankhya.Models;

public class TestCategory {
}
