package com.brireren.lotuspond.model;

/**
 * Common supertype of the response models. It declares no fields, so the subclasses' own fields
 * (list, data, msg, token, ...) parse without clashes.
 */
public class BaseModel {
}
