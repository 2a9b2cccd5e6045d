/*
 * Exposes an Alert as a CORBA servant by wrapping it in a _Alert_CITie, created and connected to
 * the server's ORB on the first getTieRef call; later calls on the same holder return that tie.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.alertdb.corba._Alert_CIOperations;
import com.adventnet.nms.alertdb.corba._Alert_CITie;
import com.adventnet.nms.startnms.NmsCorbaMain;

public class AlertTieRefHolder {
	_Alert_CIOperations m_impl_object = null;
	public AlertTieRefHolder(_Alert_CIOperations m_impl_object)
	{
		this.m_impl_object = m_impl_object;
	}
	private transient _Alert_CITie m_tie_ref = null;
	public _Alert_CITie getTieRef() {
		if(m_tie_ref == null)
		{
			m_tie_ref = new _Alert_CITie(m_impl_object);
			NmsCorbaMain.getInstance().getOrb().connect(m_tie_ref);
		}
		return m_tie_ref;
	}
	/**
	 * Each call makes a new holder, so ties are never shared between calls.
	 */
	public static AlertTieRefHolder getTieRefHolder_Alert(Alert m_obj)
	{
		return new AlertTieRefHolder(m_obj);
	}		
	
}
