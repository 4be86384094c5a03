/*
 * Posts a thanks or suggestion message, with an attachment object, to the web service on a
 * background thread. The message type picks the service call, and the string it returns reaches
 * the handler's postExecute and resultExecute when no error was recorded.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.MessageInfo;
import sa.gov.brivetra.cv.services.WebService;

public class SendMessageTask  extends AsyncTask<Void, Void, Void> {

	private AppHandler _Handler;
	MessageInfo _Message;
	AttachInfo _Attach;
	/**
	 * Service reply; null until one of the calls succeeds.
	 */
	String res;
    public SendMessageTask(AppHandler Handler,MessageInfo Message,AttachInfo Attach) {
        super();
        _Handler = Handler; 
        _Message = Message;
        _Attach = Attach;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			// Any other message type makes no call and leaves res null; since no error is raised,
			// the handler still receives null as a success result.
			switch (_Message.getMessageType())
			{
				case Thanks:
					res = WebService.getInstance().ThankAdd(_Message,_Attach);
					break;
				case Suggestion:
					res = WebService.getInstance().SuggestionAdd(_Message,_Attach);
					break;
				default:
					break;
			}
		}
		catch (Exception ex) {
			_Handler.errorExecute(ex);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		_Handler.setHasError(false);
		_Handler.preExecute(null);
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (!_Handler.isHasError())
		{
			_Handler.postExecute(res);
			_Handler.resultExecute(res);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
	}

	public void setHandler(AppHandler Handler) {
		_Handler = Handler;
	}

	public MessageInfo getMessage() {
		return _Message;
	}

	public void setMessage(MessageInfo _Message) {
		this._Message = _Message;
	}

	public AttachInfo getAttach() {
		return _Attach;
	}

	public void setAttach(AttachInfo _Attach) {
		this._Attach = _Attach;
	}
}
