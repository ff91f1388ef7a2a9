package com.example.newbiechen.ireader.model.bean;

import com.brireren.lotuspond.model.BaseModel;

/**
 * The same {ret, msg, data} envelope as BaseModel, under the name some packages extend.
 */
public class BaseBean extends BaseModel {
}
