/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): a city chosen in
 * the picker; toString() gives its name. */
package com.lljjcoder.city_20170724.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
