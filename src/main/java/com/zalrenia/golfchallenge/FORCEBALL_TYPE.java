/*
 * Pull or push force points, each at two reach levels.
 */
package com.zalrenia.golfchallenge;

enum FORCEBALL_TYPE {
    FORCEPULL1,
    FORCEPULL2,
    FORCEPUSH1,
    FORCEPUSH2
}
