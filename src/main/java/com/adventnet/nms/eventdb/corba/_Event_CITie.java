/*
 * Implements the event interface by delegation: it holds a separate _Event_CIOperations object and
 * forwards each getter, setter and toLogString call to it unchanged, returning whatever that
 * object returns. The tie keeps no event data of its own, so all event state lives in the servant.
 */
package com.adventnet.nms.eventdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _Event_CITie extends _Event_CIImplBase
    {

	/**
	 * Every later call goes to the servant given here. It is not checked, so a null servant only
	 * fails, with a NullPointerException, on the first forwarded call.
	 */
	public _Event_CITie( _Event_CIOperations val )
	    {
		this.servant = val;
	    }

	public java.lang.String getCategory ()
	    {
		return 	servant.getCategory();
	    }	

	public java.lang.String getDomain ()
	    {
		return 	servant.getDomain();
	    }	

	public java.lang.String getEntity ()
	    {
		return 	servant.getEntity();
	    }	

	public java.lang.String getGroupName ()
	    {
		return 	servant.getGroupName();
	    }	

	public java.lang.String getHelpURL ()
	    {
		return 	servant.getHelpURL();
	    }	

	public int getId ()
	    {
		return 	servant.getId();
	    }	

	public java.lang.String getKey ()
	    {
		return 	servant.getKey();
	    }	

	public java.lang.String getKeyName ()
	    {
		return 	servant.getKeyName();
	    }	

	public java.lang.String getNetwork ()
	    {
		return 	servant.getNetwork();
	    }	

	public java.lang.String getNode ()
	    {
		return 	servant.getNode();
	    }	

	/**
	 * The array comes straight from the servant, and no copy is made at this layer.
	 */
	public Property_CT[] getProperties_CT ()
	    {
		return 	servant.getProperties_CT();
	    }	

	public int getSeverity ()
	    {
		return 	servant.getSeverity();
	    }	

	public java.lang.String getSource ()
	    {
		return 	servant.getSource();
	    }	

	public java.lang.String getText ()
	    {
		return 	servant.getText();
	    }	

	public long getTime ()
	    {
		return 	servant.getTime();
	    }	

	public Property_CT[] getUserProperties_CT ()
	    {
		return 	servant.getUserProperties_CT();
	    }	

	/**
	 * The servant decides how the name is looked up and what an unknown name returns.
	 */
	public java.lang.String getUserProperty (java.lang.String name)
	    {
		return 	servant.getUserProperty(name);
	    }	

	public java.lang.String getWebNMS ()
	    {
		return 	servant.getWebNMS();
	    }	

	public void setCategory (java.lang.String category)
	    {
		 servant.setCategory(category);
	    }

	public void setDomain (java.lang.String domain)
	    {
		 servant.setDomain(domain);
	    }

	public void setEntity (java.lang.String entity)
	    {
		 servant.setEntity(entity);
	    }

	public void setGroupName (java.lang.String groupName)
	    {
		 servant.setGroupName(groupName);
	    }

	public void setHelpURL (java.lang.String helpURL)
	    {
		 servant.setHelpURL(helpURL);
	    }

	public void setId (int id)
	    {
		 servant.setId(id);
	    }

	public void setNetwork (java.lang.String network)
	    {
		 servant.setNetwork(network);
	    }

	public void setNode (java.lang.String node)
	    {
		 servant.setNode(node);
	    }

	/**
	 * The array is passed through as is, and any copying or validation is left to the servant.
	 */
	public void setProperties_CT (Property_CT[] properties)
	    {
		 servant.setProperties_CT(properties);
	    }

	public void setSeverity (int severity)
	    {
		 servant.setSeverity(severity);
	    }

	public void setSource (java.lang.String source)
	    {
		 servant.setSource(source);
	    }

	public void setText (java.lang.String text)
	    {
		 servant.setText(text);
	    }

	public void setTime (long time)
	    {
		 servant.setTime(time);
	    }

	/**
	 * Both arguments are forwarded unchanged, and the servant decides whether an existing name is
	 * replaced.
	 */
	public void setUserProperty (java.lang.String name, java.lang.String value )
	    {
		 servant.setUserProperty(name, value );
	    }

	public void setWebNMS (java.lang.String webNMS)
	    {
		 servant.setWebNMS(webNMS);
	    }

	public java.lang.String toLogString ()
	    {
		return 	servant.toLogString();
	    }	

	/**
	 * This field is public and not final, so it can be reassigned after construction, and calls
	 * made after that go to the new servant.
	 */
	public _Event_CIOperations servant;

    } // class _Event_CITie
