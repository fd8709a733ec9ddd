/*
 * Holds protocol constants: numeric message-type codes stored as shorts, and an SDK version
 * number.
 */
package com.torvavan.util;

public class Const {

    /**
     * Codes are not contiguous: no values are defined for 10 to 15 or 21, and the highest is 255.
     */
    public interface eTTMsgType {

        short TT_MSG_TEXT = 1;
        short TT_MSG_INPUT_STATE = 2;
        short TT_MSG_OFFLINE_CALL = 3;
        short TT_MSG_SOUND = 4;
        short TT_MSG_FILE = 5;
        short TT_MSG_LINK = 6;//url link
        short TT_MSG_GROUP_SYSMSG = 7;//系统信息
        short TT_MSG_FRICHK = 8;//好友验证
        short TT_MSG_STREAM_TEXT = 9;
        short TT_MSG_SYSMSG = 16;
        short TT_MSG_NEWS = 17;
        short TT_MSG_TRANSFORM_MSG = 18;//透传消息
        short TT_MSG_RECOMMEND_MSG = 19;
        short TT_MSG_GAME_MSG = 20;
        short TT_MSG_URL = 22;//URL类型消息
        short TT_MSG_CUSTOM = 255;
    }

    public static final int SDK_VERSION = 3000;
}
