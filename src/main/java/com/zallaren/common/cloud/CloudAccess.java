/*
 * Holds one cloud import or export record, and toString returns only the cloud id.
 */
package com.zallaren.common.cloud;

public class CloudAccess {
	public String cloudId;
	public String timeAt;
	public int importType;
	
	public CloudAccess(String cloudId,String timeAt,int importType){
		
		this.cloudId = cloudId;
		this.timeAt = timeAt;
		this.importType = importType;
	}
	
	@Override
    public String toString() {
       return cloudId;
    }
}
