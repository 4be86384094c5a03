/*
 * Marks a network connection failure. Each of its three constructors hands its arguments straight
 * to BaseException and adds no state.
 */
package sa.gov.brivetra.cv.exceptions;

public class ErrorNetworkConnectionException extends BaseException
{

	public ErrorNetworkConnectionException(String message)
	{
		super(message);
	}
	
	public ErrorNetworkConnectionException(String message, Exception innerException)
	{
		super(message, innerException);
	}

	public ErrorNetworkConnectionException(Exception innerException) {
		super(innerException);
	}
	
}
