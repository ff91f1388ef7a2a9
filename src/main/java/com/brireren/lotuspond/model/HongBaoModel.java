/*
 * Empty Serializable type with no fields; instances carry only their type.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

public class HongBaoModel implements Serializable {
}
