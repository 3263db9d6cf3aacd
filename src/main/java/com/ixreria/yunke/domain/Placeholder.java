/*
 * Declares an empty class that has no fields or methods.
 */
package com.ixreria.yunke.domain;

public class Placeholder {

}
