package com.hy.event;

import app.util.Logger;

import java.lang.reflect.Method;

/**
 * Calls the target's method of the given name that takes one NFEvent; private methods and those
 * declared in a superclass count too.
 */
public class NFEventHandler {
	private final Object mTarget;
	private Method mMethod;

	public NFEventHandler( Object target, String method ) {
		mTarget = target;
		for ( Class<?> c = target.getClass(); c != null && mMethod == null; c = c.getSuperclass() ) {
			try {
				mMethod = c.getDeclaredMethod( method, NFEvent.class );
				mMethod.setAccessible( true );
			} catch ( NoSuchMethodException e ) {
				// look in the superclass
			}
		}
		if ( mMethod == null )
			Logger.logError( "NFEventHandler no method " + method + "(NFEvent) in " + target.getClass().getName() );
	}

	public void handleEvent( NFEvent event ) {
		getHandleEvent( event );
	}

	/**
	 * Returns what the method returns; null for a void method, a missing one or a failed call.
	 */
	public Object getHandleEvent( NFEvent event ) {
		if ( mMethod == null )
			return null;
		try {
			return mMethod.invoke( mTarget, event );
		} catch ( ReflectiveOperationException e ) {
			Logger.logError( "NFEventHandler " + mMethod.getName() + " failed: " + e.getCause() );
			return null;
		}
	}
}
