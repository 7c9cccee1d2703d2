/*
 * Carries one notification: an event id, a type and an ordered list of arguments. Typed getters
 * read the arguments back by index and return false, 0, null or "" when the index is past the end.
 * reset lets one instance be reused for another event.
 */
package com.hy.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NFEvent {
	public NFEvent( String eventID, String type, Object ... param ) {
		mEventId = eventID;
		mType = type;
		if ( param != null )
			mList.addAll( Arrays.asList( param ) );
	}

	public void clean(){
		mEventId = null;
		mType = null;
		mList.clear();
	}

	/**
	 * The element must be a Boolean, or the cast throws ClassCastException.
	 */
	public boolean getBool(int index){
		if(mList == null || index >= mList.size())
			return false;
		return (Boolean)mList.get(index);
	}

	public int getCount(){
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Parses the text of the first argument, so "42" and the Integer 42 both give 42. Non-numeric
	 * text throws NumberFormatException.
	 */
	public int getInt(){
		if(mList.size() > 0 && mList.get(0) != null)
			return Integer.parseInt(mList.get(0).toString());
		else
			return 0;
	}

	public int getInt(int index){
		if(mList == null || index >= mList.size()){
			return 0;
		}
		return Integer.parseInt(mList.get(index).toString());
	}

	public Object getObject(){
		if(mList.size() > 0 && mList.get(0) != null)
			return mList.get(0);
		else
			return null;
	}

	public Object getObject(int index){
		if(mList == null || index >= mList.size())
			return null;
		return mList.get(index);
	}

	public String getString(){
		if(mList.size() > 0 && mList.get(0) != null)
			return mList.get(0).toString();
		else
			return "";
	}

	public String getString(int index){
		if(mList == null || index >= mList.size())
			return "";
		return mList.get(index).toString();
	}

	public void reset(String eventID, String type, Object ... param) {
		mEventId = eventID;
		mType = type;
		mList.clear();
		if(param != null){
			mList.addAll(Arrays.asList(param));
		}
	}

	/**
	 * Assigned once at construction and never reassigned, so clean and reset empty it rather than
	 * replace it.
	 */
	private List<Object>	mList = new ArrayList<Object>();
	public String mEventId;
	public String mType;
}
