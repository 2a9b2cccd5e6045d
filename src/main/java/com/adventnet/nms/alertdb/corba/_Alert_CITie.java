package com.adventnet.nms.alertdb.corba;

/**
 * Generated from IDL interface "Alert_CI".
 */
public class _Alert_CITie
        extends _Alert_CIImplBase
{

    /**
     * Every operation reads this field at call time, so assigning a new servant redirects all
     * later calls. It is never checked for null, so a null servant makes each operation throw
     * NullPointerException.
     */
    public _Alert_CIOperations servant;

    // Constructors

    /**
     * Use this constructor to instantiate a new tie class
     * with a delegate implementation.
     */
    public _Alert_CITie(_Alert_CIOperations delegate) {

        // The delegate only has to implement the operations interface. This class supplies the
        // CORBA inheritance by extending _Alert_CIImplBase.
        super();
        this.servant=delegate;
    }

    /**
     * Corresponds to idl operation <code>dateString</code>.
     */
    public String dateString() {

        // All operations forward arguments and results unchanged, with no checks or conversion.
        // Exceptions from the servant propagate to the caller.
        return servant.dateString();
    }

    /**
     * Corresponds to idl operation <code>getCategory</code>.
     */
    public String getCategory() {

        return servant.getCategory();
    }

    /**
     * Corresponds to idl operation <code>getCreateTime</code>.
     */
    public long getCreateTime() {

        return servant.getCreateTime();
    }

    /**
     * Corresponds to idl operation <code>getEntity</code>.
     */
    public String getEntity() {

        return servant.getEntity();
    }

    /**
     * Corresponds to idl operation <code>getGroupName</code>.
     */
    public String getGroupName() {

        return servant.getGroupName();
    }

    /**
     * Corresponds to idl operation <code>getId</code>.
     */
    public int getId() {

        return servant.getId();
    }

    /**
     * Corresponds to idl operation <code>getKey</code>.
     */
    public String getKey() {

        return servant.getKey();
    }

    /**
     * Corresponds to idl operation <code>getKeyName</code>.
     */
    public String getKeyName() {

        return servant.getKeyName();
    }

    /**
     * Corresponds to idl operation <code>getMapname</code>.
     */
    public String getMapname() {

        return servant.getMapname();
    }

    /**
     * Corresponds to idl operation <code>getMessage</code>.
     */
    public String getMessage() {

        return servant.getMessage();
    }

    /**
     * Corresponds to idl operation <code>getModTime</code>.
     */
    public long getModTime() {

        return servant.getModTime();
    }

    /**
     * Corresponds to idl operation <code>getNotes</code>.
     */
    public String getNotes() {

        return servant.getNotes();
    }

    /**
     * Corresponds to idl operation <code>getPreviousSeverity</code>.
     */
    public int getPreviousSeverity() {

        return servant.getPreviousSeverity();
    }

    /**
     * Corresponds to idl operation <code>getProperties_CT</code>.
     */
    public com.adventnet.nms.common.corba.Property_CT[] getProperties_CT() {

        // The array reference is returned exactly as the servant gives it; this class makes no
        // copy.
        return servant.getProperties_CT();
    }

    /**
     * Corresponds to idl operation <code>getSeverity</code>.
     */
    public int getSeverity() {

        return servant.getSeverity();
    }

    /**
     * Corresponds to idl operation <code>getSource</code>.
     */
    public String getSource() {

        return servant.getSource();
    }

    /**
     * Corresponds to idl operation <code>getStage</code>.
     */
    public int getStage() {

        return servant.getStage();
    }

    /**
     * Corresponds to idl operation <code>getUserProperties_CT</code>.
     */
    public com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT() {

        return servant.getUserProperties_CT();
    }

    /**
     * Corresponds to idl operation <code>getWebNMS</code>.
     */
    public String getWebNMS() {

        return servant.getWebNMS();
    }

    /**
     * Corresponds to idl operation <code>getWho</code>.
     */
    public String getWho() {

        return servant.getWho();
    }

    /**
     * Corresponds to idl operation <code>removeUserProperty</code>.
     */
    public String removeUserProperty(String property) {

        // The servant's result is passed back unchanged, including null.
        return servant.removeUserProperty(property);
    }

    /**
     * Corresponds to idl operation <code>setCategory</code>.
     */
    public void setCategory(String category) {

        servant.setCategory(category);
    }

    /**
     * Corresponds to idl operation <code>setCreateTime</code>.
     */
    public void setCreateTime(long time) {

        servant.setCreateTime(time);
    }

    /**
     * Corresponds to idl operation <code>setEntity</code>.
     */
    public void setEntity(String entity) {

        servant.setEntity(entity);
    }

    /**
     * Corresponds to idl operation <code>setGroupName</code>.
     */
    public void setGroupName(String gname) {

        servant.setGroupName(gname);
    }

    /**
     * Corresponds to idl operation <code>setId</code>.
     */
    public void setId(int id) {

        servant.setId(id);
    }

    /**
     * Corresponds to idl operation <code>setMapname</code>.
     */
    public void setMapname(String mapname) {

        servant.setMapname(mapname);
    }

    /**
     * Corresponds to idl operation <code>setMessage</code>.
     */
    public void setMessage(String msg) {

        servant.setMessage(msg);
    }

    /**
     * Corresponds to idl operation <code>setModTime</code>.
     */
    public void setModTime(long time) {

        servant.setModTime(time);
    }

    /**
     * Corresponds to idl operation <code>setNotes</code>.
     */
    public void setNotes(String notes) {

        servant.setNotes(notes);
    }

    /**
     * Corresponds to idl operation <code>setPreviousSeverity</code>.
     */
    public void setPreviousSeverity(int prevSeverity) {

        servant.setPreviousSeverity(prevSeverity);
    }

    /**
     * Corresponds to idl operation <code>setProperties_CT</code>.
     */
    public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] properties) {

        // The incoming array reference is handed straight to the servant; this class makes no
        // copy.
        servant.setProperties_CT(properties);
    }

    /**
     * Corresponds to idl operation <code>setSeverity</code>.
     */
    public void setSeverity(int severity) {

        servant.setSeverity(severity);
    }

    /**
     * Corresponds to idl operation <code>setSource</code>.
     */
    public void setSource(String source) {

        servant.setSource(source);
    }

    /**
     * Corresponds to idl operation <code>setStage</code>.
     */
    public void setStage(int stage) {

        servant.setStage(stage);
    }

    /**
     * Corresponds to idl operation <code>setUserProperty</code>.
     */
    public void setUserProperty(String name, String value) {

        // Argument order passes through unchanged, name then value, matching the stub.
        servant.setUserProperty(name, value);
    }

    /**
     * Corresponds to idl operation <code>setValues</code>.
     */
    public void setValues() {

        servant.setValues();
    }

    /**
     * Corresponds to idl operation <code>setWebNMS</code>.
     */
    public void setWebNMS(String who) {

        servant.setWebNMS(who);
    }

    /**
     * Corresponds to idl operation <code>setWho</code>.
     */
    public void setWho(String who) {

        servant.setWho(who);
    }

    /**
     * Corresponds to idl operation <code>severityStr</code>.
     */
    public String severityStr() {

        return servant.severityStr();
    }

    /**
     * Corresponds to idl operation <code>toLogString</code>.
     */
    public String toLogString() {

        return servant.toLogString();
    }

}
