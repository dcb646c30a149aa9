/*
 * Holds one analytics row, turning its stored start and end text into dates and working out the
 * elapsed whole seconds between them once, at construction.
 */
package com.zallaren.common.analytics;

import com.zallaren.common.tool.CommonUtils;

import java.util.Date;

public class AnalyticsRecord {

    private int recordId = -1;
    private String name = "";
    private String shortcutName = "";
    private String info = "";
    private Date startDate = null;
    private Date endDate = null;
    private long durationSeconds = 0;
    
    public AnalyticsRecord(int recordId, String name, String shortcutName, String info, String startDate, String endDate){
        this.recordId = recordId;
        this.name = name;
        this.shortcutName = shortcutName;
        this.info = info;
        this.startDate = AnalyticsDatabase.parseDate (startDate);
        this.endDate = AnalyticsDatabase.parseDate (endDate);
        computeDuration();
    }
    
    private void computeDuration(){
        if ((this.endDate != null) && (this.startDate != null)){
           // Milliseconds are divided by 1000 and truncated, so a span of 90,500 ms gives 90; if
           // either date failed to parse, the duration stays 0.
           String duration = "" + ((this.endDate.getTime () - this.startDate.getTime ())/1000);
           this.durationSeconds = CommonUtils.parseLongOrDefault (duration, 0);
        }
    }

    public String getShortcutName () {
        return shortcutName;
    }
    
    public String getName () {
        return this.name;
    }
    
    public String getInfo () {
        return this.info;
    }
    
    public Date getStartDate () {
        return this.startDate;
    }
    
    public Date getEndDate () {
        return this.endDate;
    }


    public long getDurationSeconds () {
        // An end earlier than the start leaves a negative duration, which is reported as 0.
        return (this.durationSeconds > 0) ? this.durationSeconds : 0;
    }
}
