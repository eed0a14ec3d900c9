/*
 * Keeps one shared registry of toolbar controls keyed by string, plus a list of button IDs read
 * from a state map properties file. registerControl stores the control in a hashtable and also
 * appends its key to an ordered key list. The key list therefore keeps registration order and
 * repeats a key each time it is registered again, while the table keeps only the latest control
 * for that key. getGroupIDs reads the state map through _getStateMapProperties and appends one
 * group's comma-separated IDs to stateMapList. The getters hand out the live lists themselves.
 */
package com.melsatix.ui.navigation.ribbon_impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import org.openide.util.Exceptions;

public class PB_ToolbarControlRegistry
{
    /**
     * Created lazily by getInstance; the constructor is private, so callers reach the registry
     * only through that shared instance.
     */
    private static PB_ToolbarControlRegistry _singleton = null;
    
    /**
     * Hashtable rejects null keys and null values, so registerControl throws NullPointerException
     * for either one.
     */
    private Hashtable<String, Object> _controlHashList = null;
    
    private ArrayList<String> keyList = new ArrayList<String>();
    
     private ArrayList<String> stateMapList = new ArrayList<String>();
    
    private PB_ToolbarControlRegistry()
    {
        _controlHashList = new Hashtable<String, Object>();
    }
    
    public static PB_ToolbarControlRegistry getInstance()
    {        
        if (_singleton == null)
        {
            _singleton = new PB_ToolbarControlRegistry();
        }
        
        return _singleton;
    }
    
    public void registerControl(String key, Object controlObj)
    {
        _controlHashList.put(key, controlObj);
        
        keyList.add(key);
    }
    
    public Object getControl(String key)
    {
        return _controlHashList.get(key);
    }
    
    public ArrayList<String> getKeyList()
    {
        return keyList;
    }
    
    public ArrayList<String> getStateMapList()
    {
        return stateMapList;
    }
    
    /**
     * The group name must be a key in the state map file. IDs are appended and never cleared, so
     * loading the same group twice lists its IDs twice. A state map file that cannot be read adds
     * no IDs.
     */
    public void getGroupIDs(String groupName)
    {
        Properties prop = _getStateMapProperties();
        if (prop == null)
        {
            return;
        }
        
        String data = (String)prop.get(groupName);            
        
        // The split does not trim, so a value of "a, b" yields the IDs "a" and " b", with the
        // leading space kept.
        String[] buttonIDs = data.split(",");      
        
        for(int j=0; j<buttonIDs.length; j++)
        {
            String buttonID = buttonIDs[j];            
            stateMapList.add(buttonID);
        }        
    }
    
    public Properties _getStateMapProperties()
    {
        try
        {
            // The path is resolved against the JVM working directory, so the result depends on
            // where the program was started; no product home override applies here, unlike the
            // action map loaders.
            String workingDir = System.getProperty("user.dir");

            File file = new File(workingDir, "resources/UI/pb_stateMap.properties");

            Properties prop = new Properties();

            String filePath = file.getAbsolutePath();

            // Try-with-resources closes the stream even when load throws.
            try (InputStream input = new FileInputStream(filePath))
            {
                prop.load(input);
            }
            
            return prop;
        } 
        catch (FileNotFoundException ex)
        {
            // A missing file and other read errors are only logged; the method then returns null,
            // which getGroupIDs treats as no IDs.
            Exceptions.printStackTrace(ex);
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }
}
