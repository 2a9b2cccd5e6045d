package com.adventnet.nms.alertdb;

import java.io.Serializable;

/**
 * A note on an alert (who wrote it, when), or a history entry of it (who is "NULL").
 */
public class AlertAnnotation implements Serializable {
	private String entity, who, notes, ownerName;
	private long modTime;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public long getModTime() {
		return modTime;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String toString() {
		return modTime + " " + who + ": " + notes;
	}
}
