/*
 * A checked exception that can carry a second Exception kept in its own field. That exception is
 * not handed to Throwable as its cause.
 */
package sa.gov.brivetra.cv.exceptions;

public class BaseException extends Exception
{
	private Exception _InnerException = null;
	
	public Exception getInnerException() {
		return _InnerException;
	}

	public void setInnerException(Exception innerException) {
		_InnerException = innerException;
	}

	/**
	 * Calls super() with no message, so getMessage returns null for exceptions built this way.
	 */
	public BaseException(Exception innerException)
	{
		super();
		_InnerException = innerException;
	}
	
	public BaseException(String message)
	{
		super(message);
	}
	
	public BaseException(String message, Exception innerException)
	{
		super(message);
		
		_InnerException = innerException;
	}
	
}
