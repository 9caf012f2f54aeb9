/*
 * Serializable set of four int counters for today's activity and for daily, monthly and total
 * activations; each defaults to 0.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;

public class StatisticsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /*今日活跃*/
    public int total_liveness_day;

    /*今日激活*/
    public int total_activates_day;

    /*本月激活*/
    public int total_activates_month;

    /*累计激活*/
    public int total_activates;
}
