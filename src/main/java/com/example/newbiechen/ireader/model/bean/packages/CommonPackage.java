/*
 * Wraps a response that carries only a BaseData, and reads its code through two checks: code 0 for
 * isSuccess and code 1 for isDataError.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

public class CommonPackage extends BaseModel {

    private BaseData data;
    public BaseData getData() {
        return data;
    }

    public void setData(BaseData data) {
        this.data = data;
    }

    /**
     * 调取的时候做一个简单的检查
     */
    public boolean isSuccess(){
        // A null data gives false here and in isDataError, so neither check throws; any code other
        // than 0 or 1 makes both checks false.
        return data!=null&&data.getCode()==0;
    }

    public boolean isDataError(){
        return data!=null&&data.getCode()==1;
    }
}
