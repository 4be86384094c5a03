/*
 * Checks a user name and password against the server in the background and, when they are valid,
 * loads that user's record for the handler. execute takes the user name first and the password
 * second. onPreExecute resets the error flag and calls preExecute. onPostExecute passes the user
 * to both callbacks unless an error was reported. After a rejected login the user field is left
 * unchanged, which is null unless setUser was called, so the handler can get null with no error.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.UserInfo;
import sa.gov.brivetra.cv.services.WebService;

public class LoginTask extends AsyncTask<String, Void, Boolean> {

    private String _UserName, _Password;
    private UserInfo _User;
    /**
     * Result of ValidateUser; the user record is fetched only when it is true.
     */
    private boolean _res;

    public LoginTask(AppHandler _Handler){
        this._Handler = _Handler;
    }

    private AppHandler _Handler;

    @Override
    protected Boolean doInBackground(String... args)
    {
        try {
            // execute needs at least two strings. With fewer, the exception lands in the last
            // catch and goes to errorExecute.
            _UserName = args[0];
            _Password = args[1];
            _res = WebService.getInstance().ValidateUser(_UserName, _Password);
            if(_res) {
                _User =  WebService.getInstance().UserGetByUserName(_UserName);
            }
        }catch (ErrorNetworkConnectionException e){
            _Handler.errorExecute(e);
        }catch (SOAPException e){
            _Handler.errorExecute(e);
        }catch (Exception e){
            _Handler.errorExecute(e);
        }
        // Always true; a failed login shows up either as a flagged error or as a null user.
        return true;
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _Handler.setHasError(false);
        _Handler.preExecute(null);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (!_Handler.isHasError()) {
            _Handler.postExecute(_User);
            _Handler.resultExecute(_User);
        }
    }

    public void setHandler(AppHandler Handler) {
        _Handler = Handler;
    }

    public UserInfo getUser() {
        return _User;
    }

    public void setUser(UserInfo _User) {
        this._User = _User;
    }
}
