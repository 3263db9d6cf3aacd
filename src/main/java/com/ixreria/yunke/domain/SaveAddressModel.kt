/*
 * Declares an empty class with no properties or behavior.
 */
package com.ixreria.yunke.domain

class SaveAddressModel
