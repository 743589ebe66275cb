/*
 * Holds row and cell separator strings and maps sport type codes to display labels.
 */
package com.tortenix.cr.utils;

public class RunUtils {

    public static String split_cell = "|";
    public static String split_row = "$";

    /**
     * Codes 1, 2 and 3 give the aerobic, resistance and flexibility exercise labels; anything else
     * gives an empty string.
     */
    public static String getSportTypeDesc(int value){
        String desc= "";
        switch (value) {
            case 1:
                desc = "有氧运动";
                break;
            case 2:
                desc = "抗阻运动" ;
                break;
            case 3:
                desc = "柔性运动";
                break;
        }

        return desc;
    }


}
