/*
 * Shows the reply thread of one claim and lets the user add a reply with at most one attachment,
 * confirm that a response was obtained (which closes the claim), or rate the claim. onCreate binds
 * views and wires listeners through initMembers, then initMemberStatus shows or hides the reply,
 * confirmation and rating panels according to ClaimManager's rules for the current claim. Each of
 * the three actions goes through ClaimManager with its own AppHandler; on success the handler
 * shows a toast, runs a sync through MigrationManager, reloads the claim from the local store by
 * its ID and re-runs initMemberStatus. A returned image is held in CapturedImage until onResume
 * passes it to the attachments view, and panel visibility, attachments and dialog state are
 * carried across recreation in the instance-state bundle.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.adapters.RepliesAdapter;
import sa.gov.brivetra.cv.bll.ClaimManager;
import sa.gov.brivetra.cv.bll.MigrationManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.RatingLevels;
import sa.gov.brivetra.cv.views.attachment.AttachmentsView;
import sa.gov.brivetra.cv.views.attachment.interfaces.AttachmentAddEventListener;
import sa.gov.brivetra.cv.views.attachment.interfaces.AttachmentDeleteEventListener;

public class RepliesActivity extends Activity {

    /**
     * The claim being shown; it is replaced by a fresh copy from the local store after every
     * successful add, close or rating sync, so status checks always run against the synced data.
     */
    ClaimInfo _Claim;
    Context _Context;
    GridView gridview;
    RepliesAdapter _Adapter;
    LinearLayout llClose;
    TextView tvAttach,tvSend,tvTitleReplies,tvTitleAddReply,tvReplyInput;
    TextView tvConfirmResponseObtained,tvTitleConfirmResponseObtained,tvYes,tvNo;
	LinearLayout llSend,llAttach,llYes,llNo;
    TextView tvTitleRating,tvSendRating,tvCancel,tvShowRating;
    LinearLayout llCancel,llRating,llSendRating;
    RatingBar rbRating;
    LinearLayout llReply,llConfirmResponseObtained;
    LinearLayout llRatingbtns;
	EditText etReply,etReplyInput;
	/**
	 * Three separate handlers route each request's callbacks; all of them share
	 * progressWaitingDialog, so one waiting dialog covers whichever request is running.
	 */
	AppHandler addHandler;
	ProgressDialog progressWaitingDialog;
	AttachmentsView vAttachmentsView;
	/**
	 * Built on first use and then reused, so the same AttachmentsView stays inside one dialog
	 * instead of being added to a new one each time.
	 */
	AlertDialog attachmentsDialog; 
	AppHandler closeHandler;
	AppHandler ratingHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            // Locale and context are set before the layout is inflated; initMembers must run
            // before initMemberStatus because the latter reads _Claim and the panels that
            // initMembers binds.
            Helper.setLocale();
            Helper.setContext(this);
            setTitle(R.string.app_name);
            
            _Context = this;
            setContentView(R.layout.activity_replies);
            initMembers();
            initMemberStatus();

        }catch (Exception ex) {
            // Any failure during setup, including a missing "item" extra, is only logged, leaving
            // the screen as far as it got.
            Helper.logError(_Context, "RepliesActivity onCreate",ex);
        }
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) 
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
        
        // Only a successful result for request code 1337 is handled; the file is built from the
        // path Helper recorded, not from the returned intent.
        if (requestCode == 1337 &&resultCode == RESULT_OK)
        {
        	try{
	        	// Android delivers the result before onResume, so the file is parked here and
	        	// handed to the attachments view on the resume that follows.
	        	CapturedImage = new File(Helper.getLastImagePath());
			}catch (Exception e) {
				try{
					e.printStackTrace();
				}catch (Exception ex) {
		            Helper.logError(_Context, "RepliesActivity onActivityResult CAMERA_PIC_REQUEST",ex);
		        }
			}
        }

    }
	File CapturedImage;
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	// Locale is re-applied on every resume, since the activity can come back after another
    	// screen has run.
    	Helper.setLocale();
    	try{
	    	// CapturedImage is cleared after one use so that a later resume does not add the same
	    	// capture a second time.
	    	if(CapturedImage!=null)
			{
				vAttachmentsView.capture(CapturedImage);
				CapturedImage=null;
			}
		}catch (Exception e) {
			Helper.logError(_Context, "RepliesActivity onResume vAttachmentsView capture(CapturedImage)",e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the saved visibilities and attachments override what
        // initMemberStatus set from the claim.
        super.onRestoreInstanceState(savedInstanceState);
        try{
            // The attachments list goes back into the view before the dialog is reopened, so a
            // reopened dialog shows the restored files.
            vAttachmentsView.setAttachs((List<AttachInfo>)savedInstanceState.getSerializable("Attachs"));
            if(savedInstanceState.getBoolean("attachmentsDialog_isShowing", false))
            {
            	showAttachmentsDialog();
            }
        	llReply.setVisibility(savedInstanceState.getInt("llReply_Visibility"));
            llConfirmResponseObtained.setVisibility(savedInstanceState.getInt("llConfirmResponseObtained_Visibility"));
            // The attach label is refreshed by hand because restoring the list through setAttachs
            // is not routed through the add listener here.
            setAttachmentsCount();	
        } catch (Exception ex) {
            Helper.logError(_Context, "RepliesActivity onRestoreInstanceState",ex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try{
        	// When the dialog was never created it counts as closed, so a restore does not open
        	// it.
        	if(attachmentsDialog!=null)
            {
            	outState.putBoolean("attachmentsDialog_isShowing", attachmentsDialog.isShowing());
            }
            else
            {
            	outState.putBoolean("attachmentsDialog_isShowing", false);
            }
        	// The list is cast to Serializable to fit the bundle; onRestoreInstanceState casts it
        	// back to List<AttachInfo>.
        	outState.putSerializable("Attachs", (Serializable) vAttachmentsView.getAttachs());
            outState.putInt("llReply_Visibility", llReply.getVisibility());
            outState.putInt("llConfirmResponseObtained_Visibility", llConfirmResponseObtained.getVisibility());
        } catch (Exception ex) {
            Helper.logError(_Context, "RepliesActivity onSaveInstanceState",ex);
        }
    }

	private void initMembers() throws ParseException {
    	
    	// The starting intent must carry the claim as a serializable extra under "item"; the
    	// adapter, rating display and every status check read it.
    	_Claim = (ClaimInfo)getIntent().getExtras().getSerializable("item");

        gridview = (GridView) findViewById(R.id.gridview);
        _Adapter = new RepliesAdapter(this,_Claim);
        gridview.setAdapter(_Adapter);
        // With no replies the grid shows the view with id empty instead.
        gridview.setEmptyView(findViewById(R.id.empty));
        
        llClose = (LinearLayout) findViewById(R.id.llClose);
        llClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((Activity)_Context).finish();
			}
		});
        
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvAttach = (TextView) findViewById(R.id.tvAttach);
        tvTitleReplies = (TextView) findViewById(R.id.tvTitleReplies);
        tvTitleAddReply = (TextView) findViewById(R.id.tvTitleAddReply);
        tvReplyInput = (TextView) findViewById(R.id.tvReplyInput);
        etReplyInput = (EditText) findViewById(R.id.etReplyInput);

        llAttach = (LinearLayout) findViewById(R.id.llAttach);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llReply = (LinearLayout) findViewById(R.id.llReply);
        llRatingbtns = (LinearLayout) findViewById(R.id.llRatingbtns);
		llConfirmResponseObtained = (LinearLayout) findViewById(R.id.llConfirmResponseObtained);
		tvConfirmResponseObtained = (TextView) findViewById(R.id.tvConfirmResponseObtained);
		tvTitleConfirmResponseObtained = (TextView) findViewById(R.id.tvTitleConfirmResponseObtained);
		tvYes = (TextView) findViewById(R.id.tvYes);
		tvNo = (TextView) findViewById(R.id.tvNo);
        llYes = (LinearLayout) findViewById(R.id.llYes);
        llNo = (LinearLayout) findViewById(R.id.llNo);
        
        vAttachmentsView = new AttachmentsView(this);
        // Only one attachment is allowed, which is why the send handler only ever takes the first
        // entry.
        vAttachmentsView.setFileMaxCount(1);
        
        llRating = (LinearLayout) findViewById(R.id.llRating);
		tvTitleRating = (TextView) findViewById(R.id.tvTitleRating);
		rbRating = (RatingBar) findViewById(R.id.rbRating);
        llSendRating = (LinearLayout) findViewById(R.id.llSendRating);
        tvSendRating = (TextView) findViewById(R.id.tvSendRating);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvShowRating = (TextView) findViewById(R.id.tvShowRating);
		// rating levels run opposite to the stars: stars = 6 - level
		if(_Claim.getRatingLevel()!=null)
		{
			rbRating.setRating(6-_Claim.getRatingLevel().getValue());
			tvShowRating.setText(_Claim.getRatingLevel().toString(_Context));
		}
        
        // Posted so it runs after the grid has laid out its items; selecting count-1 scrolls to
        // the newest reply at the end of the list.
        gridview.post(new Runnable() 
        {       
            @Override
            public void run()
            {
                gridview.setSelection(_Adapter.getCount()-1);
            }
        });
        
        llSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	try{
            		// Whitespace-only input counts as empty: the field shows an error and nothing
            		// is sent. The same trimmed text is what gets sent.
            		if(CommonHelper.stringIsNullOrEmpty(etReplyInput.getText().toString().trim()))
            		{
            			etReplyInput.setError(getString(R.string.Notnull));
            		}
                    else
                    {      
                        AttachInfo attach=null;
                        // No attachment is sent as null; otherwise the single allowed attachment
                        // at index 0 is passed along.
                        if(vAttachmentsView.getAttachs()!=null && vAttachmentsView.getAttachs().size()!=0)
                        {
                            attach=vAttachmentsView.getAttachs().get(0);
                        }
                        ClaimManager.getInstance().addReply(
                        		_Context, 
                        		addHandler,
                                _Claim,
                                etReplyInput.getText().toString().trim(),
                                attach);
            		}
            	}catch (Exception ex) {
    	            Helper.logError(_Context, "RepliesActivity llAttach setOnClickListener",ex);
    	        }
            }
        });
        llAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	try{
            		showAttachmentsDialog();
            	}catch (Exception ex) {
    	            Helper.logError(_Context, "RepliesActivity llAttach setOnClickListener",ex);
    	        }
            }
        });

        // Adding or deleting an attachment only refreshes the count shown on the attach button.
        vAttachmentsView.setAddEventListener(new AttachmentAddEventListener() {
			
			@Override
			public void onAdd() {
				try{
					setAttachmentsCount();
    	        } 
				catch (Exception ex) {
    	            Helper.logError(_Context, "vAttachmentsView setAddEventListener onAdd",ex);
    	        }
			}
		});
		
		vAttachmentsView.setDeleteEventListener(new AttachmentDeleteEventListener<Integer>() {

			@Override
			public void onDelete(Integer removeIndex) {
				try{
					setAttachmentsCount();
    	        } 
				catch (Exception ex) {
    	            Helper.logError(_Context, "vAttachmentsView setDeleteEventListener onDelete",ex);
    	        }
			}
		});
        
        // Answering no hides the confirmation panel and opens the reply panel so the user can
        // write back instead.
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	try{
		        	llConfirmResponseObtained.setVisibility(View.GONE);
		        	llReply.setVisibility(View.VISIBLE);
		        }catch (Exception ex) {
		            Helper.logError(_Context, "RepliesActivity llNo setOnClickListener",ex);
		        }
            }
        });
        
        // Answering yes asks ClaimManager to close the claim; closeHandler drives the progress
        // dialog and the later refresh.
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
    	        try{
    	        	ClaimManager.getInstance().closeClaim(_Context, closeHandler, _Claim);
    	        }catch (Exception ex) {
    	            Helper.logError(_Context, "RepliesActivity llYes setOnClickListener",ex);
    	        }
            }
        });
        
        // Cancel leaves the screen the same way llClose does; no rating is sent.
        llCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity)_Context).finish();
            }
        });
        
        llSendRating.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                try{
                	RatingLevels ratingLevel=null;
                	// The bar value is rounded to whole stars, e.g. 3.5 becomes 4, which maps to
                	// level 6 - 4 = 2.
                	int stars=Math.round(rbRating.getRating());
                	// Zero stars means nothing was chosen. A toast is shown and ratingLevel stays
                	// null, so no rating request is sent.
                	if(stars!=0)
                    {
                    	ratingLevel= RatingLevels.getValue(6-stars);
                    }
                    else
                    {
	                    CommonHelper.showToast(_Context, R.string.SelectRating);
	                }
                    if(ratingLevel!=null)
                    {
                        ClaimManager.getInstance()
                                .RatingClaim(
	                        		_Context, 
	                        		ratingHandler,
	                                _Claim, ratingLevel);
                    }
                }catch (Exception ex) 
                {
    	            Helper.logError(_Context, "RepliesActivity llCancel setOnClickListener",ex);
    	        }
            }
        });
        // Keeps the text label in step with the bar as it moves, using the same 6 - stars mapping;
        // 0 stars clears the label.
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				
				if(rating!=0.0)
				{
					RatingLevels level = RatingLevels.getValue(6-Math.round(rating));
					tvShowRating.setText(level.toString(_Context));
				}
				else
					tvShowRating.setText("");
			}
		});
        // Titles use the bold font and body text and buttons the light font.
        tvSend.setTypeface(Fonts.getLightFont());
        tvTitleReplies.setTypeface(Fonts.getBoldFont());
        
        tvAttach.setTypeface(Fonts.getLightFont());
        tvReplyInput.setTypeface(Fonts.getLightFont());
        etReplyInput.setTypeface(Fonts.getLightFont());
        tvTitleAddReply.setTypeface(Fonts.getBoldFont());
        
        tvConfirmResponseObtained.setTypeface(Fonts.getLightFont());
        tvTitleConfirmResponseObtained.setTypeface(Fonts.getBoldFont());
        tvYes.setTypeface(Fonts.getLightFont());
        tvNo.setTypeface(Fonts.getLightFont());
        
        tvTitleRating.setTypeface(Fonts.getBoldFont());
        tvSendRating.setTypeface(Fonts.getLightFont());
        tvCancel.setTypeface(Fonts.getLightFont());
        tvShowRating.setTypeface(Fonts.getBoldFont());

        // The three handlers below follow one pattern: show the waiting dialog before the request,
        // and on success hide it, toast, sync and then reload the claim.
        addHandler = new AppHandler();
        addHandler.setPreExecuteEventListener(new HandlerPreExecuteEventListener() {
			
			@Override
			public void onPreExecute(Object result) {
				try{
					showDelayProgress();
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity addHandler onResult", e);
				}
			}
		});
        addHandler.setResultEventListener(new HandlerResultEventListener<String>() {
			@Override
			public void onResult(String res) {
				
				try{
					hideDelayProgress();
					CommonHelper.showToast(_Context, R.string.ProcessHasBeenSuccess);	
					// The reload waits for the sync's post-execute callback so the claim read from
					// the local store includes the new reply and status from the server.
					MigrationManager.getInstance().sync(_Context, true,new HandlerPostExecuteEventListener() {
						@Override
						public void onPostExecute(Object result) 
						{
							try{
								_Claim = Claim.getInstance(_Context).getByClaimID(_Claim.getClaimID());
								initMemberStatus();
							} catch (Exception e) {
								Helper.logError(_Context, "addHandler setResultEventListener onResult MigrationManager onPostExecute", e);
							}
						}
					});
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity addHandler onResult", e);
				}
			}
		});
		addHandler.setErrorEventListener(new HandlerErrorEventListener(){
			@Override
			public void onError(Exception ex) {
				
				// On failure the error is logged and the dialog hidden; the claim is not reloaded
				// and panels stay as they were.
				Helper.logError(_Context, "RepliesActivity addHandler Handler ", ex);
				hideDelayProgress();			
			}
		});

        // Same pattern for closing the claim after the user confirms the response was obtained.
        closeHandler = new AppHandler();
        closeHandler.setPreExecuteEventListener(new HandlerPreExecuteEventListener() {
			
			@Override
			public void onPreExecute(Object result) {
				try{
					showDelayProgress();
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity closeHandler onResult", e);
				}
			}
		});
        closeHandler.setResultEventListener(new HandlerResultEventListener<String>() {
			@Override
			public void onResult(String res) {
				
				try{
					hideDelayProgress();
					CommonHelper.showToast(_Context, R.string.ProcessHasBeenSuccess);			
					MigrationManager.getInstance().sync(_Context, true, new HandlerPostExecuteEventListener(){
		
						@Override
						public void onPostExecute(Object result) {
							try{
								_Claim = Claim.getInstance(_Context).getByClaimID(_Claim.getClaimID());
								initMemberStatus();
							} catch (Exception e) {
								Helper.logError(_Context, "RepliesActivity closeHandler setResultEventListener sync", e);
							}
						}
					});
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity closeHandler onResult", e);
				}
			}
			});
        closeHandler.setErrorEventListener(new HandlerErrorEventListener(){
			@Override
			public void onError(Exception ex) {
				
				Helper.logError(_Context, "RepliesActivity closeHandler Handler ", ex);
				hideDelayProgress();			
			}
		});

        // Same pattern for sending a rating; after reload the rating panel can switch to its
        // read-only form.
        ratingHandler = new AppHandler();
        ratingHandler.setPreExecuteEventListener(new HandlerPreExecuteEventListener() {
			
			@Override
			public void onPreExecute(Object result) {
				try{
					showDelayProgress();
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity ratingHandler onResult", e);
				}
			}
		});
        ratingHandler.setResultEventListener(new HandlerResultEventListener<String>() {
			@Override
			public void onResult(String res) {
				
				try{
					hideDelayProgress();
					CommonHelper.showToast(_Context, R.string.ProcessHasBeenSuccess);			
					MigrationManager.getInstance().sync(_Context, true, new HandlerPostExecuteEventListener(){
		
						@Override
						public void onPostExecute(Object result) {
							try{
								_Claim = Claim.getInstance(_Context).getByClaimID(_Claim.getClaimID());
								initMemberStatus();
							} catch (Exception e) {
								Helper.logError(_Context, "RepliesActivity ratingHandler setResultEventListener sync", e);
							}
						}
					});
				} catch (Exception e) {
					Helper.logError(_Context, "RepliesActivity ratingHandler onResult", e);
				}
			}
			});
        ratingHandler.setErrorEventListener(new HandlerErrorEventListener(){
			@Override
			public void onError(Exception ex) {
				
				Helper.logError(_Context, "RepliesActivity ratingHandler Handler ", ex);
				hideDelayProgress();			
			}
		});
        
    }
    
    /**
     * Sets panel visibility from ClaimManager's rules for the current _Claim; it runs at start-up
     * and after every successful sync, so a panel can appear or disappear once the claim changes.
     */
    private void initMemberStatus()
    {
        if(ClaimManager.getInstance().canConfirmResponseObtained(_Claim))
        {
        	llConfirmResponseObtained.setVisibility(View.VISIBLE);
        }
        else
        {
        	llConfirmResponseObtained.setVisibility(View.GONE);
        }
        
        if(ClaimManager.getInstance().canAddReply(_Claim))
        {
        	llReply.setVisibility(View.VISIBLE);
        }
        else
        {
        	llReply.setVisibility(View.GONE);
        }
        
        // The rating panel has three states: editable when rating is allowed, read-only with its
        // buttons hidden and the bar disabled when only viewing is allowed, otherwise hidden.
        // Rating permission is checked first, so it wins when both rules hold.
        if(ClaimManager.getInstance().canRatingClaim(_Claim))
        {
        	llRating.setVisibility(View.VISIBLE);
			rbRating.setEnabled(true);
        }
        else if(ClaimManager.getInstance().canViewRatingClaim(_Claim))
        {
        	llRating.setVisibility(View.VISIBLE);
			llRatingbtns.setVisibility(View.GONE);
			rbRating.setEnabled(false);
        }
        else
        {
        	llRating.setVisibility(View.GONE);
        }
        
    }

    /**
     * The dialog is created once and reused; it is only shown if not already showing, so
     * overlapping requests do not stack dialogs.
     */
    private void showDelayProgress() {
    	
    	try {
    		if (progressWaitingDialog == null)
    		{
				progressWaitingDialog = DialogHelper.progressWaitingDialog(this);
    		}
			if (!progressWaitingDialog.isShowing())
				progressWaitingDialog.show();
		} catch (Exception e) {
			Helper.logError(_Context, "showDelayProgress()", e);
		}
    }

    /**
     * If dismiss throws, the dialog is cancelled and the reference dropped, so the next
     * showDelayProgress builds a new one.
     */
    private void hideDelayProgress()
    {
    	try{
    		if (progressWaitingDialog != null) {
					if (progressWaitingDialog.isShowing()) {
						try {
							progressWaitingDialog.dismiss();
						} catch (Exception e) {
							progressWaitingDialog.cancel();
							progressWaitingDialog = null;
						}
					}
				}
    	}catch (Exception e) {
    		Helper.logError(_Context, "hideDelayProgress()", e);
		}
    }
    
    /**
     * Creating the dialog is left to DialogHelper.dialog with no extra buttons; once it exists,
     * later calls only show it again.
     */
    private void showAttachmentsDialog()
    {
        if(attachmentsDialog == null)
        {
                   
            attachmentsDialog =DialogHelper.dialog(
                    this,
                    getString(R.string.Attacments), 
                    vAttachmentsView,
                    null);
        } 
        else
        {
            attachmentsDialog.show();
        }
    }
    
    /**
     * A null view or list counts as zero. Example: with one file the label reads the attachments
     * title followed by "(1)".
     */
    private void setAttachmentsCount()
    {
        int count=0;
        if(vAttachmentsView!=null && vAttachmentsView.getAttachs()!=null && vAttachmentsView.getAttachs().size()!=0)
		{
			count= vAttachmentsView.getAttachs().size();
		}
        tvAttach.setText(String.format("%s (%s)",getString(R.string.Attacments),String.valueOf(count)));
    }
}
