/*
 * Event whose own JSON fields describe a series, plus child events added later through addEvent or
 * setEvents; getGroupName returns the series name.
 */
package com.selrezo.rmclub.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupedEvent extends Event implements Serializable {

	private List<Event> mEvents = new ArrayList<Event>();
	
	public GroupedEvent() {
		
	}
	
	public GroupedEvent(JSONObject json) {
		super(json);
	}
	
	public void addEvent(Event event) {
		mEvents.add(event);
	}
	
	public void setEvents(List<Event> events) {
		mEvents = events;
	}
	
	/**
	 * Returns null, after printing the stack trace, when index is outside the list.
	 */
	public Event getChild(int index) {
		Event result = null;
		try {
			result = mEvents.get(index);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int getChildrenCount() {
		return mEvents.size(); 
	}
	
	public String getGroupName() {
		return getSeriesName();
	}

	public Event getFirstEvent() {
		return mEvents.isEmpty() ? null : mEvents.get(0);
	}

	public Event getLastEvent() {
		return mEvents.isEmpty() ? null : mEvents.get(mEvents.size() - 1);
	}

	public boolean isGroup() {
		// True for an empty list and for two or more children; only exactly one child counts as
		// single.
		return mEvents.size() != 1;
	}

	public List<Event> getChildren() {
		return mEvents;
	}
}
