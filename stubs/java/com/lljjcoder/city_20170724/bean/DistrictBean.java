/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): a district chosen in
 * the picker; toString() gives its name. */
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
