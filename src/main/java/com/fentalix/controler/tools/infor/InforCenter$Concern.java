package com.fentalix.controler.tools.infor;

/**
 * The kinds of information a listener can follow. NULL stands for no concern at all.
 */
public enum InforCenter$Concern
{
    NULL,
    TIME,
    DATE,
    WEEK,
    BATTERY,
    WEATHER,
    AlARM,
    NET
}
