/*
 * Verifies the device settings listed in precheck.xml at the root of external storage and shows a
 * pass or fail row for each entry. onCreate attaches the activity to the static messageHandler and
 * starts a thread that parses the file into the static prechecks list. Message codes handled in
 * handleMessage drive the rest: 100 finishes, 101 runs the checks on another thread, 102 redraws
 * the list and schedules another 101 after 4242 ms, and 103 shows the proceed button. When every
 * check passes the file is deleted, and Proceed opens ClearDefaultsActivity.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.MessageListener;
import com.zallaren.common.tool.WeakHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Precheck extends Activity implements MessageListener
{  
    /**
     * Static so that the anonymous worker threads post through one shared handler; onCreate
     * attaches the current instance before it starts them.
     */
    private final static WeakHandler<Precheck> messageHandler = new WeakHandler<Precheck>();
    /**
     * One parsed precheck element: name labels the row, type picks where to look, key is looked up
     * there, and value is the expected result. runChecks fills currentValue on every pass.
     */
    private static class PrecheckItem
    {
	public String name;
	public String type;
	public String key;
	public String value;
	public String currentValue;
    }

    private static class RowHolder
    {
        public TextView text;
	public ImageView okIcon; 
	public ImageView koIcon;
    }

    private static class PrecheckAdapter extends ArrayAdapter<PrecheckItem>
    {
	private final PrecheckItem[] items;
	
	public PrecheckAdapter(Context context, PrecheckItem[] items) 
	{
	    super(context, R.layout.precheck_row, items);
	    this.items = items;
	}
	
	/**
	 * Reuses convertView when one is given and reads its views from the RowHolder kept in its tag,
	 * so a row is inflated only for a new view. The match is recomputed from currentValue on each
	 * call, so a row shows the latest pass.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    RowHolder holder;
	    View rowView;
	    if(convertView == null) 
	    {
		holder = new RowHolder();
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(R.layout.precheck_row, parent, false);
		holder.text = (TextView) rowView.findViewById(R.id.precheck_text);
		holder.okIcon = (ImageView) rowView.findViewById(R.id.precheck_ok);
		holder.koIcon = (ImageView) rowView.findViewById(R.id.precheck_ko);
		rowView.setTag(holder);
	    } 
	    else 
	    {
		rowView = convertView;	  
		holder = (RowHolder)rowView.getTag();
	    }

	    holder.text.setText(items[position].name);
	    if(valuesMatch(items[position].currentValue, 
			   items[position].value))
	    {
		holder.okIcon.setVisibility(View.VISIBLE);
		holder.koIcon.setVisibility(View.GONE);
	    } 
	    else 
	    {
		holder.okIcon.setVisibility(View.GONE);
		holder.koIcon.setVisibility(View.VISIBLE);
	    }
	    return(rowView);
	}
    }
    
    /**
     * Used by the parse thread, the check thread and the UI thread, always inside
     * synchronized(prechecks). It keeps its entries across activity instances until a parse that
     * finds a prechecks root clears it.
     */
    private final static ArrayList<PrecheckItem> prechecks = new ArrayList<PrecheckItem>();
    
    /**
     * Returns the file only if it exists, is readable and is a regular file; any other case, or an
     * exception, gives null.
     */
    public static File getPrecheckFile()
    {
	try 
	{	   	    
	    File f = new File(Environment.getExternalStorageDirectory(), 
			      "precheck.xml");
	    if(f.exists() && f.canRead() && f.isFile()) 
	    {
		return(f);
	    }
	} 
	catch(Exception e) 
	{
	    e.printStackTrace();
	}
	return(null);
    }
    
    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String), passing
     * the class as the receiver of a static method. Any Throwable, such as a missing class or
     * method, yields null.
     */
    private static String getSystemProperty(String key) 
    {
	try 
	{
	    Class<?> spClass = Class.forName("android.os.SystemProperties");
	    Method meth = spClass.getMethod("get", String.class);
	    return (String)meth.invoke(spClass, key);
	}
	catch(Throwable e) 
	{ 
	    return(null);
	}
    }

    /**
     * Two empty values match, and an empty value never matches a non-empty one. Otherwise both are
     * trimmed and compared without case, so " ON " matches "on" but "1" does not match "true".
     */
    private static boolean valuesMatch(String currentValue, String value)
    {
	if(CommonUtils.isEmpty(currentValue) && CommonUtils.isEmpty(value)) 
	{
	    return(true);
	}
	else if(CommonUtils.isEmpty(currentValue) 
		|| CommonUtils.isEmpty(value)) 
	{
	    return(false);
	}
	else 
	{
	    return(currentValue.trim().equalsIgnoreCase(value.trim()));
	}
    }

    private void runChecks() 
    {
	(new Thread() 
	    {
	    	public void run() 
	    	{
	    		try 
	    		{
	    			// Holding the lock for the whole pass stops a reparse from clearing the list
	    			// during iteration.
	    			synchronized(prechecks) 
	    			{
		    			if(prechecks.size() == 0) 
		    			{
		    				messageHandler.sendEmptyMessage(100);
		    				return;
		    			}
		    			boolean allOK = true;
		    			for(PrecheckItem pi:prechecks) 
		    			{
		    				try 
		    				{
		    					if (CommonUtils.equalsIgnoreCaseNullSafe(pi.type, "prop")) 
		    					{
		    						String actualValue = getSystemProperty(pi.key);
		    						pi.currentValue = actualValue;
		    						// Once allOK is false, the && skips the comparison and the
		    						// item falls through to mark the pass failed again.
		    						// currentValue is still stored, so the adapter judges each row
		    						// on its own.
		    						if (allOK && valuesMatch(actualValue, pi.value)){
		    							continue;
		    						}
		    					} else 
		    					if(CommonUtils.equalsIgnoreCaseNullSafe(pi.type, "global.settings")) 
		    					{
		    						String actualValue = Settings.Global.getString(getContentResolver(), 
		    								pi.key);
		    						pi.currentValue = actualValue;
		    						if (allOK && valuesMatch(actualValue, pi.value)){
		    							continue;
		    						}
		    					} else 
		    					if(CommonUtils.equalsIgnoreCaseNullSafe(pi.type, "secure.settings")) 
		    					{
		    						String actualValue = Settings.Secure.getString(getContentResolver(), 
		    								pi.key);
		    						pi.currentValue = actualValue;
		    						if (allOK && valuesMatch(actualValue, pi.value)){
		    							continue;
		    						}
		    					} else 
		    					if(CommonUtils.equalsIgnoreCaseNullSafe(pi.type, "system.settings")) 
		    					{
		    						String actualValue = Settings.System.getString(getContentResolver(), 
		    								pi.key);
		    						pi.currentValue = actualValue;
		    						if (allOK && valuesMatch(actualValue, pi.value)){
		    							continue;
		    						}
		    					} else 
		    					{
		    						// Unsupported pre-check type, just ignore
		    						continue;
		    					}
		    					// Reached when a known type's value does not match, or when an
		    					// earlier item has already failed.
		    					allOK = false;
		    				} 
		    				catch (Exception  e) 
		    				{
		    					// A lookup exception counts as a failed check, and the loop goes
		    					// on with the next item.
		    					allOK = false;
		    					e.printStackTrace();
		    				}
		    			}
		    			
		    			// 102 is posted whether or not every check passed, so the list always
		    			// redraws and another pass is scheduled.
		    			messageHandler.sendEmptyMessage(102);
		    			if (allOK) 
		    			{
		    				try 
		    				{
		    					File precheck = getPrecheckFile();
		    					if (null != precheck) 
		    					{
		    						// 103 is sent before the delete. Later passes find no file and
		    						// send no 103, but the button stays visible.
		    						messageHandler.sendEmptyMessage(103);
		    						precheck.delete();
		    					}
		    				} catch (Exception e) 
		    				{
		    					e.printStackTrace();
		    				}
		    			}
	    			}
	    		} 
	    		catch(Exception e) 
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    }
	    ).start();
    }
    
    private void loadPrechecks() 
    {
        (new Thread() 
	    {
			// Looks only at the direct children of the root; parsePrecheck drops every child that
			// is not a precheck element, so entries nested deeper are ignored.
			private void parseChildren(Node parent) 
			{
			    if(null == parent || 
			       parent.getNodeType() != Node.ELEMENT_NODE)
			    {
					return;
			    }
				NodeList children = parent.getChildNodes();
			    for(int i=0;i<children.getLength();i++) 
			    {
				Node child = children.item(i);
				if(null != child) 
				{
				    parsePrecheck(child);
				}
			    }
			}
		    
			private boolean parsePrecheckFile()
			    throws IOException,
				   ParserConfigurationException,
				   SAXException
			{
			    File f = getPrecheckFile();
			    if(null == f) 
			    {
					return(false);
			    }
			    String content = CommonUtils.readFileText(f.getAbsolutePath(), false);
			    if(CommonUtils.isEmpty(content)) 
			    {
					return(false);
			    }
			    
			    Document document = CommonUtils.parseXml(content);
			    Node rootOfXML = document.getFirstChild();
			    if(null == rootOfXML) 
			    {
					return(false);
			    }
			    // Skips leading non-element nodes, such as comments, to reach the root element.
			    while(null != rootOfXML && rootOfXML.getNodeType()!= Node.ELEMENT_NODE) 
			    {
					rootOfXML = rootOfXML.getNextSibling();
			    }
			    // The root must be named prechecks, compared without case. Otherwise the list is
			    // left untouched, and the false result leads to message 100.
			    if (null == rootOfXML.getNodeName() || ! rootOfXML.getNodeName().equalsIgnoreCase("prechecks")) 
			    {
					return(false);
			    }
			    
			    synchronized(prechecks) 
			    {
					// Clearing and refilling the list in one synchronized block means no reader
					// sees a half-built list.
					prechecks.clear();
					parseChildren(rootOfXML);
			    }
			    
			    synchronized(prechecks) 
			    {
					return(prechecks.size() > 0);
			    }
			}

			private void parsePrecheck(Node node) 
			{
			    if(null == node) 
			    {
					return;
			    }
			    if(node.getNodeType()!= Node.ELEMENT_NODE) 
			    {
					return;
			    }
			    String nodeName = node.getNodeName();
			    if (! nodeName.equalsIgnoreCase("precheck")) 
			    {
				return;
			    }
			    
			    NodeList children = node.getChildNodes();
			    PrecheckItem pi = new PrecheckItem();
			    // Child names are matched without case, a repeated child overwrites the earlier
			    // one, and unknown children are ignored.
			    for(int i=0;i<children.getLength();i++) 
			    {
					Node child = children.item(i);
					if(null != child && 
					   child.getNodeType() == Node.ELEMENT_NODE) 
					{
					    String childName = child.getNodeName();
					    if(childName.equalsIgnoreCase("name")) 
					    {
		    	                                pi.name = CommonUtils.getNodeText(child);
					    }
					    else if(childName.equalsIgnoreCase("type")) 
					    {
							pi.type = CommonUtils.getNodeText(child);
					    }
					    else if(childName.equalsIgnoreCase("key")) 
					    {
							pi.key = CommonUtils.getNodeText(child);
					    }
					    else if(childName.equalsIgnoreCase("value")) 
					    {
							pi.value = CommonUtils.getNodeText(child);
					    }
					}
			    }
			    // Entries without a name, type or key are dropped; only value may be empty.
			    if(CommonUtils.isEmpty(pi.name) ||
					CommonUtils.isEmpty(pi.type) ) 
					{
				    return;
					}
			    if(CommonUtils.isEmpty(pi.key)) 
			    {
                           return; // value can be ""!
			    }
			    prechecks.add(pi);
			}

	    public void run() 
	    {
	    		try 
	    		{
	    			// A true result means at least one entry was parsed and starts the checks
	    			// through 101. A false result or any exception sends 100, which closes the
	    			// screen.
	    			if(parsePrecheckFile()) 
	    			{
	    				messageHandler.sendEmptyMessage(101);
	    			} 
	    			else 
	    			{
	    				messageHandler.sendEmptyMessage(100);
	    			}
	    		}
	    		catch(Exception e) 
	    		{
	    			e.printStackTrace();
	    			messageHandler.sendEmptyMessage(100);
	    		}
	    	}
	    }).start();
    }

    @Override
    public void handleMessage(Message m) 
    {
		switch(m.what) 
		{
		    case 100:
		    {
			finish();
			break;
		    }
		    case 101:
		    {
			runChecks();
			break;
	    	}
		    case 102: 
		    {
			ListView lv = (ListView) findViewById(R.id.precheck_listview);
			PrecheckItem[] itemsArray;
			synchronized(prechecks) 
			{
		    		// Copies the list under the lock, so the adapter works on its own array while
		    		// the check thread keeps updating the shared items.
		    		itemsArray = prechecks.toArray(new PrecheckItem[0]);
			}
			if(null == itemsArray ||
		   		itemsArray.length == 0) 
		   	{
		   		finish();
			} 
			else 
			{
				lv.setAdapter(new PrecheckAdapter(this, itemsArray));
			}
			// Rescheduling 101 makes the checks repeat, so the rows refresh while the user changes
			// settings.
			messageHandler.sendEmptyMessageDelayed(101, 4242);
			break;	
		    }
		    case 103: 
		    {
			Button proceedButton = (Button) findViewById(R.id.precheck_proceed);
			if(null != proceedButton) 
			{
			    proceedButton.setVisibility(View.VISIBLE);
			}
			break;	
		    }
	}
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	messageHandler.attach(this);
    	setContentView(R.layout.precheck);	    	
	    loadPrechecks();
    }

    public void onProceedClick(View v) 
    {
	// Finishing before startActivity keeps this screen out of the back stack.
	finish();
	Intent pcda = new Intent(this, ClearDefaultsActivity.class);
	startActivity(pcda);
    }
}
