// Stand-in for the data board's switch (com.taobao.tao.util.DataBoardConfig): the board is never on here.
package com.taobao.tao.util;

public class DataBoardConfig {

    public static boolean isDataBoardActive() {
        return false;
    }
}
