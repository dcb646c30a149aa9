/*
 * Background thread that reads the precheck XML file, rebuilds the shared Precheck.checks list
 * from it and reports to Precheck.handler. It sends 101 when at least one check was loaded, and
 * 100 when none were loaded or anything threw. loadPrechecks finds the root element, parseChildren
 * walks its children, and parsePrecheck turns each precheck element into an entry.
 */
package com.zallaren.surelockwear;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import com.zallaren.common.tool.CommonUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class PrecheckLoader extends Thread {
	
	final Precheck precheck;
	
	PrecheckLoader(final Precheck precheck) {
		super();
		this.precheck = precheck;
	}
	
	/**
	 * Walks only element parents. Each non-null child goes to parsePrecheck, which skips anything
	 * that is not a precheck element.
	 */
	private void parseChildren(Node parentNode) {
		if (parentNode != null
				&& parentNode.getNodeType() == Node.ELEMENT_NODE) {
			NodeList children = parentNode.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null) {
					parsePrecheck(child);
				}
			}
		}
	}
	
	/**
	 * Returns false for a missing file, blank text, a root not named prechecks (case ignored) or
	 * no valid entries. IO and parse errors propagate to run.
	 */
	private boolean loadPrechecks() throws IOException, ParserConfigurationException, SAXException {
		File file = Precheck.getPrecheckFile();
		if (file != null) {
			String fileText = CommonUtils.readFileText(file.getAbsolutePath(), false);
			if (!CommonUtils.isBlank(fileText)) {
				Node groupNode = CommonUtils.parseXml(fileText).getFirstChild();
				
				if (groupNode != null) {
					// Leading non-element nodes, such as comments or whitespace, are
					// stepped over before the root name is checked.
					while (groupNode != null
							&& groupNode.getNodeType() != Node.ELEMENT_NODE) {
						groupNode = groupNode.getNextSibling();
					}
					
					if (groupNode.getNodeName() != null
							&& groupNode.getNodeName().equalsIgnoreCase("prechecks")) {
						// The list is cleared and refilled under its own lock, so PrecheckRunner,
						// which locks the same list, never iterates a half-built list.
						synchronized (Precheck.checks) {
							Precheck.checks.clear();
							parseChildren(groupNode);
						}
						
						synchronized (Precheck.checks) {
							return Precheck.checks.size() > 0;
						}
					}
				}
			}
		}		
		return false;
	}
	
	/**
	 * Child elements name, type, key and value are matched case-insensitively and other children
	 * are ignored. A repeated tag overwrites the earlier one.
	 */
	private void parsePrecheck(Node windowNode) {
		if (windowNode != null
				&& windowNode.getNodeType() == Node.ELEMENT_NODE
				&& windowNode.getNodeName().equalsIgnoreCase("precheck")) {
			NodeList children = windowNode.getChildNodes();
			PrecheckEntry entry = new PrecheckEntry();
			
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child.getNodeType() == Node.ELEMENT_NODE) {
					final String nodeName = child.getNodeName();
					if (nodeName.equalsIgnoreCase("name")) {
						entry.name = CommonUtils.getNodeTextValue(child);
					} else if (nodeName.equalsIgnoreCase("type")) {
						entry.type = CommonUtils.getNodeTextValue(child);
					} else if (nodeName.equalsIgnoreCase("key")) {
						entry.key = CommonUtils.getNodeTextValue(child);
					} else if (nodeName.equalsIgnoreCase("value")) {
						entry.expectedValue = CommonUtils.getNodeTextValue(child);
					}
				}
			}
			
			// Entries with no name, type or key are dropped, but value may be absent. For example,
			// a precheck with name A, type prop and key k is kept with a null expectedValue.
			if (!CommonUtils.isBlank(entry.name)
					&& !CommonUtils.isBlank(entry.type)
					&& !CommonUtils.isBlank(entry.key)) {
				Precheck.checks.add(entry);
			}
		}
	}
	
	@Override
	public void run() {
		try {
			if (loadPrechecks()) {
				Precheck.handler.sendEmptyMessage(101);
			} else {
				Precheck.handler.sendEmptyMessage(100);
			}
		} catch (Exception e) {
			// A failure is reported with the same 100 message as an empty load.
			e.printStackTrace();
			Precheck.handler.sendEmptyMessage(100);
		}
	}
}
