/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): the picker's small
 * data file, a few provinces with their cities and districts. One entry per province:
 * "province|city:district,district;city:district,...". */
package com.lljjcoder.city_20170724;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only six provinces, while the library's picker lists every province from its bundled data.
 */
final class CityData {

    private static final String[] PROVINCES = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区,石景山区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,浦东新区",
            "广东省|广州市:越秀区,海珠区,天河区,白云区,番禺区;深圳市:罗湖区,福田区,南山区,宝安区,龙岗区;"
                    + "珠海市:香洲区,斗门区,金湾区",
            "湖北省|武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区;宜昌市:西陵区,伍家岗区,点军区,夷陵区;"
                    + "襄阳市:襄城区,樊城区,襄州区",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,萧山区;宁波市:海曙区,江北区,北仑区,鄞州区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区;绵阳市:涪城区,游仙区,安州区",
    };

    private CityData() {
    }

    static List<String> provinces() {
        List<String> names = new ArrayList<>();
        for (String entry : PROVINCES) {
            names.add(entry.substring(0, entry.indexOf('|')));
        }
        return names;
    }

    static List<String> cities(int province) {
        List<String> names = new ArrayList<>();
        for (String city : citySpecs(province)) {
            names.add(city.substring(0, city.indexOf(':')));
        }
        return names;
    }

    static List<String> districts(int province, int city) {
        String spec = citySpecs(province)[city];
        return Arrays.asList(spec.substring(spec.indexOf(':') + 1).split(","));
    }

    private static String[] citySpecs(int province) {
        String entry = PROVINCES[province];
        return entry.substring(entry.indexOf('|') + 1).split(";");
    }
}
