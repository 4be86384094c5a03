/*
 * Gates and starts the user's claim actions. Complaints and inquiries are checked for
 * connectivity, a login and a stored user profile before SendClaimActivity opens. Status rules
 * decide which follow-up actions a claim allows. Each server operation is started as a task on the
 * UI thread, with a handler that receives its outcome. The can checks show their own dialogs and
 * return false at once; a later answer in a dialog is acted on by a Handler, not by the caller,
 * and no state is kept between calls.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.LoginActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.SendClaimActivity;
import sa.gov.brivetra.cv.asyncTasks.AddClaimAttachmentTask;
import sa.gov.brivetra.cv.asyncTasks.AddClaimTask;
import sa.gov.brivetra.cv.asyncTasks.AddReplyTask;
import sa.gov.brivetra.cv.asyncTasks.CheckIfUserHasPrevClaimTask;
import sa.gov.brivetra.cv.asyncTasks.CloseClaimByUserTask;
import sa.gov.brivetra.cv.asyncTasks.GetFullInfoForUpdateClaimTask;
import sa.gov.brivetra.cv.asyncTasks.RatingClaimTask;
import sa.gov.brivetra.cv.asyncTasks.SendClaimTask;
import sa.gov.brivetra.cv.asyncTasks.UpdateClaimTask;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.handlers.AddClaimAttachmentHandler;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.GetFullInfoForUpdateClaimHandler;
import sa.gov.brivetra.cv.handlers.SaveSendAppHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.RatingLevels;
import sa.gov.brivetra.cv.model.Statuses;
import sa.gov.brivetra.cv.model.UserInfo;

public class ClaimManager {
 
    /**
     * Returns a new instance on every call; the class has no fields, so instances are
     * interchangeable.
     */
    public static ClaimManager getInstance()
    {
    	return new ClaimManager();
    }

    
    /**
     * Returns true only when the device is online, a user is logged in, a profile is found for the
     * current user name and its user level is 3. Each failing case shows its own dialog or alert
     * and returns false without waiting for the user's answer.
     */
    public boolean canSendComplaint(final Context context) throws ParseException
    {
    	boolean result = true;

    	if(!CommonHelper.isOnline(context,true))
    		result = false;
    	else if(!UserManager.getInstance().isLogged())
    	{
	    	// A Handler built without a Looper argument binds to the calling thread's Looper, so
	    	// this check has to run on a thread that has one, normally the UI thread.
	    	Handler handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			
	    			// Only a YES answer opens the login screen; cancelling leaves the user on the
	    			// current screen.
	    			if (msg.what == DialogHelper.Result_YES) 
	    				CommonHelper.startActivity(context, LoginActivity.class, new Boolean(true));
	    		}
	        };

	        DialogHelper.confirm(context, R.string.SendComplaint, R.string.NeedToLogin, R.string.Ok, R.string.Cancel, handler);
	    	result = false;
    	}
    	else
    	{
    		// The profile is looked up through User by the current user name; a null result means
    		// no record exists for that name.
    		UserInfo _User = User.getInstance(context).getByUserName(Helper.getCurrentUserName());
    		
    		if(_User == null && UserManager.getInstance().isLogged())
    		{
    			DialogHelper.alert(context, R.string.SendComplaint, R.string.ProblemInUserInfo);
    			result = false;
    		}
    		else
    		{
	    		// Any user level other than 3 blocks the complaint and offers the verification
	    		// page instead; canSendInquiry has no such level check.
	    		if(_User.getUserLevelId() != 3)
	    		{
	    			Handler handler = new Handler() {
	    	    		@Override
	    	    		public void handleMessage(Message msg) {
	    	    			super.handleMessage(msg);
	    	    			
	    	    			// Connectivity is tested again when the user answers, because the
	    	    			// dialog can stay open while the network state changes.
	    	    			if (msg.what == DialogHelper.Result_YES && CommonHelper.isOnline(context,new Boolean(true))) 
	    	    			{
				    			// AD users are sent to the employee verification address, and all
				    			// other users to the general one.
				    			if(_User.isAD())
				    				CommonHelper.startInternetActivity(context, AppConstants.UserVerificationForEmployee_URL);
				    			else	    		
				    				CommonHelper.startInternetActivity(context, AppConstants.UserVerification_URL);
	    	    			}
	    	    		}
	    	        };

	    	        DialogHelper.confirm(context, R.string.SendComplaint,R.string.ProblemInUserInfoYouNeedToUserVerification,
	    	        		handler);
	    	    	result = false;
	    		}
    		}
    	}

    	return result;
    }
    
    /**
     * Works like canSendComplaint without the user level check: being online, logged in and having
     * a stored profile are enough to return true.
     */
    public boolean canSendInquiry(final Context context) throws ParseException
    {
    	boolean result = true;

    	if(!CommonHelper.isOnline(context,true))
    		result = false;
    	else if(!UserManager.getInstance().isLogged())
    	{
	    	Handler handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			
	    			if (msg.what == DialogHelper.Result_YES) 
	    				CommonHelper.startActivity(context, LoginActivity.class, new Boolean(true));
	    		}
	        };

	        DialogHelper.confirm(context, R.string.SendInquery, R.string.NeedToLogin, R.string.Ok, R.string.Cancel, handler);
	    	result = false;
    	}
    	else
    	{
    		UserInfo _User = User.getInstance(context).getByUserName(Helper.getCurrentUserName());
    		
    		if(_User == null && UserManager.getInstance().isLogged())
    		{
    			DialogHelper.alert(context, R.string.SendInquery, R.string.ProblemInUserInfo);
    			result = false;
    		}    		
    	}

    	return result;
    }    
    
    /**
     * Opens SendClaimActivity in complaint mode only after canSendComplaint passes; when it fails,
     * the dialogs that check raised are the only feedback.
     */
    public void openSendComplaint(final Context context) throws ParseException
    { 
    	if(canSendComplaint(context))
			CommonHelper.startActivity(context, SendClaimActivity.class, ClaimTypes.Complaint);
    }
    
    /**
     * Works like openSendComplaint, but gated by canSendInquiry and passing ClaimTypes.Inquiry.
     */
    public void openSendInquiry(final Context context) throws ParseException
    {
    	if(canSendInquiry(context))
			CommonHelper.startActivity(context, SendClaimActivity.class, ClaimTypes.Inquiry);    	
    }
   
    /**
     * Unlike the send checks, this one does not test connectivity; a login and a stored profile
     * for the current user name are enough.
     */
    public boolean canViewClaim(final Context context) throws ParseException
    {
    	boolean result;

    	if(!UserManager.getInstance().isLogged())
    	{
	    	Handler handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			
	    			if (msg.what == DialogHelper.Result_YES) 
	    				CommonHelper.startActivity(context, LoginActivity.class, new Boolean(true));
	    		}
	        };

	        DialogHelper.confirm(context, R.string.ClaimList, R.string.NeedToLogin, R.string.Ok, R.string.Cancel, handler);
	    	result = false;
    	}
    	else
    	{
    		UserInfo _User = User.getInstance(context).getByUserName(Helper.getCurrentUserName());
    		
    		if(_User == null && UserManager.getInstance().isLogged())
    		{
    			DialogHelper.alert(context, R.string.ClaimList, R.string.ProblemInUserInfo);
    			result = false;
    		}
    		else
    			result = true;
    	}

    	return result;
    }    
    
    /**
     * Passes the update flag to SendClaimTask unchanged; the outcome arrives through the
     * SaveSendAppHandler.
     */
    public void sendClaim(Context context, final SaveSendAppHandler handler,
    		final ClaimInfo claim, final boolean update)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new SendClaimTask(handler, claim, update).execute();
    	            }
    	        });
    }
    
    public void saveClaim(Context context, final SaveSendAppHandler handler,
    		final ClaimInfo claim, final boolean update)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	// The flag picks the task: true runs UpdateClaimTask and false runs
    	            	// AddClaimTask, and both report to the same handler.
    	            	if(update)
    	            		new UpdateClaimTask(handler, claim).execute();
    	            	else
    	            		new AddClaimTask(handler, claim).execute();
    	            }
    	        });
    }
    
    public void checkIfUserHasPrevClaimTask(Context context,
    		final AppHandler handler, final String subjectID, final ClaimTypes claimType)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	// The claim type is sent as the string form of its numeric value; for
    	            	// example, a type whose getValue() is 2 is passed as "2".
    	            	new CheckIfUserHasPrevClaimTask(handler, subjectID, String.valueOf(claimType.getValue())).execute();
    	            }
    	        });
    }    
    
    public void getFullInfoForUpdateClaim(Context context,
    		final GetFullInfoForUpdateClaimHandler handler, final ClaimInfo claim)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new GetFullInfoForUpdateClaimTask(handler, claim).execute();
    	            }
    	        });
    }  
    
    public void addAttachment(Context context, final AddClaimAttachmentHandler handler,
    		final ClaimInfo claim, final AttachInfo attach)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new AddClaimAttachmentTask(handler, claim, attach).execute();
    	            }
    	        });
    }
    
    /**
     * A reply is allowed only while the claim's status is Waiting; a null claim gives false
     * instead of throwing.
     */
    public boolean canAddReply(ClaimInfo claim)
    {
    	return (claim != null && claim.getStatus() == Statuses.Waiting);
    }
    
    /**
     * Confirming that a response was obtained is allowed only when the status is Closed.
     */
    public boolean canConfirmResponseObtained(ClaimInfo claim)
    {
    	return (claim != null && claim.getStatus() == Statuses.Closed);
    }
    
    /**
     * A claim can be rated only once. It must be PermanentlyClosed and have no rating level yet;
     * after a level is set, canViewRatingClaim becomes true instead, so the two never hold at the
     * same time.
     */
    public boolean canRatingClaim(ClaimInfo claim)
    {
    	return (claim != null && claim.getStatus() == Statuses.PermanentlyClosed && 
    			claim.getRatingLevel() == null);
    }
    
    public boolean canViewRatingClaim(ClaimInfo claim)
    {
    	return (claim != null && claim.getStatus() == Statuses.PermanentlyClosed && 
    		claim.getRatingLevel() != null);
    }
    
    /**
     * The task receives attach before reply, the reverse of this method's parameter order.
     */
    public void addReply(Context context, final AppHandler handler,
    		final ClaimInfo claim, final String reply, final AttachInfo attach) throws Exception
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new AddReplyTask(handler, claim, attach, reply).execute();
    	            }
    	        });    	
    }

    /**
     * Asks CloseClaimByUserTask to close the claim; the result goes to the handler.
     */
    public void closeClaim(Context context, final AppHandler handler,
    		final ClaimInfo claim)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new CloseClaimByUserTask(handler, claim).execute();
    	            }
    	        });    	
    }
  
    /**
     * Sends the chosen rating level through RatingClaimTask; callers check canRatingClaim first to
     * keep a rating from being sent twice.
     */
    public void RatingClaim(Context context, final AppHandler handler,
    		final ClaimInfo claim, final RatingLevels ratingLevel)
    {
    	((Activity)context).runOnUiThread( 
    			new Runnable() 
    	        {
    	            public void run() 
    	            {
    	            	new RatingClaimTask(handler, claim, ratingLevel).execute();
    	            }
    	        });    	
    }
    
}
