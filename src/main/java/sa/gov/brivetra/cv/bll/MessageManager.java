/*
 * Opens the screen for suggestions or thanks messages and sends a message. The only check before
 * the screen opens is connectivity, and sending creates a SendMessageTask on the UI thread that
 * reports through the caller's AppHandler.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;

import com.libs.common.CommonHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.SendMessageActivity;
import sa.gov.brivetra.cv.asyncTasks.SendMessageTask;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.MessageInfo;
import sa.gov.brivetra.cv.model.MessageTypes;

public class MessageManager {

    public static MessageManager getInstance()
    {
    	return new MessageManager();
    }
    
    /**
     * Sending a message needs only connectivity; unlike claims, no login or user profile is
     * checked.
     */
    public boolean canSendMessage(final Context context) throws ParseException
    {
    	return CommonHelper.isOnline(context,true);
    }

    /**
     * Both openers start SendMessageActivity with a different MessageTypes value and do nothing
     * when offline.
     */
    public void openSendSuggestion(final Context context) throws ParseException
    { 
    	if(canSendMessage(context))
    		CommonHelper.startActivity(context, SendMessageActivity.class, MessageTypes.Suggestion);
    }
    
    public void openSendThanks(final Context context) throws ParseException
    { 
    	if(canSendMessage(context))
    		CommonHelper.startActivity(context, SendMessageActivity.class, MessageTypes.Thanks);
    }
    
    /**
     * The attachment is passed to the task together with the message; the context must be an
     * Activity or the cast throws ClassCastException.
     */
    public void sendMessage(Context context, final AppHandler handler,
    		final MessageInfo message, final AttachInfo attach)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new SendMessageTask(handler, message, attach).execute();
    	            }
    	        });
    }
    
}
