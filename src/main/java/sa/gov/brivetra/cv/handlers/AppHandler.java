/*
 * Relays the stages of a background job to optional listeners. Each of its seven execute-style
 * methods forwards its argument to that stage's listener when one is set, and otherwise does
 * nothing. Listeners are plain fields replaced by setters, so a handler holds at most one listener
 * per stage. The class starts no thread and enforces no order between stages; whatever calls it
 * decides when each method runs. errorExecute is the only stage method that changes state, raising
 * an error flag that stays set until setHasError(false).
 */
package sa.gov.brivetra.cv.handlers;

import sa.gov.brivetra.cv.handlers.interfaces.HandlerCancelEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerInBackgroundEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerUpdateEventListener;

public class AppHandler 
{
private HandlerInBackgroundEventListener _InBackgroundEventListener;
	
	private HandlerPostExecuteEventListener _PostExecuteEventListener;
	
	private HandlerPreExecuteEventListener _PreExecuteEventListener;
	
	private HandlerErrorEventListener _ErrorEventListener;
	
	private HandlerResultEventListener _ResultEventListener;
	
	private HandlerCancelEventListener _HandlerCancelEventListener;
	
	private HandlerUpdateEventListener _HandlerUpdateEventListener;
	
	/**
	 * Package-private, so classes in this package can read it directly. Within this class, only
	 * errorExecute and setHasError change it.
	 */
	boolean _HasError = false;

	/**
	 * Unlike the other stages, this one passes no argument to its listener.
	 */
	public void inBackground() {
		if(_InBackgroundEventListener != null)
			_InBackgroundEventListener.doInBackground();
	}
	
	public void postExecute(Object obj) {
		if(_PostExecuteEventListener != null)
			_PostExecuteEventListener.onPostExecute(obj);
	}

	public void preExecute(Object obj)
	{
		if(_PreExecuteEventListener != null)
			_PreExecuteEventListener.onPreExecute(obj);
	}
	
	/**
	 * The flag is raised before the listener runs, so a listener that checks isHasError already
	 * sees true. It is raised even when no error listener is set.
	 */
	public void errorExecute(Exception ex)
	{
		_HasError = true;
		
		if(_ErrorEventListener != null)
			_ErrorEventListener.onError(ex);
	}
	
	public void resultExecute(Object res)
	{
		if(_ResultEventListener != null)
			_ResultEventListener.onResult(res);
	}
	
	public void updateExecute(Object res)
	{
		if(_HandlerUpdateEventListener != null)
			_HandlerUpdateEventListener.onUpdate(res);
	}
	
	public void cancelExecute()
	{
		if(_HandlerCancelEventListener != null)
			_HandlerCancelEventListener.onCancel();
	}
	
	/**
	 * Each setter replaces the previous listener rather than adding one, and passing null silences
	 * that stage.
	 */
	public void setInBackgroundEventListener(HandlerInBackgroundEventListener _InBackgroundEventListener) {
		this._InBackgroundEventListener = _InBackgroundEventListener;
	}

	public void setPostExecuteEventListener(HandlerPostExecuteEventListener _PostExecuteEventListener) {
		this._PostExecuteEventListener = _PostExecuteEventListener;
	}

	public void setPreExecuteEventListener(HandlerPreExecuteEventListener _PreExecuteEventListener){
		this._PreExecuteEventListener = _PreExecuteEventListener;
	}
	
	public void setErrorEventListener(HandlerErrorEventListener ErrorEventListener){
		_ErrorEventListener = ErrorEventListener;
	}
	
	public void setResultEventListener(HandlerResultEventListener ResultEventListener){
		_ResultEventListener = ResultEventListener;
	}
	
	/**
	 * Only the update and cancel listeners have getters; the others can be set but not read back.
	 */
	public HandlerUpdateEventListener getUpdateEventListener() {
		return _HandlerUpdateEventListener;
	}

	public void setUpdateEventListener(HandlerUpdateEventListener HandlerUpdateEventListener) {
		_HandlerUpdateEventListener = HandlerUpdateEventListener;
	}

	public HandlerCancelEventListener getCancelEventListener() {
		return _HandlerCancelEventListener;
	}

	public void setCancelEventListener(HandlerCancelEventListener HandlerCancelEventListener) {
		_HandlerCancelEventListener = HandlerCancelEventListener;
	}
	
	public boolean isHasError() {
		return _HasError;
	}

	public void setHasError(boolean hasError) {
		_HasError = hasError;
	}
	
	
}
