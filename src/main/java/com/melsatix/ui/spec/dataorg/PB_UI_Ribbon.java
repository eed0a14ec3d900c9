/*
 * Root JAXB element describing one ribbon: its id, its groups, one dashboard descriptor, a
 * workflow id and paths, and the path of the XML file it was read from. The registry compares the
 * stored file timestamp with the file on disk to decide whether to reread the ribbon. Setting the
 * XML path therefore also captures that file's timestamp.
 */
package com.melsatix.ui.spec.dataorg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_UI_Ribbon
{
    private String ribbonId;
    private List<PB_UI_Ribbon_Group> ribbonGroups;
    private String xmlFilepath;
    private String workFlowFilepath;
    private String launcherIconPath;
    private String iconLoaderPath;
    private PB_UI_DashboardControlDescriptor dashboardControlDescriptor;
    private String workflowId;
    
    /**
     * Milliseconds value taken from File.lastModified, which is 0 when the file does not exist or
     * cannot be read.
     */
    private long xmlLastModified;

    /**
     * The no-argument constructor, used by JAXB, starts with an empty group list, so
     * getRibbonGroups returns a usable list until setRibbonGroups replaces it.
     */
    public PB_UI_Ribbon()
    {
        ribbonGroups = new ArrayList<>();
    }
    
    public PB_UI_Ribbon(String ribbonId)
    {
        this.ribbonId = ribbonId;
        ribbonGroups = new ArrayList<>();
    }

    public String getRibbonId()
    {
        return ribbonId;
    }

    @XmlElement
    public void setRibbonId(String ribbonId)
    {
        this.ribbonId = ribbonId;
    }

    public List<PB_UI_Ribbon_Group> getRibbonGroups()
    {
        return ribbonGroups;
    }

    @XmlElement
    public void setRibbonGroups(List<PB_UI_Ribbon_Group> ribbonGroups)
    {
        this.ribbonGroups = ribbonGroups;
    }

    public String getXmlFilepath()
    {
        return xmlFilepath;
    }

    public void setXmlFilepath(String xmlFilepath)
    {
        // The timestamp is read when the path is assigned, so a later edit to the file makes it
        // differ from File.lastModified and the registry reloads this ribbon; a null path throws
        // NullPointerException from the File constructor.
        this.xmlLastModified = new File(xmlFilepath).lastModified();
        this.xmlFilepath = xmlFilepath;
    }

    public String getLauncherIconPath()
    {
        return launcherIconPath;
    }

    public void setLauncherIconPath(String launcherIconPath)
    {
        this.launcherIconPath = launcherIconPath;
    }

    public String getIconLoaderPath()
    {
        return iconLoaderPath;
    }

    public void setIconLoaderPath(String iconLoaderPath)
    {
        this.iconLoaderPath = iconLoaderPath;
    }
    
    /**
     * Stops at the first group that reports subgroups; an empty group list gives false.
     */
    public boolean checkForSubGroupsInAllGroups() {
        boolean containsSubGroups = false;
        
        for (PB_UI_Ribbon_Group group : ribbonGroups) {
            if (group.hasSubGroups()) {
                containsSubGroups = true;
                break;
            }
        }
        return containsSubGroups;
    }

    public PB_UI_DashboardControlDescriptor getDashboardControlDescriptor()
    {
        return dashboardControlDescriptor;
    }

    @XmlElement
    public void setDashboardControlDescriptor(PB_UI_DashboardControlDescriptor dashboardControlDescriptor)
    {
        this.dashboardControlDescriptor = dashboardControlDescriptor;
    }

    public long getXmlLastModified() {
        return xmlLastModified;
    }

    /**
     * Overwrites the timestamp captured by setXmlFilepath, so when both setters are used, call
     * this one second for its value to stick.
     */
    public void setXmlLastModified(long xmlLastModified) {
        this.xmlLastModified = xmlLastModified;
    }

    public String getWorkflowId()
    {
        return workflowId;
    }

    @XmlElement
    public void setWorkflowId(String workflowId)
    {
        this.workflowId = workflowId;
    }

    public String getWorkFlowFilepath()
    {
        return workFlowFilepath;
    }

    @XmlElement
    public void setWorkFlowFilepath(String workFlowFilepath)
    {
        this.workFlowFilepath = workFlowFilepath;
    }
    

  
}
