/*
 * Carries a SOAP call failure together with a display message that is kept apart from getMessage.
 * When built from a plain message, that same message becomes the display message. When the inner
 * exception is a SoapFault, the message is looked up from the app's string resources instead.
 */
package sa.gov.brivetra.cv.exceptions;

import org.ksoap2.SoapFault;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.Helper;

public class SOAPException extends BaseException
{
	String _SOAPExceptionMessage;
	
	public SOAPException(String message)
	{
		super(message);
		_SOAPExceptionMessage = message;
	}
	
	public SOAPException(String message, Exception innerException)
	{
		super(message, innerException);
		
		// For any inner exception that is not a SoapFault, _SOAPExceptionMessage stays null.
		if(innerException instanceof SoapFault)
		{
			SoapFault fault = (SoapFault)innerException;
			
			try
			{
				// the fault string holds an index into the localized SOAP messages
				_SOAPExceptionMessage = Helper.getContext().getResources().getStringArray(R.array.SOAPExceptionMessages)[Integer.parseInt(fault.faultstring)];
			}
			catch(Exception e)
			{
				// Any failure in the lookup falls back to an empty message. This covers a
				// non-numeric fault string, an index outside the array, or a missing context. For
				// example, fault string "2" picks the third entry.
				_SOAPExceptionMessage = "";
			}
		}
	}
	
	public String getSOAPExceptionMessage() {
		return _SOAPExceptionMessage;
	}

	public void setSOAPExceptionMessage(String SOAPExceptionMessage) {
		_SOAPExceptionMessage = SOAPExceptionMessage;
	}
}
