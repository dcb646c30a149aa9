package com.zallaren.enterpriseagent.client;

/**
 * Describes what type of connection we have with the enterprise agent
 *
 */
public enum ConnectionType {
	/**
	 * toString returns the label, so logs show "Local" rather than LOCAL.
	 */
	NONE("None"), LOCAL("Local"), REMOTE("Remote");
	
	private String label;
	
	ConnectionType(String label) {
		this.label = label;
	}
	
	@Override
    public String toString() {
		return label;
    }
	
}
